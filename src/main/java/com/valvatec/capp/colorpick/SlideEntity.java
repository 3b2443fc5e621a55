package com.valvatec.capp.colorpick;

/**
 * One slider of the custom palette editor: its number (0 the slider at grey level 255, 1 the one
 * at 0, 2 and up the ones between), whether it is shown, its colour (RGB int) and its grey level
 * (0..255). Lists of them are kept as JSON.
 */
public class SlideEntity {
    private int num;
    private boolean vis;
    private int color;
    private int index;

    public SlideEntity(int num, boolean vis, int color, int index) {
        this.num = num;
        this.vis = vis;
        this.color = color;
        this.index = index;
    }

    public int getNum() {
        return num;
    }

    public boolean isVis() {
        return vis;
    }

    public void setVis(boolean vis) {
        this.vis = vis;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
