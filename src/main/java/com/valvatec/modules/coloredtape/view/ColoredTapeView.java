/*
 * Draws a vertical color tape for a thermal display: the high and low temperatures as text above
 * and below it, optional isotherm sliders and colored bands on the tape, a lock badge, and in
 * camera modes 4 to 9 a scale with a bar for the center temperature. The constructor reads styled
 * attributes, then init decodes every bitmap in initBitmap, and initRect derives all rects from
 * those bitmap sizes. A setter that swaps a bitmap therefore has to be followed by initRect, or
 * set isRedrawRect so that the next onMeasure rebuilds the rects. onDraw reads the shared
 * temperature fields, clamps the isotherm into the current range and moves the slider rects, which
 * onTouchEvent then hit-tests. Touches drag the isotherm sliders while unlocked, shift the whole
 * range while locked, and taps on the text toggle the lock or the dimming mode. Results go out
 * through the two listener interfaces, and work from timer threads is posted back through
 * mHandler.
 */
package com.valvatec.modules.coloredtape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvatec.modules.coloredtape.ColoredTapeMode;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.R;
import com.valvatec.modules.coloredtape.SdCardUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 色带控件：显示色带、高低温文本和等温线滑块，并支持加锁后的手动调光
 */
public class ColoredTapeView extends View {

    // 表示没有任何操作
    public static final int NONE = 0;
    // 表示拖动
    public static final int DRAG = 1;
    /**
     * Window in milliseconds for a double tap. It is also the delay of every single-tap timer
     * task, so a single tap on the high or low text is reported 400 ms after the press rather than
     * at once.
     */
    private static final int doubleClickTime = 400;

    private static final String TAG = "ColoredTapeView";

    /**
     * Gates most of the Log.d calls. The logs in invalidateTextAndLock and in the center bar
     * branches of onDraw are written whatever its value.
     */
    private boolean DEBUG = true;
    /**
     * Range last set from outside through setLowHight or remoteSetLowHigh. getMaxTemperature and
     * getMinTemperature return this pair, and a locked range drag scales its steps by it, while
     * the drag itself changes only maxTemperature and minTemperature.
     */
    private float backMaxTemperature;
    private float backMinTemperature;
    /**
     * 当前操作模式
     */
    private int mode;
    /**
     * 测量View时的宽度
     */
    private int widthMeasureSpec;
    /**
     * 测量View時的高度
     */
    private int heightMeasureSpec;

    /**
     * 高低温纯色bitmap
     */
    private Bitmap currentHightBitmap;
    /**
     * Both fill bitmaps are rebuilt in initBitmap and again in onDraw when fill resources are set,
     * each scaled by colorTapeBitmapScale.
     */
    private Bitmap currentLowBitmap;

    /**
     * 色带的bitmap
     */
    private Bitmap colorTapebitmap;
    /**
     * Unscaled source of the tape. colorTapebitmap is normally its copy scaled by
     * colorTapeBitmapScale, and that scaled size drives the whole layout in initRect.
     */
    private Bitmap colorBitmap;

    /**
     * Lock icon drawn into both lock rects while locked. setLockResId scales it by lockScale,
     * while initBitmap reloads it at resource size.
     */
    private Bitmap lockBitmap;


    /**
     * 当前的等温模式
     */
    private Isotherm mIsotherm;

    /**
     * 最高最低温度
     */
    private float maxTemperature;
    /**
     * Working range drawn at the tape ends and used to map temperatures to pixel heights on the
     * tape. When both are exactly 0, onDraw returns before drawing anything.
     */
    private float minTemperature;

    /**
     * 是否展示最大/小值
     */
    private boolean isTempMax = false;
    private boolean isTempMin = false;

    /**
     * 当前选择的索引值
     */
    private int coloredTapeValue;
    /**
     * Comparison limits. A max or min past them is shown as '>' or '<' followed by the DC value
     * instead of the number, and a locked range drag stops at them. They stay at 150 and -20 until
     * setTemperatureRangeLimit replaces them.
     */
    private float limitMaxTemperature = 150;
    private float limitMinTemperature = -20;

    /**
     * Values printed after '>' or '<' when a temperature passes a limit. They are set separately
     * from the comparison limits, so the printed bound can differ from the one tested.
     */
    private float limitMaxTemperatureDC = 150;
    private float limitMinTemperatureDC = -20;

    /**
     * 色带的响应区域
     */
    private Rect mResponseTapeRect;


    /**
     * 画笔
     */
    private Paint paint;

    /**
     * Paint for the scale labels that onDraw writes in the camera-mode branch; it is reset and
     * given a size of 0.8 times the text size on each draw.
     */
    private Paint scalePaint;
    /**
     * Fill for the center temperature bar; its color is set again in each camera-mode branch
     * before drawing.
     */
    private Paint rectanglePaint;

    /**
     * Black 2 px stroke paint for the outline of the high and low text. setHighLowTextCentre
     * replaces it with a new Paint before each use.
     */
    private Paint highLowPaint;

    /**
     * Chooses what a tap on the high or low text does. AutoManual toggles the lock, and
     * AutoManualHalf reports mode changes according to dimmingMode.
     */
    private ColoredTapeMode coloredTapeMode = ColoredTapeMode.AutoManual;

    /**
     * The three dimmingMode values, read only when coloredTapeMode is AutoManualHalf; dimmingMode
     * changes only through setDimmingMode.
     */
    public final int AUTO_DIMMING_MODE = 0;

    public final  int HALF_AUTO_DIMMING_MODE = 1;

    public final  int MANUAL_DIMMING_MODE = 2;

    private int dimmingMode = AUTO_DIMMING_MODE;

    /**
     * 鼠标按下时横坐标
     */
    private int downPointX;

    /**
     * 鼠标按下时纵坐标
     */
    private int downPointY;
    /**
     * 低温滑块的图片
     */
    private Bitmap lowTempSlidebitmap;
    private int lowTempSlideBitmapWidth;
    private int lowTempSlideBitmapHight;
    /**
     * Fields ending in lowercase 'bitmap' hold the decoded resource, and the matching 'Bitmap'
     * fields hold the copy scaled by slideScale, which is the one drawn and measured.
     */
    private Bitmap lowTempSlideBitmap;
    /**
     * 高温滑块的图片
     */
    private Bitmap hightTempSlidebitmap;
    private int hightTempSlideBitmapWidth;
    private int hightTempSlideBitmapHight;
    private Bitmap hightTempSlideBitmap;
    /**
     * 气泡对应的bitmap
     */
    private Bitmap hightZoombitmap;
    /**
     * Bubble scaled by slideScale. initRect points lowZoomBitmap at this same object, so both
     * sliders draw one image.
     */
    private Bitmap hightZoomBitmap;
    private Bitmap lowZoomBitmap;
    /**
     * Bubble size read in initRect. It feeds offsetX and offsetY, the bubble placement in onDraw
     * and the wrap_content height.
     */
    private int zoomBtimapWidth;
    private int zoomBtimapHight;
    /**
     * 气泡所表示的区域
     */
    private Rect hightZoomRect;
    private Rect lowZoomRect;

    /**
     * new Handler() binds to the looper of the thread that builds the view. Timer tasks and the
     * remote* methods post their view work through it, so that work runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Single-tap timers for the low and high text. Each first tap creates a new Timer whose task
     * fires after doubleClickTime, and a second tap in time cancels both the task and the timer's
     * thread.
     */
    private Timer clickLowTimer;
    private TimerTask clickLowTimerTask;
    private Timer clickHighTimer;
    private TimerTask clickHighTimerTask;
    /**
     * 记录历史点击时间间隔的集合用来判断拖动锁位双击的
     */
    private ArrayList<Long> clickTimesList = new ArrayList<>();




    /**
     * 高低温度文本显示的Rect
     */
    private Rect hightRect;
    /**
     * Text boxes above and below the tape. initRect sizes them for the sample string, and
     * invalidateTextAndLock later moves their left edges to fit the text actually printed.
     */
    private Rect lowRect;
    /**
     * Isotherm bands reused on each draw: colorRect1 for the main color and colorRect2 for
     * otherColor in HighLow mode.
     */
    private Rect colorRect1;
    private Rect colorRect2;
    /**
     * 色带所表示的区域
     */
    private Rect coloredTapeRect;
    /**
     * 高温滑块的区域
     */
    private Rect hightSlideRect;

    /**
     * 高温滑块触摸区域
     */
    private Rect hightTouchSlideRect;
    /**
     * 低温滑块的区域
     */
    private Rect lowSlideRect;

    /**
     * 低温滑块触摸区域
     */
    private Rect lowTouchSlideRect;

    /**
     * 右侧移动改变Dimming的View的初始区域
     */
    private Rect moveDimmingRect;

    /**
     * 判断是否是移动的手势
     */
    private boolean movinging;
    /**
     * Label boxes for the camera-mode scales. The base set is used by modes 4 and 5 and written
     * with empty labels in the other modes, the fireScene set by mode 6 and the rescue set by
     * modes 7 and 8.
     */
    private Rect baseBarOneRect;
    private Rect baseBarTwoRect;
    private Rect baseBarThreeRect;
    private Rect baseBarFourRect;
    private Rect rescueBarOneRect;
    private Rect rescueBarTwoRect;
    private Rect rescueBarThreeRect;
    private Rect rescueBarFourRect;

    private Rect fireSceneBarOneRect;
    private Rect fireSceneBarTwoRect;
    private Rect fireSceneBarThreeRect;
    private Rect fireSceneBarFourRect;
    /**
     * Rebuilt on every draw in the camera-mode branch. An empty rect draws no bar.
     */
    private Rect centerTempRect;
    /**
     * 色带Bitmap的宽高
     */
    private int colorTapeWidth;
    private int colorTapeHight;

    /**
     * 色带横纵坐标与View的偏移量
     */
    private int offsetX;
    private int offsetY;
    /**
     * 当前的色带颜色索引值
     */
    private int index;
    /**
     * 预置的色带颜色资源
     */
    private int[] ids;
    private Rect lowLockBackRect;
    private Rect hightLockBackRect;
    /**
     * Outline boxes drawn when setHighSelectRect or setLowSelectRect enables them. Their left edge
     * follows the lock badge while locked and the text box otherwise.
     */
    private Rect highSelectRect;
    private Rect lowSelectRect;
    /**
     * Taken from the Context in init when it implements the interface, or set later. The lock,
     * touch and isotherm paths call it directly, so it has to be non-null before any of them run.
     */
    private OnColoredTapeListener coloredTapeListener;
    private Rect lowLockRect;
    private Rect hightLockRect;
    /**
     * 锁图标的宽度和高度
     */
    private int lockBitmapWidth;
    private int lockBitmapHeight;
    /**
     * 是否移动高低温滑块的标志位
     */
    private boolean isTouchHighSlide;
    /**
     * Set on ACTION_DOWN over the matching slider hit box and cleared on ACTION_UP. While set,
     * onDraw shows that slider's bubble and setLowHight requests no redraw.
     */
    private boolean isTouchLowSlide;
    /**
     * True from a first tap on the low or high text until the timer task fires or a second tap
     * arrives. The AutoManual lock toggle uses these two flags to tell a first tap from a second.
     */
    private boolean isLowPressTwo = false;
    private boolean isHighPressTwo = false;
    /** 是否是加锁状态 默认是不加锁的状态 */
    private boolean isLock;

    /**
     * Per-mode versions of the same first-tap flags for AutoManualHalf. Each text box and each
     * dimming mode has its own flag, so a switch of dimmingMode between taps starts a new
     * sequence.
     */
    private boolean isHighAutoPressTwo;
    private boolean isLowAutoPressTwo;
    private boolean isHighHalfAutoPressTwo;
    private boolean isLowHalfAutoPressTwo;
    private boolean isHighManualPressTwo;
    private boolean isLowManualPressTwo;
    /** 切换调光模式的点击监听 */
    private OnColoredTapeViewClickListener mOnColoredTapeViewClickListener;

    /**
     * 是否触控过等温线滑块
     */
    private boolean isChanged;
    // 当前按下的位置是否可以加锁 为true 可以加锁 为false 不能加锁
    private boolean isClickToLock = true;
    /**
     * Marks a press that began in moveDimmingRect. ACTION_MOVE shifts the range with it only while
     * locked, and ACTION_UP clears it.
     */
    private boolean isDimmingTouch;
    /**
     * Set on each draw when max equals min. The center bar then shrinks to a one-pixel strip at
     * the bottom of the tape.
     */
    private boolean tempAbnormal;
    /**
     * Temperature for the center bar, set with its own range through setCenterTemp.
     */
    private float centerTemp;
    /**
     * Asks for initRect on the next onMeasure. When initRect runs with it set, the rects it
     * rewrites each frame keep their existing objects instead of being created again.
     */
    private boolean isRedrawRect = false;
    /**
     * Lets only the first onMeasure fit the text and lock rects. After that the fit happens at the
     * start of each onDraw and on taps.
     */
    private boolean isInvalidateTextAndLock = true;

    /**
     * Set by setPureColorResIds. When true, onDraw decodes and scales the isotherm fill resource
     * on every frame.
     */
    private boolean isSetDrawableRes;
    /**
     * Ten fill resources that getDrawableId indexes from 0 to 9.
     */
    private int[] drawableResIds = {R.drawable.pure_red, R.drawable.pure_orange, R.drawable.pure_yellow,
            R.drawable.pure_green, R.drawable.pure_blueness, R.drawable.pure_blue, R.drawable.pure_purple,
            R.drawable.pure_magenta, R.drawable.pure_white, R.drawable.pure_pink};

    /**
     * Default tape resources; entry 0 is decoded during construction. setPaletteResIds replaces
     * this array and sets ids to the same array.
     */
    private int[] colorPaltterIDs = {R.drawable.color_tape_0, R.drawable.color_tape_1, R.drawable.color_tape_2,
            R.drawable.color_tape_3, R.drawable.color_tape_4, R.drawable.color_tape_5, R.drawable.color_tape_6,
            R.drawable.color_tape_7, R.drawable.color_tape_8, R.drawable.color_tape_9};


    /**
     * When true, a tap on the high or low text while locked only refits the text and reports the
     * range, with no lock toggle and no mode cycle.
     */
    private boolean isZX01A = false;
    private boolean isSetLowSelectRect;
    private boolean isSetHighSelectRect;
    private int lowSelectColor;
    private int highSelectColor;
    /**
     * Pixels that bubble and slider text is shifted left of the center found by setTextCentre.
     */
    private int ZOOM_OFFSET = 6;
    /**
     * Factor applied to the tape and fill bitmaps. Below 1, initRect also measures and lays the
     * view out again.
     */
    private float colorTapeBitmapScale = 1;
    /**
     * Factor applied to the slider and bubble bitmaps.
     */
    private float slideScale = 1;
    /**
     * Lock icon factor, at most 1, computed in setHightLowTextSizePx from the new text size over
     * the old one.
     */
    private float lockScale = 1;
    private float hightLowTextSize;
    private int hightLowTextColor;

    private int lockRectColor;

    private float zoomHightTextSize;
    private int zoomHightTextColor;

    private float zoomLowTextSize;
    private int zoomLowTextColor;

    private float hightSlideTextSize;
    private int hightSlideTextColor;

    private float lowSlideTextSize;
    private int lowSlideTextColor;
    /**
     * Resource ids read from attributes or from the set*ResId methods. initBitmap decodes from
     * whatever ids are stored here.
     */
    private int colortaplock;
    private int bubble;
    private int hightslidingblock;
    private int lowslidingblock;
    /**
     * Padding in dp, added to both the measured width and the measured height of the sample text
     * when the text boxes are sized; the attribute default is 8.
     */
    private float textPadding;
    /**
     * 1 converts the camera-mode scale labels and the center bar mapping to Fahrenheit through
     * c2f.
     */
    private int unitIndex;
    /**
     * Palette size. Together with the chosen index it makes setCurrentIndex load a custom tape
     * file instead of a resource.
     */
    private int colorTapeCount;
    /**
     * Modes 4 to 9 select a scale and a center bar in onDraw, and modes 4 to 8 also hide the high
     * and low text.
     */
    private int cameraMode;
    /**
     * Gap in pixels between each text box and its lock badge.
     */
    private int lockOffset;

