// Stand-in for the vendor imaging SDK's EnumITAFireWorkMode (the SDK's native library can't be had here).
package com.valvatec.ita.io.fireDRC;

/** Stand-in for the vendor imaging SDK's EnumITAFireWorkMode (the SDK's native library can't be had here). Fire-fighting display modes. */
public enum EnumITAFireWorkMode {
    BASE_FIRE_MODE, BLACK_FIRE_EXTINGUISHING_MODE, FIRE_DANGER_MODE, RESCUE_MODE, HEAT_DETECT_MODE, STANDART_FIRE_MODE
}
