package com.valvatec.capp.http;

/**
 * Keys of the JSON bodies sent to the camera's {@code /api/v1/measure/*} API. Every value is sent
 * as a string.
 */
public class HttpParam {
    /** Palette id (setPaletteId, setCustomPaletteId). */
    public static final String PALETTE = "palette_id";
    /** Blue level of an adjusted palette (setCustomPaletteId). */
    public static final String BLUE = "blue";
    /** Brightness of an adjusted palette (setCustomPaletteId). */
    public static final String BRIGHTNESS = "brightness";
    /** Saturation of an adjusted palette (setCustomPaletteId). */
    public static final String SATURABILITY = "saturability";
    /** JSON list of custom palette colour stops (setCustomPaletteId). */
    public static final String PALETTE_LIST = "palette_list";
    /** Upper temperature in tenths of a degree Celsius (dimWithLock, setIsotherm). */
    public static final String HIGH_TEMP = "high_temp";
    /** Lower temperature in tenths of a degree Celsius (dimWithLock, setIsotherm). */
    public static final String LOW_TEMP = "low_temp";
    /** Lock state: 0 unlocked, 1 locked (ZC models), 2 locked (new C models). */
    public static final String LOCK_FLAG = "lock_flag";
    /** Emissivity in hundredths (setEmission). */
    public static final String EMISSION = "emission";
    /** Index of the emissivity preset (setEmission). */
    public static final String INDEX = "index";
    /** Reflected temperature in tenths of a degree (setReflectTemperature). */
    public static final String REFLECT_TEMP = "reflect_temperature";
    /** Target distance (setDistance). */
    public static final String DISTANCE = "distance";
    /** Relative humidity in percent (setHumidity). */
    public static final String HUMIDITY = "humidity";
    /** Isotherm type: 1 high, 2 low, 3 high-low, 4 middle (setIsotherm). */
    public static final String PARAM_TYPE = "type";
    /** Isotherm colour (setIsotherm). */
    public static final String COLOR_ID = "color_id";
    /** Second isotherm colour, for the high-low type (setIsotherm). */
    public static final String EXTERNAL_COLOR_ID = "external_color_id";
}
