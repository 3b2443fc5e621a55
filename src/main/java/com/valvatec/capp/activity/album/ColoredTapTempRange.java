package com.valvatec.capp.activity.album;

/**
 * Which end of the colour tape's temperature range a wheel edits: the low or the high limit.
 */
public enum ColoredTapTempRange {
    LOW,
    HIGH
}
