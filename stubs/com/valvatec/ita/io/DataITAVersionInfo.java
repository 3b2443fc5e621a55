// Stand-in for the vendor imaging SDK's DataITAVersionInfo (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITAVersionInfo (the SDK's native library can't be had
 * here): engine facts filled by ITA.version, among them how many built-in palettes there are (a
 * custom palette is added at that index).
 */
public class DataITAVersionInfo {
    private int totalNumberOfPalettes;

    public int getTotalNumberOfPalettes() {
        return totalNumberOfPalettes;
    }

    public void setTotalNumberOfPalettes(int totalNumberOfPalettes) {
        this.totalNumberOfPalettes = totalNumberOfPalettes;
    }
}
