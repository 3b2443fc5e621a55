/*
 * Turns a list of per-page report models into a PDF by walking each model's positioned elements
 * and forwarding them to one shared PdfDocumentCreater. Both buildPdf overloads open the document
 * with the first model's paper type and add a page break before every model after the first. They
 * work out each element's box from its margins and size, then choose text, image, line or table
 * calls by element type. Font style, color and size are pushed into the creator right before each
 * draw, so that state is shared between calls. stopCreatePdf runs in a finally block, and the
 * helper is a lazily built singleton holding the first Context it received.
 */
package com.valvatec.infrared.pdf.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.view.Gravity;

import com.valvatec.infrared.pdf.R;
import com.valvatec.infrared.pdf.entity.PdfElement;
import com.valvatec.infrared.pdf.entity.PdfModel;
import com.valvatec.infrared.pdf.utils.FileUtils;
import com.valvatec.infrared.pdf.utils.ResolutionUtils;
import com.valvatec.infrared.pdf.utils.SDCardUtils;
import com.valvatec.infrared.pdf.utils.StringUtils;
import com.valvatec.infrared.pdf.widget.PdfPageLayout;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Entry point for report generation; every public call goes through the single instance, so two
 * buildPdf calls running at once would drive the same creator and its font state.
 */
public class CreatePdfHelper {
    /**
     * The one creator used for every document. The font setters below change its state, so each
     * text or table call draws with whatever the most recent setter call left behind.
     */
    private PdfDocumentCreater pdfDocumentCreater;
    /**
     * Assigned once by getInstance and never cleared, so the helper and the Context it captured
     * live for the rest of the process.
     */
    private static CreatePdfHelper instance;
    /**
     * Supplies the px/sp conversion for the analyser table in the first overload and every
     * localized label string in the second; it belongs to whichever caller first obtained the
     * singleton.
     */
    private Context context;

