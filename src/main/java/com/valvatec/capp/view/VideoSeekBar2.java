/*
 * Draws a horizontal video seek bar at a fixed width and height passed to the constructor:
 * elapsed-time text at the left, total-length text at the right, a track line between them, a
 * progress bitmap stretched up to the slider, and the slider bitmap. slidePosition, the slider's
 * left edge in pixels, is the shared state: touch handling and setslidePosition write it, onDraw
 * clamps and paints it, and getCurrentPrecent turns it back into a fraction of the track. Drags
 * report through onChangingListen while moving and through onChangedListen on release or on a tap
 * on the track. Label widths are measured only in onDraw, so position maths before the first draw
 * treats both labels as zero wide.
 */
package com.valvatec.capp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valvatec.capp.R;
import com.valvatec.capp.utils.ConvertDataTypeUtils;

public class VideoSeekBar2 extends View {

    private LineViewChangedListen lineViewChangedListen;
    private Paint paint;
    private Paint calPaint;
    /**
     * Left edge of the slider bitmap in view pixels, not its centre; the centre is slidePosition +
     * slideWidth/2, with integer halving.
     */
    private float slidePosition;
    private Bitmap progressBitmap;
    private Bitmap slideBitmap;
    /**
     * Set on ACTION_DOWN only when the press lands on the slider; MOVE and UP events are ignored
     * unless it is true.
     */
    private boolean isSlide;
    private int viewWidth;
    private int viewHeight;
    /**
     * Half-width in pixels of both touch zones: around the slider's left edge horizontally, and
     * around the track's vertical centre for taps.
     */
    private int slidoffset; //滑块触摸距离
    private int videoSeekbarbgColor;
    private int textSize;
    private int slideWidth;
    private int videoLinePadding;
    private String videoTime = "00";
    private String videoLength = "0000";
    private Rect videoTimeRect = new Rect();
    private Rect videoLengthRect = new Rect();

