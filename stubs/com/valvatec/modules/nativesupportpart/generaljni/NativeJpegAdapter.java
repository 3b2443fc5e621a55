// Stand-in for the vendor image SDK's radiometric JPEG adapter (com.valvatec.modules.nativesupportpart), written from its callers.
package com.valvatec.modules.nativesupportpart.generaljni;

import android.util.Log;

import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.ImageMeasure;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.guidejui.Vector2f;

/**
 * Opens one radiometric JPEG through {@link GuideJniJpegWrapper} and offers its size, its image
 * settings (read and changed in place, so a later save keeps them) and its measuring: Y16 and
 * per-pixel temperatures, Y16 to temperature through the file's curve and measurement inputs,
 * and grey mapping (automatic over the image's range, or a given range) for rendering.
 */
public class NativeJpegAdapter {

    private static final String TAG = "NativeJpegAdapter";
    private final GuideJniJpegWrapper wrapper = new GuideJniJpegWrapper();
    private final ImageMeasureI imageMeasureI = new ImageMeasureI();
    private final ImageParamsI imageParamsI = new ImageParamsI();
    private final MeasureActionI measureActionI = new MeasureActionI();

    /**
     * @param path the radiometric JPEG to open
     */
    public NativeJpegAdapter(String path) {
        if (!wrapper.openFile(path)) {
            Log.w(TAG, "cannot open IR image " + path);
        }
    }

    public GuideJniJpegWrapper getGuideJniJpegWrapper() {
        return wrapper;
    }

    public ImageMeasureI getImageMeasureI() {
        return imageMeasureI;
    }

    public ImageParamsI getImageParamsI() {
        return imageParamsI;
    }

    public MeasureActionI getMeasureActionI() {
        return measureActionI;
    }

    private ImageMeasure measure() {
        return wrapper.getImageParam().imageMeasure;
    }

    private ImageParam param() {
        return wrapper.getImageParam().imageParam;
    }

    /** Size of the image's Y16 frame. */
    public class ImageMeasureI {
        public int getImage_widthI() {
            return measure().image_width;
        }

        public int getImage_heightI() {
            return measure().image_height;
        }
    }

    /**
     * The image settings: camera model, palette, fusion, grey mapping (0 auto, 1 manual; range in
     * tenths of a degree) and isotherm (type 0..4, thresholds in tenths, colour indices 0..9).
     */
    public class ImageParamsI {
        public String getCameraI() {
            String camera = param().camera;
            return camera != null ? camera : "";
        }

        public int getPalette_indexI() {
            return param().palette_index;
        }

        public int getFusion_typeI() {
            return param().fusion_type;
        }

        public int getManual_mappingI() {
            return param().manual_mapping;
        }

        public void setManual_mappingI(int manualMapping) {
            param().manual_mapping = manualMapping;
        }

        public int getTmax_mappingI() {
            return param().tmax_mapping;
        }

        public void setTmax_mappingI(int tmaxMapping) {
            param().tmax_mapping = tmaxMapping;
        }

        public int getTmin_mappingI() {
            return param().tmin_mapping;
        }

        public void setTmin_mappingI(int tminMapping) {
            param().tmin_mapping = tminMapping;
        }

        public int getIso_type() {
            return param().iso_type;
        }

        public int getIso_hightemperatureI() {
            return param().iso_hightemperature;
        }

        public int getIso_lowtemperatureI() {
            return param().iso_lowtemperature;
        }

        public int getIso_colorI() {
            return param().iso_color;
        }

        public int getIso_othercolorI() {
            return param().iso_othercolor;
        }
    }

    /**
     * Measuring. The four trailing ints of the temperature calls are emissivity (percent),
     * distance (tenths of a metre), relative humidity (percent) and reflected temperature (tenths
     * of a degree); -1 (and -1000 for the reflected temperature) means "the file's value".
     */
    public class MeasureActionI {

        /** Measures every pixel; without force an earlier measurement is kept. */
        public void startMeasureI(boolean force) {
            wrapper.startMeasure(force);
        }

