// Stand-in for the vendor imaging SDK's EnumITAICType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAICType (the SDK's native library can't be had here). Image control commands; int payloads are 4-byte little-endian ints, ITA_SET_SCALE and ITA_SET_LAPLACE_WEIGHT are floats. */
public enum EnumITAICType {
    ITA_SET_FORMAT, ITA_SET_SCALE, ITA_SET_PALETTE, ITA_SET_CONTRAST, ITA_SET_BRIGHTNESS, ITA_SHARPENING, ITA_DETAIL_ENHANCE, ITA_RESTRAIN_RANGE, ITA_DISCARD_UPRATIO, ITA_DISCARD_DOWNRATIO, ITA_HEQ_PLAT_THRESH, ITA_HEQ_RANGE_MAX, ITA_HEQ_MIDVALUE, ITA_IIE_ENHANCE_COEF, ITA_IIE_GAUSS_STD, ITA_SET_LAPLACE_WEIGHT
}
