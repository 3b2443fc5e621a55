package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.valvatec.capp.R;
import com.valvatec.capp.colorpick.CustomPseudoIRGB;
import com.valvatec.capp.colorpick.CustomPseudoIRGBList;
import com.valvatec.capp.colorpick.SlideEntity;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.SharedPrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The editor of the camera's custom palettes: a palette made of colour stops ("slides") at grey
 * levels 0–255, with the colours in between blended linearly. The two end stops (levels 0 and
 * 255) always stay; stops can be added (in the widest gap), moved, recoloured, hidden or
 * deleted. It edits the slides given with {@link #setmSlides(ArrayList)}; without them, the
 * slides stored last (preference "complex_custom_info"), or else five stops taken from the base
 * palette ({@link #setPalletIndexId(int)}). OK stores the slides under "complex_custom_info"
 * (the list the live view sends to the camera), stores their tape picture as
 * {@code <root>/Custom/color_tape.png} (what the colour tape shows for the custom palette) and
 * hands the 256 blended colours, with the list position given by
 * {@link #setAdapterPositin(int)}, to the listener. After closing, the position and slides
 * given are forgotten.
 */
public class ComplexHsbDialog extends Dialog {

    /** Preference holding the JSON list of {@link SlideEntity} last stored. */
    private static final String KEY_SLIDES = "complex_custom_info";
    /** List position meaning "no list item": the listener's check on the position skips it. */
    private static final int NO_POSITION = Integer.MAX_VALUE;
    private static final int MAX_SLIDES = 10;
    private static final int LEVELS = 256;
    /** Slide numbers of the end stops: level 255 is slide 0, level 0 is slide 1. */
    private static final int SLIDE_HIGH = 0;
    private static final int SLIDE_LOW = 1;

    private final Context mContext;
    private final ImageView mPreview;
    private final LinearLayout mSlidesLayout;
    private final SeekBar mIndexBar;
    private final SeekBar mHueBar;
    private final SeekBar mSaturationBar;
    private final SeekBar mValueBar;
    private final TextView mIndexValue;
    private final CheckBox mVisibleCb;

    private int mPalletIndexId = R.raw.palette_iron_red;
    private int mAdapterPosition = NO_POSITION;
    private ArrayList<SlideEntity> mGivenSlides;
    private final ArrayList<SlideEntity> mSlides = new ArrayList<>();
    private int mSelected;
    private boolean mBinding;
    private HsbDialogListener mListener;

    public ComplexHsbDialog(Context context) {
        super(context, R.style.WidgetsDialog);
        mContext = context;
        setContentView(R.layout.dialog_complex_hsb);
        mPreview = (ImageView) findViewById(R.id.complex_hsb_preview);
        mSlidesLayout = (LinearLayout) findViewById(R.id.complex_hsb_slides);
        mIndexBar = (SeekBar) findViewById(R.id.complex_hsb_index_bar);
        mHueBar = (SeekBar) findViewById(R.id.complex_hsb_hue_bar);
        mSaturationBar = (SeekBar) findViewById(R.id.complex_hsb_saturation_bar);
        mValueBar = (SeekBar) findViewById(R.id.complex_hsb_value_bar);
        mIndexValue = (TextView) findViewById(R.id.complex_hsb_index_value);
        mVisibleCb = (CheckBox) findViewById(R.id.complex_hsb_visible);
        mIndexBar.setMax(LEVELS - 1);
        mHueBar.setMax(359);
        mSaturationBar.setMax(100);
        mValueBar.setMax(100);

        SeekBar.OnSeekBarChangeListener onColor = new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mBinding && selected() != null) {
                    float[] hsv = {mHueBar.getProgress(), mSaturationBar.getProgress() / 100f, mValueBar.getProgress() / 100f};
                    selected().setColor(Color.HSVToColor(hsv) & 0xFFFFFF);
                    refresh();
                }
            }
        };
        mHueBar.setOnSeekBarChangeListener(onColor);
        mSaturationBar.setOnSeekBarChangeListener(onColor);
        mValueBar.setOnSeekBarChangeListener(onColor);
        mIndexBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SlideEntity slide = selected();
                if (!mBinding && slide != null && !isEndStop(slide)) {
                    // Inner stops stay strictly between the end stops.
                    slide.setIndex(Math.max(1, Math.min(LEVELS - 2, progress)));
                    mSelected = sortedCopy(mSlides).indexOf(slide);
                    refresh();
                }
            }
        });
        mVisibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SlideEntity slide = selected();
                if (!mBinding && slide != null && !isEndStop(slide)) {
                    slide.setVis(isChecked);
                    refresh();
                }
            }
        });
        findViewById(R.id.complex_hsb_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSlide();
            }
        });
        findViewById(R.id.complex_hsb_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlideEntity slide = selected();
                if (slide != null && !isEndStop(slide)) {
                    mSlides.remove(slide);
                    mSelected = 0;
                    bindEditor();
                    refresh();
                }
            }
        });
        findViewById(R.id.complex_hsb_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.complex_hsb_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                int[] palette = getShowColors(toIrgbList(mSlides));
                saveTapePicture(palette);
                int position = mAdapterPosition;
                dismiss();
                if (mListener != null) {
                    mListener.onCustomPalette(position, palette);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdapterPosition = NO_POSITION;
                mGivenSlides = null;
            }
        });
    }

    /** The raw palette the default stops are taken from. */
    public void setPalletIndexId(int rawId) {
        mPalletIndexId = rawId;
    }

    /** The palette list position the result is for; passed back to the listener. */
    public void setAdapterPositin(int position) {
        mAdapterPosition = position;
    }

    /** The stops of the palette to edit. */
    public void setmSlides(ArrayList<SlideEntity> slides) {
        mGivenSlides = slides;
    }

    public void setHsbDialogListener(HsbDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        if (!isShowing()) {
            loadSlides();
            mSelected = 0;
            bindEditor();
            refresh();
        }
        super.show();
    }

    /** Stores the slides being edited under "complex_custom_info". */
    public void save() {
        if (mSlides.isEmpty()) {
            loadSlides();
        }
        SharedPrefsUtils.putStringValue(mContext, KEY_SLIDES, GsonUtils.toJson(sortedCopy(mSlides)));
    }

    /**
     * Stores the palette's tape picture (hot end on top) as {@code <root>/Custom/color_tape.png},
     * the picture the colour tape shows for the custom palette.
     */
    private void saveTapePicture(int[] palette) {
        int[] reversed = reverseColors(palette);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        Bitmap tape = Bitmap.createScaledBitmap(Bitmap.createBitmap(reversed, 1, reversed.length, Bitmap.Config.ARGB_8888),
                Math.max(1, (int) (12 * density)), Math.max(1, (int) (202 * density)), false);
        File dir = new File(CommonUtil.getAbsoluteEnvironmentRootPath(mContext), "Custom");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "color_tape.png"))) {
            tape.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadSlides() {
        mSlides.clear();
        List<SlideEntity> source = mGivenSlides;
        if (source == null || source.isEmpty()) {
            source = storedSlides();
        }
        if (source != null) {
            for (SlideEntity s : source) {
                mSlides.add(new SlideEntity(s.getNum(), s.isVis(), s.getColor() & 0xFFFFFF,
                        Math.max(0, Math.min(LEVELS - 1, s.getIndex()))));
            }
        }
        ensureEndStops();
    }

    private List<SlideEntity> storedSlides() {
        String json = SharedPrefsUtils.getStringValue(mContext, KEY_SLIDES, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, new TypeToken<ArrayList<SlideEntity>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Makes sure there is a stop at level 0 and one at level 255; empty edits start from the base. */
    private void ensureEndStops() {
        if (mSlides.isEmpty()) {
            int[] base = FileUtil.palette2Array(mContext, mPalletIndexId);
            if (base == null || base.length == 0) {
                base = new int[]{0x000000, 0xFFFFFF};
            }
            int[] levels = {0, 64, 128, 192, 255};
            int num = 2;
            for (int level : levels) {
                int color = base[Math.min(base.length - 1, level * base.length / LEVELS)] & 0xFFFFFF;
                int slideNo = level == 0 ? SLIDE_LOW : level == LEVELS - 1 ? SLIDE_HIGH : num++;
                mSlides.add(new SlideEntity(slideNo, true, color, level));
            }
            return;
        }
        boolean hasLow = false;
        boolean hasHigh = false;
        for (SlideEntity s : mSlides) {
            hasLow |= s.getIndex() == 0;
            hasHigh |= s.getIndex() == LEVELS - 1;
        }
        int[] colors = getShowColors(toIrgbList(mSlides));
        if (!hasLow) {
            mSlides.add(new SlideEntity(SLIDE_LOW, true, colors[0] & 0xFFFFFF, 0));
        }
        if (!hasHigh) {
            mSlides.add(new SlideEntity(SLIDE_HIGH, true, colors[LEVELS - 1] & 0xFFFFFF, LEVELS - 1));
        }
    }

    private static boolean isEndStop(SlideEntity slide) {
        return slide.getIndex() == 0 || slide.getIndex() == LEVELS - 1;
    }

    private SlideEntity selected() {
        List<SlideEntity> sorted = sortedCopy(mSlides);
        return mSelected >= 0 && mSelected < sorted.size() ? sorted.get(mSelected) : null;
    }

    /** Adds a stop in the middle of the widest gap between visible stops, in the colour there. */
    private void addSlide() {
        if (mSlides.size() >= MAX_SLIDES) {
            return;
        }
        List<SlideEntity> visible = new ArrayList<>();
        for (SlideEntity s : sortedCopy(mSlides)) {
            if (s.isVis()) {
                visible.add(s);
            }
        }
        int bestStart = 0;
        int bestGap = -1;
        for (int i = 0; i + 1 < visible.size(); i++) {
            int gap = visible.get(i + 1).getIndex() - visible.get(i).getIndex();
            if (gap > bestGap) {
                bestGap = gap;
                bestStart = visible.get(i).getIndex();
            }
        }
        if (bestGap < 2) {
            return;
        }
        int level = bestStart + bestGap / 2;
        int color = getShowColors(toIrgbList(mSlides))[level] & 0xFFFFFF;
        int num = 2;
        for (SlideEntity s : mSlides) {
            num = Math.max(num, s.getNum() + 1);
        }
        SlideEntity added = new SlideEntity(num, true, color, level);
        mSlides.add(added);
        mSelected = sortedCopy(mSlides).indexOf(added);
        bindEditor();
        refresh();
    }

    /** Puts the selected stop's values on the sliders. */
    private void bindEditor() {
        SlideEntity slide = selected();
        if (slide == null) {
            return;
        }
        mBinding = true;
        float[] hsv = new float[3];
        Color.colorToHSV(slide.getColor() | 0xFF000000, hsv);
        mHueBar.setProgress(Math.round(hsv[0]) % 360);
        mSaturationBar.setProgress(Math.round(hsv[1] * 100));
        mValueBar.setProgress(Math.round(hsv[2] * 100));
        mIndexBar.setProgress(slide.getIndex());
        mIndexBar.setEnabled(!isEndStop(slide));
        mVisibleCb.setChecked(slide.isVis());
        mVisibleCb.setEnabled(!isEndStop(slide));
        mBinding = false;
    }

    /** Redraws the preview and the row of stops. */
    private void refresh() {
        int[] colors = getShowColors(toIrgbList(mSlides));
        mPreview.setImageBitmap(Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888));
        SlideEntity current = selected();
        mIndexValue.setText(current == null ? "" : String.valueOf(current.getIndex()));
        mSlidesLayout.removeAllViews();
        List<SlideEntity> sorted = sortedCopy(mSlides);
        float density = mContext.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sorted.size(); i++) {
            final int position = i;
            SlideEntity slide = sorted.get(i);
            TextView swatch = new TextView(mContext);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextSize(10);
            swatch.setText(String.valueOf(slide.getIndex()));
            int color = slide.getColor() | 0xFF000000;
            swatch.setBackgroundColor(slide.isVis() ? color : 0xFF444444);
            swatch.setTextColor(luminance(color) > 0.5f ? 0xFF000000 : 0xFFFFFFFF);
            swatch.setSelected(i == mSelected);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (32 * density), 1f);
            int margin = (int) ((i == mSelected ? 0 : 3) * density);
            lp.setMargins((int) (2 * density), margin, (int) (2 * density), margin);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = position;
                    bindEditor();
                    refresh();
                }
            });
            mSlidesLayout.addView(swatch, lp);
        }
    }

    private static float luminance(int color) {
        return (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255f;
    }

    private static List<SlideEntity> sortedCopy(List<SlideEntity> slides) {
        List<SlideEntity> sorted = new ArrayList<>(slides);
        Collections.sort(sorted, new Comparator<SlideEntity>() {
            @Override
            public int compare(SlideEntity a, SlideEntity b) {
                return Integer.compare(a.getIndex(), b.getIndex());
            }
        });
        return sorted;
    }

    /** The visible stops as the (level, colour) list the camera and the blending take. */
    private static CustomPseudoIRGBList toIrgbList(List<SlideEntity> slides) {
        CustomPseudoIRGBList list = new CustomPseudoIRGBList();
        for (SlideEntity slide : slides) {
            if (slide.isVis()) {
                list.add(new CustomPseudoIRGB(slide.getIndex(), slide.getColor()));
            }
        }
        return list;
    }

    /**
     * The 256 colours of a palette given by colour stops: each stop's colour at its level, linear
     * blends between neighbouring stops, the first and last colour held beyond the outer stops.
     * Colours come back opaque; no stops give black.
     */
    public static int[] getShowColors(CustomPseudoIRGBList stops) {
        int[] colors = new int[LEVELS];
        List<CustomPseudoIRGB> sorted = new ArrayList<>();
        if (stops != null) {
            for (CustomPseudoIRGB stop : stops) {
                if (stop != null) {
                    sorted.add(stop);
                }
            }
        }
        if (sorted.isEmpty()) {
            Arrays.fill(colors, 0xFF000000);
            return colors;
        }
        Collections.sort(sorted, new Comparator<CustomPseudoIRGB>() {
            @Override
            public int compare(CustomPseudoIRGB a, CustomPseudoIRGB b) {
                return Integer.compare(a.getIndex(), b.getIndex());
            }
        });
        int stop = 0;
        for (int level = 0; level < LEVELS; level++) {
            while (stop + 1 < sorted.size() && sorted.get(stop + 1).getIndex() <= level) {
                stop++;
            }
            CustomPseudoIRGB low = sorted.get(stop);
            int color;
            if (level <= low.getIndex() || stop + 1 >= sorted.size()) {
                color = low.getColor();
            } else {
                CustomPseudoIRGB high = sorted.get(stop + 1);
                float t = (level - low.getIndex()) / (float) (high.getIndex() - low.getIndex());
                color = blend(low.getColor(), high.getColor(), t);
            }
            colors[level] = color | 0xFF000000;
        }
        return colors;
    }

    private static int blend(int from, int to, float t) {
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * The palette turned upside down for a vertical colour tape (hot end first), always 256
     * colours: a palette of another length is resampled first; none gives black.
     */
    public static int[] reverseColors(int[] colors) {
        int[] reversed = new int[LEVELS];
        if (colors == null || colors.length == 0) {
            Arrays.fill(reversed, 0xFF000000);
            return reversed;
        }
        for (int i = 0; i < LEVELS; i++) {
            int source = (int) ((long) i * colors.length / LEVELS);
            reversed[LEVELS - 1 - i] = colors[source];
        }
        return reversed;
    }

    public interface HsbDialogListener {
        /** OK was tapped: {@code paletteArray} (256 colours) is the palette for list item {@code type}. */
        void onCustomPalette(int type, int[] paletteArray);
    }

    /** Seek bar listener with nothing to do on touch start and stop. */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
