// Stand-in for the vendor video SDK's IrgdCustomParams (the SDK's native library can't be had here).
package com.valvatec.video;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own settings stored with a recording as JSON (Gson): the video's device and size,
 * every measurement curve with its measurement inputs, the grey mapping, the isotherm and the
 * palette.
 */
public class IrgdCustomParams {
    public DeviceParam device_param = new DeviceParam();

    /** The settings of the recording device. */
    public static class DeviceParam {
        public VideoParam video_param = new VideoParam();
        public List<CurveParam> measure_param = new ArrayList<>();
        public MappingParam mapping_param = new MappingParam();
        public IsoParam iso_param = new IsoParam();
        public PaletteParam palette_param = new PaletteParam();

        /** The recording device and IR image size; date_time in milliseconds. */
        public static class VideoParam {
            public long date_time;
            public String productor_type;
            public int ir_width;
            public int ir_height;
        }

        /**
         * One temperature curve of the device (Base64 curve bytes without padding) for its range,
         * lens and gear, with the range limits in tenths of a degree and the measurement inputs
         * in force when recording.
         */
        public static class CurveParam {
            public String curve_data;
            public int curve_length;
            public int range;
            public int len;
            public int gear;
            public int temp_max;
            public int temp_min;
            public BaseContent base_content = new BaseContent();

            public BaseContent getBaseContent() {
                return base_content;
            }

            /**
             * Measurement inputs: reflected temperature and distance as the screen holds them,
             * emissivity in percent, humidity in percent, shutter start temperature in hundredths
             * of a degree and the Y16 of the image centre.
             */
            public static class BaseContent {
                public int reflect_temp;
                public int shutter_start_temp;
                public int center_y16;
                public int emiss;
                public int emiss_type;
                public int humidity;
                public int distance;
            }
        }

        /** Grey mapping: 0 auto, 1 manual, with the manual limits in tenths of a degree. */
        public static class MappingParam {
            public int manual_mapping;
            public int tmax_mapping;
            public int tmin_mapping;
        }

        /** Isotherm kind, colours and limits in tenths of a degree. */
        public static class IsoParam {
            public int iso_type;
            public int iso_color;
            public int iso_othercolor;
            public int iso_hightemperature;
            public int iso_lowtemperature;
        }

        /** Palette choice, hue/saturation/brightness and a custom palette's colours. */
        public static class PaletteParam {
            public int h;
            public int s;
            public int b;
            public int is_custom_palette;
            public int[] palette_arr_img;
            public int[] palette_arr;
            public int palette_index;
            public int palette_standar_index;
        }
    }
}
