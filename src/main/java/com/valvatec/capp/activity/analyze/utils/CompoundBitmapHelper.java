package com.valvatec.capp.activity.analyze.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.valvatec.capp.model.CursorInfo;

/**
 * Composes an image for saving or export: a mutable copy of the base bitmap onto which cursors
 * and layers (tool overlays, the colour tape, a drawing) are painted. Layers are drawn at once,
 * so the caller may recycle them right after.
 */
public class CompoundBitmapHelper {

    private final Bitmap finalBitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CompoundBitmapHelper(Context context, Bitmap base) {
        finalBitmap = base.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(finalBitmap);
    }

    /**
     * Draws a temperature cursor (ring and cross in the cursor colour, with its label beside it)
     * at the cursor's image point, if the cursor is shown.
     */
    public void drawCursor(CursorInfo cursor) {
        if (cursor == null || !cursor.isShow() || cursor.getPoint() == null) {
            return;
        }
        Point p = cursor.getPoint();
        float radius = cursor.getCursorRadius();
        int w = finalBitmap.getWidth();
        int h = finalBitmap.getHeight();
        paint.setColor(cursor.getCursorColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cursor.getCursorStrokeWidth());
        canvas.drawCircle(p.x, p.y, radius, paint);
        canvas.drawLine(p.x - radius * 2, p.y, p.x + radius * 2, p.y, paint);
        canvas.drawLine(p.x, p.y - radius * 2, p.x, p.y + radius * 2, paint);
        String text = cursor.getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(cursor.getTextSizePxVal());
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The label sits to the lower right of the cursor, moved to the other side at an edge.
        float tx = p.x + radius * 2;
        float ty = p.y + radius * 2 + bounds.height();
        if (tx + bounds.width() > w) {
            tx = p.x - radius * 2 - bounds.width();
        }
        if (ty > h) {
            ty = p.y - radius * 2;
        }
        canvas.drawText(text, tx, ty, paint);
    }

    /** Draws a layer scaled over the whole image. */
    public void drawBitmap(Bitmap layer) {
        if (layer == null || layer.isRecycled()) {
            return;
        }
        Rect dst = new Rect(0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
        canvas.drawBitmap(layer, null, dst, paint);
    }

    /** Draws a layer at its own size with its top-left corner at (x, y). */
    public void drawBitmap(Bitmap layer, int x, int y) {
        if (layer == null || layer.isRecycled()) {
            return;
        }
        canvas.drawBitmap(layer, x, y, paint);
    }

    /** The composed image. */
    public Bitmap getFinalBitmap() {
        return finalBitmap;
    }
}