    /**
     * Handler() binds to the looper of the thread that builds the view, so redraws posted by
     * setslidePosition run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            VideoSeekBar2.this.invalidate();
        }
    };

    /**
     * Width and height are used as given for all layout; the view's measured size is never
     * consulted.
     */
    public VideoSeekBar2(Context context,int width,int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        progressBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.progress);
        slideBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.playpoint);
        slideWidth = slideBitmap.getWidth();
        textSize = (int) getResources().getDimension(R.dimen.textsize_14sp);
        videoLinePadding = (int) (getResources().getDimension(R.dimen.margin_12dp));
        init();
    }

    public VideoSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void init(){
        videoSeekbarbgColor = getResources().getColor(R.color.video_seekbar_bg);
        setBackgroundColor(Color.TRANSPARENT);
        slidoffset = 30;
        paint = new Paint();
        // Stroke width equals the progress bitmap's height, so the background track line is as
        // thick as the drawn progress bar.
        paint.setStrokeWidth(progressBitmap.getHeight());
        paint.setAntiAlias(true); //抗锯齿
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // Separate paint, used only by getTextRect to measure the labels.
        calPaint = new Paint();
    }

    /**
     * Only stores the text; no redraw is requested, so the new length shows on the next
     * invalidate.
     */
    public void setVideoLenth(String videoLength){
        this.videoLength = videoLength;
    }

    public void setOnchangedListen(LineViewChangedListen lineViewChangedListen){
        this.lineViewChangedListen = lineViewChangedListen;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        videoTimeRect = getTextRect(videoTime,0,videoTime.length(),textSize);
        videoLengthRect = getTextRect(videoLength,0,videoLength.length(),textSize);

        // slidePosition is the slide bitmap's left edge. The clamp keeps the slide's centre
        // between the two text labels.
        if(slidePosition < videoTimeRect.width() + videoLinePadding - slideWidth/2) {
            slidePosition = videoTimeRect.width() + videoLinePadding - slideWidth/2;
        }else if(slidePosition >= viewWidth-videoLengthRect.width() - videoLinePadding - slideWidth/2) {
            slidePosition = viewWidth-videoLengthRect.width() - videoLinePadding - slideWidth/2;
        }


        paint.setColor(Color.WHITE);
        int videoTimeX = 0;
        // The baseline sits at half of the view height plus the text height, e.g. height 60 and
        // text height 14 give y 37, which roughly centres the label.
        int videoTimeY = (viewHeight + videoTimeRect.height())/2;
        canvas.drawText(videoTime,videoTimeX,videoTimeY,paint);

        int pTop = viewHeight / 2 - progressBitmap.getHeight()/2;
        int pBottom = viewHeight / 2 + progressBitmap.getHeight()/2;

        paint.setColor(videoSeekbarbgColor);
        // The track runs from the left label's width plus padding to the right label's start minus
        // padding, at the vertical centre.
        canvas.drawLine(videoTimeRect.width()+videoLinePadding, pTop + (progressBitmap.getHeight() / 2), viewWidth-videoLengthRect.width() - videoLinePadding, pTop + (progressBitmap.getHeight() / 2), paint);

        //进度条
        Rect src1 = new Rect(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight());
        // The whole progress bitmap is stretched from the track start to the slider's left edge,
        // so its width follows slidePosition.
        Rect dst1 = new Rect(videoTimeRect.width()+videoLinePadding, pTop, (int) slidePosition, pBottom);
        canvas.drawBitmap(progressBitmap, src1, dst1, null);

        //滑块
        canvas.drawBitmap(slideBitmap, slidePosition, viewHeight / 2 - slideBitmap.getHeight() / 2 - 3, null);

        paint.setColor(Color.WHITE);
        // Right-aligned flush with viewWidth; the padding only separates the labels from the
        // track.
        int videoLengthX = viewWidth-videoLengthRect.width();
        int videoLengthY = (viewHeight + videoLengthRect.height())/2;
        canvas.drawText(videoLength,videoLengthX,videoLengthY,paint);
    }

    /**
     * Returns null only while calPaint is unset, which is the case before init runs.
     */
    private Rect getTextRect(String text,int start,int end,int textSize){
        if(calPaint != null) {
            calPaint.setTextSize(textSize);
            Rect bounds = new Rect();
            calPaint.getTextBounds(text, start, end, bounds);
            return bounds;
        }else {
            return null;
        }
    }

    //--------触屏监听事件------------//
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Decides for the whole gesture whether the following MOVE and UP events are
                // handled.
                isSlide = slideTouch(event);
                if (!isSlide) {
                    if (currentY > viewHeight / 2 - slidoffset && currentY < viewHeight / 2 + slidoffset) { //触摸进度条时，滑块跳到触摸点
                        // Clamped to the track the same way as on ACTION_MOVE.
                        this.slidePosition = Math.min(Math.max(currentX, videoTimeRect.width() + videoLinePadding - slideWidth/2), viewWidth-videoLengthRect.width() - videoLinePadding - slideWidth/2);
                        // The final change is reported here because a press that is not on the
                        // slider leaves isSlide false, so UP will not report it.
                        lineViewChangedListen.onChangedListen(getCurrentPrecent()); //返回seekbar的百分比
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE: //触屏后移动事件
                if(isSlide) {
                    // With labels 40 and 60 px wide, padding 12, slider 20 and viewWidth 500,
                    // slidePosition stays within 42..418, so the slider's centre spans 52..428.
                    if(currentX < videoTimeRect.width() + videoLinePadding - slideWidth/2) {
                        slidePosition = videoTimeRect.width() + videoLinePadding - slideWidth/2;
                    }else if(currentX >= viewWidth-videoLengthRect.width() - videoLinePadding - slideWidth/2) {
                        slidePosition = viewWidth-videoLengthRect.width() - videoLinePadding - slideWidth/2;
                    }else{
                        slidePosition = currentX;
                    }
                    lineViewChangedListen.onChangingListen(getCurrentPrecent());
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP: //触屏释放事件
                if (isSlide) {
                    lineViewChangedListen.onChangedListen(getCurrentPrecent());
                }
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    private boolean slideTouch(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        // The hit zone is 30 px either side of the slider's left edge, over the full view height.
        if (currentX > slidePosition - slidoffset && currentX < slidePosition + slidoffset
                && currentY > 0 && currentY < viewHeight) { //滑块的触摸范围
            return true;
        }
        return false;
    }

    public void setslidePosition(float precent,String time) {
        Log.d("setslidePosition","precent  "+precent);
        Log.d("setslidePosition","videoTime  "+time);
        // With the numbers above the track is 500-40-60-24 = 376 px long, so precent 0.5 gives
        // 0.5*376 + 52 - 10 = 230.
        slidePosition =Math.round( precent * (viewWidth - videoTimeRect.width() - videoLengthRect.width() - videoLinePadding*2) + videoTimeRect.width() + videoLinePadding - slideWidth/2);
        videoTime = time;
        handler.sendEmptyMessage(0);
    }

    public float getCurrentPrecent() {
        // Inverse of setslidePosition: (230 - 40 - 12 + 10) / 376 = 0.5. The quotient is formatted
        // with ConvertDataTypeUtils and parsed back into a float.
        float precent = Float.parseFloat(ConvertDataTypeUtils.float2StrWithTwoDecimal((slidePosition - videoTimeRect.width() - videoLinePadding + slideWidth/2) * 1.0f / ((viewWidth - videoTimeRect.width() - videoLengthRect.width() - videoLinePadding*2) * 1.0f)));
        return Math.abs(precent);
    }

    /**
     * Both callbacks receive the fraction from getCurrentPrecent; onChangingListen fires on each
     * drag move, and onChangedListen fires on drag release or on a tap on the track.
     */
    public interface LineViewChangedListen {
        public void onChangedListen(float precent);
        public void onChangingListen(float precent);
    }

}
