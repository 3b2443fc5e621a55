/*
 * Lets the user draw freehand strokes on a transparent overlay bitmap laid over a background
 * image, then writes the strokes back either through a GuideJniJpegWrapper or into the draw_points
 * of T664IrParams. setImagePath must run first: it sizes the drawing area from the screen and
 * ratio, loads stored strokes scaled into view coordinates, and calls init() to build the overlay
 * canvas and the stroke lists. Each touch gesture becomes one GuidePath, recorded as a DrawPath
 * for redrawing and as a DrawPoint for saving, in two parallel lists. Undo, redo and cleanCurrent
 * move entries between the shown and discarded lists in step and redraw the overlay. save() scales
 * points back to image coordinates and persists them with a composited thumbnail.
 */
package com.valvatec.capp.activity.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.utils.CompoundBitmapHelper;
import com.valvatec.capp.cache.ImageFileCache;
import com.valvatec.capp.model.DrawPath;
import com.valvatec.capp.model.GuidePath;
import com.valvatec.capp.utils.BitmapUtils;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidejui.DrawPoint;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.Point;
import com.valvatec.image.utils.GuideImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawView extends View{

    private static final String TAG = "DrawView";
    /**
     * Last accepted touch point; it is the control point of the next quadratic segment and the
     * origin for the move tolerance check.
     */
    private float mTempX, mTempY;
    private Paint mCurrentPaint;
    /**
     * Minimum movement in pixels along either axis before a move event extends the stroke; smaller
     * moves only invalidate.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private GuidePath mCurrentPath;
    private DrawPath mCurrentDrawPath;
    private Canvas mCanvas;
    /**
     * Overlay holding all strokes, drawn through mCanvas; it is replaced with a new blank bitmap
     * whenever strokes are replayed, because CLEAR strokes cannot be taken back on an existing
     * bitmap.
     */
    private Bitmap mCurrentBitmap;
    /**
     * Strokes currently shown, in drawing order; undo and cleanCurrent take from its end into
     * mDrawPathList.
     */
    private ArrayList<DrawPath> mSaveDrawPathList;
    /**
     * Strokes removed by undo or cleanCurrent; redo takes from its end, so the most recently
     * removed stroke returns first.
     */
    private ArrayList<DrawPath> mDrawPathList;
    /**
     * Strokes loaded from the file plus those passed to setImagePath; isLoaded checks membership
     * here to tell them apart from strokes drawn in this session.
     */
    private ArrayList<DrawPoint> mSrcDrawList;
    /**
     * Point form of the shown strokes, kept parallel to mSaveDrawPathList; this is the list save()
     * writes.
     */
    private ArrayList<DrawPoint> mSavedDrawPointList;
    private ArrayList<DrawPoint> mDiscardDrawPointList;
    /**
     * Strokes passed in to setImagePath plus every stroke finished by touchUp; undo and
     * cleanCurrent do not remove from it.
     */
    private ArrayList<DrawPoint> mCurrentDrawPointList;
    private Bitmap mBackgroundBitmap;
    /**
     * Zero means no colour has been chosen, so the paint keeps the paint_jacinth resource colour.
     */
    private int settingColor = 0;
    private boolean isErase = false;
    /**
     * Number of strokes drawn in this session that are still shown; cleanCurrent discards exactly
     * this many entries from the end of the lists and leaves loaded strokes.
     */
    private int count;
    private int drawViewWidth;
    private int drawViewHeight;
    /**
     * Offset of the drawing area inside the view; touch coordinates are shifted by it and both
     * bitmaps are drawn at it.
     */
    private int bitmapY, bitmapX;
    /**
     * Set by init() when stored strokes were converted, so that the first onDraw replays them onto
     * the overlay.
     */
    private boolean loadBefore = false;
    /**
     * Width divided by height of the drawing area.
     */
    private float ratio = 4/3f;
    /**
     * View pixels per background bitmap pixel, based on height; stored points are multiplied by it
     * on load and divided by it on save.
     */
    private float scale = 1.0f;
    private T664IrParams t664IrParams;
    private String mFilePath;
    private boolean isLandscape;
    private GuideJniJpegWrapper mGuideJniJpegWrapper;

    private Context mContext;

    public DrawView(Context context) {
        super(context);
        this.mContext = context;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Must be called before the view draws or gets touches, since onDraw and the touch handlers
     * use the overlay and lists that init() creates. Example: a portrait screen 1080 wide and 1920
     * high with ratio 4/3 gives a 1080x810 drawing area and bitmapY (1920 - 810) / 2 = 555.
     */
    public void setImagePath(ArrayList<DrawPoint> drawPoints, String filePath, Bitmap backgroundBitmap, GuideJniJpegWrapper guideJniJpegWrapper, T664IrParams t664IrParams, int screenWith, int screenHeight, boolean isLandscape) {
        this.isLandscape = isLandscape;
        // Without a supplied bitmap the background is loaded through ImageFileCache from filePath;
        // it must be set before initIfrImageInfo, which reads its height.
        if (backgroundBitmap == null) {
            mBackgroundBitmap = ImageFileCache.getImage(filePath,0,0);
        } else {
            mBackgroundBitmap = backgroundBitmap;
        }
        mGuideJniJpegWrapper = guideJniJpegWrapper;
        this.t664IrParams = t664IrParams;
        mFilePath = filePath;
        initIfrImageInfo(drawPoints, guideJniJpegWrapper, t664IrParams);
        // The area is always centred vertically; bitmapX is set only for landscape with ratio 3/4
        // and otherwise keeps its current value, 0 by default.
        bitmapY = (int) ((screenHeight - drawViewHeight) / 2.0f);
        if (isLandscape && ratio == 3 / 4f) {
            bitmapX = (int) ((screenWith - drawViewWidth) / 2.0f);
        }
        init();
    }

    /**
     * Landscape fits the area to the screen height, portrait to the screen width. Example: a
     * background 240 pixels high shown 810 pixels high gives scale 810 / 240 = 3.375.
     */
    private void initIfrImageInfo(ArrayList<DrawPoint> drawPoints, GuideJniJpegWrapper guideJniJpegWrapper, T664IrParams t664IrParams) {
        if (isLandscape) {
            drawViewHeight = ScreenUtils.getScreenHeight();
            drawViewWidth = (int) (drawViewHeight * ratio);
        } else {
            drawViewWidth = ScreenUtils.getScreenWidth();
            drawViewHeight = (int) (drawViewWidth / ratio);
        }
        scale = drawViewHeight * 1.0f / mBackgroundBitmap.getHeight();
        if (mCurrentDrawPointList != null) {
            mCurrentDrawPointList.clear();
        } else {
            mCurrentDrawPointList = new ArrayList<>();
        }
        // The wrapper takes precedence; otherwise the T664 draw points are copied field by field
        // into DrawPoint objects. If neither is given, mSrcDrawList is not assigned here.
        if (guideJniJpegWrapper != null) {
            mSrcDrawList = guideJniJpegWrapper.getFileDrawPoint();
        } else if (t664IrParams != null) {
            mSrcDrawList = new ArrayList<>();
            if (t664IrParams.descriptionData != null
                    && t664IrParams.descriptionData.mark_param != null
                    && t664IrParams.descriptionData.mark_param.draw_points != null
                    && t664IrParams.descriptionData.mark_param.draw_points.size() > 0) {
                for (T664IrDescriptionData.DrawPoint irDrawPoint: t664IrParams.descriptionData.mark_param.draw_points) {
                    DrawPoint guideDrawPoint = new DrawPoint();
                    guideDrawPoint.color = irDrawPoint.color;
                    guideDrawPoint.pointSize = irDrawPoint.pointSize;
                    guideDrawPoint.isErase = irDrawPoint.isErase;
                    // The array is sized by pointSize, so pointList must hold at least pointSize
                    // entries.
                    Point[] guidePoint = new Point[guideDrawPoint.pointSize];
                    for (int i = 0; i < guideDrawPoint.pointSize; i++ ) {
                        Point pid = new Point();
                        pid.x = irDrawPoint.pointList[i].x;
                        pid.y = irDrawPoint.pointList[i].y;
                        guidePoint[i] = pid;
                    }
                    guideDrawPoint.pontList = guidePoint;
                    mSrcDrawList.add(guideDrawPoint);
                }
            }
        }

        // Passed-in strokes join the source list, so they are replayed and counted as loaded, and
        // the current list, so getCurrentDrawList returns them.
        if (drawPoints != null && drawPoints.size() > 0) {
            for (int i = 0; i < drawPoints.size(); i++) {
                mSrcDrawList.add(drawPoints.get(i));
                mCurrentDrawPointList.add(drawPoints.get(i));
            }
        }

        // Points are converted to view coordinates in place and truncated, e.g. x 100 with scale
        // 3.375 becomes 337; passed-in DrawPoint objects change too, since they are added by
        // reference.
        for (int i = 0; i < mSrcDrawList.size(); i++) {
            for (int j = 0; j < mSrcDrawList.get(i).pointSize; j++) {
                mSrcDrawList.get(i).pontList[j].x = (int) (mSrcDrawList.get(i).pontList[j].x * scale);
                mSrcDrawList.get(i).pontList[j].y = (int) (mSrcDrawList.get(i).pontList[j].y * scale);
            }
        }

    }

    /**
     * Stored strokes become paths here, but they are drawn only on the first onDraw through
     * loadBefore.
     */
    private void init() {
        mCurrentBitmap = Bitmap.createBitmap(drawViewWidth, drawViewHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mCurrentBitmap);
        mSaveDrawPathList = new ArrayList<>();
        mDrawPathList = new ArrayList<>();
        mSavedDrawPointList = new ArrayList<>();
        mDiscardDrawPointList = new ArrayList<>();
        mCurrentPaint = new Paint();
        initPaint(mCurrentPaint);
        if (mSrcDrawList != null && mSrcDrawList.size() > 0) {
            converPoint2Path();
            loadBefore = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (loadBefore) {
            paintFirstDraw();
            loadBefore = false;
        }
        if (mBackgroundBitmap != null) {
            canvas.drawBitmap(mBackgroundBitmap, new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight()),new Rect(bitmapX, bitmapY, drawViewWidth + bitmapX, bitmapY + drawViewHeight), null);
        }
        canvas.drawBitmap(mCurrentBitmap, bitmapX, bitmapY,null);
    }

    /**
     * Round joins and caps with a 10 pixel width; setColor, setErase and restoreCurrentPaint rely
     * on 10 as the normal width.
     */
    private void initPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(getResources().getColor(R.color.paint_jacinth));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        x = x - bitmapX;
        y = y - bitmapY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;

            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        return true;
    }

    /**
     * Each gesture starts a new path; erasing is only used when at least one stroke is shown,
     * otherwise erase mode is dropped and isErase is reset.
     */
    private void touchDown(float x, float y) {
        mCurrentPath = new GuidePath();
        mCurrentDrawPath = new DrawPath();
        if (settingColor != 0) {
            mCurrentDrawPath.setColor(settingColor);
            mCurrentPaint.setColor(settingColor);
        }
        if (isErase && mSaveDrawPathList.size() > 0) {
            mCurrentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCurrentDrawPath.setErase(isErase);
        } else {
            mCurrentPaint.setXfermode(null);
            mCurrentDrawPath.setErase(false);
            isErase = false;
        }
        mCurrentPath.moveTo(x,y);
        mTempX = x;
        mTempY = y;
    }

    /**
     * Smooths the stroke with a quadratic curve whose control point is the last point and whose
     * end is the midpoint. Example: last (100,100) and new (110,104) give a 10 pixel x move, at
     * least 4, so the curve ends at (105,102). The whole path so far is drawn onto the overlay.
     */
    private void touchMove(float x, float y) {
        float tempX = Math.abs(x - mTempX);
        float tempY = Math.abs(mTempY - y);
        if (tempX >= TOUCH_TOLERANCE || tempY >= TOUCH_TOLERANCE) {
            mCurrentPath.quadTo(mTempX, mTempY, (x + mTempX) / 2, (y + mTempY) / 2);
            mTempX = x;
            mTempY = y;
            mCanvas.drawPath(mCurrentPath, mCurrentPaint);
        }
        invalidate();
    }

    /**
     * Finishes the stroke into both parallel lists in view coordinates; count includes it as a
     * session stroke, and clearing mCurrentPath means the next stroke needs a fresh down event.
     */
    private void touchUp() {
        mCurrentDrawPath.setPath(mCurrentPath);
        mSaveDrawPathList.add(mCurrentDrawPath);
        count++;
        List<Point> pointList = mCurrentPath.getPaointList();
        DrawPoint drawPoint = new DrawPoint();
        int size = pointList.size();
        drawPoint.pontList = pointList.toArray(new Point[size]);
        drawPoint.color = mCurrentDrawPath.getColor();
        drawPoint.isErase = isErase ? 1 : 0;
        drawPoint.pointSize = size;
        mSavedDrawPointList.add(drawPoint);
        if (mCurrentDrawPointList == null) {
            mCurrentDrawPointList = new ArrayList<>();
        }
        mCurrentDrawPointList.add(drawPoint);
        mCurrentPath = null;
    }

    /**
     * Empties the shown lists and the overlay and resets count; the discarded lists and
     * mCurrentDrawPointList are kept. Nothing happens before init() has run.
     */
    public void clearAll() {
        if (mSaveDrawPathList != null) {
            mSaveDrawPathList.clear();
            mSavedDrawPointList.clear();
            mCurrentBitmap = Bitmap.createBitmap(drawViewWidth, drawViewHeight, Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mCurrentBitmap);
            count = 0;
            invalidate();
        }
    }
    /**
     * Sets the colour to 0; erase uses CLEAR with width 20 only while strokes are shown, otherwise
     * no transfer mode and width 10. Replay loops call it per path, so they set the path colour
     * afterwards.
     */
    public void setErase(boolean erase) {
        mCurrentPaint.setColor(0);
        isErase = erase;
        if (isErase && mSaveDrawPathList.size() > 0) {
            mCurrentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mCurrentPaint.setStrokeWidth(20);
        } else {
            mCurrentPaint.setXfermode(null);
            mCurrentPaint.setStrokeWidth(10);
        }
    }

    /**
     * Leaves erase mode and remembers the colour for new strokes and for restoreCurrentPaint.
     */
    public void setColor(int color) {
        isErase = false;
        settingColor = color;
        mCurrentPaint.setXfermode(null);
        mCurrentPaint.setColor(color);
        mCurrentPaint.setStrokeWidth(10);
    }

    /**
     * Points are divided by scale in place before writing, e.g. 337 / 3.375 truncates to 99, so
     * saved coordinates can differ slightly from the loaded ones.
     */
    public void save(Bitmap thumbnail, GuideImage guideImage) {
        for (int i = 0; i < mSavedDrawPointList.size(); i++) {
            for (int j = 0; j < mSavedDrawPointList.get(i).pointSize; j++) {
                mSavedDrawPointList.get(i).pontList[j].x = (int) (mSavedDrawPointList.get(i).pontList[j].x / scale);
                mSavedDrawPointList.get(i).pontList[j].y = (int) (mSavedDrawPointList.get(i).pontList[j].y / scale);
            }
        }
        // The wrapper branch writes the points, and when both a thumbnail and a GuideImage are
        // given, composites the overlay scaled to thumbnail size onto it, stores it as JPEG data
        // and saves; the wrapper's file is closed afterwards.
        if (mGuideJniJpegWrapper != null) {
            mGuideJniJpegWrapper.saveFileDrawPoint(mSavedDrawPointList);
            if (guideImage != null && thumbnail != null) {
                CompoundBitmapHelper helper = new CompoundBitmapHelper(mContext, thumbnail);
                helper.drawBitmap(ThumbnailUtils.extractThumbnail(mCurrentBitmap, thumbnail.getWidth(), thumbnail.getHeight()));
                Bitmap finalBitmap = helper.getFinalBitmap();
                guideImage.setJpgData(BitmapUtils.bitmap2Bytes(finalBitmap));
                String fileThumbnailPath = SdCardUtils.getGuideFileThumbnallPathByFilepath(mContext, mFilePath, 1);
                Log.d("rrrr22", "fileThumbnailPath    " + fileThumbnailPath);
                // A quarter-size copy, e.g. 640x480 becomes 160x120, is written to the thumbnail
                // path.
                Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(finalBitmap, finalBitmap.getWidth() / 4, finalBitmap.getHeight() / 4);
                BitmapUtils.saveBitmap2file(thumbBitmap, fileThumbnailPath);
                finalBitmap.recycle();
                thumbBitmap.recycle();
                guideImage.saveAll();
                MediaUtils.noticeMediaScanner(mContext, mFilePath);
            }
            closeIfrImage();
        } else { // is ir image
            if (t664IrParams != null && t664IrParams.descriptionData != null) {
                // 写保存的逻辑, 若是ir文件有保存, 更新mark_param下的draw_points,否则初始化再更新
                if (t664IrParams.descriptionData.mark_param == null) {
                    T664IrDescriptionData.MarkParam markParam = new T664IrDescriptionData.MarkParam();
                    markParam.important_level = 0;
                    markParam.vl_mark = new ArrayList<>();
                    t664IrParams.descriptionData.mark_param = markParam;
                }
                // A new list replaces any existing draw_points, so the file ends up holding
                // exactly the shown strokes.
                List<T664IrDescriptionData.DrawPoint> drawPoints = new ArrayList<>();
                for (DrawPoint guideDrawPoint: mSavedDrawPointList) {
                    T664IrDescriptionData.DrawPoint irDrawPoint = new T664IrDescriptionData.DrawPoint();
                    irDrawPoint.color = guideDrawPoint.color;
                    irDrawPoint.pointSize = guideDrawPoint.pointSize;
                    irDrawPoint.isErase = guideDrawPoint.isErase;
                    android.graphics.Point[] irPointArr = new android.graphics.Point[irDrawPoint.pointSize];
                    for (int i = 0; i < irDrawPoint.pointSize; i++) {
                        android.graphics.Point pid = new android.graphics.Point();
                        pid.x = guideDrawPoint.pontList[i].x;
                        pid.y = guideDrawPoint.pontList[i].y;
                        irPointArr[i] = pid;
                    }
                    irDrawPoint.pointList = irPointArr;
                    drawPoints.add(irDrawPoint);
                }
                t664IrParams.descriptionData.mark_param.draw_points = drawPoints;
                // The composite overwrites the file at mFilePath; the thumbnail goes to the
                // sibling directory with SourceImage replaced by ThumbnailImage, e.g.
                // /x/SourceImage/a.jpg becomes /x/ThumbnailImage/THUMB_a.jpg.
                if (!TextUtils.isEmpty(mFilePath)) {
                    CompoundBitmapHelper helper = new CompoundBitmapHelper(mContext, thumbnail);
                    helper.drawBitmap(ThumbnailUtils.extractThumbnail(mCurrentBitmap, thumbnail.getWidth(), thumbnail.getHeight()));
                    Bitmap finalBitmap = helper.getFinalBitmap();
                    BitmapUtils.saveBitmap2file(finalBitmap, mFilePath);

                    String fileName = mFilePath.substring(mFilePath.lastIndexOf("/") + 1);
                    String mFileThumbnailPath = mFilePath.substring(0, mFilePath.lastIndexOf("/")).replace("SourceImage", "ThumbnailImage") + "/THUMB_" + fileName ;
                    Log.d("rrrr22", "mFileThumbnailPath    " + mFileThumbnailPath);
                    Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(finalBitmap, finalBitmap.getWidth() / 4, finalBitmap.getHeight() / 4);
                    BitmapUtils.saveBitmap2file(thumbBitmap,mFileThumbnailPath);
                    finalBitmap.recycle();
                    thumbBitmap.recycle();
                }
                //update row data to file
                T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                    // The media scanner is notified only on success; a failure is only logged.
                    @Override
                    public void onSaveSuccess(String fileName) {
                        Log.d("rrrr", "onSaveSuccess    " + fileName);
                        Log.d("rrrr11", "mFilePath    " + mFilePath);
                        MediaUtils.noticeMediaScanner(mContext, mFilePath);
                    }

                    @Override
                    public void onSaveFail(String fileName) {
                        Log.d("rrrr", "onSaveFail    " + fileName);
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no wrapper was supplied.
     */
    public void closeIfrImage() {
        if (mGuideJniJpegWrapper != null) {
            mGuideJniJpegWrapper.closeFile();
        }
    }

    /**
     * Restores the most recently undone stroke to both shown lists and draws only that path onto
     * the existing overlay, using its erase mode and colour, then restores the user's erase mode
     * and paint. count rises only for session strokes, matching the decrement in undo.
     */
    public void redo() {
        int size = mDrawPathList.size();
        if (size > 0) {
            DrawPath redoPath = mDrawPathList.get(size-1);
            mDrawPathList.remove(size-1);
            int discardSize = mDiscardDrawPointList.size();
            mSavedDrawPointList.add(mDiscardDrawPointList.get(size-1));
            mDiscardDrawPointList.remove(discardSize-1);
            mSaveDrawPathList.add(redoPath);
            boolean wasErase = isErase;
            setErase(redoPath.isErase());
            mCurrentPaint.setColor(redoPath.getColor());
            mCanvas.drawPath(redoPath.getPath(), mCurrentPaint);
            setErase(wasErase);
            if (!isLoaded(mSavedDrawPointList.get(mSavedDrawPointList.size() - 1))) {
                count++;
            }
            invalidate();
            restoreCurrentPaint();
        }
    }

    /**
     * Discards the strokes drawn in this session and replays the rest on a new overlay. Example: 3
     * loaded and 2 new strokes with count 2 move indexes 4 then 3 into the discarded lists, so
     * redo brings back index 3 first.
     */
    public void cleanCurrent() {
        mCurrentBitmap = Bitmap.createBitmap(drawViewWidth, drawViewHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mCurrentBitmap);
        int size = mSaveDrawPathList.size();
        if (mSaveDrawPathList != null && size > 0) {
            for (int i = size -1; i >= size - count; i--) {
                DrawPath path = mSaveDrawPathList.get(i);
                mDrawPathList.add(path);
                mSaveDrawPathList.remove(i);
            }
            size = mSavedDrawPointList.size();
            if (size > 0) {
                for (int i = size - 1; i >= size - count; i--) {
                    DrawPoint dp = mSavedDrawPointList.get(i);
                    mDiscardDrawPointList.add(dp);
                    mSavedDrawPointList.remove(i);
                }
            }
            // Replaying with setErase per path overwrites isErase, so the user's value is saved
            // and set again after the loop.
            boolean wasErase = isErase;
            Iterator<DrawPath> iterator = mSaveDrawPathList.iterator();
            while (iterator.hasNext()) {
                DrawPath path = iterator.next();
                if (path.isErase()) {
                    mCurrentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    mCurrentPaint.setXfermode(null);
                }
                setErase(path.isErase());
                mCurrentPaint.setColor(path.getColor());
                mCanvas.drawPath(path.getPath(), mCurrentPaint);
            }
            setErase(wasErase);
            // All session strokes are now discarded, so none remain to count.
            count = 0;
            invalidate();
            restoreCurrentPaint();
        }
    }

    /**
     * Moves the last shown stroke to the redo lists and rebuilds the overlay by replaying all
     * remaining strokes onto a new bitmap, since a CLEAR stroke cannot be undone on the existing
     * one.
     */
    public void undo() {
        mCurrentBitmap = Bitmap.createBitmap(drawViewWidth, drawViewHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mCurrentBitmap);
        if (mSaveDrawPathList != null && mSaveDrawPathList.size() > 0) {
            mDrawPathList.add(mSaveDrawPathList.get(mSaveDrawPathList.size() - 1));
            mSaveDrawPathList.remove(mSaveDrawPathList.size() - 1);
            int size = mSavedDrawPointList.size();
            // Whether the removed stroke was loaded is checked before removal, so count only drops
            // for session strokes and cleanCurrent never discards loaded ones.
            boolean loaded = false;
            if (size > 0) {
                loaded = isLoaded(mSavedDrawPointList.get(size - 1));
                mDiscardDrawPointList.add(mSavedDrawPointList.get(size - 1 ));
                mSavedDrawPointList.remove(size - 1);
            }
            boolean wasErase = isErase;
            Iterator<DrawPath> iterator = mSaveDrawPathList.iterator();
            while (iterator.hasNext()) {
                DrawPath path = iterator.next();
                if (path.isErase()) {
                    mCurrentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    mCurrentPaint.setXfermode(null);
                }
                // setErase also overwrites isErase, so the user's erase state is set again after
                // the replay.
                setErase(path.isErase());
                mCurrentPaint.setColor(path.getColor());
                mCanvas.drawPath(path.getPath(), mCurrentPaint);
            }
            setErase(wasErase);
            if (!loaded) {
                count--;
            }
            invalidate();
            restoreCurrentPaint();
        }
    }

    /**
     * Re-establishes the user's paint after replays changed colour, mode and width: erase mode
     * stays only while strokes are shown, otherwise it is dropped with width 10; the colour is
     * settingColor, or the default resource colour when none was chosen.
     */
    private void restoreCurrentPaint() {
        if (isErase) {
            if (mSaveDrawPathList.size() > 0) {
                mCurrentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                mCurrentPaint.setXfermode(null);
                mCurrentPaint.setStrokeWidth(10);
                isErase = false;
            }
        } else {
            mCurrentPaint.setXfermode(null);
            mCurrentPaint.setStrokeWidth(10);
        }
        if (settingColor == 0) {
            mCurrentPaint.setColor(getResources().getColor(R.color.paint_jacinth));
        } else {
            mCurrentPaint.setColor(settingColor);
        }
    }

    /**
     * Draws the loaded strokes once, on a new overlay, with each path's own erase mode and colour.
     */
    private void paintFirstDraw() {
        mCurrentBitmap = Bitmap.createBitmap(drawViewWidth, drawViewHeight, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mCurrentBitmap);
        boolean wasErase = isErase;
        Iterator<DrawPath> iterator = mSaveDrawPathList.iterator();
        while (iterator.hasNext()) {
            DrawPath path = iterator.next();
            setErase(path.isErase());
            mCurrentPaint.setColor(path.getColor());
            mCanvas.drawPath(path.getPath(), mCurrentPaint);
        }
        setErase(wasErase);
        restoreCurrentPaint();
    }

    /**
     * Uses List.contains, so the test depends on DrawPoint's equals.
     */
    private boolean isLoaded(DrawPoint drawPoint) {
        return mSrcDrawList != null && mSrcDrawList.contains(drawPoint);
    }

    /**
     * Builds one path per stored stroke: the first point starts it and each later point adds a
     * quadratic curve with the previous point as control. Each DrawPoint also joins
     * mSavedDrawPointList, keeping it parallel to mSaveDrawPathList.
     */
    private void converPoint2Path() {
        if (mSrcDrawList != null) {
            Iterator<DrawPoint> iterator = mSrcDrawList.iterator();
            while (iterator.hasNext()) {
                DrawPoint drawPoint = iterator.next();
                DrawPath path = new DrawPath();
                path.setColor(drawPoint.color);
                path.setErase(drawPoint.isErase == 1);
                mSavedDrawPointList.add(drawPoint);
                Point[] points = drawPoint.pontList;
                int size = points.length;
                Path linePath = new Path();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        linePath.moveTo(points[0].x, points[0].y);
                    } else {
                        linePath.quadTo(points[i-1].x, points[i - 1].y, points[i].x, points[i].y);
                    }
                }
                path.setPath(linePath);
                mSaveDrawPathList.add(path);
            }
        }
    }

    /**
     * Divides the points by scale in place and returns the live list, so each call scales the same
     * objects again, e.g. 337 becomes 99 on the first call.
     */
    public ArrayList<DrawPoint> getCurrentDrawList() {
        for (int i = 0; i < mCurrentDrawPointList.size(); i++) {
            for (int j = 0; j < mCurrentDrawPointList.get(i).pointSize; j++) {
                mCurrentDrawPointList.get(i).pontList[j].x = (int) (mCurrentDrawPointList.get(i).pontList[j].x / scale);
                mCurrentDrawPointList.get(i).pontList[j].y = (int) (mCurrentDrawPointList.get(i).pontList[j].y / scale);
            }
        }
        return mCurrentDrawPointList;
    }
}