        public float getImageTemperatureWithY16I(short y16, int emiss, int distance, int humidity, int reflectT) {
            synchronized (wrapper) {
                ImageMeasure measure = measure();
                int oldEmiss = measure.emiss;
                int oldDistance = measure.distance;
                int oldHumidity = measure.rel_humidity;
                int oldReflect = measure.reflectT;
                if (emiss > 0) {
                    measure.emiss = emiss;
                }
                if (distance >= 0) {
                    measure.distance = distance;
                }
                if (humidity >= 0) {
                    measure.rel_humidity = humidity;
                }
                if (reflectT > -1000) {
                    measure.reflectT = reflectT;
                }
                try {
                    return wrapper.getTemperatureWithY16(y16);
                } finally {
                    measure.emiss = oldEmiss;
                    measure.distance = oldDistance;
                    measure.rel_humidity = oldHumidity;
                    measure.reflectT = oldReflect;
                }
            }
        }

        /** Temperature of the pixel at (x, y) of the Y16 frame (clamped into the frame). */
        public float getImagePointTemperatureI(int x, int y, int emiss, int distance, int humidity, int reflectT) {
            short[] y16 = getFileY16InfoI();
            int width = measure().image_width;
            int height = measure().image_height;
            if (y16.length == 0 || width <= 0 || height <= 0) {
                return 0f;
            }
            x = Math.max(0, Math.min(width - 1, x));
            y = Math.max(0, Math.min(height - 1, y));
            int index = Math.min(y16.length - 1, y * width + x);
            return getImageTemperatureWithY16I(y16[index], emiss, distance, humidity, reflectT);
        }

        /** The Y16 frame, row-major; empty when the image has none. */
        public short[] getFileY16InfoI() {
            short[] y16 = wrapper.getY16();
            return y16 != null ? y16 : new short[0];
        }

        /** Temperature (°C) of every pixel, row-major. */
        public float[] getImageTemperatureI() {
            float[] temps = wrapper.getTempArray();
            return temps != null ? temps : new float[0];
        }

        /**
         * Maps every pixel's temperature to a grey level 0..255 (unsigned bytes) linearly between
         * range.y (minimum, grey 0) and range.x (maximum, grey 255). With auto the range is the
         * image's own minimum and maximum and is written back into range.
         */
        public void imageMappingI(byte[] grey, Vector2f range, boolean auto) {
            float[] temps = getImageTemperatureI();
            if (auto) {
                float max = -Float.MAX_VALUE;
                float min = Float.MAX_VALUE;
                for (float t : temps) {
                    max = Math.max(max, t);
                    min = Math.min(min, t);
                }
                if (temps.length == 0) {
                    max = 0;
                    min = 0;
                }
                range.x = max;
                range.y = min;
            }
            map(temps, grey, range.y, range.x, Float.MAX_VALUE);
        }

        /**
         * Body-temperature mapping: grey levels linear between range.y and range.x, and every
         * pixel at or above the alarm maximum forced to the top grey level so it stands out.
         */
        public void imageMappingPeopleMeasureI(byte[] grey, Vector2f range, float alarmMax, float alarmMin,
                                               boolean isMapping) {
            float[] temps = getImageTemperatureI();
            map(temps, grey, range.y, range.x, alarmMax > alarmMin ? alarmMax : Float.MAX_VALUE);
        }

        private void map(float[] temps, byte[] grey, float min, float max, float alarm) {
            int n = Math.min(temps.length, grey.length);
            float span = max - min;
            for (int i = 0; i < n; i++) {
                float t = temps[i];
                int level;
                if (t >= alarm) {
                    level = 255;
                } else if (span <= 0) {
                    level = t >= max ? 255 : 0;
                } else {
                    level = Math.round((t - min) / span * 255f);
                    level = Math.max(0, Math.min(255, level));
                }
                grey[i] = (byte) level;
            }
        }
    }
}
