package com.valvatec.capp.model;

import android.graphics.Path;

/** One finished stroke of a drawing note, kept for undo and redo: its path, colour and whether it erases. */
public class DrawPath {
    private Path path;
    private int color;
    private boolean erase;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isErase() {
        return erase;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }
}
