package com.valvatec.capp;

import android.content.Context;

import com.valvatec.capp.utils.ConvertUnitUtils;

/**
 * Converts between the stored units (degrees Celsius, metres) and the units the user chose in the
 * settings ({@link AppSettingManager#getTemperatureUnitIndex}, {@link
 * AppSettingManager#getDistanceUnitIndex}), and gives the unit labels.
 */
public class AppUnitManager {

    public static final String UNIT_CELSIUS = "\u00B0C";
    public static final String UNIT_FAHRENHEIT = "\u00B0F";
    public static final String UNIT_METRE = "m";
    public static final String UNIT_FOOT = "ft";

    private static final float FEET_PER_METRE = 3.28084f;

    private AppUnitManager() {
    }

    private static boolean isFahrenheit(Context context) {
        return AppSettingManager.getTemperatureUnitIndex(context) == 1;
    }

    private static boolean isFeet(Context context) {
        return AppSettingManager.getDistanceUnitIndex(context) == 1;
    }

    /** "°C" or "°F". */
    public static String getTemperatureUnit(Context context) {
        return isFahrenheit(context) ? UNIT_FAHRENHEIT : UNIT_CELSIUS;
    }

    /** A Celsius temperature in the chosen unit. */
    public static float convertCByAppUnit(Context context, float celsius) {
        return isFahrenheit(context) ? ConvertUnitUtils.c2f(celsius) : celsius;
    }

    /** A temperature in the chosen unit back to Celsius. */
    public static float getC(Context context, float value) {
        return isFahrenheit(context) ? ConvertUnitUtils.f2c(value) : value;
    }

    /** "m" or "ft". */
    public static String getDistanceUnit(Context context) {
        return isFeet(context) ? UNIT_FOOT : UNIT_METRE;
    }

    /** A distance in metres in the chosen unit. */
    public static float convertMByAppUnit(Context context, float metres) {
        return isFeet(context) ? metres * FEET_PER_METRE : metres;
    }
}
