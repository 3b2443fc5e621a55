/*
 * Holds the high, low and centre temperature cursors of a picture as three independently settable
 * slots.
 */
package com.valvatec.capp.model;

/** The three temperature cursors of a picture: highest, lowest and centre point. */
public class CursorsInfo {
    /**
     * Each cursor stays null until its setter is called; getters return whatever was last set,
     * null included.
     */
    private CursorInfo highCursor;
    private CursorInfo lowCursor;
    private CursorInfo centreCursor;

    public CursorInfo getHighCursor() {
        return highCursor;
    }

    public void setHighCursor(CursorInfo highCursor) {
        this.highCursor = highCursor;
    }

    public CursorInfo getLowCursor() {
        return lowCursor;
    }

    public void setLowCursor(CursorInfo lowCursor) {
        this.lowCursor = lowCursor;
    }

    public CursorInfo getCentreCursor() {
        return centreCursor;
    }

    public void setCentreCursor(CursorInfo centreCursor) {
        this.centreCursor = centreCursor;
    }
}
