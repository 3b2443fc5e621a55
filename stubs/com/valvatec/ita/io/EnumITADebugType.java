// Stand-in for the vendor imaging SDK's EnumITADebugType (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/** Stand-in for the vendor imaging SDK's EnumITADebugType (the SDK's native library can't be had here). Debugger commands. */
public enum EnumITADebugType {
    ITA_DEBUGGING_PATH, ITA_SET_DEBUGGING, ITA_DEBUGGING_MODE
}
