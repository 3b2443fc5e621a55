package com.valvatec.capp.activity.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Album cover: up to three pictures drawn as a small stack of photos, the first on top and the
 * others turned a little behind it. {@link #getStackPicBitmap()} gives the cover as a bitmap.
 */
public class StackPicView extends View {

    /** Side of the cover bitmap, in px. */
    private static final int COVER_SIZE = 120;
    /** Rotation of the first, second and third picture, in degrees. */
    private static final float[] ANGLES = {0f, -8f, 8f};

    private final Bitmap[] mBitmaps;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * @param bitmaps one to three pictures, first on top; null entries are drawn as grey cards
     */
    public StackPicView(Context context, Bitmap[] bitmaps) {
        super(context);
        mBitmaps = bitmaps == null ? new Bitmap[0] : bitmaps;
    }

    /**
     * The cover, COVER_SIZE px square, transparent around the cards.
     */
    public Bitmap getStackPicBitmap() {
        Bitmap cover = Bitmap.createBitmap(COVER_SIZE, COVER_SIZE, Bitmap.Config.ARGB_8888);
        drawStack(new Canvas(cover), COVER_SIZE, COVER_SIZE);
        return cover;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(COVER_SIZE, widthMeasureSpec), resolveSize(COVER_SIZE, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStack(canvas, getWidth(), getHeight());
    }

    private void drawStack(Canvas canvas, int width, int height) {
        float side = Math.min(width, height);
        float card = side * 0.78f;
        float border = Math.max(2f, card * 0.05f);
        float cx = width / 2f;
        float cy = height / 2f;
        int count = Math.min(mBitmaps.length, ANGLES.length);
        for (int i = count - 1; i >= 0; i--) {
            canvas.save();
            canvas.rotate(ANGLES[i], cx, cy);
            RectF outer = new RectF(cx - card / 2f, cy - card / 2f, cx + card / 2f, cy + card / 2f);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            mPaint.setShadowLayer(3f, 1f, 1f, 0x60000000);
            canvas.drawRect(outer, mPaint);
            mPaint.clearShadowLayer();
            RectF inner = new RectF(outer.left + border, outer.top + border, outer.right - border, outer.bottom - border);
            Bitmap bitmap = mBitmaps[i];
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, centreCrop(bitmap, inner), inner, mPaint);
            } else {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawRect(inner, mPaint);
            }
            canvas.restore();
        }
    }

    /**
     * The part of the bitmap with the target's aspect ratio, centred.
     */
    private static Rect centreCrop(Bitmap bitmap, RectF target) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = target.width() / target.height();
        if (w / (float) h > ratio) {
            int cw = Math.round(h * ratio);
            int left = (w - cw) / 2;
            return new Rect(left, 0, left + cw, h);
        }
        int ch = Math.round(w / ratio);
        int top = (h - ch) / 2;
        return new Rect(0, top, w, top + ch);
    }
}
