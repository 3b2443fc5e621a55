package com.valvatec.capp.calc;

/**
 * Body temperature screening: turns a measured skin (forehead) temperature into an estimate of
 * the body's core temperature. Skin loses heat to the surroundings, so it reads colder than the
 * core, and more so the colder the room. The estimate adds a share of the skin-to-ambient gap to
 * the skin value. Values outside the range of human skin are returned as they are.
 */
public class BodyTempWarningUtils {

    /** Skin readings outside this range are not a person and are not mapped. */
    private static final float SKIN_MIN = 28f;
    private static final float SKIN_MAX = 42f;

    /** Share of the skin-to-ambient gap added back to the skin temperature. */
    private static final float GAP_FACTOR = 0.18f;

    /** Ambient temperature assumed when none is known. */
    private static final float DEFAULT_AMBIENT = 25f;

    /** Core temperatures are limited to this range. */
    private static final float CORE_MIN = 35f;
    private static final float CORE_MAX = 42f;

    private BodyTempWarningUtils() {
    }

    /**
     * The core temperature estimated from a skin temperature at the given ambient temperature
     * (both in degrees Celsius). For example skin 34.5 at ambient 25 gives 36.2.
     */
    public static float getMapTemperature(float ambient, float skin) {
        if (Float.isNaN(skin) || skin < SKIN_MIN || skin > SKIN_MAX) {
            return skin;
        }
        float gap = Math.max(0f, skin - ambient);
        float core = skin + gap * GAP_FACTOR;
        return Math.max(CORE_MIN, Math.min(CORE_MAX, core));
    }

    /** The core temperature estimated at the standard ambient of 25 degrees. */
    public static float displayBoldBodyTemp(float skin) {
        return getMapTemperature(DEFAULT_AMBIENT, skin);
    }
}
