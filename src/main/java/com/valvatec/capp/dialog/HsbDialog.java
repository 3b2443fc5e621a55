package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.FileUtil;
import com.valvatec.capp.utils.SharedPrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The custom palette editor: a base palette (iron red unless {@link #setPalletIndexId(int)} says
 * otherwise) turned by three sliders, hue, saturation and brightness, each 0–200 with 100
 * leaving the base as it is (hue 0 and 200 turn the colours half way round the colour circle).
 * OK stores the result as the custom palette: {@code <root>/Custom/palette.raw} (256 colours in
 * the palette file format of {@link FileUtil}), {@code <root>/Custom/color_tape.png} (the tape
 * picture, hot end on top) and the slider values under the preferences "hue", "saturation" and
 * "brightness". However it closes, the listener then gets the custom palette now stored (the
 * base one when none was ever stored).
 */
public class HsbDialog extends Dialog {

    private static final String KEY_HUE = "hue";
    private static final String KEY_SATURATION = "saturation";
    private static final String KEY_BRIGHTNESS = "brightness";
    /** Slider value that leaves the base palette unchanged. */
    private static final int NEUTRAL = 100;
    private static final int SLIDER_MAX = 200;

    private final Context mContext;
    private final ImageView mPreview;
    private final SeekBar mHueBar;
    private final SeekBar mSaturationBar;
    private final SeekBar mBrightnessBar;
    private final TextView mHueValue;
    private final TextView mSaturationValue;
    private final TextView mBrightnessValue;
    private int mPalletIndexId = R.raw.palette_iron_red;
    private int[] mBasePalette;
    private int[] mCurrentPalette;
    private HsbDialogListener mListener;

    public HsbDialog(Context context) {
        super(context, R.style.WidgetsDialog);
        mContext = context;
        setContentView(R.layout.dialog_hsb);
        mPreview = (ImageView) findViewById(R.id.hsb_preview);
        mHueBar = (SeekBar) findViewById(R.id.hsb_hue_bar);
        mSaturationBar = (SeekBar) findViewById(R.id.hsb_saturation_bar);
        mBrightnessBar = (SeekBar) findViewById(R.id.hsb_brightness_bar);
        mHueValue = (TextView) findViewById(R.id.hsb_hue_value);
        mSaturationValue = (TextView) findViewById(R.id.hsb_saturation_value);
        mBrightnessValue = (TextView) findViewById(R.id.hsb_brightness_value);
        for (SeekBar bar : new SeekBar[]{mHueBar, mSaturationBar, mBrightnessBar}) {
            bar.setMax(SLIDER_MAX);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updatePreview();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        findViewById(R.id.hsb_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSliders(NEUTRAL, NEUTRAL, NEUTRAL);
            }
        });
        findViewById(R.id.hsb_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.hsb_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomPalette();
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.hsbDialogDismiss(storedPalette());
                }
            }
        });
    }

    /** The raw palette resource the sliders work on. */
    public void setPalletIndexId(int rawId) {
        if (rawId != mPalletIndexId) {
            mPalletIndexId = rawId;
            mBasePalette = null;
        }
    }

    public void setHsbDialogListener(HsbDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // Each opening starts from the values stored last time.
        setSliders(SharedPrefsUtils.getIntValue(mContext, KEY_HUE, NEUTRAL),
                SharedPrefsUtils.getIntValue(mContext, KEY_SATURATION, NEUTRAL),
                SharedPrefsUtils.getIntValue(mContext, KEY_BRIGHTNESS, NEUTRAL));
        super.show();
    }

    private void setSliders(int hue, int saturation, int brightness) {
        mHueBar.setProgress(clamp(hue));
        mSaturationBar.setProgress(clamp(saturation));
        mBrightnessBar.setProgress(clamp(brightness));
        updatePreview();
    }

    private int[] basePalette() {
        if (mBasePalette == null) {
            int[] base = FileUtil.palette2Array(mContext, mPalletIndexId);
            mBasePalette = base != null ? base : new int[FileUtil.PALETTE_SIZE];
        }
        return mBasePalette;
    }

    private void updatePreview() {
        mHueValue.setText(String.valueOf(mHueBar.getProgress()));
        mSaturationValue.setText(String.valueOf(mSaturationBar.getProgress()));
        mBrightnessValue.setText(String.valueOf(mBrightnessBar.getProgress()));
        mCurrentPalette = adjust(basePalette(), mHueBar.getProgress(), mSaturationBar.getProgress(),
                mBrightnessBar.getProgress());
        mPreview.setImageBitmap(Bitmap.createBitmap(mCurrentPalette, mCurrentPalette.length, 1, Bitmap.Config.ARGB_8888));
    }

    /**
     * The palette with hue turned by (hue - 100) × 1.8 degrees and saturation and brightness
     * scaled by value / 100 (capped at full); colours come back opaque.
     */
    static int[] adjust(int[] palette, int hue, int saturation, int brightness) {
        int[] result = new int[palette.length];
        float[] hsv = new float[3];
        float hueShift = (hue - NEUTRAL) * 1.8f;
        for (int i = 0; i < palette.length; i++) {
            Color.colorToHSV(palette[i] | 0xFF000000, hsv);
            hsv[0] = ((hsv[0] + hueShift) % 360f + 360f) % 360f;
            hsv[1] = Math.min(1f, hsv[1] * saturation / (float) NEUTRAL);
            hsv[2] = Math.min(1f, hsv[2] * brightness / (float) NEUTRAL);
            result[i] = Color.HSVToColor(hsv) | 0xFF000000;
        }
        return result;
    }

    private String customDir() {
        return CommonUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom" + File.separator;
    }

    /**
     * Writes the tape picture, then the palette file and the slider values; when the picture
     * cannot be written, nothing is stored.
     */
    private void saveCustomPalette() {
        if (mCurrentPalette == null) {
            updatePreview();
        }
        int[] palette = mCurrentPalette;
        byte[] bytes = new byte[palette.length * 4];
        for (int i = 0; i < palette.length; i++) {
            int c = palette[i] | 0xFF000000;
            bytes[4 * i] = (byte) (c & 0xFF);
            bytes[4 * i + 1] = (byte) ((c >> 8) & 0xFF);
            bytes[4 * i + 2] = (byte) ((c >> 16) & 0xFF);
            bytes[4 * i + 3] = (byte) ((c >>> 24) & 0xFF);
        }
        String dir = customDir();
        new File(dir).mkdirs();

        int[] reversed = ComplexHsbDialog.reverseColors(palette);
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        Bitmap tape = Bitmap.createScaledBitmap(Bitmap.createBitmap(reversed, 1, reversed.length, Bitmap.Config.ARGB_8888),
                Math.max(1, (int) (12 * density)), Math.max(1, (int) (202 * density)), false);
        try (FileOutputStream out = new FileOutputStream(dir + "color_tape.png")) {
            if (!tape.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("color_tape.png not written");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        FileUtil.saveBytes2File(dir + "palette.raw", bytes);

        SharedPrefsUtils.putIntValue(mContext, KEY_HUE, mHueBar.getProgress());
        SharedPrefsUtils.putIntValue(mContext, KEY_SATURATION, mSaturationBar.getProgress());
        SharedPrefsUtils.putIntValue(mContext, KEY_BRIGHTNESS, mBrightnessBar.getProgress());
    }

    /** The custom palette on storage, or the base palette when none was stored yet. */
    private int[] storedPalette() {
        int[] stored = FileUtil.palette2Array(customDir() + "palette.raw");
        return stored != null ? stored : basePalette().clone();
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(SLIDER_MAX, value));
    }

    public interface HsbDialogListener {
        /** The dialog closed; {@code customColor} is the custom palette now stored. */
        void hsbDialogDismiss(int[] customColor);
    }
}
