package com.valvatec.capp;

import android.content.Context;

import com.valvatec.capp.utils.XmlSettingUtils;

/**
 * The user's settings (the settings screen writes them, the camera, album, analysis and PDF
 * screens read them). They are stored in {@link XmlSettingUtils}; every getter has the default
 * used before the user changes anything.
 */
public class AppSettingManager {

    /** 0 = Celsius, 1 = Fahrenheit. */
    public static final String KEY_TEMPERATURE_UNIT = "temperature_unit_index";
    /** 0 = metres, 1 = feet. */
    public static final String KEY_DISTANCE_UNIT = "distance_unit_index";
    /** New analysers mark their max/min/avg points when on. */
    public static final String KEY_ANALYZE_STATUS = "analyze_status";
    public static final String KEY_MAX_ANALYZE_STATUS = "max_analyze_status";
    public static final String KEY_MIN_ANALYZE_STATUS = "min_analyze_status";
    public static final String KEY_AVG_ANALYZE_STATUS = "avg_analyze_status";
    /** Centre cross with its temperature on the image. */
    public static final String KEY_CENTRE_T_STATUS = "centre_t_status";
    /** "Guide" for the built-in map, anything else for the Google map. */
    public static final String KEY_MAP_CATEGORY = "map_category";
    /** 1 = MP4 (Y8) recording, 2 = radiometric IRGD (Y16) recording. */
    public static final String KEY_VIDEO_TYPE = "video_type";
    public static final String KEY_PDF_GUIDE_SWITCH = "pdf_guide_switch";
    public static final String KEY_PDF_HEAD = "pdf_head_string";
    public static final String KEY_PDF_TAIL = "pdf_tail_string";
    /** 0..2: which report template. */
    public static final String KEY_PDF_TEMPLATE_INDEX = "pdf_template_index";
    /** Path of the report logo; MainActivity stores the default logo here at first start. */
    public static final String KEY_REPORT_FORM_LOGO = "report_form_logo";

    public static final String MAP_CATEGORY_GUIDE = "Guide";
    public static final String MAP_CATEGORY_GOOGLE = "Google";

    public static final int VIDEO_TYPE_MP4 = 1;
    public static final int VIDEO_TYPE_IRGD = 2;

    private AppSettingManager() {
    }

    private static XmlSettingUtils store() {
        return XmlSettingUtils.getInstance();
    }

    public static int getTemperatureUnitIndex(Context context) {
        return store().getInt(KEY_TEMPERATURE_UNIT, 0);
    }

    public static void putTemperatureUnitIndex(Context context, int index) {
        store().putInt(KEY_TEMPERATURE_UNIT, index);
    }

    public static int getDistanceUnitIndex(Context context) {
        return store().getInt(KEY_DISTANCE_UNIT, 0);
    }

    public static void putDistanceUnitIndex(Context context, int index) {
        store().putInt(KEY_DISTANCE_UNIT, index);
    }

    public static boolean getAnalyzeStatus(Context context) {
        return store().getBoolean(KEY_ANALYZE_STATUS, true);
    }

    public static void putAnalyzeStatus(Context context, boolean on) {
        store().putBoolean(KEY_ANALYZE_STATUS, on);
    }

    public static boolean getMaxAnalyzeStatus(Context context) {
        return store().getBoolean(KEY_MAX_ANALYZE_STATUS, true);
    }

    public static void putMaxAnalyzeStatus(Context context, boolean on) {
        store().putBoolean(KEY_MAX_ANALYZE_STATUS, on);
    }

    public static boolean getMinAnalyzeStatus(Context context) {
        return store().getBoolean(KEY_MIN_ANALYZE_STATUS, true);
    }

    public static void putMinAnalyzeStatus(Context context, boolean on) {
        store().putBoolean(KEY_MIN_ANALYZE_STATUS, on);
    }

    public static boolean getAvgAnalyzeStatus(Context context) {
        return store().getBoolean(KEY_AVG_ANALYZE_STATUS, false);
    }

    public static void putAvgAnalyzeStatus(Context context, boolean on) {
        store().putBoolean(KEY_AVG_ANALYZE_STATUS, on);
    }

    public static boolean getCentreTStatus(Context context) {
        return store().getBoolean(KEY_CENTRE_T_STATUS, true);
    }

    public static void putCentreTStatus(Context context, boolean on) {
        store().putBoolean(KEY_CENTRE_T_STATUS, on);
    }

    public static String getMapCategory(Context context) {
        return store().getString(KEY_MAP_CATEGORY, MAP_CATEGORY_GUIDE);
    }

    public static void putMapCategory(Context context, String category) {
        store().put(KEY_MAP_CATEGORY, category);
    }

    public static int getVideoType(Context context) {
        return store().getInt(KEY_VIDEO_TYPE, VIDEO_TYPE_MP4);
    }

    public static void putVideoType(Context context, int videoType) {
        store().putInt(KEY_VIDEO_TYPE, videoType);
    }

    /** Whether the swipe tip of a several-page report is still to be shown (once). */
    public static boolean getPdfGuideSwitchStatus(Context context) {
        return store().getBoolean(KEY_PDF_GUIDE_SWITCH, true);
    }

    public static void putPdfGuideSwitchStatus(Context context, boolean on) {
        store().putBoolean(KEY_PDF_GUIDE_SWITCH, on);
    }

    public static String getPDFHeadString(Context context) {
        return store().getString(KEY_PDF_HEAD, "");
    }

    public static void putPDFHeadString(Context context, String text) {
        store().put(KEY_PDF_HEAD, text);
    }

    public static String getPDFTailString(Context context) {
        return store().getString(KEY_PDF_TAIL, "");
    }

    public static void putPDFTailString(Context context, String text) {
        store().put(KEY_PDF_TAIL, text);
    }

    public static int getPdfTemplateIndex(Context context) {
        return store().getInt(KEY_PDF_TEMPLATE_INDEX, 0);
    }

    public static void putPdfTemplateIndex(Context context, int index) {
        store().putInt(KEY_PDF_TEMPLATE_INDEX, index);
    }

    /** Path of the report logo, or null when none has been set. */
    public static String getLogoPicPath(Context context) {
        String path = store().getString(KEY_REPORT_FORM_LOGO, null);
        return path == null || path.isEmpty() ? null : path;
    }
}
