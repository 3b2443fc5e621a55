// Stand-in for the vendor imaging SDK's EnumITAAnalysiType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITAAnalysiType (the SDK's native library can't be had here). Whether a refrigerated-camera conversion works on a live (online) or saved (offline) frame. */
public enum EnumITAAnalysiType {
    ITA_ONLINE, ITA_OFFLINE
}