    /**
     * Code-only constructor; with no attributes every styled value takes its default.
     */
    public ColoredTapeView(Context context) {
        this(context, null);
    }

    public ColoredTapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The styled values are read before init because initBitmap uses the resource ids and initRect
     * uses the text size and padding. The TypedArray is recycled before init runs.
     */
    public ColoredTapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomColoredTapeView);
        hightLowTextSize = array.getDimension(R.styleable.CustomColoredTapeView_hightLowTextSize, 28);
        hightLowTextColor = array.getColor(R.styleable.CustomColoredTapeView_hightLowTextColor, Color.BLUE);
        lockRectColor = array.getColor(R.styleable.CustomColoredTapeView_lockRectColor, Color.RED);
        zoomHightTextSize = array.getDimension(R.styleable.CustomColoredTapeView_zoomHightTextSize, 28);
        zoomHightTextColor = array.getColor(R.styleable.CustomColoredTapeView_zoomHightTextColor, Color.WHITE);
        zoomLowTextSize = array.getDimension(R.styleable.CustomColoredTapeView_zoomLowTextSize, 28);
        zoomLowTextColor = array.getColor(R.styleable.CustomColoredTapeView_zoomLowTextColor, Color.WHITE);
        hightSlideTextSize = array.getDimension(R.styleable.CustomColoredTapeView_hightSlideTextSize, 28);
        hightSlideTextColor = array.getColor(R.styleable.CustomColoredTapeView_hightSlideTextColor, Color.WHITE);
        lowSlideTextSize = array.getDimension(R.styleable.CustomColoredTapeView_lowSlideTextSize, 28);
        lowSlideTextColor = array.getColor(R.styleable.CustomColoredTapeView_lowSlideTextColor, Color.WHITE);
        colortaplock = array.getResourceId(R.styleable.CustomColoredTapeView_colortaplock, R.drawable.color_tap_lock);
        bubble = array.getResourceId(R.styleable.CustomColoredTapeView_bubble, R.drawable.color_tap_zoom);
        hightslidingblock = array.getResourceId(R.styleable.CustomColoredTapeView_hightslidingblock, R.drawable.color_tape_high_slide);
        lowslidingblock = array.getResourceId(R.styleable.CustomColoredTapeView_lowslidingblock, R.drawable.color_tape_low_slide);
        lockOffset = array.getInteger(R.styleable.CustomColoredTapeView_lockOffset,0);
        textPadding = array.getFloat(R.styleable.CustomColoredTapeView_textPadding,8);
        array.recycle();
        init(context);
    }

    /**
     * Only stored; it takes effect on the next setCurrentIndex call.
     */
    public void setColorTapeCount(int colorTapeCount) {
        this.colorTapeCount = colorTapeCount;
    }

    public void setOldCustomCurrentIndex() {
        // Loads the custom tape file under the storage root when it exists. A missing file changes
        // nothing. The rects are left as they are, and onDraw stretches whatever size results into
        // coloredTapeRect.
        String  path = SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator
                + "/Custom/color_tape.png";
        if (new File(path).exists()) {
            colorBitmap = BitmapFactory.decodeFile(path);
            // The width is floored at one pixel, and the height is not. Example: width 30 at scale
            // 0.02 gives 0.6, raised to 1; width 30 at scale 0.5 gives 15.
            float scaleWidth = colorBitmap.getWidth() * colorTapeBitmapScale < 1 ? 1
                    : colorBitmap.getWidth() * colorTapeBitmapScale;
            colorTapebitmap = Bitmap.createScaledBitmap(colorBitmap, (int) scaleWidth,
                    (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);
            invalidate();
        }
    }
    public void setCustomCurrentIndex(Bitmap bitmap, int value) {
        // Null is ignored. The caller gives up ownership of the passed bitmap and must not draw it
        // afterwards: it is recycled once copied, or kept as the tape when it is immutable, as
        // createBitmap then returns it itself. No scaling is applied here.
        if (null != bitmap) {
            colorTapebitmap = Bitmap.createBitmap(bitmap);
            // The camera mode stored here selects which scale and center bar onDraw draws.
            cameraMode = value;
            invalidate();
            if (colorTapebitmap != bitmap) bitmap.recycle();
        }
    }
    /**
     * 直接设置调色板的下标值
     *
     * @param value
     */
    public void setCurrentIndex(int value) {
        if (coloredTapeValue != value || coloredTapeValue == 0) { // 不是上一次设置的值，或当前为第0个
            if (DEBUG)
                Log.d(TAG, "setCurrentIndex()");
            // An index inside the palette picks that resource, and any other index falls back to
            // entry 0 while index keeps the raw value. Example: value 12 with ten ids decodes
            // entry 0 and sets index to 12.
            if (ids != null) {
                if (value <= (ids.length - 1) && value >= 0) {
                    coloredTapeValue = value;
                } else
                    coloredTapeValue = 0;
                index = value;
                colorBitmap = BitmapFactory.decodeResource(mContext.getResources(), ids[coloredTapeValue]);
            } else {
                if (colorPaltterIDs != null) {
                    if (value <= (colorPaltterIDs.length - 1) && value >= 0) {
                        coloredTapeValue = value;
                    } else
                        coloredTapeValue = 0;
                    index = value;
                    colorBitmap = BitmapFactory.decodeResource(mContext.getResources(), colorPaltterIDs[coloredTapeValue]);
                }
            }
            // For these palette sizes the value names the custom tape on storage, and it replaces
            // the resource decoded just above. Example: count 10 and value 14 first decodes entry
            // 0, then stores 14 and decodes the file.
            if ((colorTapeCount == 10 && value == 10) || (colorTapeCount == 8 && value == 8)
                    || (colorTapeCount == 12 && value == 14)
                    || (colorTapeCount == 10 && value == 14)
                    || (colorTapeCount == 8 && value == 14)
            ){
                coloredTapeValue = value;
                index = value;
                colorBitmap = BitmapFactory.decodeFile(SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator + "/Custom/color_tape.png");
            }
            // Count 9 reads the custom tape from a subfolder of the storage root instead of the
            // root itself.
            if (colorTapeCount == 9 && value == 9) {
                coloredTapeValue = value;
                index = value;
                colorBitmap = BitmapFactory.decodeFile(SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator  + "MobIR" +File.separator + "/Custom/color_tape.png");
            }
            // A failed file decode falls back to the custom file at the root. If that file does
            // not exist, the method returns before rescaling or redrawing, so colorTapebitmap
            // keeps its earlier image.
            if (colorBitmap == null) {
                String path = SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom/color_tape.png";
                if (new File(path).exists()){
                    colorBitmap = BitmapFactory.decodeFile(path);
                }else {
                    return;
                }
            }
            // Same floor as elsewhere: the width is at least one pixel, and the height is the
            // source height times the scale, truncated.
            float scaleWidth = colorBitmap.getWidth() * colorTapeBitmapScale < 1 ? 1 : colorBitmap.getWidth() * colorTapeBitmapScale;
            colorTapebitmap = Bitmap.createScaledBitmap(colorBitmap, (int) scaleWidth, (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);
            invalidate();
        }

    }

    public void setCurrentIndex(int value, int cuContrastCameraMode) {
        // Same loading as setCurrentIndex(int), but it runs even for an unchanged value and also
        // stores the camera mode that selects the scale drawn by onDraw.
        cameraMode = cuContrastCameraMode;
        if (DEBUG)
            Log.d(TAG, "setCurrentIndex()");
        if (ids != null) {
            if (value <= (ids.length - 1) && value >= 0) {
                coloredTapeValue = value;
            } else
                coloredTapeValue = 0;
            index = value;
            colorBitmap = BitmapFactory.decodeResource(mContext.getResources(), ids[coloredTapeValue]);
        } else {
            if (colorPaltterIDs != null) {
                if (value <= (colorPaltterIDs.length - 1) && value >= 0) {
                    coloredTapeValue = value;
                } else
                    coloredTapeValue = 0;
                index = value;
                colorBitmap = BitmapFactory.decodeResource(mContext.getResources(), colorPaltterIDs[coloredTapeValue]);
            }
        }
        if ((colorTapeCount == 10 && value == 10) || (colorTapeCount == 8 && value == 8)
                || (colorTapeCount == 12 && value == 14)
                || (colorTapeCount == 10 && value == 14)
        || (colorTapeCount == 8 && value == 14)
        ){
            coloredTapeValue = value;
            index = value;
            colorBitmap = BitmapFactory.decodeFile(SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator + "/Custom/color_tape.png");
        }
        if (colorTapeCount == 9 && value == 9) {
            coloredTapeValue = value;
            index = value;
            colorBitmap = BitmapFactory.decodeFile(SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + File.separator  + "MobIR" +File.separator + "/Custom/color_tape.png");
        }
        if (colorBitmap == null) {
            String path = SdCardUtil.getAbsoluteEnvironmentRootPath(mContext) + "/Custom/color_tape.png";
            if (new File(path).exists()){
                colorBitmap = BitmapFactory.decodeFile(path);
            }else {
                return;
            }
        }
        float scaleWidth = colorBitmap.getWidth() * colorTapeBitmapScale < 1 ? 1
                : colorBitmap.getWidth() * colorTapeBitmapScale;
        colorTapebitmap = Bitmap.createScaledBitmap(colorBitmap, (int) scaleWidth,
                (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);
        invalidate();


    }

    public void setCurrentCustomIndex(int coloredTapeValue, Bitmap bitmap) {
        // Acts only for index 14 with palette size 8, 10 or 12, and ignores every other call. The
        // given bitmap becomes colorBitmap itself, so setScale and initBitmap later read it again.
        if ((colorTapeCount == 10 || colorTapeCount == 8 || colorTapeCount == 12) && coloredTapeValue == 14) {
            colorBitmap = bitmap;
            float scaleWidth = colorBitmap.getWidth() * colorTapeBitmapScale < 1 ? 1
                    : colorBitmap.getWidth() * colorTapeBitmapScale;
            colorTapebitmap = Bitmap.createScaledBitmap(colorBitmap, (int) scaleWidth,
                    (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);
            invalidate();
        }
    }

    public int getMode() {
        return mode;
    }

    public boolean isLock() {
        return isLock;
    }

    public void drawLock(boolean isLock) {
        // Changes only the drawn lock state. Unlike setLock it clamps nothing and calls no
        // listener.
        this.isLock = isLock;
        invalidate();
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
        invalidate();
        if (isLock) {
            // Locking clamps at most one bound, the first of these four tests that holds, and then
            // reports the range for manual dimming. Example with limits -20 to 150: max 200 and
            // min 10 become 150 and 10, while max 200 and min -30 only clamp max.
            if (maxTemperature >= limitMaxTemperature) {
                maxTemperature = limitMaxTemperature;
            } else if (minTemperature <= limitMinTemperature) {
                minTemperature = limitMinTemperature;
            } else if (maxTemperature <= limitMinTemperature) {
                maxTemperature = limitMinTemperature;
            } else if (minTemperature >= limitMaxTemperature) {
                minTemperature = limitMaxTemperature;
            }
            coloredTapeListener.setLock(maxTemperature, minTemperature);
            coloredTapeListener.manualDimming();
            coloredTapeListener.manualDimmingInTemp(maxTemperature, minTemperature);
        } else {
            coloredTapeListener.sendAutoDimmerMode();
        }
    }

    public void updateLockState(boolean isLock) {
        // Like drawLock: it only sets the flag and redraws.
        this.isLock = isLock;
        invalidate();

    }

    /**
     * 设置所选择的索引值
     *
     * @param palletIndex
     */
    public void remoteUpdateCurrentIndex(final int palletIndex) {
        // The post runs setCurrentIndex on the handler's thread. The skip for an unchanged index
        // other than 0 still applies there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setCurrentIndex(palletIndex);
            }
        });
    }

    public void setColoredTapeIsotherm(Isotherm mIsotherm) {
        // Ignored while locked. The Isotherm is held by reference, so the clamps in onDraw and the
        // slider drags write their temperatures into the caller's object.
        if (isLock) {
            return;
        }
        this.mIsotherm = mIsotherm;
        coloredTapeListener.onIsothermChanged(mIsotherm);
        invalidate();
    }

    public void setColoredTapeIsotherm(Isotherm mIsotherm, boolean isTurnActivity) {
        if (isLock) {
            return;
        }
        this.mIsotherm = mIsotherm;
        // Notifies the listener only when asked; the redraw happens either way.
        if (isTurnActivity)
            coloredTapeListener.onIsothermChanged(mIsotherm);
        invalidate();
    }

    /**
     * 返回界面：最低温
     *
     * @return
     */
    public float getMinTemperature() {
        // Returns the externally set pair, not the working range that locked dragging changes;
        // getMinT returns the working value.
        return backMinTemperature;
    }

    /**
     * 返回界面：最高温
     *
     * @return
     */
    public float getMaxTemperature() {
        return backMaxTemperature;
    }

    public Isotherm getIsotherm() {
        return mIsotherm;
    }

    public void setLowHight(float low, float high) {
        // Both ends are cut to one decimal toward zero: 36.78 becomes 36.7, and -5.36 becomes
        // -5.3. The working range and the back range are both replaced, so any range shifted by a
        // locked drag is overwritten.
        maxTemperature = (int) (high * 10) / 10f;
        minTemperature = (int) (low * 10) / 10f;
        backMaxTemperature = maxTemperature;
        backMinTemperature = minTemperature;
        // No redraw is requested while a slider is held; the next draw, such as the one the drag
        // itself requests, picks up the new range.
        if (!isTouchLowSlide && !isTouchHighSlide) {
            invalidate();
        }
    }

    public void setColoredTapeListener(OnColoredTapeListener coloredTapeListener) {
        // Null is ignored, so the listener set earlier or taken from the Context stays in place.
        if (coloredTapeListener != null) {
            this.coloredTapeListener = coloredTapeListener;
        }
    }

    private float tempMaxTemperature;
    private float tempMinTemperature;

    public void setCenterTemp(float centerTemp, float maxTemp, float minTemp) {
        // The center temperature is drawn as a bar beside the tape. The max and min given here are
        // used only by camera mode 9, to map the bar between them.
        this.centerTemp = centerTemp;
        this.tempMaxTemperature = maxTemp;
        this.tempMinTemperature = minTemp;
        invalidate();
    }


    public static float c2f(float c) {
        // Celsius to Fahrenheit: 150 gives 302, and 650 gives 1202.
        return c * 1.8f + 32;
    }


    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        scalePaint = new Paint();
        scalePaint.setStyle(Paint.Style.FILL);

        //实例化画笔并且设置抗锯齿
        rectanglePaint = new Paint();
        rectanglePaint.setAntiAlias(true);
        //设置画笔颜色
        rectanglePaint.setColor(Color.parseColor("#56FE88"));
        //设置填充状态-还有FILL_AND_STROKE，STROKE等
        rectanglePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        highLowPaint = new Paint();
        highLowPaint.setStyle(Paint.Style.FILL);

    }

    private int getDrawableId(int color) {
        // Exactly one of the ten listed ARGB values picks the entry of drawableResIds at the same
        // position. Any other value, including one differing only in alpha, returns the pure_red
        // resource itself, not drawableResIds[0].
        int drawableId = R.drawable.pure_red;
        switch (color) {
            case 0xFFFF0000:
                drawableId = drawableResIds[0];
                break;
            case 0xFFFFAA00:
                drawableId = drawableResIds[1];
                break;
            case 0xFFFFFF00:
                drawableId = drawableResIds[2];
                break;
            case 0xFF00FF00:
                drawableId = drawableResIds[3];
                break;
            case 0xFF00FFFF:
                drawableId = drawableResIds[4];
                break;
            case 0xFF00A2FF:
                drawableId = drawableResIds[5];
                break;
            case 0xFF6B79FF:
                drawableId = drawableResIds[6];
                break;
            case 0xFFFF00FF:
                drawableId = drawableResIds[7];
                break;
            case 0xFFFFFFFF:
                drawableId = drawableResIds[8];
                break;
            case 0xFFFF8080:
                drawableId = drawableResIds[9];
                break;
            default:
                break;
        }
        return drawableId;
    }

    public void setColoredTapeViewClickListener(OnColoredTapeViewClickListener onColoredTapeViewClickListener) {
        // Null is ignored and keeps the listener set before.
        if (onColoredTapeViewClickListener != null) {
            mOnColoredTapeViewClickListener = onColoredTapeViewClickListener;
        }
    }

    /**
     * 是否可以点击加锁
     *
     * @param isClickToLock true可以 false 不可以
     */
    public void setIsClickToLock(boolean isClickToLock) {
        // Checked on each ACTION_DOWN together with an isotherm type of None before a text tap is
        // handled.
        this.isClickToLock = isClickToLock;
    }

    /**
     * 设置温度单位，1 为华氏度
     *
     * @param unitIndex
     */
    public void setUnitIndex(int unitIndex) {
        // Read on each draw, so the next frame shows the scale in the new unit.
        this.unitIndex = unitIndex;
    }

    public void setIsZX01A(boolean isZX01A) {
        this.isZX01A = isZX01A;
    }

    public void setScale(float colorTapeBitmapScale, float slideScale) {
        // colorBitmap and the original slider and bubble bitmaps must already exist, since their
        // sizes are read here. The tape is rescaled from the current colorTapebitmap to
        // colorBitmap's size times the new factor, and initRect then rebuilds every rect.
        this.colorTapeBitmapScale = colorTapeBitmapScale;
        this.slideScale = slideScale;
        // When a palette was set, the fill resources are marked as given, so onDraw starts
        // decoding the isotherm fill on each frame.
        if (ids != null){ // 设置过调色板资源
            setPureColorResIds(drawableResIds);
        }
        float scaleWidth = colorBitmap.getWidth() * colorTapeBitmapScale < 1 ? 1
                : colorBitmap.getWidth() * colorTapeBitmapScale;
        colorTapebitmap = Bitmap.createScaledBitmap(colorTapebitmap, (int) scaleWidth,
                (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);
        hightZoomBitmap = Bitmap.createScaledBitmap(hightZoombitmap,
                (int) (hightZoombitmap.getWidth() * slideScale),
                (int) (hightZoombitmap.getHeight() * slideScale), false);
        hightTempSlideBitmap = Bitmap.createScaledBitmap(hightTempSlidebitmap,
                (int) (hightTempSlidebitmap.getWidth() * slideScale),
                (int) (hightTempSlidebitmap.getHeight() * slideScale), false);
        lowTempSlideBitmap = Bitmap.createScaledBitmap(lowTempSlidebitmap,
                (int) (lowTempSlidebitmap.getWidth() * slideScale),
                (int) (lowTempSlidebitmap.getHeight() * slideScale), false);
        initRect();
    }

    public float[] getScale(){
       // A new array on each call: the tape factor first, then the slider factor.
       return new float[]{colorTapeBitmapScale,slideScale} ;
    }

    public float getLockScale() {
        return lockScale;
    }

    public void setHightLowTextSizePx(float hightLowTextSizePx) {
        // The lock factor is new size over current size, capped at 1: 28 to 21 gives 0.75, and 28
        // to 40 gives 1. The lock is always rescaled from its resource, so calls do not compound:
        // 28 to 21 and then 21 to 14 leaves it at about 0.667.
        lockScale = hightLowTextSizePx / hightLowTextSize > 1 ? 1 : hightLowTextSizePx / hightLowTextSize;
        setLockResId(colortaplock);
        // The size is stored only after the ratio above, which needs the old value.
        this.hightLowTextSize = hightLowTextSizePx;

        initRect();
    }
    public void setHightLowTextSizePx(float hightLowTextSizePx,float padding) {
        lockScale = hightLowTextSizePx / hightLowTextSize > 1 ? 1 : hightLowTextSizePx / hightLowTextSize;
        setLockResId(colortaplock);
        this.hightLowTextSize = hightLowTextSizePx;

        // Stored in dp; initRect converts it with dp2px when sizing the text boxes.
        this.textPadding = padding;
        initRect();
    }

    public float getHightLowTextSizePx() {
        return hightLowTextSize;
    }
    public float getTextPadding(){
        return textPadding;
    }


    public void setZoomTextSizePx(float zoomHightTextSize) {
        // Sets both bubble text sizes; the bubble images keep their size.
        this.zoomHightTextSize = zoomHightTextSize;
        this.zoomLowTextSize = zoomHightTextSize;
        invalidate();
    }

    public float getZoomTextSizePx() {
        return zoomHightTextSize;
    }

    public void setSlideTextSizePx(float slideTextSize) {
        this.hightSlideTextSize = slideTextSize;
        this.lowSlideTextSize = slideTextSize;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public float getSlideTextSizePx() {
        return hightSlideTextSize;
    }

    public void setOffset(int offset) {
        // Gap in pixels between the text boxes and the tape, also used in every slider
        // computation. It takes effect when the next onMeasure runs initRect, not on a plain
        // redraw.
        this.offset = offset;
        isRedrawRect = true;
    }

    public void setPureColorResIds(int[] drawableResIds) {
        // Turns on the per-frame fill decoding. getDrawableId reads positions 0 to 9, so the array
        // needs at least ten entries.
        isSetDrawableRes = true;
        this.drawableResIds = drawableResIds;
    }
    /**
     * 设置调色板资源
     *
     * @param colorPaltterIDs
     */
    public void setPaletteResIds(int[] colorPaltterIDs) {
        // Replaces both palette arrays and reloads the tape for the remembered index, falling back
        // to entry 0 when it no longer fits. Layout is deferred to the next onMeasure through
        // isRedrawRect.
        this.colorPaltterIDs = colorPaltterIDs;
        this.ids = colorPaltterIDs;
        if (colorPaltterIDs != null) {
            if (index <= (this.colorPaltterIDs.length - 1) && index >= 0) {
                coloredTapeValue = index;
            } else
                coloredTapeValue = 0;
            colorBitmap = BitmapFactory.decodeResource(mContext.getResources(), ids[coloredTapeValue]);
            colorTapebitmap = Bitmap.createScaledBitmap(colorBitmap,
                    (int) (colorBitmap.getWidth() * colorTapeBitmapScale),
                    (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);
            isRedrawRect = true;
        }
    }

    /**
     * 设置锁图标资源
     */
    public void setLockResId(int colortaplock) {
        this.colortaplock = colortaplock;
        // Zero only stores the id and keeps the current bitmap; any other id is decoded again and
        // scaled by lockScale.
        if (colortaplock == 0){
            return;
        }
        Bitmap originLockBitmap = BitmapFactory.decodeResource(mContext.getResources(), colortaplock);
        lockBitmap = Bitmap.createScaledBitmap(originLockBitmap,
                (int) (originLockBitmap.getWidth() * lockScale ),
                (int) (originLockBitmap.getHeight() * lockScale), false);
        isRedrawRect = true;
    }

    public void setZoomResId(int bubble) {
        this.bubble = bubble;
        // Zero only stores the id. Otherwise the new bubble replaces both the original and the
        // scaled copy.
        if (bubble == 0){
            return;
        }
        Bitmap originLockBitmap = BitmapFactory.decodeResource(mContext.getResources(), bubble);
        hightZoombitmap = originLockBitmap;
        hightZoomBitmap = Bitmap.createScaledBitmap(originLockBitmap,
                (int) (originLockBitmap.getWidth() * slideScale),
                (int) (hightZoombitmap.getHeight() * slideScale), false);
        isRedrawRect = true;
    }

    public void setSlideResId(int hightslidingblock, int lowslidingblock) {
        this.hightslidingblock = hightslidingblock;
        this.lowslidingblock = lowslidingblock;
        // Each nonzero id is handled on its own, so one slider image can change while the other
        // keeps its bitmap.
        if (hightslidingblock != 0){
            Bitmap originSlideBitmap = BitmapFactory.decodeResource(mContext.getResources(), hightslidingblock);
            hightTempSlidebitmap = originSlideBitmap;
            hightTempSlideBitmap = Bitmap.createScaledBitmap(originSlideBitmap,
                    (int) (originSlideBitmap.getWidth() * slideScale ),
                    (int) (hightTempSlidebitmap.getHeight() * slideScale ), false);
            isRedrawRect = true;
        }


        if (lowslidingblock != 0){
            Bitmap originSlideBitmap = BitmapFactory.decodeResource(mContext.getResources(), lowslidingblock);
            lowTempSlidebitmap = originSlideBitmap;
            lowTempSlideBitmap = Bitmap.createScaledBitmap(originSlideBitmap,
                    (int) (originSlideBitmap.getWidth() * slideScale ),
                    (int) (lowTempSlidebitmap.getHeight() * slideScale ), false);
            isRedrawRect = true;
        }
    }

    public void setHighSelectRect(boolean isSetHighSelectRect, String highSelectColor) {
        // The flag is stored before the color is parsed. A string that Color.parseColor rejects
        // throws IllegalArgumentException after the flag is set and before the redraw request;
        // null keeps the previous color.
        this.isSetHighSelectRect = isSetHighSelectRect;
        if (highSelectColor != null) {
            this.highSelectColor = Color.parseColor(highSelectColor);
        }
        invalidate();
    }

    public boolean getHighSelectRectStatus() {
        return isSetHighSelectRect;
    }

    public void setLowSelectRect(boolean isSetLowSelectRect, String lowSelectColor) {
        this.isSetLowSelectRect = isSetLowSelectRect;
        if (lowSelectColor != null) {
            this.lowSelectColor = Color.parseColor(lowSelectColor);
        }
        invalidate();
    }

    public boolean getLowSelectRectStatus() {
        return isSetLowSelectRect;
    }

    private Context mContext;

    private void init(Context context) {
        if (DEBUG)
            Log.d(TAG, "init()");
        // Order matters: the paints must exist before initBitmap, whose initRect sets the text
        // size on paint. The isotherm starts with type None, so no slider is drawn and every
        // slider hit box stays empty.
        mContext = context;
        if (context instanceof ColoredTapeView.OnColoredTapeListener) {
            coloredTapeListener = (ColoredTapeView.OnColoredTapeListener) context;
        }

        initPaint();
        initBitmap();
        mIsotherm = new Isotherm();
        mIsotherm.isothermType = Isotherm.IsothermType.None;
    }

    public void LcdOrLcosChange(boolean isLcos) {
        // All bitmaps are reloaded from the current resource ids (a custom tape is rescaled from
        // its decoded file) and the rects are rebuilt. The lock bitmap is reset to its unscaled
        // resource.
        initBitmap();
        invalidate();
    }

    /**
     * 设置调色板bitmap
     *
     * @param index
     */
    public void setPalletBitmap(int index) {
        if (DEBUG)
            Log.d(TAG, "setPalletBitmap()  index===>" + index);
        // Out-of-range indexes fall back to entry 0. Only colorTapebitmap changes: colorBitmap and
        // index keep their earlier values, and the rects are not rebuilt.
        if (index <= (colorPaltterIDs.length - 1) && index >= 0) {
            coloredTapeValue = index;
        } else
            coloredTapeValue = 0;

        Bitmap palletBitmap = BitmapFactory.decodeResource(mContext.getResources(), colorPaltterIDs[coloredTapeValue]);
        colorTapebitmap = Bitmap.createScaledBitmap(palletBitmap,
                (int) (palletBitmap.getWidth() * colorTapeBitmapScale),
                (int) (palletBitmap.getHeight() * colorTapeBitmapScale), false);
        invalidate();
    }

    public boolean isChanged() {
        return isChanged;
    }


    /**
     * 色带显示区域的宽度
     */
    public int getColorTapeShowWidth() {
        // Spans from the left of the high lock badge to the right of the high text box; it reads
        // rects that exist only after initRect.
        return hightRect.right - hightLockBackRect.left;
    }

    public int getColorTapeShowHeigh() {
        // From the top of the high text box to the bottom of the low one.
        return lowRect.bottom - hightRect.top;
    }

    /**
     * 获取当前View的高度
     *
     * @return
     */
    public int getColorTapeHeight() {
        // The same sum measureHeight returns for wrap_content: tape, bubble and low slider heights
        // plus vertical padding.
        return getPaddingTop() + (colorTapeHight + zoomBtimapHight + lowTempSlideBitmapHight) + getPaddingBottom();
    }

    /**
     * 获取当前View的宽度
     *
     * @return
     */
    public int getColorTapeWidth() {
        // The same sum measureWidth returns for wrap_content: tape width plus offsetX plus
        // horizontal padding.
        return getPaddingLeft() + (colorTapeWidth + offsetX) + getPaddingRight();
    }


    /**
     * 初始化Bitmap
     * 所有的规划绘制都依赖这些Bitmap
     */
    private void initBitmap() {
        if (DEBUG)
            Log.d(TAG, "initBitmap()");
        // Bitmaps must be decoded before initRect, which reads all their sizes. coloredTapeValue
        // is 0 when this first runs from the constructor. A custom tape index past the palette
        // keeps the custom tape file that setCurrentIndex decoded into colorBitmap.
        if (coloredTapeValue < colorPaltterIDs.length) {
            // When the index is past the palette, colorBitmap keeps the custom tape that
            // setCurrentIndex decoded.
            colorBitmap = BitmapFactory.decodeResource(mContext.getResources(), colorPaltterIDs[coloredTapeValue]);
        }
        colorTapebitmap = Bitmap.createScaledBitmap(colorBitmap,
                (int) (colorBitmap.getWidth() * colorTapeBitmapScale),
                (int) (colorBitmap.getHeight() * colorTapeBitmapScale), false);

        Bitmap originCurrentHightBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pure_red);
        currentHightBitmap = Bitmap.createScaledBitmap(originCurrentHightBitmap,
                (int) (originCurrentHightBitmap.getWidth() * colorTapeBitmapScale),
                (int) (originCurrentHightBitmap.getHeight() * colorTapeBitmapScale), false);

        Bitmap originCurrentLowBitmap =
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pure_yellow);
        currentLowBitmap = Bitmap.createScaledBitmap(originCurrentLowBitmap,
                (int) (originCurrentLowBitmap.getWidth() * colorTapeBitmapScale),
                (int) (originCurrentLowBitmap.getHeight() * colorTapeBitmapScale), false);

        // Slider and bubble images come from the ids in the fields, so ids set through
        // setSlideResId or setZoomResId carry over to this reload.
        Bitmap originHightSlideBitmap =
                BitmapFactory.decodeResource(mContext.getResources(), hightslidingblock);
        hightTempSlidebitmap = originHightSlideBitmap;
        hightTempSlideBitmap = Bitmap.createScaledBitmap(originHightSlideBitmap,
                (int) (originHightSlideBitmap.getWidth() * slideScale ),
                (int) (hightTempSlidebitmap.getHeight() * slideScale ), false);

        Bitmap originLowSlideBitmap =
                BitmapFactory.decodeResource(mContext.getResources(), lowslidingblock);
        lowTempSlidebitmap = originLowSlideBitmap;
        lowTempSlideBitmap = Bitmap.createScaledBitmap(originLowSlideBitmap,
                (int) (originLowSlideBitmap.getWidth() * slideScale ),
                (int) (lowTempSlidebitmap.getHeight() * slideScale ), false);


        Bitmap originLockBitmap =
                BitmapFactory.decodeResource(mContext.getResources(), bubble);
        hightZoombitmap = originLockBitmap;
        hightZoomBitmap = Bitmap.createScaledBitmap(originLockBitmap,
                (int) (originLockBitmap.getWidth() * slideScale ),
                (int) (hightZoombitmap.getHeight() * slideScale ), false);
        lockBitmap = BitmapFactory.decodeResource(mContext.getResources(), colortaplock);


        initRect();
    }

    /**
     * @param value        text
     * @param textSizePxVal 字体大小(px)，不能小于0
     */
    private int[] getStringSize(String value, float textSizePxVal) {
        // A size of exactly 0 passes the check. The result is the bounds of the drawn glyphs, not
        // the advance width, and an empty string gives 0 by 0.
        if (textSizePxVal < 0) {
            throw new IllegalArgumentException("textSizePxVal > 0 need");
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePxVal);
        Rect rect = new Rect();
        if (value.length() > 0) {
            paint.getTextBounds(value, 0, value.length(), rect);
        }
        int width = rect.width();
        int height = rect.height();
        return new int[]{width, height};
    }

    /**
     * 高低温文本与色带之间的间距
     */
    private int offset;

    private void initRect() {
        if (DEBUG)
            Log.d(TAG, "initRect()");
        // Both bubbles share one bitmap and one size.
        lowZoomBitmap = hightZoomBitmap;
        colorTapeWidth = colorTapebitmap.getWidth();
        colorTapeHight = colorTapebitmap.getHeight();
        if (DEBUG) Log.d(TAG, "色带宽= " + colorTapeWidth + "  色带高= " + colorTapeHight);
        zoomBtimapWidth = hightZoomBitmap.getWidth();
        zoomBtimapHight = hightZoomBitmap.getHeight();
        if (DEBUG) Log.d(TAG, "气泡宽= " + zoomBtimapWidth + "  气泡高= " + zoomBtimapHight);
        hightTempSlideBitmapWidth = hightTempSlideBitmap.getWidth();
        hightTempSlideBitmapHight = hightTempSlideBitmap.getHeight();
        if (DEBUG) Log.d(TAG, "高温滑块宽= " + hightTempSlideBitmapWidth + "  高温滑块高= " + hightTempSlideBitmapHight);
        lowTempSlideBitmapWidth = lowTempSlideBitmap.getWidth();
        lowTempSlideBitmapHight = lowTempSlideBitmap.getHeight();
        if (DEBUG) Log.d(TAG, "低温滑块宽= " + lowTempSlideBitmapWidth + "  低温滑块高= " + lowTempSlideBitmapHight);
        lockBitmapWidth = lockBitmap.getWidth();
        lockBitmapHeight = lockBitmap.getHeight();
        if (DEBUG) Log.d(TAG, "锁宽= " + lockBitmapWidth + "  锁高= " + lockBitmapHeight);
        // offsetX leaves room left of the tape for a bubble beside a slider, and offsetY puts half
        // their heights above the tape. Example: a 40x30 bubble and a 20x16 slider give offsetX 60
        // and offsetY (30 + 16) / 2 = 23.
        offsetX = zoomBtimapWidth + lowTempSlideBitmapWidth;
        offsetY = (zoomBtimapHight + lowTempSlideBitmapHight) / 2;
        // The text boxes are sized for the sample string '-10.5' plus the padding converted to
        // pixels. invalidateTextAndLock later fits each left edge to the real text.
        int[] hightLowSizes = getStringSize("-10.5", hightLowTextSize);
        int hightLowCanvasTextWidth =  hightLowSizes[0] + dp2px(mContext,textPadding);
        int hightLowTextHeight = hightLowSizes[1] + dp2px(mContext,textPadding);
        if (DEBUG) Log.d(TAG, "offsetX--->" + offsetX + " offsetY--->" + offsetY);
        coloredTapeRect = new Rect(offsetX, offsetY,
                offsetX + colorTapeWidth,
                offsetY + colorTapeHight);
        if (DEBUG) Log.d(TAG, "coloredTapeRect=" + coloredTapeRect.left + "<-->" +
                coloredTapeRect.top + "<-->" + coloredTapeRect.right + "<-->" + coloredTapeRect.bottom);
        // Tape area widened by 3 px on each side; the dimming area and the center bar are built
        // from it.
        mResponseTapeRect = new Rect(offsetX - 3, offsetY, offsetX + colorTapeWidth + 3, offsetY + colorTapeHight);
        if (DEBUG) Log.d(TAG, "mResponseTapeRect=" + mResponseTapeRect.left + "<-->" +
                mResponseTapeRect.top + "<-->" + mResponseTapeRect.right + "<-->" + mResponseTapeRect.bottom);

        paint.setTextSize(hightLowTextSize);

        // Right-aligned with the tape and ending offset pixels above the tape top; lowRect mirrors
        // it below the tape bottom.
        hightRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth,
                mResponseTapeRect.top - offset - hightLowTextHeight,
                coloredTapeRect.right,
                mResponseTapeRect.top - offset);
        if (DEBUG) Log.d(TAG, "hightRect=" + hightRect.left + "<-->" +
                hightRect.top + "<-->" + hightRect.right + "<-->" + hightRect.bottom);
        lowRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth,
                mResponseTapeRect.bottom + offset,
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "lowRect=" + lowRect.left + "<-->" + lowRect.top + "<-->" + lowRect.right + "<-->" + lowRect.bottom);
        // Each scale label box starts left of the tape by the tape width plus a fraction of the
        // text width. Its top is a fraction of the tape height from the view top, and every bottom
        // is lowRect.bottom. setTextCentre centers a label between top and bottom, so with a 200
        // px tape the base tops are 140, 60, -20 and -150.
        baseBarOneRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth()-(int)(hightLowCanvasTextWidth*0.5f),
                (int) (colorTapebitmap.getHeight()*0.7f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarOneRect=" + baseBarOneRect.left + "<-->" + baseBarOneRect.top + "<-->" + baseBarOneRect.right + "<-->" + baseBarOneRect.bottom);

        baseBarTwoRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int)(hightLowCanvasTextWidth * 0.65f),
                (int) (colorTapebitmap.getHeight()*0.3f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarTwoRect=" + baseBarTwoRect.left + "<-->" + baseBarTwoRect.top + "<-->" + baseBarTwoRect.right + "<-->" + baseBarTwoRect.bottom);
        baseBarThreeRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int)(hightLowCanvasTextWidth * 0.65f),
                -(int)(colorTapebitmap.getHeight()*0.1f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarThreeRect=" + baseBarThreeRect.left + "<-->" + baseBarThreeRect.top + "<-->" + baseBarThreeRect.right + "<-->" + baseBarThreeRect.bottom);
        baseBarFourRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int)(hightLowCanvasTextWidth * 0.65f),
                -(int) (colorTapebitmap.getHeight()*0.75f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarFourRect=" + baseBarFourRect.left + "<-->" + baseBarFourRect.top + "<-->" + baseBarFourRect.right + "<-->" + baseBarFourRect.bottom);



        // 消防火场
        fireSceneBarOneRect= new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.65f),
                (int) (colorTapebitmap.getHeight() * 0.5f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "fireSceneBarOneRect=" + fireSceneBarOneRect.left + "<-->" + fireSceneBarOneRect.top + "<-->" + fireSceneBarOneRect.right + "<-->" + fireSceneBarOneRect.bottom);

        fireSceneBarTwoRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.65f),
                (int) (colorTapebitmap.getHeight() * 0.1f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarTwoRect=" + fireSceneBarTwoRect.left + "<-->" + fireSceneBarTwoRect.top + "<-->" + fireSceneBarTwoRect.right + "<-->" + fireSceneBarTwoRect.bottom);
        fireSceneBarThreeRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.65f),
                -(int) (colorTapebitmap.getHeight() * 0.2f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarThreeRect=" + fireSceneBarThreeRect.left + "<-->" + fireSceneBarThreeRect.top + "<-->" + fireSceneBarThreeRect.right + "<-->" + fireSceneBarThreeRect.bottom);
        fireSceneBarFourRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.65f),
                -(int) (colorTapebitmap.getHeight() * 0.75f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarFourRect=" + fireSceneBarFourRect.left + "<-->" + fireSceneBarFourRect.top + "<-->" + fireSceneBarFourRect.right + "<-->" + fireSceneBarFourRect.bottom);
        // 消防救援
        rescueBarOneRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.55f),
                -(int) (colorTapebitmap.getHeight()*0.15f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarOneRect=" + rescueBarOneRect.left + "<-->" + rescueBarOneRect.top + "<-->" + rescueBarOneRect.right + "<-->" + rescueBarOneRect.bottom);
        rescueBarTwoRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.55f),
                -(int) (colorTapebitmap.getHeight()*0.45f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarTwoRect=" + rescueBarTwoRect.left + "<-->" + rescueBarTwoRect.top + "<-->" + rescueBarTwoRect.right + "<-->" + rescueBarTwoRect.bottom);
        rescueBarThreeRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.55f),
                -(int)(colorTapebitmap.getHeight()*0.75f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarThreeRect=" + rescueBarThreeRect.left + "<-->" + rescueBarThreeRect.top + "<-->" + rescueBarThreeRect.right + "<-->" + rescueBarThreeRect.bottom);
        rescueBarFourRect = new Rect(coloredTapeRect.right -
                hightLowCanvasTextWidth - colorTapebitmap.getWidth() - (int) (hightLowCanvasTextWidth * 0.55f),
                -(int)(colorTapebitmap.getHeight()*0.75f),
                coloredTapeRect.right,
                mResponseTapeRect.bottom + offset + hightLowTextHeight);
        if (DEBUG) Log.d(TAG, "baseBarFourRect=" + rescueBarFourRect.left + "<-->" + rescueBarFourRect.top + "<-->" + rescueBarFourRect.right + "<-->" + rescueBarFourRect.bottom);








        // Lock badge: lockBitmapWidth + 12 px wide, ending lockOffset pixels left of the text box,
        // with the same height.
        hightLockBackRect = new Rect(hightRect.left - lockOffset - (lockBitmapWidth + 12), hightRect.top,
                hightRect.left - lockOffset, hightRect.bottom);
        if (DEBUG) Log.d(TAG, "hightLockBackRect=" + hightLockBackRect.left + "<-->" +
                hightLockBackRect.top + "<-->" + hightLockBackRect.right + "<-->" + hightLockBackRect.bottom);
        // Selection outline from the badge's left edge to 2 px inside the tape's right edge.
        highSelectRect = new Rect(hightLockBackRect.left,
                hightLockBackRect.top
                , coloredTapeRect.right - 2,
                hightLockBackRect.bottom
        );
        lowLockBackRect = new Rect(lowRect.left - lockOffset - (lockBitmapWidth + 12), lowRect.top,
                lowRect.left - lockOffset, lowRect.bottom);
        if (DEBUG) Log.d(TAG, "lowLockBackRect=" + lowLockBackRect.left + "<-->" +
                lowLockBackRect.top + "<-->" + lowLockBackRect.right + "<-->" + lowLockBackRect.bottom);
        lowSelectRect = new Rect(lowLockBackRect.left,
                lowLockBackRect.top,
                coloredTapeRect.right - 2,
                lowLockBackRect.bottom);
        // Icon area with a 12 px left margin inside the badge, so it is exactly lockBitmapWidth
        // wide, and vertically centered. Example: a badge 40 px tall and an icon 24 px tall give
        // top + 8 and bottom + 32.
        hightLockRect = new Rect();
        hightLockRect.left = hightLockBackRect.left + 12;
        hightLockRect.right = hightLockBackRect.right;
        hightLockRect.top = hightLockBackRect.top + (hightLockBackRect.height() - lockBitmapHeight) / 2;
        hightLockRect.bottom = hightLockBackRect.top + (hightLockBackRect.height() + lockBitmapHeight) / 2;
        if (DEBUG) Log.d(TAG, "hightLockRect=" + hightLockRect.left + "<-->" +
                hightLockRect.top + "<-->" + hightLockRect.right + "<-->" + hightLockRect.bottom);
        lowLockRect = new Rect();
        lowLockRect.left = lowLockBackRect.left + 12;
        lowLockRect.right = lowLockBackRect.right;
        lowLockRect.top = lowLockBackRect.top + (lowLockBackRect.height() - lockBitmapHeight) / 2;
        lowLockRect.bottom = lowLockBackRect.top + (lowLockBackRect.height() + lockBitmapHeight) / 2;
        if (DEBUG) Log.d(TAG, "lowLockRect=" + lowLockRect.left + "<-->" +
                lowLockRect.top + "<-->" + lowLockRect.right + "<-->" + lowLockRect.bottom);
        // The rects that onDraw rewrites are created only on a full build. A rebuild requested
        // through isRedrawRect reuses the existing objects.
        if (!isRedrawRect) {
            lowZoomRect = new Rect();
            hightZoomRect = new Rect();
            hightSlideRect = new Rect();
            lowSlideRect = new Rect();
            hightTouchSlideRect = new Rect();
            lowTouchSlideRect = new Rect();
            colorRect1 = new Rect();
            colorRect2 = new Rect();
        }
        // The rects are rebuilt now, so the onMeasure that the measure below runs does not
        // rebuild them again.
        isRedrawRect = false;

        // Dimming area: the tape area extended left by the width of the high text box.
        // invalidateTextAndLock keeps its left edge in step with that box.
        moveDimmingRect = new Rect(mResponseTapeRect.left - hightRect.width(), mResponseTapeRect.top,
                mResponseTapeRect.right, mResponseTapeRect.bottom);
        if (DEBUG) Log.d(TAG, "moveDimmingRect=" + moveDimmingRect.left + "<-->" +
                moveDimmingRect.top + "<-->" + moveDimmingRect.right + "<-->" + moveDimmingRect.bottom);

        // Below a factor of 1 the view is measured again with the last stored specs, then laid out
        // at the same right edge with the wrap_content width, vertically centered in its old
        // height. Example: an old height of 500 and a content height of 300 move top down 100 and
        // bottom up 100.
        if (colorTapeBitmapScale < 1) {
            measure(widthMeasureSpec, heightMeasureSpec);
            int left = getRight() - getColorTapeWidth();
            int top = getTop() + (getHeight() - getColorTapeHeight()) / 2;
            int bottom = getBottom() - (getHeight() - getColorTapeHeight()) / 2;
            layout(left, top, getRight(), bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (DEBUG) Log.d(TAG, "onLayout()");
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Fits the text box left edges to the text that onDraw will print, then moves the lock badges,
     * selection boxes, lock icons and dimming area to match. It runs at the start of every draw,
     * on the first measure and on text taps.
     */
    private void invalidateTextAndLock() {
        if (DEBUG) Log.d(TAG, "invalidateTextAndLock()");
        paint.setTextSize(hightLowTextSize);
        // The measured string follows the same choice as onDraw: the '>' or '<' form past the
        // limits, otherwise one decimal. Example: max 36.5 measures '36.5', and 10 px of margin is
        // added.
        if (maxTemperature > limitMaxTemperature) {
            hightRect.left = coloredTapeRect.right - (int) paint.measureText(">" + float2String(limitMaxTemperatureDC)) - 10;
        } else if (maxTemperature < limitMinTemperature) {
            hightRect.left = coloredTapeRect.right - (int) paint.measureText("<" + float2String(limitMinTemperatureDC)) - 10;
        } else {
            hightRect.left = coloredTapeRect.right - (int) paint.measureText(float2String(maxTemperature)) - 10;
        }
        Log.d(TAG,"coloredTapeRect.right=" + coloredTapeRect.right + "    maxTemperature=" + maxTemperature + "   paint.measureText(float2String(maxTemperature))" + paint.measureText(float2String(maxTemperature)));
        if (minTemperature > limitMaxTemperature) {
            lowRect.left = coloredTapeRect.right - (int) paint.measureText(">" + float2String(limitMaxTemperatureDC)) - 10;
        } else if (minTemperature < limitMinTemperature) {
            lowRect.left = coloredTapeRect.right - (int) paint.measureText("<" + float2String(limitMinTemperatureDC)) - 10;
        } else {
            lowRect.left = coloredTapeRect.right - (int) paint.measureText(float2String(minTemperature)) - 10;
        }
        // New badge rects on each call, while the icon rects below are updated in place.
        hightLockBackRect = new Rect(hightRect.left - lockOffset - (lockBitmapWidth + 12), hightRect.top,
                hightRect.left - lockOffset, hightRect.bottom);

        lowLockBackRect = new Rect(lowRect.left - lockOffset - (lockBitmapWidth + 12), lowRect.top,
                lowRect.left - lockOffset, lowRect.bottom);

        // While locked, the selection outline also covers the badge.
        if (isLock) {
            highSelectRect.left = hightLockBackRect.left;
            lowSelectRect.left = lowLockBackRect.left;
        } else {
            highSelectRect.left = hightRect.left;
            lowSelectRect.left = lowRect.left;
        }

        hightLockRect.left = hightLockBackRect.left + 12;
        hightLockRect.right = hightLockBackRect.right;
        hightLockRect.top = hightLockBackRect.top + (hightLockBackRect.height() - lockBitmapHeight) / 2;
        hightLockRect.bottom = hightLockBackRect.top + (hightLockBackRect.height() + lockBitmapHeight) / 2;

        lowLockRect.left = lowLockBackRect.left + 12;
        lowLockRect.right = lowLockBackRect.right;
        lowLockRect.top = lowLockBackRect.top + (lowLockBackRect.height() - lockBitmapHeight) / 2;
        lowLockRect.bottom = lowLockBackRect.top + (lowLockBackRect.height() + lockBitmapHeight) / 2;
        // Only the left edge moves; the other three edges stay from initRect.
        moveDimmingRect.left = mResponseTapeRect.left - hightRect.width();
    }

    public Rect getHighLockBackRect() {
        return hightLockBackRect;
    }

    public Rect getLowLockBackRect() {
        return lowLockBackRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DEBUG) Log.d(TAG, "onMeasure()");
        // Stored for the measure call in initRect.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        // The first measure fits the text, and a pending isRedrawRect rebuilds the rects before
        // the size is computed.
        if (isInvalidateTextAndLock) {
            isInvalidateTextAndLock = false;
            invalidateTextAndLock();
        }
        if (isRedrawRect) {
            initRect();
        }
        isRedrawRect = false;
        int heightSize = measureHeight(heightMeasureSpec);
        int widthSize = measureWidth(widthMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }


    /**
     * 获取当前View的高度
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;

        // 获得测量方式和大小
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content (AT_MOST) returns the content height without capping it at specSize;
        // EXACTLY returns the spec, and UNSPECIFIED returns 0.
        switch (specMode) {
            case MeasureSpec.AT_MOST: // wrap_content
                result = getPaddingTop() + (colorTapeHight + zoomBtimapHight + lowTempSlideBitmapHight) + getPaddingBottom();
                break;
            case MeasureSpec.EXACTLY: // match_parent
                result = specSize;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * 获取当前View的宽度
     *
     * @param widthMeasureSpec
     * @return
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        // 获得测量方式和大小
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        // The width follows the same three cases as the height.
        switch (specMode) {
            case MeasureSpec.AT_MOST: // wrap_content
                result = getPaddingLeft() + (colorTapeWidth + offsetX) + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY: // match_parent
                result = specSize;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (DEBUG) Log.d(TAG, "onDraw()");
        // Refits the text first so that the boxes and badges match this frame's values.
        invalidateTextAndLock();
        // The isotherm bounds are cut to one decimal for clamping and display: 45.67 becomes 45.6.
        float highTemperature = (int) (mIsotherm.highTemperature * 10) / 10f;
        float lowTemperature = (int) (mIsotherm.lowTemperature * 10) / 10f;
        // Both temperatures at exactly 0 count as no data yet: nothing is drawn, not even the
        // tape.
        if (this.maxTemperature == 0 && this.minTemperature == 0) {
            return;
        }
        // Keeps the isotherm inside the current range, writes any clamped value back into the
        // shared Isotherm and reports it. Example: range 20 to 40 with high 45 sets high to 40.
        switch (mIsotherm.isothermType) {
            case High:
                if (highTemperature > maxTemperature) {
                    mIsotherm.highTemperature = maxTemperature;
                    highTemperature = maxTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                } else if (highTemperature < minTemperature) {
                    mIsotherm.highTemperature = minTemperature;
                    highTemperature = minTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                }
                break;
            case Low:
                if (lowTemperature > maxTemperature) {
                    mIsotherm.lowTemperature = maxTemperature;
                    lowTemperature = maxTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                } else if (lowTemperature < minTemperature) {
                    mIsotherm.lowTemperature = minTemperature;
                    lowTemperature = minTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                }
                break;
            case HighLow:
            case Middle:
                if (lowTemperature > maxTemperature) {
                    mIsotherm.lowTemperature = maxTemperature;
                    lowTemperature = maxTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                } else if (lowTemperature < minTemperature) {
                    mIsotherm.lowTemperature = minTemperature;
                    lowTemperature = minTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                }
                if (highTemperature > maxTemperature) {
                    mIsotherm.highTemperature = maxTemperature;
                    highTemperature = maxTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                } else if (highTemperature < minTemperature) {
                    mIsotherm.highTemperature = minTemperature;
                    highTemperature = minTemperature;
                    coloredTapeListener.onIsothermChanged(mIsotherm);
                }
                break;
        }
        // A transparent fill leaves the response area unchanged on screen.
        paint.setColor(Color.TRANSPARENT);//透明
        canvas.drawRect(mResponseTapeRect, paint);
        paint.reset();
        // The tape is stretched into coloredTapeRect, so a bitmap of another size still fills it.
        canvas.drawBitmap(colorTapebitmap, new Rect(0, 0, colorTapebitmap.getWidth(), colorTapebitmap.getHeight()), coloredTapeRect, paint);
        paint.setColor(lockRectColor);
        //画方框
        if (isSetHighSelectRect) {
            // Outlines are drawn with a new 3 px stroke paint, before the lock badges.
            Paint paint4 = new Paint();
            paint4.setStyle(Paint.Style.STROKE);
            paint4.setStrokeWidth(3);
            paint4.setColor(highSelectColor);
            canvas.drawRect(highSelectRect, paint4);
        }
        if (isSetLowSelectRect) {
            Paint paint4 = new Paint();
            paint4.setStyle(Paint.Style.STROKE);
            paint4.setStrokeWidth(3);
            paint4.setColor(lowSelectColor);
            canvas.drawRect(lowSelectRect, paint4);
        }
        // Badge backgrounds in lockRectColor, then the icon drawn at its own size into the icon
        // rects.
        if (isLock) {
            paint.reset();
            paint.setColor(lockRectColor);
            canvas.drawRect(hightLockBackRect, paint);
            canvas.drawRect(lowLockBackRect, paint);
            paint.reset();
            canvas.drawBitmap(lockBitmap, new Rect(0, 0, lockBitmapWidth, lockBitmapHeight), hightLockRect, paint);
            canvas.drawBitmap(lockBitmap, new Rect(0, 0, lockBitmapWidth, lockBitmapHeight), lowLockRect, paint);
        }

        paint.setColor(Color.BLACK);
        switch (mIsotherm.isothermType) {
            case High: {
                // With fill resources set, the resource matching the isotherm color is decoded and
                // scaled on every frame.
                if (isSetDrawableRes){
                    Bitmap originCurrentHightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            getDrawableId(mIsotherm.color));
                    currentHightBitmap = Bitmap.createScaledBitmap(originCurrentHightBitmap,
                            (int) (originCurrentHightBitmap.getWidth() * colorTapeBitmapScale),
                            (int) (originCurrentHightBitmap.getHeight() * colorTapeBitmapScale), false);
                }
                // Pixels from the tape top to the isotherm: the share of the range above it times
                // the tape height. Example: range 20 to 40, high 35 and a 200 px tape give 0.25 *
                // 200 = 50.
                int hightHeight = (int) (((maxTemperature - highTemperature)
                        / (maxTemperature - minTemperature))
                        * colorTapeHight);
                // hightRect.bottom + offset is the tape top. The high slider sits left of the tape
                // with its bottom on the isotherm line, and its height is taken from the low
                // slider bitmap.
                hightSlideRect.left = coloredTapeRect.right - colorTapeWidth - hightTempSlideBitmapWidth;
                hightSlideRect.right = coloredTapeRect.right - colorTapeWidth;
                hightSlideRect.top = hightRect.bottom + hightHeight + offset - lowTempSlideBitmapHight;
                hightSlideRect.bottom = hightRect.bottom + hightHeight + offset;
                // Hit box 10 px larger than the slider on the left, top and bottom, with no extra
                // width on the right.
                hightTouchSlideRect.left = hightSlideRect.left - 10;
                hightTouchSlideRect.top = hightSlideRect.top - 10;
                hightTouchSlideRect.right = hightSlideRect.right;
                hightTouchSlideRect.bottom = hightSlideRect.bottom + 10;
                canvas.drawBitmap(hightTempSlideBitmap,
                        new Rect(0, 0, hightTempSlideBitmapWidth, hightTempSlideBitmapHight),
                        hightSlideRect, paint);
                // 画色块
                colorRect1.left = coloredTapeRect.left;
                // In High mode the band runs from the tape top down to the isotherm line, in the
                // isotherm color.
                colorRect1.right = coloredTapeRect.right;
                colorRect1.top = hightRect.bottom + offset;
                colorRect1.bottom = hightRect.bottom + offset + hightHeight;
                paint.setColor(mIsotherm.color);
                canvas.drawRect(colorRect1, paint);

                // 气泡
                if (isTouchHighSlide) {
                    // The bubble sits left of the slider, vertically centered on it, only while
                    // the slider is held.
                    int height = hightSlideRect.bottom - hightSlideRect.top;
                    hightZoomRect.left = hightSlideRect.left - zoomBtimapWidth;
                    hightZoomRect.right = hightSlideRect.left;
                    hightZoomRect.top = hightSlideRect.top + height / 2 - zoomBtimapHight / 2;
                    hightZoomRect.bottom = hightSlideRect.top + height / 2 + zoomBtimapHight / 2;
                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(hightZoomBitmap, new Rect(0, 0, zoomBtimapWidth, zoomBtimapHight), hightZoomRect, paint);
                    // setTextCentre replaces the field paint with a centered text paint of the
                    // given size and color, which the next drawText uses.
                    Point hightCenter = setTextCentre(hightZoomRect, zoomHightTextSize, zoomHightTextColor);
                    canvas.drawText(float2String(highTemperature), hightCenter.x - ZOOM_OFFSET, hightCenter.y, paint);

                }
                // 滑块上显示
                paint.reset();
                // The slider label uses the slider text size and color, centered on the slider.
                Point center = setTextCentre(hightSlideRect, hightSlideTextSize, hightSlideTextColor);
                canvas.drawText(float2String(highTemperature), center.x - ZOOM_OFFSET, center.y, paint);
                break;
            }

            case Low: {
                if (isSetDrawableRes){
                    Bitmap originCurrentLowBitmap =
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    getDrawableId(mIsotherm.color));
                    currentLowBitmap = Bitmap.createScaledBitmap(originCurrentLowBitmap,
                            (int) (originCurrentLowBitmap.getWidth() * colorTapeBitmapScale),
                            (int) (originCurrentLowBitmap.getHeight() * colorTapeBitmapScale), false);
                }
                // Same mapping as for high; the low slider hangs below the line, its top on the
                // line.
                int lowHeight = (int) (((maxTemperature - lowTemperature)
                        / (maxTemperature - minTemperature))
                        * colorTapeHight);
                // The slider's left edge uses the high slider's width.
                lowSlideRect.left = coloredTapeRect.right - colorTapeWidth - hightTempSlideBitmapWidth;
                lowSlideRect.right = coloredTapeRect.right - colorTapeWidth;
                lowSlideRect.top = hightRect.bottom + offset + lowHeight;
                lowSlideRect.bottom = hightRect.bottom + offset + lowHeight + lowTempSlideBitmapHight;
                lowTouchSlideRect.left = lowSlideRect.left - 10;
                lowTouchSlideRect.right = lowSlideRect.right;
                lowTouchSlideRect.top = lowSlideRect.top - 10;
                lowTouchSlideRect.bottom = lowSlideRect.bottom + 10;
                canvas.drawBitmap(lowTempSlideBitmap,
                        new Rect(0, 0, lowTempSlideBitmapWidth, lowTempSlideBitmapHight),
                        lowSlideRect, paint);
                colorRect1.left = coloredTapeRect.left;
                colorRect1.right = coloredTapeRect.right;
                colorRect1.top = hightRect.bottom + offset + lowHeight;
                // In Low mode the band runs from the isotherm line to the tape bottom, which is
                // lowRect.top - offset.
                colorRect1.bottom = lowRect.top - offset;
                paint.setColor(mIsotherm.color);
                canvas.drawRect(colorRect1, paint);

                // 气泡
                if (isTouchLowSlide) {
                    int height = lowSlideRect.bottom - lowSlideRect.top;
                    lowZoomRect.left = lowSlideRect.left - zoomBtimapWidth;
                    lowZoomRect.right = lowSlideRect.left;
                    lowZoomRect.top = lowSlideRect.top + height / 2 - zoomBtimapHight / 2;
                    lowZoomRect.bottom = lowSlideRect.top + height / 2 + zoomBtimapHight / 2;

                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(lowZoomBitmap, new Rect(0, 0, zoomBtimapWidth, zoomBtimapHight), lowZoomRect, paint);
                    Point lowCenter = setTextCentre(lowZoomRect, zoomLowTextSize, zoomLowTextColor);
                    canvas.drawText(float2String(lowTemperature), lowCenter.x - ZOOM_OFFSET, lowCenter.y, paint);
                }
                paint.reset();
                Point lowCenter = setTextCentre(lowSlideRect, lowSlideTextSize, lowSlideTextColor);
                canvas.drawText(float2String(lowTemperature), lowCenter.x - ZOOM_OFFSET, lowCenter.y, paint);
                break;
            }


            case HighLow: {
                if (isSetDrawableRes){
                    Bitmap originCurrentHightBitmap =
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    getDrawableId(mIsotherm.color));
                    currentHightBitmap = Bitmap.createScaledBitmap(originCurrentHightBitmap,
                            (int) (originCurrentHightBitmap.getWidth() * colorTapeBitmapScale),
                            (int) (originCurrentHightBitmap.getHeight() * colorTapeBitmapScale), false);

                    Bitmap originCurrentLowBitmap =
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    getDrawableId(mIsotherm.otherColor));
                    currentLowBitmap = Bitmap.createScaledBitmap(originCurrentLowBitmap,
                            (int) (originCurrentLowBitmap.getWidth() * colorTapeBitmapScale),
                            (int) (originCurrentLowBitmap.getHeight() * colorTapeBitmapScale), false);
                }

                paint.setColor(Color.BLACK);
                // 高滑块发生变化时
                int hightHeightHightLow = (int) (((maxTemperature - highTemperature)
                        / (maxTemperature - minTemperature))
                        * colorTapeHight);
                // HighLow draws both sliders. The band above the high line takes color, and the
                // band below the low line takes otherColor.
                hightSlideRect.left = coloredTapeRect.right - colorTapeWidth - hightTempSlideBitmapWidth;
                hightSlideRect.right = coloredTapeRect.right - colorTapeWidth;
                hightSlideRect.top = hightRect.bottom + offset + hightHeightHightLow - lowTempSlideBitmapHight;
                hightSlideRect.bottom = hightRect.bottom + offset + hightHeightHightLow;
                hightTouchSlideRect.left = hightSlideRect.left - 10;
                hightTouchSlideRect.top = hightSlideRect.top - 10;
                hightTouchSlideRect.right = hightSlideRect.right;
                hightTouchSlideRect.bottom = hightSlideRect.bottom + 10;
                canvas.drawBitmap(hightTempSlideBitmap,
                        new Rect(0, 0, hightTempSlideBitmapWidth, hightTempSlideBitmapHight),
                        hightSlideRect, paint);

                // 气泡
                if (isTouchHighSlide) {
                    int height = hightSlideRect.bottom - hightSlideRect.top;
                    hightZoomRect.left = hightSlideRect.left - zoomBtimapWidth;
                    hightZoomRect.right = hightSlideRect.left;
                    hightZoomRect.top = hightSlideRect.top + height / 2 - zoomBtimapHight / 2;
                    hightZoomRect.bottom = hightSlideRect.top + height / 2 + zoomBtimapHight / 2;

                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(hightZoomBitmap, new Rect(0, 0, zoomBtimapWidth, zoomBtimapHight), hightZoomRect, paint);
                    paint.reset();
                    Point highCenter = setTextCentre(hightZoomRect, zoomHightTextSize, zoomHightTextColor);
                    canvas.drawText(float2String(highTemperature), highCenter.x - ZOOM_OFFSET, highCenter.y, paint);

                }


                // 色块
                colorRect1.left = coloredTapeRect.left;
                colorRect1.right = coloredTapeRect.right;
                colorRect1.top = hightRect.bottom + offset;
                colorRect1.bottom = hightRect.bottom + offset + hightHeightHightLow;

                paint.setColor(mIsotherm.color);
                canvas.drawRect(colorRect1, paint);

                // 低滑块发生变化的时候
                int lowHeightHightLow = (int) (((maxTemperature - lowTemperature)
                        / (maxTemperature - minTemperature))
                        * colorTapeHight);
                // The low slider hangs below its line, as in Low mode.
                lowSlideRect.left = coloredTapeRect.right - colorTapeWidth - hightTempSlideBitmapWidth;
                lowSlideRect.right = coloredTapeRect.right - colorTapeWidth;
                lowSlideRect.top = hightRect.bottom + offset + lowHeightHightLow;
                lowSlideRect.bottom = hightRect.bottom + offset + lowHeightHightLow + lowTempSlideBitmapHight;
                lowTouchSlideRect.left = lowSlideRect.left - 10;
                lowTouchSlideRect.right = lowSlideRect.right;
                lowTouchSlideRect.top = lowSlideRect.top - 10;
                lowTouchSlideRect.bottom = lowSlideRect.bottom + 10;
                canvas.drawBitmap(lowTempSlideBitmap,
                        new Rect(0, 0, lowTempSlideBitmapWidth, lowTempSlideBitmapHight),
                        lowSlideRect, paint);
                // 气泡
                if (isTouchLowSlide) {
                    int height = lowSlideRect.bottom - lowSlideRect.top;
                    lowZoomRect.left = lowSlideRect.left - zoomBtimapWidth;
                    lowZoomRect.right = lowSlideRect.left;
                    lowZoomRect.top = lowSlideRect.top + height / 2 - zoomBtimapHight / 2;
                    lowZoomRect.bottom = lowSlideRect.top + height / 2 + zoomBtimapHight / 2;

                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(lowZoomBitmap, new Rect(0, 0, zoomBtimapWidth, zoomBtimapHight), lowZoomRect, paint);
                    paint.reset();
                    Point lowCenter = setTextCentre(lowZoomRect, zoomLowTextSize, zoomLowTextColor);
                    canvas.drawText(float2String(lowTemperature), lowCenter.x - ZOOM_OFFSET, lowCenter.y, paint);
                }

                // 色块
                colorRect2.left = coloredTapeRect.left;
                // Second band, from the low line to the tape bottom.
                colorRect2.right = coloredTapeRect.right;
                colorRect2.top = hightRect.bottom + offset + lowHeightHightLow;
                colorRect2.bottom = lowRect.top - offset;
                paint.setColor(mIsotherm.otherColor);
                canvas.drawRect(colorRect2, paint);

                // 滑块
                paint.reset();
                Point hightCenter = setTextCentre(hightSlideRect, hightSlideTextSize, hightSlideTextColor);
                canvas.drawText(float2String(highTemperature), hightCenter.x - ZOOM_OFFSET, hightCenter.y, paint);
                Point lowCenter1 = setTextCentre(lowSlideRect, lowSlideTextSize, lowSlideTextColor);
                canvas.drawText(float2String(lowTemperature), lowCenter1.x - ZOOM_OFFSET, lowCenter1.y, paint);
                break;
            }
            case Middle: {
                if (isSetDrawableRes){
                    Bitmap originCurrentLowBitmap =
                            BitmapFactory.decodeResource(mContext.getResources(),
                                    getDrawableId(mIsotherm.color));
                    currentLowBitmap = Bitmap.createScaledBitmap(originCurrentLowBitmap,
                            (int) (originCurrentLowBitmap.getWidth() * colorTapeBitmapScale),
                            (int) (originCurrentLowBitmap.getHeight() * colorTapeBitmapScale), false);
                }

                // 高滑块发生变化时
                int hightHeightMiddle = (int) (((maxTemperature - highTemperature)
                        / (maxTemperature - minTemperature))
                        * colorTapeHight);
                // Middle mode draws both sliders and one band between the two lines.
                hightSlideRect.left = coloredTapeRect.right - colorTapeWidth - hightTempSlideBitmapWidth;
                hightSlideRect.right = coloredTapeRect.right - colorTapeWidth;
                hightSlideRect.top = hightRect.bottom + offset + hightHeightMiddle - lowTempSlideBitmapHight;
                hightSlideRect.bottom = hightRect.bottom + offset + hightHeightMiddle;

                hightTouchSlideRect.left = hightSlideRect.left - 10;
                hightTouchSlideRect.top = hightSlideRect.top - 10;
                hightTouchSlideRect.right = hightSlideRect.right;
                hightTouchSlideRect.bottom = hightSlideRect.bottom + 10;
                canvas.drawBitmap(hightTempSlideBitmap,
                        new Rect(0, 0, hightTempSlideBitmapWidth, hightTempSlideBitmapHight),
                        hightSlideRect, paint);

                // 气泡
                if (isTouchHighSlide) {
                    int height = hightSlideRect.bottom - hightSlideRect.top;
                    hightZoomRect.left = hightSlideRect.left - zoomBtimapWidth;
                    hightZoomRect.right = hightSlideRect.left;
                    hightZoomRect.top = hightSlideRect.top + height / 2 - zoomBtimapHight / 2;
                    hightZoomRect.bottom = hightSlideRect.top + height / 2 + zoomBtimapHight / 2;

                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(hightZoomBitmap, new Rect(0, 0, zoomBtimapWidth, zoomBtimapHight), hightZoomRect, paint);
                    Point highCenter = setTextCentre(hightZoomRect, zoomHightTextSize, zoomHightTextColor);
                    canvas.drawText(float2String(highTemperature), highCenter.x - ZOOM_OFFSET, highCenter.y, paint);

                }


                // 低滑块发生变化的时候
                int lowHeightMiddle = (int) (((maxTemperature - lowTemperature)
                        / (maxTemperature - minTemperature))
                        * colorTapeHight);
                lowSlideRect.left = coloredTapeRect.right - colorTapeWidth - hightTempSlideBitmapWidth;
                lowSlideRect.right = coloredTapeRect.right - colorTapeWidth;
                lowSlideRect.top = hightRect.bottom + offset + lowHeightMiddle;
                lowSlideRect.bottom = hightRect.bottom + offset + lowHeightMiddle + lowTempSlideBitmapHight;

                lowTouchSlideRect.left = lowSlideRect.left - 10;
                lowTouchSlideRect.right = lowSlideRect.right;
                lowTouchSlideRect.top = lowSlideRect.top - 10;
                lowTouchSlideRect.bottom = lowSlideRect.bottom + 10;
                canvas.drawBitmap(lowTempSlideBitmap,
                        new Rect(0, 0, lowTempSlideBitmapWidth, lowTempSlideBitmapHight),
                        lowSlideRect, paint);
                // 气泡
                if (isTouchLowSlide) {
                    int height = lowSlideRect.bottom - lowSlideRect.top;
                    lowZoomRect.left = lowSlideRect.left - zoomBtimapWidth;
                    lowZoomRect.right = lowSlideRect.left;
                    lowZoomRect.top = lowSlideRect.top + height / 2 - zoomBtimapHight / 2;
                    lowZoomRect.bottom = lowSlideRect.top + height / 2 + zoomBtimapHight / 2;

                    paint.setColor(Color.BLACK);
                    canvas.drawBitmap(lowZoomBitmap, new Rect(0, 0, zoomBtimapWidth, zoomBtimapHight), lowZoomRect, paint);
                    Point lowCenter = setTextCentre(lowZoomRect, zoomLowTextSize, zoomLowTextColor);
                    canvas.drawText(float2String(lowTemperature), lowCenter.x - ZOOM_OFFSET, lowCenter.y, paint);
                }

                // 色块
                colorRect1.left = coloredTapeRect.left;
                // The band spans from the high line to the low line in the isotherm color.
                colorRect1.right = coloredTapeRect.right;
                colorRect1.top = hightRect.bottom + offset + hightHeightMiddle;
                colorRect1.bottom = hightRect.bottom + offset + lowHeightMiddle;
                paint.setColor(mIsotherm.color);
                canvas.drawRect(colorRect1, paint);

                // 滑块
                paint.reset();
                Point hightCenter1 = setTextCentre(hightSlideRect, hightSlideTextSize, hightSlideTextColor);
                canvas.drawText(float2String(highTemperature), hightCenter1.x - ZOOM_OFFSET, hightCenter1.y, paint);
                paint.reset();
                Point lowCenter1 = setTextCentre(lowSlideRect, lowSlideTextSize, lowSlideTextColor);
                canvas.drawText(float2String(lowTemperature), lowCenter1.x - ZOOM_OFFSET, lowCenter1.y, paint);
                break;
            }
        }
        // Feeds the one-pixel center bar used when the range has collapsed.
        if (maxTemperature == minTemperature) {
            tempAbnormal = true;
        } else {
            tempAbnormal = false;
        }
        // 模式4~8下屏蔽色带上下实时测温
        if (cameraMode != 4 && cameraMode != 5 && cameraMode != 6 && cameraMode != 7 && cameraMode != 8) {
            // Each temperature is drawn twice at one point: first as a black 2 px outline through
            // highLowPaint, then filled with the text color through paint on top of it.
            paint.reset();
            Point hightLow = setTextCentre(hightRect, hightLowTextSize, hightLowTextColor);

            highLowPaint.reset();
            Point point = setHighLowTextCentre(hightRect ,hightLowTextSize,hightLowTextColor);
            // Past a limit the box shows '>' or '<' followed by the DC value, which float
            // concatenation prints with one decimal, such as '>150.0'.
            if (maxTemperature > limitMaxTemperature) {
                canvas.drawText(">" + limitMaxTemperatureDC, point.x , point.y,highLowPaint);
                canvas.drawText(">" + limitMaxTemperatureDC, hightLow.x , hightLow.y , paint);
            } else if (maxTemperature < limitMinTemperature) {
                canvas.drawText("<" + limitMinTemperatureDC, point.x , point.y,highLowPaint);
                canvas.drawText("<" + limitMinTemperatureDC, hightLow.x , hightLow.y , paint);
            } else {
                canvas.drawText(float2String(maxTemperature), point.x , point.y,highLowPaint);
                canvas.drawText(float2String(maxTemperature), hightLow.x , hightLow.y , paint);
            }


            paint.reset();
            Point lowHight = setTextCentre(lowRect, hightLowTextSize, hightLowTextColor);
            highLowPaint.reset();
            Point point2 = setHighLowTextCentre(lowRect ,hightLowTextSize,hightLowTextColor);
            // The low side tests the lower limit first.
            if (minTemperature < limitMinTemperature) {
                canvas.drawText("<" + limitMinTemperatureDC, point2.x , point2.y,highLowPaint);
                canvas.drawText("<" + limitMinTemperatureDC, lowHight.x , lowHight.y , paint);
            } else if (minTemperature > limitMaxTemperature) {
                canvas.drawText(">" + limitMaxTemperatureDC, point2.x, point2.y,highLowPaint);
                canvas.drawText(">" + limitMaxTemperatureDC, lowHight.x ,lowHight.y, paint);
            }else {
                canvas.drawText(float2String(minTemperature), point2.x, point2.y,highLowPaint);
                canvas.drawText(float2String(minTemperature), lowHight.x , lowHight.y, paint);
            }

        }
        if (cameraMode == 4 || cameraMode == 5) {
            // Modes 4 and 5 label 150, 300, 450 and 650, which become 302, 572, 842 and 1202 in
            // Fahrenheit. The Fahrenheit 650 label moves 15 px left.
            scalePaint.reset();
            scalePaint.setTextSize(hightLowTextSize * 0.8f);
            scalePaint.setColor(Color.parseColor("#56FE88"));

            Point scale4Center = setTextCentre(baseBarOneRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(150) : 150) + "-", scale4Center.x, scale4Center.y, scalePaint);

            Point scale3Center = setTextCentre(baseBarTwoRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(300) : 300) + "-", scale3Center.x, scale3Center.y, scalePaint);

            Point scale2Center = setTextCentre(baseBarThreeRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(450) : 450) + "-", scale2Center.x, scale2Center.y, scalePaint);

            Point scale1Center = setTextCentre(baseBarFourRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(650) : 650) + "-", scale1Center.x -  (unitIndex == 1 ? 15 : 0), scale1Center.y, scalePaint);

            rectanglePaint.setColor(Color.parseColor("#56FE88"));
            // The bar is a strip 0.4 tape widths wide just left of the tape. At or above the upper
            // limit it covers 93 percent of the tape height from the bottom.
            if (centerTemp >= limitMaxTemperature) {
                centerTempRect =
                        new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), (int) (mResponseTapeRect.bottom - colorTapebitmap.getHeight()*0.93f),
                                coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
            }else {
                // The bar top is bottom minus the tape height times temperature over 650. Example:
                // bottom 230, height 200 and 325 degrees give 230 - 100 = 130. In Fahrenheit both
                // values pass through c2f first.
                int top = (int) Math.abs(mResponseTapeRect.bottom - colorTapebitmap.getHeight() * (unitIndex == 1 ? c2f(centerTemp) : centerTemp) / (unitIndex == 1 ? c2f(650) : 650));
                // A top outside the range from just above 0 to the bottom gives an empty bar, and
                // a collapsed range gives a one-pixel strip at the bottom.
                if (top <= mResponseTapeRect.bottom && top > 0) {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), tempAbnormal ? mResponseTapeRect.bottom - 1 : top,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
                } else {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), 0,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), 0);
                }
                Log.d("=========3333", "top:" + top + " bottom:" + mResponseTapeRect.bottom + " tempMaxTemperature:" + tempMaxTemperature + " tempMinTemperature:" + tempMinTemperature + " centerTemp:" + centerTemp);
            }
            canvas.drawRect(centerTempRect, rectanglePaint);
        } else if (cameraMode == 7 || cameraMode == 8) { // 消防救援
            // Modes 7 and 8 label 100, 125 and 150, which become 212, 257 and 302 in Fahrenheit,
            // and map the bar against 150.
            scalePaint.reset();
            scalePaint.setTextSize(hightLowTextSize * 0.8f);
            scalePaint.setColor(Color.parseColor("#57A5FF"));

            Point scale4Center = setTextCentre(rescueBarOneRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(100) : 100) + "-", scale4Center.x, scale4Center.y, scalePaint);

            Point scale3Center = setTextCentre(rescueBarTwoRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(125) : 125) + "-", scale3Center.x, scale3Center.y, scalePaint);

            Point scale2Center = setTextCentre(rescueBarThreeRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(150) : 150) + "-", scale2Center.x, scale2Center.y, scalePaint);


            rectanglePaint.setColor(Color.parseColor("#57A5FF"));

            if (centerTemp >= limitMaxTemperature) {
                centerTempRect =
                        new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), (int) (mResponseTapeRect.bottom - colorTapebitmap.getHeight()*0.93f),
                                coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
            }else {
                int top = (int) Math.abs(mResponseTapeRect.bottom - colorTapebitmap.getHeight() * (unitIndex == 1 ? c2f(centerTemp) : centerTemp) / (unitIndex == 1 ? c2f(150) : 150));
                if (top <= mResponseTapeRect.bottom && top > 0) {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), tempAbnormal ? mResponseTapeRect.bottom - 1 : top,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
                } else {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), 0,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), 0);
                }
                Log.d("=========3333", "top:" + top + " bottom:" + mResponseTapeRect.bottom + " tempMaxTemperature:" + tempMaxTemperature + " tempMinTemperature:" + tempMinTemperature + " centerTemp:" + centerTemp);
            }

            canvas.drawRect(centerTempRect, rectanglePaint);
        } else if (cameraMode == 6) { // 消防火场
            // Mode 6 labels 250, 400, 500 and 650, which become 482, 752, 932 and 1202 in
            // Fahrenheit, and maps the bar against 650.
            scalePaint.reset();
            scalePaint.setTextSize(hightLowTextSize * 0.8f);
            scalePaint.setColor(Color.parseColor("#56FE88"));

            Point scale4Center111 = setTextCentre(fireSceneBarOneRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(250) : 250) + "-", scale4Center111.x, scale4Center111.y, scalePaint);

            Point scale3Center111 = setTextCentre(fireSceneBarTwoRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(400) : 400) + "-", scale3Center111.x, scale3Center111.y, scalePaint);

            Point scale2Center111 = setTextCentre(fireSceneBarThreeRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(500) : 500) + "-", scale2Center111.x, scale2Center111.y, scalePaint);

            Point scale1Center111 = setTextCentre(fireSceneBarFourRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText((unitIndex == 1 ? (int) c2f(650) : 650) + "-", scale1Center111.x - (unitIndex == 1 ? 15 : 0), scale1Center111.y, scalePaint);

            rectanglePaint.setColor(Color.parseColor("#56FE88"));
            if (centerTemp >= limitMaxTemperature) {
                centerTempRect =
                        new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), (int) (mResponseTapeRect.bottom - colorTapebitmap.getHeight()*0.93f),
                                coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
            }else {
                int top = (int) Math.abs(mResponseTapeRect.bottom - colorTapebitmap.getHeight() * (unitIndex == 1 ? c2f(centerTemp) : centerTemp) / (unitIndex == 1 ? c2f(650) : 650));
                if (top <= mResponseTapeRect.bottom && top > 0) {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), tempAbnormal ? mResponseTapeRect.bottom - 1 : top,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
                } else {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), 0,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), 0);
                }
                Log.d("=========3333", "top:" + top + " bottom:" + mResponseTapeRect.bottom + " tempMaxTemperature:" + tempMaxTemperature + " tempMinTemperature:" + tempMinTemperature + " centerTemp:" + centerTemp);
            }

            canvas.drawRect(centerTempRect, rectanglePaint);
        } else if (cameraMode == 9) {
            // Mode 9 writes empty labels and maps the bar between the min and max from
            // setCenterTemp; at or above the upper limit it fills the whole tape height.
            scalePaint.reset();
            scalePaint.setTextSize(hightLowTextSize * 0.8f);
            scalePaint.setColor(Color.GREEN);

            Point scale3Center111 = setTextCentre(baseBarOneRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("" , scale3Center111.x, scale3Center111.y, scalePaint);

            Point scale2Center111 = setTextCentre(baseBarTwoRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("", scale2Center111.x , scale2Center111.y, scalePaint);

            Point scale6Center111 = setTextCentre(baseBarThreeRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("", scale6Center111.x, scale6Center111.y, scalePaint);

            Point scale6Center1111 = setTextCentre(baseBarFourRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("" , scale6Center1111.x, scale6Center1111.y, scalePaint);
            rectanglePaint.setColor(Color.parseColor("#F3F3F3"));
            if (centerTemp >= limitMaxTemperature) {
                centerTempRect =
                        new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), mResponseTapeRect.bottom - colorTapebitmap.getHeight(),
                                coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
            }else {
                // The top is bottom minus height times (center - min) / (max - min). Example: min
                // 20, max 40, center 30, height 200 and bottom 230 give 130.
                int top = (int) Math.abs(mResponseTapeRect.bottom - colorTapebitmap.getHeight() * (unitIndex == 1 ?
                        (c2f(centerTemp) - c2f(tempMinTemperature) )
                        : (centerTemp - tempMinTemperature)) / (unitIndex == 1 ? (c2f(tempMaxTemperature) - c2f(tempMinTemperature)) : (tempMaxTemperature - tempMinTemperature)));
                if (top <= mResponseTapeRect.bottom && top > 0) {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), tempAbnormal ? mResponseTapeRect.bottom - 1 : top,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), mResponseTapeRect.bottom);
                } else {
                    centerTempRect =
                            new Rect((int) (coloredTapeRect.right - 1.4f * colorTapebitmap.getWidth()), 0,
                                    coloredTapeRect.right - colorTapebitmap.getWidth(), 0);
                }
                Log.d("=========3333", "top:" + top + " bottom:" + mResponseTapeRect.bottom + " tempMaxTemperature:" + tempMaxTemperature + " tempMinTemperature:" + tempMinTemperature + " centerTemp:" + centerTemp);
            }
            canvas.drawRect(centerTempRect, rectanglePaint);
        } else {
            // Other modes write empty labels and draw an empty bar.
            scalePaint.reset();
            scalePaint.setTextSize(hightLowTextSize * 0.8f);
            scalePaint.setColor(Color.GREEN);

            Point scale3Center111 = setTextCentre(baseBarOneRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("" , scale3Center111.x, scale3Center111.y, scalePaint);

            Point scale2Center111 = setTextCentre(baseBarTwoRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("", scale2Center111.x , scale2Center111.y, scalePaint);

            Point scale6Center111 = setTextCentre(baseBarThreeRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("", scale6Center111.x, scale6Center111.y, scalePaint);

            Point scale6Center1111 = setTextCentre(baseBarFourRect, hightLowTextSize, hightLowTextColor);
            canvas.drawText("" , scale6Center1111.x, scale6Center1111.y, scalePaint);
            centerTempRect =
                    new Rect(0, 0, 0, 0);
            canvas.drawRect(centerTempRect, rectanglePaint);
        }
    }


    public void setTemperatureRangeLimit(float limitMinTemperature, float limitMaxTemperature,
            float limitMinTemperatureDC, float limitMaxTemperatureDC) {
        // Only stored; the next draw or lock change uses them.
        this.limitMinTemperature = limitMinTemperature;
        this.limitMaxTemperature = limitMaxTemperature;
        this.limitMinTemperatureDC = limitMinTemperatureDC;
        this.limitMaxTemperatureDC = limitMaxTemperatureDC;
    }


    /**
     * Line of the other slider, saved on the press. In HighLow and Middle it bounds the drag so
     * the sliders cannot pass each other: the low drag stops at hightPointY, and the high drag
     * stops at lowPointY.
     */
    private float lowPointY;
    private float hightPointY;




    // 计算文本在矩形中水平居中绘制时的坐标（x为中心，y为基线），并重建画笔
    private Point setTextCentre(Rect rect, float hightLowTextSize, int hightLowTextColor) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(hightLowTextSize);
        paint.setColor(hightLowTextColor);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The baseline centers the font's top-to-bottom box in the rect. Example: rect 100 to 140
        // with metrics top -30 and bottom 8 gives 100 + (40 - 38) / 2 + 30 = 131.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        paint.setTextAlign(Paint.Align.CENTER);
        return new Point(rect.centerX(), baseline);
    }
    private Point setHighLowTextCentre(Rect rect, float hightLowTextSize, int hightLowTextColor) {
        // Same baseline math as setTextCentre, but the paint is always black with a 2 px stroke,
        // so it draws the outline behind the filled text.
        highLowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLowPaint.setTextSize(hightLowTextSize);
        highLowPaint.setColor(Color.BLACK);
        highLowPaint.setStyle(Paint.Style.STROKE);
        highLowPaint.setStrokeWidth(2);


        Paint.FontMetricsInt fontMetrics = highLowPaint.getFontMetricsInt();

        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        highLowPaint.setTextAlign(Paint.Align.CENTER);
        return new Point(rect.centerX(), baseline);
    }

    public void remoteSetLock(final boolean islock){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike setLock, this only sets the flag and redraws, with no clamping and no
                // listener calls.
                isLock = islock;
                invalidate();
            }
        });
    }

    public void remoteSetLowHigh(final float maxTemp, final float minTemp){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike setLowHight, the values are not cut to one decimal. Only the text boxes
                // are invalidated, and the range is then passed on through sendDimming.
                minTemperature = minTemp;
                maxTemperature = maxTemp;

                backMinTemperature = minTemp;
                backMaxTemperature = maxTemp;

                invalidate(hightRect);
                invalidate(lowRect);
                coloredTapeListener.sendDimming(minTemperature, maxTemperature);
            }
        });
    }



    public float getMaxT(){
        return maxTemperature;
    }

    public float getMinT(){
        return minTemperature;
    }


    public void setColoredTapeMode(ColoredTapeMode coloredTapeMode) {
        // Read on each text tap, so it applies from the next press.
        this.coloredTapeMode = coloredTapeMode;
    }



    public void setDimmingMode(int dimmingMode) {
        this.dimmingMode = dimmingMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index, so a second finger's events reach the
        // ACTION_POINTER_UP case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downPointX = (int) event.getX();
                downPointY = (int) event.getY();

                // Press time for the short-tap popup test on ACTION_UP.
                touchDownTimes = System.currentTimeMillis();

                // 加锁状态下的双击
                if (lowRect.contains(downPointX, downPointY) && mIsotherm.isothermType == Isotherm.IsothermType.None && isClickToLock) {
                    // Text taps count only with no isotherm and when isClickToLock allows them;
                    // the low and high blocks are checked one after the other on the same press.
                    if (isZX01A) {
                        if (isLock) {
                            invalidateTextAndLock();
                            coloredTapeListener.onLowWheelChanged(maxTemperature, minTemperature);
                        }
                    } else {
                        switch (coloredTapeMode) {
                            // While locked, a first tap schedules a task that flips the flag back
                            // and, on the handler thread, reports the range through
                            // onLowWheelChanged. A second tap while the flag is still set cancels
                            // that task and unlocks, and one tap while unlocked locks at once.
                            case AutoManual: // 手动切换自动
                                if (isLock) {
                                    long touchDownTimes = System.currentTimeMillis();
                                    if (!isLowPressTwo) { // 第一次按的不是第二次按 当第一次按下的时候 记录
                                        clickLowTimer = new Timer();
                                        clickLowTimerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                // Runs on the Timer thread. The flag is flipped
                                                // there, and the view and listener work is posted to
                                                // the handler.
                                                isLowPressTwo = !isLowPressTwo;
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (DEBUG) Log.d(TAG, "下轮子需要回调的方法");
                                                        invalidateTextAndLock();
                                                        coloredTapeListener.onLowWheelChanged(maxTemperature, minTemperature);
                                                    }
                                                });
                                            }
                                        };
                                        clickLowTimer.schedule(clickLowTimerTask, doubleClickTime);
                                        isLowPressTwo = !isLowPressTwo;
                                    } else {
                                        if (DEBUG) Log.d(TAG, "去锁");
                                        if (System.currentTimeMillis() - touchDownTimes < doubleClickTime) {
                                            clickLowTimerTask.cancel();
                                            clickLowTimer.cancel();
                                            setLock(false);
                                            isLowPressTwo = !isLowPressTwo;
                                        }
                                    }
                                } else {
                                    if (DEBUG) Log.d(TAG, "加锁到手动调光状态");
                                    setLock(true);
                                }

                                break;
                            case AutoManualHalf:
                                // A single tap reports the next mode after the delay:
                                // halfAutoModeClick from auto, manualModeClick from half-auto and
                                // autoModeClick from manual. A second tap in time calls the
                                // low-text double-click for the current mode instead.
                                long touchDownTimeLow = System.currentTimeMillis();
                                switch (dimmingMode) {
                                    case AUTO_DIMMING_MODE:
                                        if (isLowAutoPressTwo) {
                                            if (System.currentTimeMillis() - touchDownTimeLow < doubleClickTime) {
                                                clickLowTimerTask.cancel();
                                                clickLowTimer.cancel();
                                                if (mOnColoredTapeViewClickListener != null)
                                                    mOnColoredTapeViewClickListener.onLowWheelAutoModeDoubleClick();
                                                isLowAutoPressTwo = !isLowAutoPressTwo;
                                            }
                                        } else {
                                            clickLowTimer = new Timer();
                                            clickLowTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    isLowAutoPressTwo = !isLowAutoPressTwo;
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mOnColoredTapeViewClickListener != null)
                                                                mOnColoredTapeViewClickListener.halfAutoModeClick();
                                                        }
                                                    });
                                                }
                                            };
                                            clickLowTimer.schedule(clickLowTimerTask, doubleClickTime);
                                            isLowAutoPressTwo = !isLowAutoPressTwo;
                                        }
                                        break;
                                    case HALF_AUTO_DIMMING_MODE:
                                        if (isLowHalfAutoPressTwo) {

                                            if (System.currentTimeMillis() - touchDownTimeLow < doubleClickTime) {
                                                clickLowTimerTask.cancel();
                                                clickLowTimer.cancel();
                                                if (mOnColoredTapeViewClickListener != null)
                                                    mOnColoredTapeViewClickListener.onLowWheelHalfModeDoubleClick();
                                                isLowHalfAutoPressTwo = !isLowHalfAutoPressTwo;
                                            }
                                        } else {
                                            clickLowTimer = new Timer();
                                            clickLowTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    isLowHalfAutoPressTwo = !isLowHalfAutoPressTwo;
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mOnColoredTapeViewClickListener != null)
                                                                mOnColoredTapeViewClickListener.manualModeClick();
                                                        }
                                                    });
                                                }
                                            };
                                            clickLowTimer.schedule(clickLowTimerTask, doubleClickTime);
                                            isLowHalfAutoPressTwo = !isLowHalfAutoPressTwo;
                                        }
                                        break;

                                    case MANUAL_DIMMING_MODE:
                                        if (isLowManualPressTwo) {

                                            if (System.currentTimeMillis() - touchDownTimeLow < doubleClickTime) {
                                                clickLowTimerTask.cancel();
                                                clickLowTimer.cancel();
                                                if (mOnColoredTapeViewClickListener != null)
                                                    mOnColoredTapeViewClickListener.onLowWheelManualModeDoubleClick();
                                                isLowManualPressTwo = !isLowManualPressTwo;
                                            }
                                        } else {
                                            clickLowTimer = new Timer();
                                            clickLowTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    isLowManualPressTwo = !isLowManualPressTwo;
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mOnColoredTapeViewClickListener != null)
                                                                mOnColoredTapeViewClickListener.autoModeClick();
                                                        }
                                                    });
                                                }
                                            };
                                            clickLowTimer.schedule(clickLowTimerTask, doubleClickTime);
                                            isLowManualPressTwo = !isLowManualPressTwo;
                                        }
                                        break;
                                }

                                break;
                        }
                    }
                }
                // The high text mirrors the low one with its own timer, flags and callbacks.
                if (hightRect.contains(downPointX, downPointY) && mIsotherm.isothermType == Isotherm.IsothermType.None && isClickToLock) {
                    if (isZX01A) {
                        if (isLock) {
                            invalidateTextAndLock();
                            coloredTapeListener.onHighWheelChanged(maxTemperature, minTemperature);
                        }
                    } else {
                        switch (coloredTapeMode) {
                            case AutoManual: // 手动切换自动
                                if (isLock) {
                                    long touchDownTimes = System.currentTimeMillis();
                                    if (!isHighPressTwo) { // 第一次按的不是第二次按 当第一次按下的时候 记录
                                        clickHighTimer = new Timer();
                                        clickHighTimerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                isHighPressTwo = !isHighPressTwo;
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        invalidateTextAndLock();
                                                        if (DEBUG)
                                                            Log.d(TAG, "minTemperature===>" + minTemperature + "   maxTemperature===>" + maxTemperature);
                                                        coloredTapeListener.onHighWheelChanged(maxTemperature, minTemperature);
                                                    }
                                                });
                                            }
                                        };
                                        clickHighTimer.schedule(clickHighTimerTask, doubleClickTime);
                                        isHighPressTwo = !isHighPressTwo;
                                    } else {
                                        if (System.currentTimeMillis() - touchDownTimes < doubleClickTime) {
                                            clickHighTimerTask.cancel();
                                            clickHighTimer.cancel();
                                            setLock(false);
                                            isHighPressTwo = !isHighPressTwo;
                                        }
                                    }
                                } else {
                                    setLock(true);
                                }
                                break;
                            case AutoManualHalf:
                                long touchDownTimeHigh = System.currentTimeMillis();
                                switch (dimmingMode) {
                                    case AUTO_DIMMING_MODE:
                                        if (isHighAutoPressTwo) {
                                            if (System.currentTimeMillis() - touchDownTimeHigh < doubleClickTime) {
                                                clickHighTimerTask.cancel();
                                                clickHighTimer.cancel();
                                                if (mOnColoredTapeViewClickListener != null)
                                                    mOnColoredTapeViewClickListener.onHighWheelAutoModeDoubleClick();
                                                isHighAutoPressTwo = !isHighAutoPressTwo;
                                            }
                                        } else {
                                            clickHighTimer = new Timer();
                                            clickHighTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    isHighAutoPressTwo = !isHighAutoPressTwo;
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mOnColoredTapeViewClickListener != null)
                                                                mOnColoredTapeViewClickListener.halfAutoModeClick();
                                                        }
                                                    });
                                                }
                                            };
                                            clickHighTimer.schedule(clickHighTimerTask, doubleClickTime);
                                            isHighAutoPressTwo = !isHighAutoPressTwo;
                                        }
                                        break;
                                    case HALF_AUTO_DIMMING_MODE:
                                        if (isHighHalfAutoPressTwo) {
                                            if (System.currentTimeMillis() - touchDownTimeHigh < doubleClickTime) {
                                                clickHighTimerTask.cancel();
                                                clickHighTimer.cancel();
                                                if (mOnColoredTapeViewClickListener != null)
                                                    mOnColoredTapeViewClickListener.onHighWheelHalfModeDoubleClick();
                                                isHighHalfAutoPressTwo = !isHighHalfAutoPressTwo;
                                            }
                                        } else {
                                            clickHighTimer = new Timer();
                                            clickHighTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    isHighHalfAutoPressTwo = !isHighHalfAutoPressTwo;
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mOnColoredTapeViewClickListener != null)
                                                                mOnColoredTapeViewClickListener.manualModeClick();
                                                        }
                                                    });
                                                }
                                            };
                                            clickHighTimer.schedule(clickHighTimerTask, doubleClickTime);
                                            isHighHalfAutoPressTwo = !isHighHalfAutoPressTwo;
                                        }
                                        break;
                                    case MANUAL_DIMMING_MODE:
                                        if (isHighManualPressTwo) {
                                            if (System.currentTimeMillis() - touchDownTimeHigh < doubleClickTime) {
                                                clickHighTimerTask.cancel();
                                                clickHighTimer.cancel();
                                                if (mOnColoredTapeViewClickListener != null)
                                                    mOnColoredTapeViewClickListener.onHighWheelManualModeDoubleClick();
                                                isHighManualPressTwo = !isHighManualPressTwo;
                                            }
                                        } else {
                                            clickHighTimer = new Timer();
                                            clickHighTimerTask = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    isHighManualPressTwo = !isHighManualPressTwo;
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mOnColoredTapeViewClickListener != null)
                                                                mOnColoredTapeViewClickListener.autoModeClick();
                                                        }
                                                    });
                                                }
                                            };
                                            clickHighTimer.schedule(clickHighTimerTask, doubleClickTime);
                                            isHighManualPressTwo = !isHighManualPressTwo;
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
                // While locked, a press in the dimming area sets DRAG and isDimmingTouch, so
                // ACTION_MOVE shifts the whole range.
                if (isLock) {
                    if (moveDimmingRect.contains(downPointX, downPointY)) {
                        if (clickTimesList.size() == 2) {
                            if (clickTimesList.get(1) - clickTimesList.get(0) < doubleClickTime) {
                                clickTimesList.clear();
                                if (DEBUG) Log.d(TAG, "双击");
                                maxTemperature = backMaxTemperature;
                                minTemperature = backMinTemperature;
                                invalidate();
                                coloredTapeListener.sendAutoDimmerMode();
                            } else {
                                clickTimesList.remove(0);
                            }
                        }
                        mode = DRAG;
                        isDimmingTouch = true;
                    }
                } else {
                    // Unlocked presses test the low slider first, then the high one, then the
                    // dimming area. Grabbing a slider shows its bubble at once through the redraw.
                    if (lowTouchSlideRect.contains(downPointX, downPointY)) {
                        mode = DRAG;
                        isTouchLowSlide = true;
                        isChanged = true;
                        // Same mapping as onDraw: the tape top plus the share of the range above
                        // the high isotherm times the tape height, saved as the low drag's upper
                        // bound.
                        float y = hightRect.bottom + offset + (maxTemperature - mIsotherm.highTemperature)
                                / (maxTemperature - minTemperature) * colorTapeHight;
                        hightPointY = y;
                        invalidate();
                    } else if (hightTouchSlideRect.contains(downPointX, downPointY)) {
                        mode = DRAG;
                        isTouchHighSlide = true;
                        isChanged = true;
                        float y = hightRect.bottom + offset + (maxTemperature - mIsotherm.lowTemperature)
                                / (maxTemperature - minTemperature) * colorTapeHight;
                        lowPointY = y;
                        invalidate();
                    } else if (moveDimmingRect.contains(downPointX, downPointY)) {
                        mode = DRAG;
                        isDimmingTouch = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are truncated to whole pixels before the distance test and the
                // slider math.
                float moveCurrentY = (int) event.getY();
                float moveCurrentX = (int) event.getX();
                // Once the finger has moved 10 px, the gesture counts as a move until a release
                // reaches the end of ACTION_UP.
                if (!movinging) {
                    movinging = movedDistanceVaild(downPointX, downPointY, moveCurrentX, moveCurrentY);
                }
                float highTemperature = mIsotherm.highTemperature;
                float lowTemperature = mIsotherm.lowTemperature;
                if (mode == DRAG) {
                    if (!isLock && isTouchHighSlide) {
                        // The high slider stays between the tape top and either the low slider's
                        // line in HighLow and Middle, or the tape bottom otherwise.
                        if (moveCurrentY < hightRect.bottom + offset) {
                            moveCurrentY = hightRect.bottom + offset;
                        }
                        if (mIsotherm.isothermType == Isotherm.IsothermType.HighLow
                                || mIsotherm.isothermType == Isotherm.IsothermType.Middle) {
                            if (moveCurrentY > lowPointY) {
                                moveCurrentY = lowPointY;
                            }
                        } else {
                            if (moveCurrentY > lowRect.top - offset) {
                                moveCurrentY = lowRect.top - offset;
                            }
                        }
                        // The y position is mapped back to a temperature: max - (distance from the
                        // tape top / tape height) * range. Example: tape top 50, height 200, range
                        // 20 to 40 and the finger at 100 give 40 - 0.25 * 20 = 35.
                        float y = moveCurrentY - hightRect.bottom - offset;
                        float fianlUse = y / colorTapeHight * (maxTemperature - minTemperature);
                        float nowHightT = maxTemperature - fianlUse;
                        // Updates only when the change reaches 0.1, then cuts the value to one
                        // decimal, redraws and reports it.
                        if (Math.abs(nowHightT - highTemperature) >= 0.1) {
                            mIsotherm.highTemperature = (int) (nowHightT * 10) / 10f;
                            invalidate();
                            coloredTapeListener.onIsothermChanged(mIsotherm);
                        }
                    } else if (!isLock && isTouchLowSlide) {
                        // The low slider stays between the tape bottom and either the high
                        // slider's line in HighLow and Middle, or the tape top otherwise.
                        if (moveCurrentY > lowRect.top - offset) {
                            moveCurrentY = lowRect.top - offset;
                        }
                        if (mIsotherm.isothermType == Isotherm.IsothermType.HighLow
                                || mIsotherm.isothermType == Isotherm.IsothermType.Middle) {
                            if (moveCurrentY < hightPointY) {
                                moveCurrentY = hightPointY;
                            }
                        } else {
                            if (moveCurrentY < hightRect.bottom + offset) {
                                moveCurrentY = hightRect.bottom + offset;
                            }
                        }
                        float y = moveCurrentY - hightRect.bottom - offset;
                        float fianlUse = y / colorTapeHight * (maxTemperature - minTemperature);
                        float nowLowT = maxTemperature - fianlUse;
                        if (Math.abs(nowLowT - lowTemperature) >= 0.1) { // 浮点数预精度丢失
                            mIsotherm.lowTemperature = (int) (nowLowT * 10) / 10f;
                            invalidate();
                            coloredTapeListener.onIsothermChanged(mIsotherm);
                        }
                    } else if (isLock && isDimmingTouch) {
                        // Both ends move by the finger travel, scaled so one tape height equals
                        // half the external range; moving down lowers both. Example: external
                        // range 20 to 40, a 200 px tape and a 20 px drag down give 20 / 200 * 10 =
                        // 1, so 20 to 40 becomes 19 to 39.
                        float offset = backMaxTemperature - backMinTemperature;
                        float defaultOffset = offset /  2;
                        float newOffset = (moveCurrentY - downPointY) / colorTapeHight * defaultOffset;
                        if (Math.abs(newOffset) > 0.1) {
                            // Inside all limits both ends shift. With max at or above the upper
                            // limit it is pinned, and only a downward drag moves both down from
                            // it. With min at or below the lower limit, only an upward drag moves
                            // both up, and the last two branches pin an end that has crossed the
                            // opposite limit.
                            if (maxTemperature < limitMaxTemperature && minTemperature > limitMinTemperature
                                    && maxTemperature > limitMinTemperature && minTemperature < limitMaxTemperature) {
                                maxTemperature = maxTemperature - newOffset;
                                minTemperature = minTemperature - newOffset;
                            } else if (maxTemperature >= limitMaxTemperature) {
                                maxTemperature = limitMaxTemperature;
                                if (newOffset > 0) {
                                    maxTemperature = limitMaxTemperature - newOffset;
                                    minTemperature = minTemperature - newOffset;
                                }
                            } else if (minTemperature <= limitMinTemperature) {
                                minTemperature = limitMinTemperature;
                                if (newOffset < 0) {
                                    maxTemperature = maxTemperature - newOffset;
                                    minTemperature = limitMinTemperature - newOffset;
                                }
                            } else if (maxTemperature <= limitMinTemperature) {
                                maxTemperature = limitMinTemperature;
                            } else if (minTemperature >= limitMaxTemperature) {
                                minTemperature = limitMaxTemperature;
                            }

                            // The press point follows the finger, so each step applies only the
                            // travel since the last applied step.
                            downPointY = (int) moveCurrentY;
                            invalidateTextAndLock();
                            invalidate();
                            // Both ends are cut to one decimal after the redraw request and then
                            // sent with min first.
                            minTemperature = (int) (minTemperature * 10) / 10f;
                            maxTemperature = (int) (maxTemperature * 10) / 10f;
                            coloredTapeListener.sendDimming(minTemperature, maxTemperature);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                // Every release reports the isotherm through both callbacks, even when no slider
                // was held.
                mode = NONE;
                coloredTapeListener.onIsothermChanged(mIsotherm);
                coloredTapeListener.onAfterUpChanged(mIsotherm);
                isDimmingTouch = false;
                // Releasing a slider hides its bubble and returns false, skipping the popup test.
                if (isTouchLowSlide || isTouchHighSlide) {
                    isTouchLowSlide = false;
                    isTouchHighSlide = false;
                    invalidate();
                    return false;
                }
                // A release inside the dimming area asks for the popup only if the finger stayed
                // within 10 px and the press lasted under 500 ms.
                if (movinging == false && moveDimmingRect.contains(currentX, currentY)) {
                    long touchUpTimes = System.currentTimeMillis();
                    if (touchUpTimes - touchDownTimes < 500) {
                        coloredTapeListener.onColorTapePopup();
                    }
                }
                movinging = false;
                break;
            default:
                break;
        }
        // The result of View's own handling is returned for every case that does not return
        // earlier.
        return super.onTouchEvent(event);
    }

    private long touchDownTimes;

    /**
     * Callbacks from the view, run on the view's thread or posted through mHandler after a timer.
     */
    public interface OnColoredTapeListener {

        // 等温线变化
        void onIsothermChanged(Isotherm mIsotherm);

        /**
         * Called on every ACTION_UP, right after onIsothermChanged.
         */
        void onAfterUpChanged(Isotherm mIsotherm);

        /**
         * Short tap inside the dimming area.
         */
        void onColorTapePopup();

        /**
         * Called by setLock(true) between setLock and manualDimmingInTemp, after the range has
         * been clamped.
         */
        void manualDimming();

        void manualDimmingInTemp(float maxT, float minT);

        void setLock(float maxT, float minT);

        /**
         * Single tap on the low text while locked: after the double-tap delay, or at once when
         * isZX01A is set.
         */
        void onLowWheelChanged(float maxTemperature, float minTemperature);

        void onHighWheelChanged(float maxTemperature, float minTemperature);

        /**
         * Called when setLock(false) unlocks the view.
         */
        void sendAutoDimmerMode();

        /**
         * Min comes first; called for each applied step of a locked drag and from
         * remoteSetLowHigh.
         */
        void sendDimming(float minTemperature, float maxTemperature);
    }

    /**
     * The three mode-click methods report single taps in AutoManualHalf. Each of the six
     * double-click methods names the text box, high or low, and the dimming mode in effect at the
     * time.
     */
    public interface OnColoredTapeViewClickListener {
        void autoModeClick();

        void halfAutoModeClick();

        void manualModeClick();

        void onHighWheelAutoModeDoubleClick();

        void onHighWheelHalfModeDoubleClick();

        void onHighWheelManualModeDoubleClick();

        void onLowWheelAutoModeDoubleClick();

        void onLowWheelHalfModeDoubleClick();

        void onLowWheelManualModeDoubleClick();
    }


    public boolean isLockAndInArea(int action, float x, float y) {
        // The press point is converted from parent coordinates with getLeft and getTop and stored
        // for later moves.
        boolean inArea = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downPointX = (int) (x - getLeft());
                downPointY = (int) (y - getTop());
                inArea = lowRect.contains(downPointX, downPointY);
                if (hightRect.contains(downPointX, downPointY)) {
                    inArea = true;
                }

                if (isLock) {
                    if (moveDimmingRect.contains(downPointX, downPointY)) {
                        inArea = true;
                    }
                } else {
                    if (lowTouchSlideRect.contains(downPointX, downPointY)) {
                        inArea = true;
                    } else if (hightTouchSlideRect.contains(downPointX, downPointY)) {
                        inArea = true;
                    } else if (moveDimmingRect.contains(downPointX, downPointY)) {
                        inArea = true;
                    }
                }
                break;
        }
        // True only for ACTION_DOWN inside a text box, a slider hit box or the dimming area, and
        // only when locked or with an isotherm active; every other action returns false.
        return (mIsotherm.isothermType != Isotherm.IsothermType.None && inArea) || (isLock && inArea);
    }

    private boolean movedDistanceVaild(float downX, float downY, float moveX, float moveY) {
        // Straight-line distance, where 10 px or more counts as a move. Example: 6 across and 8
        // down is exactly 10.
        double moveDistance = Math.sqrt(Math.pow(moveX - downX, 2) + Math.pow(moveY - downY, 2));
        return !(moveDistance < 10);
    }

    public static int dp2px(Context context, float dpValue) {
        // The result is truncated: 8 dp is 16 px at density 2.0 and 12 px at density 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    private String float2String(float value) {
        // Sets the process-wide default locale to English on every call, which changes default
        // formatting for all later locale-sensitive calls. The result always has one decimal, for
        // example 36 gives '36.0', and any comma is turned into a dot.
        Locale.setDefault(Locale.ENGLISH);
        DecimalFormat mDateFormat = new DecimalFormat("0.0");
        String valueString = mDateFormat.format(value);
        if (isNotEmpty(valueString) && valueString.contains(",")) {
            valueString = valueString.replace(",", ".");
        }
        return valueString;
    }

    private boolean isNotEmpty(String str) {
        // Null and the empty string both return false.
        return str != null && !str.equals("");
    }
}
