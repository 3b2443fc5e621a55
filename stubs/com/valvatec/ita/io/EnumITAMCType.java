// Stand-in for the vendor imaging SDK's EnumITAMCType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAMCType (the SDK's native library can't be had here). Measure control commands; flags and counts are 4-byte little-endian ints, physical values are 4-byte little-endian floats, ITA_GET_AVGB writes a 2-byte short back. */
public enum EnumITAMCType {
    ITA_SUB_AVGB, ITA_HUMI_CORR, ITA_TRANS_CORR, ITA_ENVIRON_CORR, ITA_SET_DISTANCE, ITA_SET_EMISS, ITA_EMISS_CORR, ITA_DISTANCE_COMPEN, ITA_SHUTTER_CORR, ITA_LENS_CORR, ITA_LOW_LENS_CORR_K, ITA_HIGH_LENS_CORR_K, ITA_OTHER_LENS_CORR_K, ITA_LOW_SHUTTER_CORR_K, ITA_HIGH_SHUTTER_CORR_K, ITA_OTHER_SHUTTER_CORR_K, ITA_REFLECT_TEMP, ITA_ATMOSPHERE_CORR, ITA_SET_ATMOSPHTEMP, ITA_SET_ENVIRON, ITA_SET_TRANSMIT, ITA_SET_HUMI, ITA_GET_AVGB
}
