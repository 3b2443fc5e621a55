/*
 * Holds shared constants for the thermal camera code: a storage name, a key for the lens mode
 * flag, integer codes for cold/hot mode and lens types, and model name strings, all static so no
 * instance is needed.
 */
package com.valvatec.infrared.temp;

public class RtspConstants {

    public static final String SP_TEMP_STORAGE_NAME = "com_valvatec_infrared_temp";

    /**
     * 是否是加镜头模式
     */
    public static final String IS_EXPEND_LENS="is_expend_lens";

    /**
     * 热像仪冷热模式
     */
    public static class ColdHot
    {
        /**
         * Cold is 0 and hot is 1, so a stored int selects the mode directly.
         */
        public static final int COLD_MODE = 0;
        public static final int HOT_MODE = 1;
    }
    /**
     * 镜头类型
     */
    public static class LensType
    {
        /*标准*/
        public static final int LENS_STANDARD = 1;
        /*广角*/
        public static final int LENS_WIDE_ANGLE = 7;
        /*长焦*/
        public  static final int LENS_TELEPHOTO = 8;
        /*85MM*/
        public static final int LENS_85MM_TELE = 9;
        /*微距*/
        public static final int LENS_MICRO = 10;
        /*高温*/
        public static final int LENS_HIGH_TEMPERATURE = 11;/*高温镜头*/

    }
    /**
     * Model names are Strings, so comparisons need equals rather than ==.
     */
    public static class Version
    {
        public static final String VERSION_PT650 = "PT650";
        public static final String VERSION_PT850 = "PT850";
        public static final String VERSION_PT870 = "PT870";
        public static final String VERSION_K640 = "K640";
        public static final String VERSION_K1280 = "K1280";
        public static final String VERSION_K1024 = "K1024";

    }
}
