package com.valvatec.modules.coloredtape;

/**
 * How taps on the colour tape's max/min labels behave. AutoManual: a tap locks into manual
 * dimming, a double tap unlocks. AutoManualHalf: a tap cycles auto, half-auto and manual dimming.
 */
public enum ColoredTapeMode {
    AutoManual,
    AutoManualHalf
}
