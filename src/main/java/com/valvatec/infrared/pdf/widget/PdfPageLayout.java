/*
 * Shows one report page as Android views laid out in millimetres. setData clears the children and,
 * through addElementViews, turns each template element of the model into a view or a small view
 * tree. Each child's ElementParams keep its box and text size in mm. onMeasure derives the
 * pixels-per-mm scale from the width it is given, reapplies text sizes and sizes every child from
 * its mm box; onLayout then places each child at its mm offset, and the view is as tall as the
 * paper at that scale. Editable fields push every change back into the model through TextSetter
 * callbacks, and the getters turn the mm constants into px or sp at the current scale. TableView
 * and BorderLinearLayout read the outer view's colours and scale at draw time.
 */
package com.valvatec.infrared.pdf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.infrared.pdf.R;
import com.valvatec.infrared.pdf.entity.PdfElement;
import com.valvatec.infrared.pdf.entity.PdfModel;
import com.valvatec.infrared.pdf.enumeration.PaperType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;

/**
 * Preview of one report page: the page drawn to the view's width, each template element placed at
 * its box (mm times {@link #getScale()}). Header, footer, note and the report-form fields are
 * editable and write straight into the page's {@link PdfModel}.
 * <p>
 * Text sizes are kept in mm on the page and handed out in sp at the current scale, so that the PDF
 * (which converts them back with the same scale) gets the same sizes whatever the screen.
 */
public class PdfPageLayout extends ViewGroup {

    /** Normal text, about 12 pt. */
    private static final float TEXT_SIZE_MM = 4.2f;
    /** Titles, about 15 pt. */
    private static final float TITLE_SIZE_MM = 5.3f;
    /** Table text, about 9 pt. */
    private static final float TABLE_TEXT_SIZE_MM = 3.2f;
    /** Text of long analyser tables, about 7 pt. */
    private static final float TABLE_ITEM_TEXT_SIZE_MM = 2.5f;
    /** Row height of the information tables (grid line not included). */
    private static final float BASE_IMG_INFO_CELL_MM = 7f;
    /** Row height of the analyser table (grid line not included). */
    private static final float ANALYSER_INFO_CELL_MM = 6f;
    /**
     * Thickness of table grid lines, box borders and header and footer lines; each table row is
     * also this much taller than its cell height.
     */
    private static final float GRID_LINE_MM = 0.35f;
    /** Analyser tables with more rows use the smaller item text. */
    private static final int LONG_TABLE_ROWS = 20;

    /**
     * Set by setData; the editable fields write into this same object, so the caller sees the
     * edits without copying them back.
     */
    private PdfModel mPdfModel;
    /**
     * Replaced only when the model names a paper type; otherwise the previous one stays.
     */
    private PaperType mPaperType = PaperType.A4;
    /** Pixels per mm. */
    private float mScale;

    /**
     * These colours stay at their defaults except the grid background, which has a setter.
     */
    private int mPdfTextColor = Color.BLACK;
    private int mPdfTableTextColor = Color.BLACK;
    private int mPdfTableGridBgColor = Color.WHITE;
    private int mPdfTableGridLineColor = 0xFF404040;
    /**
     * Current table text size in mm; every element marked TABLE_TEXT follows it, so
     * setPdfTableTextSize changes all of them at once.
     */
    private float mTableTextSizeMm = TABLE_TEXT_SIZE_MM;

    public PdfPageLayout(Context context) {
        this(context, null);
    }

