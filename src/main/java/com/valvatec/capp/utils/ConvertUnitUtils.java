package com.valvatec.capp.utils;

/**
 * Unit conversions: Celsius and Fahrenheit, metres and inches, inches and feet-plus-inches.
 */
public class ConvertUnitUtils {

    private static final float INCHES_PER_METRE = 39.3701f;

    private ConvertUnitUtils() {
    }

    /** Celsius to Fahrenheit. */
    public static float c2f(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    /** Fahrenheit to Celsius. */
    public static float f2c(float fahrenheit) {
        return (fahrenheit - 32f) * 5f / 9f;
    }

    /** Metres to inches, e.g. 1.5 m gives 59.06 in. */
    public static float m2inch(float metres) {
        return metres * INCHES_PER_METRE;
    }

    /** Whole inches split into {feet, inches}, e.g. 59 gives {4, 11}. */
    public static int[] inch2ftAndin(int inches) {
        return new int[]{inches / 12, inches % 12};
    }
}
