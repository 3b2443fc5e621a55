// Stand-in for the vendor imaging SDK's DataITAChangeRangeResult (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the result type of the vendor imaging SDK's ITA.isChangeRange (the SDK's native
 * library can't be had here): 1 when the frame's hottest pixel is beyond the given measuring
 * range, so a wider range should be used, otherwise 0.
 */
public class DataITAChangeRangeResult {
    private final int change;

    public DataITAChangeRangeResult(int change) {
        this.change = change;
    }

    public int isChange() {
        return change;
    }
}