    private CreatePdfHelper(Context context) {
        this.context = context;
        // The creator is chosen from the language code of the locale at construction time, such as
        // "en". Later locale changes reach it only through changePdfFontBySystemLanguage.
        pdfDocumentCreater = PdfDocumentCreater.getInstance(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Double-checked lazy creation: the first caller builds the helper under the class lock, and
     * every later call returns that same object, ignoring the Context it passes.
     */
    public static CreatePdfHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CreatePdfHelper.class) {
                if (instance == null) {
                    instance = new CreatePdfHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Passes the language code straight to the shared creator; because the creator is shared, the
     * change affects every buildPdf call made afterwards.
     */
    public void changePdfFontBySystemLanguage(String language) {
        pdfDocumentCreater.changeFontByLanguage(language);
    }

    /**
     * 根据文件名，数据实例，布局模块初始化生成pdf文件
     */
    @SneakyThrows
    public void buildPdf(String filePath, List<PdfModel> dataList, List<PdfPageLayout> pdfPageLayoutList) {
        // Bad input is dropped silently with no file created: a missing creator, an empty path, a
        // null or empty list, or lists of different lengths. Model i is drawn with layout i, so
        // the two lists must line up index by index.
        if (pdfDocumentCreater == null || StringUtils.isEmpty(filePath) || dataList == null || pdfPageLayoutList == null ||
                dataList.size() != pdfPageLayoutList.size() || dataList.size() == 0) {
            return;
        }

        // Only the first model's paper type is read; the paper types of later models are never
        // looked at here.
        pdfDocumentCreater.startCreatePdf(filePath, dataList.get(0).getPaperType());
        try {
        for (int i = 0; i < dataList.size(); i++) {
            PdfModel pdfModel = dataList.get(i);
            PdfPageLayout pdfPageLayout = pdfPageLayoutList.get(i);
            // No page break comes before the first model. Each later model calls newPage first, so
            // three models give two newPage calls.
            if (i > 0) {
                pdfDocumentCreater.newPage();
            }
            List<PdfElement> pdfElementList = pdfModel.getPdfElementList();
            for (PdfElement pdfElement : pdfElementList) {
                float width = pdfElement.getWidth();
                float height = pdfElement.getHeight();
                float marginLeft = pdfElement.getMarginLeft();
                float marginTop = pdfElement.getMarginTop();
                // The element box in layout coordinates runs from the margin corner to the margin
                // plus size. For example, margins (10, 20) with size 100×50 give corners (10, 20)
                // and (110, 70).
                float bottom = marginTop + height;
                float right = marginLeft + width;

                PointF pointF01 = new PointF(marginLeft, marginTop);
                PointF pointF02 = new PointF(right, bottom);
                // Element types without a case in this switch, such as HEADER_TITLE or the
                // labelled-table types the other overload handles, draw nothing.
                switch (pdfElement.getPdfElementType()) {
                    case LOGO:
                        // A model with no logo path skips the logo element entirely.
                        if (pdfModel.getLogoImgPath() == null) {
                            break;
                        }
                            /*
                                判断logo存于sd卡还是assets目录，若是assets目录，需要读取为字节流
                            */
                        String internalSD = SDCardUtils.getInnerSDCardPath();
                        // The logo counts as a storage file only when its path starts with the
                        // internal or external card root. A null root just fails that test, and
                        // any other path is treated as an asset name.
                        boolean isImagePathFromInternalSD = internalSD != null && pdfModel.getLogoImgPath().startsWith(internalSD);

                        String externalSD = SDCardUtils.getExternalSDCardPath();
                        boolean isImagePathFromExternalSD = externalSD != null && pdfModel.getLogoImgPath().startsWith(externalSD);

                        if (isImagePathFromInternalSD || isImagePathFromExternalSD) {
                            //From SDCard
                            pdfDocumentCreater.addImage(pointF01, pointF02, 0,
                                    pdfModel.getLogoImgPath());
                        } else {
                            //From Assets
                            InputStream is = null;
                            byte[] maps = null;
                            // Asset logos are resolved through the layout's Context, not the
                            // helper's stored one.
                            AssetManager assetManager = pdfPageLayout.getContext().getAssets();
                            try {
                                if (pdfModel.getLogoImgPath() != null) {
                                    is = assetManager.open(pdfModel.getLogoImgPath());
                                    // The asset is read in one call into a buffer sized by
                                    // available(). If opening fails, the exception is printed,
                                    // maps stays null, and that null is still handed to addImage
                                    // below.
                                    maps = new byte[is.available()];
                                    is.read(maps);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed whether reading succeeded or not; a failure
                                // while closing is only printed.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            pdfDocumentCreater.addImage(pointF01, pointF02, 0, maps);
                        }


                        break;
                    case HEADER:
                        // The header uses the layout's normal text color and size in normal style.
                        setNormalFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        String header = pdfModel.getHeader();
                        // Headers longer than ten characters break onto a second line after the
                        // tenth character: "ABCDEFGHIJKL" becomes "ABCDEFGHIJ" and "KL". Shorter
                        // headers are drawn as given, and a null header throws here.
                        if (header.length() > 10) {
                            String pdfHead = header.substring(0, 10) + "\n" + header.substring(10);
                            pdfDocumentCreater.addText(pointF01, pointF02, 2, pdfHead, 32);
                        } else {
                            pdfDocumentCreater.addText(pointF01, pointF02, 2, pdfModel.getHeader(), 32);
                        }

                        break;
                    case HEADERLINE:
                        // The line is drawn between the two box corners, so a zero-height box
                        // gives a horizontal rule.
                        pdfDocumentCreater.addLine(pointF01, pointF02, 1, BaseColor.BLACK);
                        break;
                    case INFRARED_IMG:
                        String iriImgPath = pdfModel.getIriImgPath();
                        // The caption box keeps the image's width and height but moves down by one
                        // height, so the file name sits right under the picture. An image from top
                        // 20 to bottom 70 gets a caption from 70 to 120.
                        pdfDocumentCreater.addImage(pointF01, pointF02, 8, iriImgPath);
                        // The font is set after the image and before the caption, so the file name
                        // uses table color and size.
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(marginLeft, bottom, right, bottom + height,
                                0,
                                FileUtils.getFileNameWithoutExtension(iriImgPath), 16);
                        break;
                    case VISABLE_IMG:
                        String visImgPath = pdfModel.getVisImgPath();
                        pdfDocumentCreater.addImage(pointF01, pointF02, 8, visImgPath);
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(marginLeft, bottom, right, bottom + height,
                                0,
                                FileUtils.getFileNameWithoutExtension(visImgPath), 16);
                        break;
                    case BASE_IMG_INFO_TABLE:
                        // A table with zero rows, zero columns or no data array is skipped and
                        // draws nothing.
                        if (pdfModel.getBaseImgInfoTableRow() == 0 || pdfModel.getBaseImgInfoTableCol() == 0 ||
                                pdfModel.getBaseImgInfoTableDataArray() == null) {
                            break;
                        }
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The row height handed to the creator is the cell height plus one grid
                        // line, divided by the layout scale. For example, (30 + 2) / 2 gives 16.
                        pdfDocumentCreater.addTable(pointF01, pointF02,
                                (pdfPageLayout.getBaseImgInfoCellHeight() + pdfPageLayout.getPdfTableGridLineWidth()) / pdfPageLayout.getScale(),
                                pdfModel.getBaseImgInfoTableRow(), pdfModel.getBaseImgInfoTableCol(),
                                pdfModel.getBaseImgInfoTableDataArray(),
                                createPdfPCellConfig(pdfPageLayout));
                        break;
                    case ANALYSER_INFO_TABLE:
                        if (pdfModel.getAnalyserInfoTableRow() == 0 || pdfModel.getAnalyserInfoTableCol() == 0 ||
                                pdfModel.getAnalyserInfoTableDataArray() == null) {
                            break;
                        }
                        // Big analyser tables get smaller text: more than 21 rows drops the size
                        // from 14 to 8 before conversion, while exactly 21 rows keeps 14.
                        float pdfTableTextSize = 14;
                        if (pdfModel.getAnalyserInfoTableRow() > 21) {
                            pdfTableTextSize = 8;
                        }

                        // The converted size is written back into the layout. It stays in effect
                        // for every later table-font call on this layout, including later elements
                        // and pages that share it.
                        pdfPageLayout.setPdfTableTextSize(ResolutionUtils.px2sp(context, pdfTableTextSize));
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addTable(pointF01, pointF02,
                                (pdfPageLayout.getAnalyserInfoCellHeight() + pdfPageLayout.getPdfTableGridLineWidth()) / pdfPageLayout.getScale(),
                                pdfModel.getAnalyserInfoTableRow(), pdfModel.getAnalyserInfoTableCol(),
                                pdfModel.getAnalyserInfoTableDataArray(),
                                createPdfPCellConfig(pdfPageLayout));
                        break;
                    case FOOTER:
                        setNormalFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The footer uses the normal text font, set just before, like the header.
                        pdfDocumentCreater.addText(pointF01, pointF02, 2, pdfModel.getFooter(), 16);
                        break;
                    case FOOTERLINE:
                        pdfDocumentCreater.addLine(pointF01, pointF02, 1, BaseColor.BLACK);
                        break;
                    case NOTE:
                        setNormalFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0, pdfModel.getNote(), 28);
                        break;
                    case PAGE_NUMBER:
                        setNormalFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The page number text comes ready-made from the model; this helper does
                        // no counting of its own.
                        pdfDocumentCreater.addText(pointF01, pointF02, 0, pdfModel.getPageNumber(), 16);
                        break;
                }
            }
        }

        } finally {
            // If any call above throws, this still runs; the checked exception leaves buildPdf
            // undeclared through @SneakyThrows.
            pdfDocumentCreater.stopCreatePdf();
        }
    }

    /**
     * One shared layout is used for every page. itemRows must have exactly one entry per model, or
     * the call returns without creating a file. Strings for fixed labels come from the helper's
     * stored Context.
     */
    @SneakyThrows
    public void buildPdf(String filePath, List<PdfModel> dataList, PdfPageLayout pdfPageLayout, int[] itemRows) {
        if (pdfDocumentCreater == null || StringUtils.isEmpty(filePath) || dataList == null ||
                itemRows == null || dataList.size() != itemRows.length || dataList.size() == 0) {
            return;
        }

        // As in the other overload, only the first model's paper type opens the document.
        pdfDocumentCreater.startCreatePdf(filePath, dataList.get(0).getPaperType());
        try {
        for (int i = 0; i < dataList.size(); i++) {
            PdfModel pdfModel = dataList.get(i);
            // As above, only models after the first trigger a page break.
            if (i > 0) {
                pdfDocumentCreater.newPage();
            }
            List<PdfElement> pdfElementList = pdfModel.getPdfElementList();
            for (PdfElement pdfElement : pdfElementList) {
                float width = pdfElement.getWidth();
                float height = pdfElement.getHeight();
                float marginLeft = pdfElement.getMarginLeft();
                float marginTop = pdfElement.getMarginTop();
                // The same corner arithmetic as the first overload: top-left at the margins,
                // bottom-right at margins plus size.
                float bottom = marginTop + height;
                float right = marginLeft + width;

                PointF pointF01 = new PointF(marginLeft, marginTop);
                PointF pointF02 = new PointF(right, bottom);
                switch (pdfElement.getPdfElementType()) {
                    case LOGO:
                        if (pdfModel.getLogoImgPath() == null) {
                            break;
                        }
                            /*
                                判断logo存于sd卡还是assets目录，若是assets目录，需要读取为字节流
                            */
                        String internalSD = SDCardUtils.getInnerSDCardPath();
                        // The same storage-versus-asset test as the first overload: a path counts
                        // as on-device only if it starts with a card root that is not null.
                        boolean isImagePathFromInternalSD = internalSD != null && pdfModel.getLogoImgPath().startsWith(internalSD);

                        String externalSD = SDCardUtils.getExternalSDCardPath();
                        boolean isImagePathFromExternalSD = externalSD != null && pdfModel.getLogoImgPath().startsWith(externalSD);
                        if (isImagePathFromInternalSD || isImagePathFromExternalSD) {
                            //From SDCard
                            pdfDocumentCreater.addImage(pointF01, pointF02, 0,
                                    pdfModel.getLogoImgPath());
                        } else {
                            //From Assets
                            InputStream is = null;
                            byte[] maps = null;
                            // Asset logos here also use the layout's Context, which is the same
                            // single layout for every page.
                            AssetManager assetManager = pdfPageLayout.getContext().getAssets();
                            try {
                                if (pdfModel.getLogoImgPath() != null) {
                                    is = assetManager.open(pdfModel.getLogoImgPath());
                                    // On a failed open, maps stays null and is still passed to
                                    // addImage, just as in the first overload.
                                    maps = new byte[is.available()];
                                    is.read(maps);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            pdfDocumentCreater.addImage(pointF01, pointF02, 0, maps);
                        }


                        break;
                    case HEADER:
                        // This header is not split by hand. It is drawn with the table font
                        // through addTwoColumnText instead of the normal font.
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addTwoColumnText(pointF01.x, pointF01.y, pointF02.x, pointF02.y,
                                2, pdfModel.getHeader(), 32);
                        break;
                    case HEADERLINE:
                        pdfDocumentCreater.addLine(pointF01, pointF02, 1, BaseColor.BLACK);
                        break;
                    case INFRARED_IMG:
                        String iriImgPath = pdfModel.getIriImgPath();
                        // The caption below each photo uses the same shift-down-by-one-height box
                        // as in the first overload.
                        pdfDocumentCreater.addImage(pointF01, pointF02, 8, iriImgPath);
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(marginLeft, bottom, right, bottom + height,
                                0,
                                FileUtils.getFileNameWithoutExtension(iriImgPath), 16);
                        break;
                    case VISABLE_IMG:
                        String visImgPath = pdfModel.getVisImgPath();
                        pdfDocumentCreater.addImage(pointF01, pointF02, 8, visImgPath);
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(marginLeft, bottom, right, bottom + height,
                                0,
                                FileUtils.getFileNameWithoutExtension(visImgPath), 16);
                        break;
                    case BASE_IMG_INFO_TABLE:
                        if (pdfModel.getBaseImgInfoTableRow() == 0 || pdfModel.getBaseImgInfoTableCol() == 0 ||
                                pdfModel.getBaseImgInfoTableDataArray() == null) {
                            break;
                        }
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Row height follows the same (cell height + grid line) / scale rule used
                        // by every table in this class.
                        pdfDocumentCreater.addTable(pointF01, pointF02,
                                (pdfPageLayout.getBaseImgInfoCellHeight() + pdfPageLayout.getPdfTableGridLineWidth())
                                        / pdfPageLayout.getScale(),
                                pdfModel.getBaseImgInfoTableRow(), pdfModel.getBaseImgInfoTableCol(),
                                pdfModel.getBaseImgInfoTableDataArray(),
                                createPdfPCellConfig(pdfPageLayout));
                        break;
                    case ANALYSER_INFO_TABLE:
                        if (pdfModel.getAnalyserInfoTableRow() == 0 || pdfModel.getAnalyserInfoTableCol() == 0 ||
                                pdfModel.getAnalyserInfoTableDataArray() == null) {
                            break;
                        }
                        // Over 20 rows switches to the layout's item text size. Unlike the other
                        // overload, the layout itself is left unchanged, so later elements keep
                        // the original table size.
                        if (pdfModel.getAnalyserInfoTableRow() > 20) {
                            setTableGridFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        } else {
                            setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        }
                        pdfDocumentCreater.addTable(pointF01, pointF02,
                                (pdfPageLayout.getAnalyserInfoCellHeight() + pdfPageLayout.getPdfTableGridLineWidth())
                                        / pdfPageLayout.getScale(),
                                pdfModel.getAnalyserInfoTableRow(), pdfModel.getAnalyserInfoTableCol(),
                                pdfModel.getAnalyserInfoTableDataArray(),
                                createPdfPCellConfig(pdfPageLayout));
                        break;
                    case FOOTER:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 2, pdfModel.getFooter(), 16);
                        break;
                    case FOOTERLINE:
                        pdfDocumentCreater.addLine(pointF01, pointF02, 1, BaseColor.BLACK);
                        break;
                    case NOTE:
                        setNormalFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                pdfModel.getNote(), 28);
                        break;
                    case PAGE_NUMBER:
                        setNormalFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                pdfModel.getPageNumber(), 16);
                        break;
                    case HEADER_TITLE:
                        // This title is drawn bold at the layout's title size, not the table or
                        // normal size.
                        setBoldFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 1, pdfModel.getHeaderTitle(), 32);
                        break;
                    case BASE_INFO_LEFT_TABLE:
                        // The left info table reads the model's top-left table fields. It is
                        // skipped when rows, columns or data are missing.
                        if (pdfModel.getPdfModeOneTopLeftInfoTableRow() == 0 || pdfModel.getPdfModeOneTopLeftInfoTableCol() == 0 ||
                                pdfModel.getPdfModeOneTopLeftInfoTableDataArray() == null) {
                            break;
                        }
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Both info tables use the base-image cell height for row height, not a
                        // height of their own.
                        pdfDocumentCreater.addTable(pointF01, pointF02,
                                (pdfPageLayout.getBaseImgInfoCellHeight() + pdfPageLayout.getPdfTableGridLineWidth())
                                        / pdfPageLayout.getScale(),
                                pdfModel.getPdfModeOneTopLeftInfoTableRow(), pdfModel.getPdfModeOneTopLeftInfoTableCol(),
                                pdfModel.getPdfModeOneTopLeftInfoTableDataArray(),
                                createPdfPCellConfig(pdfPageLayout));
                        break;
                    case BASE_INFO_RIGHT_TABLE:
                        if (pdfModel.getTopRightInfoTableRow() == 0 || pdfModel.getTopRightInfoTableCol() == 0 ||
                                pdfModel.getTopRightInfoTableDataArray() == null) {
                            break;
                        }
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addTable(pointF01, pointF02,
                                (pdfPageLayout.getBaseImgInfoCellHeight() + pdfPageLayout.getPdfTableGridLineWidth())
                                        / pdfPageLayout.getScale(),
                                pdfModel.getTopRightInfoTableRow(), pdfModel.getTopRightInfoTableCol(),
                                pdfModel.getTopRightInfoTableDataArray(),
                                createPdfPCellConfig(pdfPageLayout));
                        break;
                    case IMAGE_ANALYSER_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Fixed captions come from the helper's stored Context, so their language
                        // follows that Context's resources.
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                context.getString(R.string.lib_pdf_create_image_analyser_title), 16);

                        break;
                    case ANALYSER_INFO_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                context.getString(R.string.lib_pdf_create_analyser_info_title), 16);

                        break;
                    case IMAGE_DIAGNOSE_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Title and note sections are one-row, one-column tables whose height is
                        // the element's own height. The last two integers differ between the title
                        // and note variants and are passed through as they are.
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x, pointF02.y, height,
                                1, 1, context.getString(R.string.lib_pdf_create_image_diagnose_title),
                                createPdfPCellConfig(pdfPageLayout), 0, 0);
                        break;
                    case IMAGE_DIAGNOSE_NOTE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The note body comes from the model's diagnose title; only the last two
                        // integers set it apart from the title call above.
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x, pointF02.y, height,
                                1, 1, pdfModel.getDiagnoseTitle(),
                                createPdfPCellConfig(pdfPageLayout), 1, 0);
                        break;
                    case ADVISE_IDEA_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, context.getString(R.string.lib_pdf_create_advise_idea_title),
                                createPdfPCellConfig(pdfPageLayout), 0, 3);
                        break;
                    case ADVISE_IDEA_NOTE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The advice note takes the advice text from the model and shares the
                        // final integer 3 with its title row.
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, pdfModel.getAdviceTitle(),
                                createPdfPCellConfig(pdfPageLayout), 1, 3);
                        break;
                    case REMARK_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, context.getString(R.string.lib_pdf_create_remark),
                                createPdfPCellConfig(pdfPageLayout), 0, 0);
                        break;
                    case REMARK_NOTE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The remark note pairs with the remark title above and differs from it
                        // only in text and the second-to-last integer.
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, pdfModel.getRemarkTitle(),
                                createPdfPCellConfig(pdfPageLayout), 1, 0);
                        break;
                    case DETECTION_PERSON_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                context.getString(R.string.lib_pdf_create_detection_person), 16);
                        break;
                    case DETECTION_PERSON_NOTE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The person, audit and date rows each pair a localized caption with a
                        // plain text value from the model, all in the table font.
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                pdfModel.getDetectionPerson(), 16);
                        break;

                    case AUDIT_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                context.getString(R.string.lib_pdf_create_audit), 16);
                        break;
                    case AUDIT_NOTE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                pdfModel.getAudit(), 16);
                        break;
                    case DATE_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                context.getString(R.string.lib_pdf_create_date), 16);
                        break;
                    case DATE_NOTE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addText(pointF01, pointF02, 0,
                                pdfModel.getDate(), 16);
                        break;
                    case PDF_TWO_MODEL_DEVICE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Label/value rows pass the localized label, the model value and three
                        // sizing numbers to the creator without changing them. Only the numbers
                        // differ between rows.
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_device), pdfModel.getDeviceName(),
                                createPdfPCellConfig(pdfPageLayout), 8, 4, 0.2f);
                        break;
                    case PDF_TWO_MODEL_DATE:
                        // The date row uses the bold table font. The guide media date is formatted
                        // in LONG style for the default locale and placed into the localized
                        // template, and a null guide media throws here.
                        setTableGridFontTwoModerAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, String.format(context.getString(R.string.lib_pdf_create_date_content),
                                        DateFormat.getDateInstance(DateFormat.LONG).
                                                format(pdfModel.getGuideMedia().getDate())), "",
                                createPdfPCellConfig(pdfPageLayout), 4, 0, 1);
                        break;
                    case PDF_TWO_MODEL_ADDRESS:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_address), pdfModel.getAddress(),
                                createPdfPCellConfig(pdfPageLayout), 9, 5, 0.2f);
                        break;
                    case PDF_TWO_MODEL_TIME:
                        // The time row works like the date row above but uses the LONG time format
                        // of the same guide media date.
                        setTableGridFontTwoModerAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, String.format(context.getString(R.string.lib_pdf_create_time_content),
                                        DateFormat.getTimeInstance(DateFormat.LONG).
                                                format(pdfModel.getGuideMedia().getDate())), "",
                                createPdfPCellConfig(pdfPageLayout), 5, 0, 1);
                        break;
                    case PDF_TWO_MODEL_FILE_NAME:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The file name row alone uses the Long variant of the two-column table
                        // call; its value is the guide media's name.
                        pdfDocumentCreater.addPdfModelTwoTableLong(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_file_name), pdfModel.getGuideMedia().getName(),
                                createPdfPCellConfig(pdfPageLayout), 1, 5, 0.5f);
                        break;
                    case PDF_TWO_MODEL_EMISS:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_emiss), pdfModel.getEmiss(),
                                createPdfPCellConfig(pdfPageLayout), 5, 5, 0.4f);
                        break;
                    case PDF_TWO_MODEL_HUMIDITY:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_humidity), pdfModel.getHumidity(),
                                createPdfPCellConfig(pdfPageLayout), 5, 5, 0.4f);
                        break;
                    case PDF_TWO_MODEL_AMBIENT_TEMP:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The ambient temperature row shares its trailing numbers with the file
                        // name row, not with the max and min rows.
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_ambient_temp),
                                pdfModel.getAmbientTemperature(),
                                createPdfPCellConfig(pdfPageLayout), 1, 5, 0.5f);
                        break;
                    case PDF_TWO_MODEL_MAX_TEMP:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_max_temp), pdfModel.getMaxT(),
                                createPdfPCellConfig(pdfPageLayout), 5, 5, 0.4f);
                        break;
                    case PDF_TWO_MODEL_MIN_TEMP:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_min_temp), pdfModel.getMinT(),
                                createPdfPCellConfig(pdfPageLayout), 5, 5, 0.4f);
                        break;
                    case PDF_TWO_MODEL_IRI_CONTENT:
                        setBoldFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Photo rows use the bold font for their label and give the creator an
                        // image path instead of a text value.
                        pdfDocumentCreater.addPdfModelTwoTableForImage(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_iri_photo), pdfModel.getIriImgPath(),
                                createPdfPCellConfig(pdfPageLayout), 0, 4);
                        break;
                    case PDF_TWO_MODEL_VIS_CONTENT:
                        setBoldFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Visible and infrared photo rows differ only in path, label and the last
                        // two integers.
                        pdfDocumentCreater.addPdfModelTwoTableForImage(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_vis_photo), pdfModel.getVisImgPath(),
                                createPdfPCellConfig(pdfPageLayout), 3, 7);
                        break;
                    case PDF_TWO_MODEL_MATTER:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The priority heading has an empty value; the four rows after it carry
                        // only the literal labels "1" to "4".
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_matter_of_priority), "",
                                createPdfPCellConfig(pdfPageLayout), 0, 4, 0.25f);
                        break;
                    case PDF_TWO_MODEL_MATTER_ONE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // Each numbered row is one column wide with an empty value and zero
                        // offsets, so only the number shows.
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, "1", "",
                                createPdfPCellConfig(pdfPageLayout), 0, 0, 1);
                        break;
                    case PDF_TWO_MODEL_MATTER_TWO:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, "2", "",
                                createPdfPCellConfig(pdfPageLayout), 0, 0, 1);
                        break;
                    case PDF_TWO_MODEL_MATTER_THREE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, "3", "",
                                createPdfPCellConfig(pdfPageLayout), 0, 0, 1);
                        break;
                    case PDF_TWO_MODEL_MATTER_FOUR:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, "4", "",
                                createPdfPCellConfig(pdfPageLayout), 0, 0, 1);
                        break;
                    case PDF_TWO_MODEL_REMARK:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The remark row is one column wide, yet it still passes the model's
                        // remark text as its value.
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                1, context.getString(R.string.lib_pdf_create_mode_two_remark),
                                pdfModel.getRemarkTitle(),
                                createPdfPCellConfig(pdfPageLayout), 8, 0, 0.2f);
                        break;
                    case PDF_TWO_MODEL_IRI_DESCRIPTION:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_iri_description),
                                pdfModel.getDescription(),
                                createPdfPCellConfig(pdfPageLayout), 10, 6, 0.2f);
                        break;
                    case PDF_TWO_MODEL_RECOMMEND:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        pdfDocumentCreater.addPdfModelTwoTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_recommend),
                                pdfModel.getModeTwoAdvice(),
                                createPdfPCellConfig(pdfPageLayout), 8, 4, 0.3f);
                        break;
                    case PDF_TWO_MODEL_REPORT_PERSON:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The report person row uses the three-table variant with the same numbers
                        // as the device row.
                        pdfDocumentCreater.addPdfModelThreeTable(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height, 1,
                                2, context.getString(R.string.lib_pdf_create_report_person),
                                pdfModel.getReportPerson(),
                                createPdfPCellConfig(pdfPageLayout), 8, 4, 0.2f);
                        break;
                    case PDF_TWO_MODEL_NAME_AND_SIGNATURE_TITLE:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The signature heading is a single-cell table, with 1 and 14 as its last
                        // two arguments.
                        pdfDocumentCreater.addTableThree(pointF01.x, pointF01.y, pointF02.x,
                                pointF02.y, height,
                                1, 1, context.getString(R.string.lib_pdf_create_name_and_signature),
                                createPdfPCellConfig(pdfPageLayout), 1, 14);
                        break;
                    case PDF_TWO_MODEL_NAME_AND_SIGNATURE_INPUT:
                        setTableFontAppearance(pdfDocumentCreater, pdfPageLayout);
                        // The signature value is plain text in the table font, drawn directly into
                        // the element box.
                        pdfDocumentCreater.addText(pointF01, pointF02, 1, pdfModel.getSignature(), 16);
                        break;
                }
            }

        }

        } finally {
            // Closes the document even when a draw call above throws, as in the first overload.
            pdfDocumentCreater.stopCreatePdf();
        }
    }

    /**
     * Base font setter: normal style, the given packed color turned into a BaseColor, and the
     * given size run through fontSizeConvert. The normal-style wrappers below only choose which
     * color and size to pass.
     */
    private void setNormalFontAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout,
                                         int pdfTextColor, float pdfTextSize) {
        instance.setFontStyle(Font.NORMAL);
        instance.setFontColor(new BaseColor(pdfTextColor));
        instance.setFontSize(fontSizeConvert(pdfTextSize, pdfPageLayout.getScale(), pdfPageLayout.getContext()));
    }

    /**
     * Bold style with the layout's text color and title size; used for the header title and the
     * photo label rows.
     */
    private void setBoldFontAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout) {
        instance.setFontStyle(Font.BOLD);
        instance.setFontColor(new BaseColor(pdfPageLayout.getPdfTextColor()));
        instance.setFontSize(fontSizeConvert(pdfPageLayout.getPdfTitleSize(), pdfPageLayout.getScale(),
                pdfPageLayout.getContext()));
    }

    /**
     * Normal style with the layout's general text color and size; used for the header, footer,
     * note and page number.
     */
    private void setNormalFontAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout) {
        setNormalFontAppearance(instance, pdfPageLayout, pdfPageLayout.getPdfTextColor(), pdfPageLayout.getPdfTextSize());
    }

    /**
     * Normal style with table color and table size. In the first overload that size may already
     * have been overwritten by the analyser branch.
     */
    private void setTableFontAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout) {
        setNormalFontAppearance(instance, pdfPageLayout, pdfPageLayout.getPdfTableTextColor(), pdfPageLayout.getPdfTableTextSize());
    }

    /**
     * Same as the table font but with the item text size; chosen only for analyser tables over 20
     * rows.
     */
    private void setTableGridFontAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout) {
        setNormalFontAppearance(instance, pdfPageLayout, pdfPageLayout.getPdfTableTextColor(), pdfPageLayout.getPdfTableItemTextSize());
    }

    /**
     * Bold style with table color and table size; used only by the date and time rows.
     */
    private void setTableGridFontTwoModerAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout) {
        setNormalFontTwoModerAppearance(instance, pdfPageLayout, pdfPageLayout.getPdfTableTextColor(), pdfPageLayout.getPdfTableTextSize());
    }

    /**
     * Same steps as the normal setter except for the bold style, so color and size handling match
     * it exactly.
     */
    private void setNormalFontTwoModerAppearance(PdfDocumentCreater instance, PdfPageLayout pdfPageLayout,
                                                 int pdfTextColor, float pdfTextSize) {
        instance.setFontStyle(Font.BOLD);
        instance.setFontColor(new BaseColor(pdfTextColor));
        instance.setFontSize(fontSizeConvert(pdfTextSize, pdfPageLayout.getScale(), pdfPageLayout.getContext()));
    }

    /**
     * A new cell config is built on every call, so it reflects the layout's current grid colors
     * and line width at that moment.
     */
    private PdfPCellConfig createPdfPCellConfig(PdfPageLayout pdfPageLayout) {

        return new PdfPCellConfig.Builder().
                setCellGravity(Gravity.CENTER_HORIZONTAL).
                setCellBgColor(new BaseColor(pdfPageLayout.getPdfTableGridBgColor())).
                setCellBorderColor(new BaseColor(pdfPageLayout.getPdfTableGridLineColor())).
                setCellBorderWidth(pdfPageLayout.getPdfTableGridLineWidth() / 3.0F).
                build();
    }

    /**
     * The sp2px result is divided by the layout scale, the same divisor used for table row
     * heights. If sp2px turns 16 into 32 and the scale is 2, the font size is 16; a scale of 0
     * gives an infinite size because float division does not throw.
     */
    public float fontSizeConvert(float fontSize, float scale, Context context) {
        return ResolutionUtils.sp2px(context, fontSize) / scale;
    }
}