    public PdfPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Until measured, assume the page fills the screen width.
        mScale = getResources().getDisplayMetrics().widthPixels / mPaperType.getWidth();
    }

    /**
     * Shows a page: builds one view per template element of the model.
     */
    public void setData(PdfModel pdfModel) {
        // The model is stored before any views are built, because addElementViews and mediaText
        // read it through this field.
        mPdfModel = pdfModel;
        // A model without a paper type keeps the previous page size.
        if (pdfModel.getPaperType() != null) {
            mPaperType = pdfModel.getPaperType();
        }
        // Each call rebuilds from scratch, so the previous page's views and their listeners are
        // dropped rather than reused.
        removeAllViews();
        if (pdfModel.getPdfElementList() != null) {
            for (PdfElement element : pdfModel.getPdfElementList()) {
                addElementViews(element);
            }
        }
        // New children need a measure pass to get their text sizes and boxes; invalidate repaints
        // the page itself.
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- sizes handed to the PDF

    /**
     * Pixels per mm of the page as shown.
     */
    public float getScale() {
        // Set in onMeasure as width in px over paper width in mm: a 1080 px wide view on A4 gives
        // 1080 / 210 ≈ 5.143.
        return mScale;
    }

    /** Row height of the information tables, in px. */
    public float getBaseImgInfoCellHeight() {
        // At 5.143 px/mm this is 7 × 5.143 = 36 px; the row TableView draws also includes a grid
        // line, 7.35 mm in all.
        return BASE_IMG_INFO_CELL_MM * mScale;
    }

    /** Row height of the analyser table, in px. */
    public float getAnalyserInfoCellHeight() {
        return ANALYSER_INFO_CELL_MM * mScale;
    }

    /** Width of the table grid lines, in px (at least one). */
    public float getPdfTableGridLineWidth() {
        // At 5.143 px/mm, 0.35 mm gives 1.8 px; below about 600 px of view width the product falls
        // under 1, and the one-pixel floor keeps lines visible.
        return Math.max(1f, GRID_LINE_MM * mScale);
    }

    public int getPdfTextColor() {
        return mPdfTextColor;
    }

    /** Normal text size, in sp. */
    public float getPdfTextSize() {
        // Worked example at 5.143 px/mm and a scaledDensity of 3: 4.2 mm is 21.6 px, handed out as
        // 7.2 sp.
        return mmToSp(TEXT_SIZE_MM);
    }

    /** Title text size, in sp. */
    public float getPdfTitleSize() {
        return mmToSp(TITLE_SIZE_MM);
    }

    public int getPdfTableTextColor() {
        return mPdfTableTextColor;
    }

    /** Table text size, in sp. */
    public float getPdfTableTextSize() {
        // Follows setPdfTableTextSize once it has been called, otherwise TABLE_TEXT_SIZE_MM.
        return mmToSp(mTableTextSizeMm);
    }

    /** Table text size, in sp, kept until changed again. */
    public void setPdfTableTextSize(float sp) {
        // Ignores zero or negative sizes and a zero scale, which would otherwise store 0, a
        // negative size or infinity.
        if (sp > 0 && mScale > 0) {
            // Stored in mm so the size grows and shrinks with the page: 8 sp at scaledDensity 3 is
            // 24 px, about 4.67 mm at 5.143 px/mm, and it reads back as 8 sp only while the scale
            // is unchanged.
            mTableTextSizeMm = spToPx(sp) / mScale;
            // onMeasure reapplies text sizes, so a layout pass is enough to resize every
            // TABLE_TEXT child.
            requestLayout();
        }
    }

    /** Text size of long analyser tables, in sp. */
    public float getPdfTableItemTextSize() {
        // Fixed at 2.5 mm and not affected by setPdfTableTextSize.
        return mmToSp(TABLE_ITEM_TEXT_SIZE_MM);
    }

    public int getPdfTableGridBgColor() {
        return mPdfTableGridBgColor;
    }

    public void setPdfTableGridBgColor(int color) {
        mPdfTableGridBgColor = color;
        // TableView reads this colour in onDraw, so a redraw is enough; only direct children are
        // invalidated, which covers tables because they are added directly.
        invalidateChildren(this);
    }

    public int getPdfTableGridLineColor() {
        return mPdfTableGridLineColor;
    }

    private float mmToSp(float mm) {
        // Converts mm to px at the page scale, then px to sp with the display's scaledDensity, so
        // the result depends on both the view width and the user's font scale.
        return mm * mScale / getResources().getDisplayMetrics().scaledDensity;
    }

    private float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    // ---------------------------------------------------------------- measuring and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified or zero width would give a scale of zero, so the screen width is used
        // instead, as in the constructor.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        float scale = width / mPaperType.getWidth();
        // Keeps the last good scale if the division ever gives a non-positive result.
        if (scale > 0) {
            mScale = scale;
        }
        // Height follows the paper's aspect ratio and ignores heightMeasureSpec: 297 mm × 5.143 ≈
        // 1527 px for a 1080 px A4 page.
        int height = Math.round(mPaperType.getHeight() * mScale);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ElementParams lp = (ElementParams) child.getLayoutParams();
            // Text sizes are reapplied on every measure because they are stored in mm and the
            // scale may have just changed.
            applyTextSize(child, lp);
            // Each child gets exactly its mm box in px, at least 1 px, so a zero-sized element
            // such as one with default ElementParams still measures.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(1, Math.round(lp.widthMm * mScale)), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(1, Math.round(lp.heightMm * mScale)), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ElementParams lp = (ElementParams) child.getLayoutParams();
            // Position and size are rounded separately, so neighbouring elements can be a pixel
            // apart or overlap by one.
            int left = Math.round(lp.leftMm * mScale);
            int top = Math.round(lp.topMm * mScale);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Sets the text size of every TextView inside the child from its size in mm.
     */
    private void applyTextSize(View view, ElementParams lp) {
        // TABLE_TEXT resolves to the current table size at measure time; a size of 0 leaves the
        // child's text size untouched, which is how images and lines are marked.
        float mm = lp.textSizeMm == ElementParams.TABLE_TEXT ? mTableTextSizeMm : lp.textSizeMm;
        if (mm > 0) {
            setTextSizeDeep(view, mm * mScale);
        }
    }

    /**
     * Walks the child tree: TextViews, EditText included, get the px size; a TableView stores it
     * for its next draw; other groups pass it down to all their children.
     */
    private static void setTextSizeDeep(View view, float px) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Changing a TextView's size requests a new layout, so an unchanged size is skipped to
            // keep repeated measure passes from scheduling more layouts.
            if (Math.abs(textView.getTextSize() - px) > 0.01f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        } else if (view instanceof TableView) {
            ((TableView) view).textSizePx = px;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextSizeDeep(group.getChildAt(i), px);
            }
        }
    }

    private static void invalidateChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).invalidate();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to ElementParams.
        return p instanceof ElementParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params gets a zero box at the top-left corner and no text size.
        return new ElementParams(0, 0, 0, 0, 0);
    }

    // ---------------------------------------------------------------- element views

    private void addElementViews(PdfElement element) {
        // Each element's box is read once; the switch picks the view kind by element type, and
        // unlisted types add nothing.
        PdfModel m = mPdfModel;
        float x = element.getMarginLeft();
        float y = element.getMarginTop();
        float w = element.getWidth();
        float h = element.getHeight();
        switch (element.getPdfElementType()) {
            case LOGO:
                // A missing or unreadable logo still adds an empty ImageView, so its box stays
                // reserved.
                add(imageView(loadLogo(m.getLogoImgPath(), w, h)), x, y, w, h, 0);
                break;
            case HEADER:
                // Header text sits at the top-right of its box, and edits go straight to the
                // model's header.
                add(editText(m.getHeader(), m.getHeaderHint(), Gravity.END | Gravity.TOP, mPdfTextColor, false, m::setHeader),
                        x, y, w, h, TEXT_SIZE_MM);
                break;
            case HEADER_TITLE:
                add(textView(m.getHeaderTitle(), Gravity.CENTER, mPdfTextColor, true), x, y, w, h, TITLE_SIZE_MM);
                break;
            case HEADERLINE:
            case FOOTERLINE:
                // Both line types share addLine, which uses the element's width and height as the
                // offset from its start point to its end point.
                addLine(element);
                break;
            case INFRARED_IMG:
                addImageWithCaption(m.getIriImgPath(), x, y, w, h);
                break;
            case VISABLE_IMG:
                addImageWithCaption(m.getVisImgPath(), x, y, w, h);
                break;
            case BASE_IMG_INFO_TABLE:
                // Each table is skipped when the model has no rows, columns or data for it.
                addTable(m.getBaseImgInfoTableRow(), m.getBaseImgInfoTableCol(), m.getBaseImgInfoTableDataArray(),
                        BASE_IMG_INFO_CELL_MM, ElementParams.TABLE_TEXT, x, y, w);
                break;
            case ANALYSER_INFO_TABLE:
                addTable(m.getAnalyserInfoTableRow(), m.getAnalyserInfoTableCol(), m.getAnalyserInfoTableDataArray(),
                        ANALYSER_INFO_CELL_MM,
                        m.getAnalyserInfoTableRow() > LONG_TABLE_ROWS ? TABLE_ITEM_TEXT_SIZE_MM : ElementParams.TABLE_TEXT, x, y, w);
                break;
            case BASE_INFO_LEFT_TABLE:
                addTable(m.getPdfModeOneTopLeftInfoTableRow(), m.getPdfModeOneTopLeftInfoTableCol(),
                        m.getPdfModeOneTopLeftInfoTableDataArray(), BASE_IMG_INFO_CELL_MM, ElementParams.TABLE_TEXT, x, y, w);
                break;
            case BASE_INFO_RIGHT_TABLE:
                addTable(m.getTopRightInfoTableRow(), m.getTopRightInfoTableCol(),
                        m.getTopRightInfoTableDataArray(), BASE_IMG_INFO_CELL_MM, ElementParams.TABLE_TEXT, x, y, w);
                break;
            case FOOTER:
                // Unlike the header, the footer uses the table text colour and follows the table
                // text size.
                add(editText(m.getFooter(), m.getFooterHint(), Gravity.END | Gravity.TOP, mPdfTableTextColor, false, m::setFooter),
                        x, y, w, h, ElementParams.TABLE_TEXT);
                break;
            case NOTE:
                // The note is the only field here allowed any number of lines.
                add(editText(m.getNote(), m.getNoteHint(), Gravity.START | Gravity.TOP, mPdfTextColor, true, m::setNote),
                        x, y, w, h, TEXT_SIZE_MM);
                break;
            case PAGE_NUMBER:
                // Not editable; the text comes from whoever fills the model.
                add(textView(m.getPageNumber(), Gravity.START | Gravity.TOP, mPdfTextColor, false), x, y, w, h, TEXT_SIZE_MM);
                break;
            case IMAGE_ANALYSER_TITLE:
                // Labels take their text from string resources; the last argument draws a border
                // around the label.
                addLabel(R.string.lib_pdf_create_image_analyser_title, x, y, w, h, false);
                break;
            case ANALYSER_INFO_TITLE:
                addLabel(R.string.lib_pdf_create_analyser_info_title, x, y, w, h, false);
                break;
            case IMAGE_DIAGNOSE_TITLE:
                addLabel(R.string.lib_pdf_create_image_diagnose_title, x, y, w, h, true);
                break;
            case IMAGE_DIAGNOSE_NOTE:
                addField(m.getDiagnoseTitle(), m::setDiagnoseTitle, x, y, w, h, true);
                break;
            case ADVISE_IDEA_TITLE:
                addLabel(R.string.lib_pdf_create_advise_idea_title, x, y, w, h, true);
                break;
            case ADVISE_IDEA_NOTE:
                addField(m.getAdviceTitle(), m::setAdviceTitle, x, y, w, h, true);
                break;
            case REMARK_TITLE:
                addLabel(R.string.lib_pdf_create_remark, x, y, w, h, true);
                break;
            case REMARK_NOTE:
                // REMARK_NOTE and PDF_TWO_MODEL_REMARK both read and write the model's remark
                // text, so a template with both shows the same value twice.
                addField(m.getRemarkTitle(), m::setRemarkTitle, x, y, w, h, true);
                break;
            case DETECTION_PERSON_TITLE:
                addLabel(R.string.lib_pdf_create_detection_person, x, y, w, h, false);
                break;
            case DETECTION_PERSON_NOTE:
                addField(m.getDetectionPerson(), m::setDetectionPerson, x, y, w, h, false);
                break;
            case AUDIT_TITLE:
                addLabel(R.string.lib_pdf_create_audit, x, y, w, h, false);
                break;
            case AUDIT_NOTE:
                addField(m.getAudit(), m::setAudit, x, y, w, h, false);
                break;
            case DATE_TITLE:
                addLabel(R.string.lib_pdf_create_date, x, y, w, h, false);
                break;
            case DATE_NOTE:
                addField(m.getDate(), m::setDate, x, y, w, h, false);
                break;
            case PDF_TWO_MODEL_DEVICE:
                addRow(R.string.lib_pdf_create_device, 0.2f, field(m.getDeviceName(), m::setDeviceName), x, y, w, h);
                break;
            case PDF_TWO_MODEL_DATE:
                // A label resource of 0 makes addRow show the formatted capture date across the
                // whole row.
                addRow(0, 1f, value(mediaText(R.string.lib_pdf_create_date_content, true)), x, y, w, h);
                break;
            case PDF_TWO_MODEL_ADDRESS:
                addRow(R.string.lib_pdf_create_address, 0.2f, field(m.getAddress(), m::setAddress), x, y, w, h);
                break;
            case PDF_TWO_MODEL_TIME:
                addRow(0, 1f, value(mediaText(R.string.lib_pdf_create_time_content, false)), x, y, w, h);
                break;
            case PDF_TWO_MODEL_FILE_NAME:
                addRow(R.string.lib_pdf_create_file_name, 0.5f,
                        value(m.getGuideMedia() == null ? "" : m.getGuideMedia().getName()), x, y, w, h);
                break;
            case PDF_TWO_MODEL_EMISS:
                addRow(R.string.lib_pdf_create_emiss, 0.4f, value(m.getEmiss()), x, y, w, h);
                break;
            case PDF_TWO_MODEL_HUMIDITY:
                addRow(R.string.lib_pdf_create_humidity, 0.4f, value(m.getHumidity()), x, y, w, h);
                break;
            case PDF_TWO_MODEL_AMBIENT_TEMP:
                addRow(R.string.lib_pdf_create_ambient_temp, 0.5f, value(m.getAmbientTemperature()), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MAX_TEMP:
                addRow(R.string.lib_pdf_create_max_temp, 0.4f, value(m.getMaxT()), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MIN_TEMP:
                addRow(R.string.lib_pdf_create_min_temp, 0.4f, value(m.getMinT()), x, y, w, h);
                break;
            case PDF_TWO_MODEL_IRI_CONTENT:
                // The image is sampled to the whole row box, while the ImageView gets 80% of the
                // row width after the 0.2 label share.
                addRow(R.string.lib_pdf_create_iri_photo, 0.2f, imageView(loadFile(m.getIriImgPath(), w, h)), x, y, w, h);
                break;
            case PDF_TWO_MODEL_VIS_CONTENT:
                addRow(R.string.lib_pdf_create_vis_photo, 0.2f, imageView(loadFile(m.getVisImgPath(), w, h)), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MATTER:
                // The priority row is a label with an empty value; the numbered rows after it hold
                // only their digits.
                addRow(R.string.lib_pdf_create_matter_of_priority, 0.25f, value(""), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MATTER_ONE:
                addRow(0, 1f, value("1"), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MATTER_TWO:
                addRow(0, 1f, value("2"), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MATTER_THREE:
                addRow(0, 1f, value("3"), x, y, w, h);
                break;
            case PDF_TWO_MODEL_MATTER_FOUR:
                addRow(0, 1f, value("4"), x, y, w, h);
                break;
            case PDF_TWO_MODEL_REMARK:
                addRow(R.string.lib_pdf_create_mode_two_remark, 0.2f, field(m.getRemarkTitle(), m::setRemarkTitle), x, y, w, h);
                break;
            case PDF_TWO_MODEL_IRI_DESCRIPTION:
                addRow(R.string.lib_pdf_create_iri_description, 0.2f, field(m.getDescription(), m::setDescription), x, y, w, h);
                break;
            case PDF_TWO_MODEL_RECOMMEND:
                addRow(R.string.lib_pdf_create_recommend, 0.3f, field(m.getModeTwoAdvice(), m::setModeTwoAdvice), x, y, w, h);
                break;
            case PDF_TWO_MODEL_REPORT_PERSON:
                addRow(R.string.lib_pdf_create_report_person, 0.2f, field(m.getReportPerson(), m::setReportPerson), x, y, w, h);
                break;
            case PDF_TWO_MODEL_NAME_AND_SIGNATURE_TITLE:
                addLabel(R.string.lib_pdf_create_name_and_signature, x, y, w, h, true);
                break;
            case PDF_TWO_MODEL_NAME_AND_SIGNATURE_INPUT:
                addField(m.getSignature(), m::setSignature, x, y, w, h, false);
                break;
            default:
                break;
        }
    }

    private void add(View view, float x, float y, float w, float h, float textSizeMm) {
        // Every child goes through here, so each one carries the ElementParams that onMeasure and
        // onLayout need.
        addView(view, new ElementParams(x, y, w, h, textSizeMm));
    }

    private void addLine(PdfElement element) {
        float x1 = element.getMarginLeft();
        float y1 = element.getMarginTop();
        float x2 = x1 + element.getWidth();
        float y2 = y1 + element.getHeight();
        View line = new View(getContext());
        line.setBackgroundColor(Color.BLACK);
        // A line is drawn as a thin box from its start to its end point.
        float thickness = GRID_LINE_MM;
        // Taking min and max also handles a negative width or height, and the 0.35 mm floor keeps
        // straight lines visible: width 190 and height 0 become a 190 × 0.35 mm box.
        add(line, Math.min(x1, x2), Math.min(y1, y2),
                Math.max(thickness, Math.abs(x2 - x1)), Math.max(thickness, Math.abs(y2 - y1)), 0);
    }

    /**
     * An image and, under it (in a box as tall as the image's), its file name.
     */
    private void addImageWithCaption(String path, float x, float y, float w, float h) {
        // The image and its caption share the same width and left edge.
        add(imageView(loadFile(path, w, h)), x, y, w, h, 0);
        // The caption box starts at the image's bottom edge and is 6.4 mm tall (twice
        // TABLE_TEXT_SIZE_MM); its text follows the table text size.
        add(textView(fileNameWithoutExtension(path), Gravity.START | Gravity.TOP, mPdfTableTextColor, false),
                x, y + h, w, TABLE_TEXT_SIZE_MM * 2f, ElementParams.TABLE_TEXT);
    }

    private void addTable(int rows, int cols, String[] data, float cellMm, float textSizeMm, float x, float y, float w) {
        // Any missing dimension or data means no table at all rather than an empty grid.
        if (rows <= 0 || cols <= 0 || data == null) {
            return;
        }
        TableView table = new TableView(getContext(), rows, cols, data, cellMm);
        // The element's own height is not used: 4 rows of 7 mm cells take 4 × 7.35 = 29.4 mm,
        // about 151 px at 5.143 px/mm.
        add(table, x, y, w, rows * (cellMm + GRID_LINE_MM), textSizeMm);
    }

    private void addLabel(int resId, float x, float y, float w, float h, boolean boxed) {
        TextView label = textView(getContext().getString(resId), Gravity.START | Gravity.CENTER_VERTICAL, mPdfTableTextColor, false);
        if (boxed) {
            // boxed returns the same view, so the label stays a TextView and still gets its text
            // size.
            label = boxed(label);
        }
        add(label, x, y, w, h, ElementParams.TABLE_TEXT);
    }

    private void addField(String text, TextSetter setter, float x, float y, float w, float h, boolean boxed) {
        EditText field = field(text, setter);
        add(boxed ? boxed(field) : field, x, y, w, h, ElementParams.TABLE_TEXT);
    }

    /**
     * A report-form row: a bold label taking {@code share} of the width, then the value. A label
     * of 0 gives a row of the value alone.
     */
    private void addRow(int labelRes, float share, View valueView, float x, float y, float w, float h) {
        LinearLayout row = new BorderLinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A share of 1 or more also drops the label, since it would leave the value no weight.
        if (labelRes != 0 && share < 1f) {
            TextView label = textView(getContext().getString(labelRes), Gravity.START | Gravity.CENTER_VERTICAL, mPdfTextColor, true);
            // Zero widths with weights split the row by share: 0.2 gives the label a fifth of the
            // width and the value the rest.
            row.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, share));
            row.addView(valueView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f - share));
        } else {
            row.addView(valueView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        add(row, x, y, w, h, ElementParams.TABLE_TEXT);
    }

    private TextView value(String text) {
        return textView(text, Gravity.CENTER, mPdfTableTextColor, false);
    }

    private EditText field(String text, TextSetter setter) {
        return editText(text, "", Gravity.START | Gravity.CENTER_VERTICAL, mPdfTableTextColor, false, setter);
    }

    private String mediaText(int formatRes, boolean date) {
        // Empty when there is no capture time, so these rows stay blank on pages without capture
        // information.
        if (mPdfModel.getGuideMedia() == null || mPdfModel.getGuideMedia().getDate() == null) {
            return "";
        }
        // Long date or long time format in the device's default locale, applied directly to the
        // epoch-millisecond value.
        DateFormat format = date ? DateFormat.getDateInstance(DateFormat.LONG) : DateFormat.getTimeInstance(DateFormat.LONG);
        // The resource string is the format, with the formatted date or time as its one argument.
        return String.format(getContext().getString(formatRes), format.format(mPdfModel.getGuideMedia().getDate()));
    }

    private TextView textView(String text, int gravity, int color, boolean bold) {
        TextView textView = new TextView(getContext());
        // A null text shows as empty.
        textView.setText(text == null ? "" : text);
        textView.setGravity(gravity);
        textView.setTextColor(color);
        // Without font padding, text fits the small mm boxes as tightly as it does in the PDF.
        textView.setIncludeFontPadding(false);
        // Side padding of about 1 mm, fixed in px when the view is made; later scale changes don't
        // update it.
        int pad = Math.round(mScale);
        textView.setPadding(pad, 0, pad, 0);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    private EditText editText(String text, String hint, int gravity, int color, boolean multiLine, final TextSetter setter) {
        EditText editText = new EditText(getContext());
        // Removes the EditText's default background and underline so the field looks like printed
        // text.
        editText.setBackground(null);
        int pad = Math.round(mScale);
        editText.setPadding(pad, 0, pad, 0);
        editText.setIncludeFontPadding(false);
        editText.setGravity(gravity);
        editText.setTextColor(color);
        editText.setHintTextColor(0xFF9E9E9E);
        editText.setHint(hint == null ? "" : hint);
        // The text is set before the watcher is attached, so filling the field does not call the
        // setter.
        editText.setText(text == null ? "" : text);
        // Long text wraps, as it does in the PDF; short fields keep to a few lines.
        editText.setMaxLines(multiLine ? Integer.MAX_VALUE : 3);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written to the model at once, so the model always holds what the
                // field shows.
                setter.set(s.toString());
            }
        });
        return editText;
    }

    private ImageView imageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the image's aspect ratio inside its box.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    private <T extends View> T boxed(T view) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // The stroke width is fixed when the border is made, unlike BorderLinearLayout, which
        // reads the current grid width on each draw.
        border.setStroke(Math.max(1, Math.round(GRID_LINE_MM * mScale)), mPdfTableGridLineColor);
        view.setBackground(border);
        return view;
    }

    // ---------------------------------------------------------------- images

    /**
     * Decodes an image file to about the size it takes on screen; null when there is none.
     */
    private Bitmap loadFile(String path, float wMm, float hMm) {
        // A missing path, or one that isn't a regular file, gives null, which leaves the ImageView
        // empty.
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode only reads the image size into options, without loading pixels.
        BitmapFactory.decodeFile(path, options);
        // The second decode uses the power-of-two sample size chosen from those bounds.
        options.inSampleSize = sampleSize(options, wMm, hMm);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The logo is a file on storage (absolute path) or an asset name.
     */
    private Bitmap loadLogo(String path, float wMm, float hMm) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        // An absolute path is read as a file; anything else is taken as an asset name.
        if (path.startsWith(File.separator)) {
            return loadFile(path, wMm, hMm);
        }
        try (InputStream in = getContext().getAssets().open(path)) {
            // Assets are decoded at full size, without sampling.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing asset gives no logo rather than an error.
            return null;
        }
    }

    private int sampleSize(BitmapFactory.Options options, float wMm, float hMm) {
        int reqW = Math.max(1, Math.round(wMm * mScale));
        int reqH = Math.max(1, Math.round(hMm * mScale));
        int sample = 1;
        // Doubles the sample while the halved image still covers the box both ways: a 4000 × 3000
        // photo in an 80 × 60 mm box at 5.143 px/mm needs 411 × 309 px, so samples 2, 4 and 8 pass
        // (500 × 375) and 16 (250 wide) stops, giving 8.
        while (options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    private static String fileNameWithoutExtension(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        // With no separator, lastIndexOf gives -1 and +1 gives 0, so the whole path is the name.
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot: ".hidden" stays whole, while "IRI_1.jpg" gives "IRI_1".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    // ---------------------------------------------------------------- helper types

    /**
     * Receives the edited text of a field.
     */
    private interface TextSetter {
        /**
         * Implemented by model setter references such as m::setHeader.
         */
        void set(String text);
    }

    /**
     * Box of a child on the page, in mm, and its text size in mm (0: no text; TABLE_TEXT: the
     * current table text size).
     */
    private static class ElementParams extends ViewGroup.LayoutParams {
        /**
         * Negative, so it cannot clash with a real size; applyTextSize swaps it for
         * mTableTextSizeMm.
         */
        static final float TABLE_TEXT = -1f;

        final float leftMm;
        final float topMm;
        final float widthMm;
        final float heightMm;
        final float textSizeMm;

        ElementParams(float leftMm, float topMm, float widthMm, float heightMm, float textSizeMm) {
            // The base width and height are unused; sizes come from the mm fields.
            super(0, 0);
            this.leftMm = leftMm;
            this.topMm = topMm;
            this.widthMm = widthMm;
            this.heightMm = heightMm;
            this.textSizeMm = textSizeMm;
        }
    }

    /**
     * A row with a border drawn in the grid line colour.
     */
    private class BorderLinearLayout extends LinearLayout {
        private final Paint paint = new Paint();

        BorderLinearLayout(Context context) {
            super(context);
            // ViewGroups skip onDraw by default; this turns it back on so the border is drawn.
            setWillNotDraw(false);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(mPdfTableGridLineColor);
            paint.setStrokeWidth(getPdfTableGridLineWidth());
            // The right and bottom edges are pulled in by one pixel so the stroke there stays
            // inside the view.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
    }

    /**
     * A table drawn as a grid: cells filled with the grid background, text centred.
     */
    private class TableView extends View {
        private final int rows;
        private final int cols;
        private final String[] data;
        private final float cellMm;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set by setTextSizeDeep during measure; until then it is 0 and onDraw falls back to the
         * current table text size.
         */
        float textSizePx;

        TableView(Context context, int rows, int cols, String[] data, float cellMm) {
            super(context);
            this.rows = rows;
            this.cols = cols;
            this.data = data;
            this.cellMm = cellMm;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float line = getPdfTableGridLineWidth();
            // Row pitch includes the grid line, matching the height addTable gives the view.
            float cellH = (cellMm + GRID_LINE_MM) * mScale;
            // Columns split the width evenly.
            float cellW = getWidth() / (float) cols;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mPdfTableGridBgColor);
            // The background covers only the rows, not any extra height of the view.
            canvas.drawRect(0, 0, getWidth(), rows * cellH, paint);

            paint.setColor(mPdfTableTextColor);
            paint.setTextSize(textSizePx > 0 ? textSizePx : mTableTextSizeMm * mScale);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    // Cells are read row by row; missing or null cells show as empty.
                    int index = r * cols + c;
                    String text = index < data.length && data[index] != null ? data[index] : "";
                    float cx = c * cellW + cellW / 2f;
                    // Ascent is negative and descent positive, so subtracting their mean puts the
                    // middle of the text at the cell centre.
                    float cy = r * cellH + cellH / 2f - (fm.ascent + fm.descent) / 2f;
                    canvas.save();
                    // Clipping to the cell keeps long text from running into neighbouring cells.
                    canvas.clipRect(c * cellW, r * cellH, (c + 1) * cellW, (r + 1) * cellH);
                    canvas.drawText(text, cx, cy, paint);
                    canvas.restore();
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line);
            paint.setColor(mPdfTableGridLineColor);
            for (int r = 0; r <= rows; r++) {
                // The last line is pulled in by half its width so it isn't cut off at the bottom
                // edge; column lines are clamped the same way at the right edge.
                float yy = Math.min(r * cellH, getHeight() - line / 2f);
                canvas.drawLine(0, yy, getWidth(), yy, paint);
            }
            for (int c = 0; c <= cols; c++) {
                float xx = Math.min(c * cellW, getWidth() - line / 2f);
                canvas.drawLine(xx, 0, xx, rows * cellH, paint);
            }
        }
    }
}
