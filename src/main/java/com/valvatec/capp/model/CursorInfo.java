package com.valvatec.capp.model;

import android.graphics.Color;
import android.graphics.Point;

/**
 * A temperature cursor drawn on a picture (highest, lowest or centre point): whether it is shown,
 * where (picture pixels), its label, and how it is drawn (ring radius, stroke width, label size in
 * pixels, colour).
 */
public class CursorInfo {
    private final boolean show;
    private final Point point;
    private final String text;
    private int cursorRadius = 10;
    private int cursorStrokeWidth = 2;
    private float textSizePxVal = 24;
    private int cursorColor = Color.WHITE;

    public CursorInfo(boolean show, Point point, String text) {
        this.show = show;
        this.point = point;
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public Point getPoint() {
        return point;
    }

    public String getText() {
        return text;
    }

    public int getCursorRadius() {
        return cursorRadius;
    }

    public void setCursorRadius(int cursorRadius) {
        this.cursorRadius = cursorRadius;
    }

    public int getCursorStrokeWidth() {
        return cursorStrokeWidth;
    }

    public void setCursorStrokeWidth(int cursorStrokeWidth) {
        this.cursorStrokeWidth = cursorStrokeWidth;
    }

    public float getTextSizePxVal() {
        return textSizePxVal;
    }

    public void setTextSizePxVal(float textSizePxVal) {
        this.textSizePxVal = textSizePxVal;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setCursorColor(int cursorColor) {
        this.cursorColor = cursorColor;
    }
}
