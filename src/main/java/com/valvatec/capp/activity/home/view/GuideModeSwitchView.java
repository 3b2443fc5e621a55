/*
 * Draws a two-label mode switch (video and photo) as a strip that slides inside this layout:
 * vertically when the switchView attribute makes it landscape, horizontally otherwise. Each label
 * is one fifth of the parent dimension along the slide axis, and the strip's offset (mTop or
 * mLeft) rests at 0 or at one label size. A tap on a label, or a call to playAnimation,
 * playVideoAnimation or playPhotoAnimation, runs a 200 ms TranslateAnimation. When it ends,
 * update() writes the offset back as a layout margin, recomputes the hit rectangles and tells the
 * hosting GuideMainActivity the new mode type: 2 for the video position, 1 for photo. onLayout
 * seeds the rectangles from the first layout.
 */
package com.valvatec.capp.activity.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.GuideMainActivity;
import com.valvatec.capp.utils.AppUtils;
import com.valvatec.capp.utils.DensityUtils;

/**
 * Description：切换视图控件
 */
public class GuideModeSwitchView extends LinearLayout {
    private static final String TAG = "GuideModeSwitchView";
    private Context mContext;
    /**
     * mRect bounds the whole strip and decides whether a gesture started on it; mVideoRect and
     * mPhotoRect bound the single labels. All three are in this view's coordinates and are shifted
     * together by update().
     */
    private Rect mRect = new Rect();
    private Rect mVideoRect = new Rect();
    private Rect mPhotoRect = new Rect();
    private LinearLayout mContent;
    private LayoutParams mChildLp;
    private LayoutParams mContentLp;
    /**
     * Current strip offset along the slide axis, mTop in landscape and mLeft in portrait; update()
     * treats 0 and one label size as the two rest positions.
     */
    private int mTop, mLeft;
    private int MIN_SLOP;
    private int mLastX, mLastY;
    /**
     * isDownYes records that ACTION_DOWN fell inside mRect. isSlide records that the finger then
     * moved past MIN_SLOP, which turns the gesture into a drag and suppresses the tap.
     */
    private boolean isDownYes;
    private boolean isSlide;
    private TextView mPhotoTextView;
    private TextView mVideoTextView;

    /**
     * Set from the layout XML only in the two-argument constructor; the other constructors leave
     * it false and so build the portrait strip.
     */
    private boolean isLand;
    private int mSingleWidth;
    private int mSingleHeight;

    public GuideModeSwitchView(Context context) {
        super(context);
        init();
    }

    public GuideModeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.switchView);
        // Index 0 is the first attribute of the switchView styleable; it defaults to portrait.
        isLand = typedArray.getBoolean(0, false);
        typedArray.recycle();
        init();
    }

    public GuideModeSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        MIN_SLOP = ViewConfiguration.getTouchSlop();
        if (isLand) {
            int width = getResources().getDimensionPixelOffset(R.dimen.land_mode_parent_width);
            int height = getResources().getDimensionPixelOffset(R.dimen.land_mode_parent_height);
            mSingleWidth = width;
            // Only the slide axis is split: a parent height of 500 px gives labels 100 px tall, so
            // the strip moves between offsets 0 and 100.
            mSingleHeight = height / 5;
        } else {
            int width = getResources().getDimensionPixelOffset(R.dimen.port_mode_parent_width);
            int height = getResources().getDimensionPixelOffset(R.dimen.port_mode_parent_height);
            mSingleWidth = width / 5;
            mSingleHeight = height;
        }

        mVideoTextView = new TextView(getContext());
        mVideoTextView.setGravity(Gravity.CENTER);
        mVideoTextView.setText(getResources().getString(R.string.video));
        mPhotoTextView = new TextView(getContext());
        mPhotoTextView.setGravity(Gravity.CENTER);
        mPhotoTextView.setText(getResources().getString(R.string.photo));
        // The size is chosen by AppUtils.isZh, 35 when it holds and 31 otherwise, and each value
        // goes through DensityUtils.px2dip before setTextSize.
        if (AppUtils.isZh(mContext)) {
            mVideoTextView.setTextSize(DensityUtils.px2dip(getContext(), 35));
            mPhotoTextView.setTextSize(DensityUtils.px2dip(getContext(), 35));
        } else {
            mVideoTextView.setTextSize(DensityUtils.px2dip(getContext(), 31));
            mPhotoTextView.setTextSize(DensityUtils.px2dip(getContext(), 31));
        }

        mContent = new LinearLayout(getContext());
        // Both labels share this one LayoutParams object, so the margins set on it in
        // onFinishInflate apply to both.
        mChildLp = new LayoutParams(mSingleWidth, mSingleHeight);
        if (isLand) {
            // Rotating the labels by -90 degrees makes the text run along the vertical strip in
            // landscape.
            mPhotoTextView.setRotation(-90);
            mVideoTextView.setRotation(-90);
            mContent.setOrientation(LinearLayout.VERTICAL);
        } else {
            mContent.setOrientation(LinearLayout.HORIZONTAL);
        }
        mContentLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Type 1 sets the offsets that update() reports as mode 1 in either orientation (mTop one
     * label down, mLeft 0), and type 2 sets those reported as mode 2. Any other type keeps the
     * current offsets but still reapplies them.
     */
    public void updateLayout(int type) {
        switch (type) {
            case 1:
                mTop = mSingleHeight;
                mLeft = 0;
                break;
            case 2:
                mTop = 0;
                mLeft = mSingleWidth;
                break;
        }
        update();
    }

    private void update() {
        // The context must be a GuideMainActivity, or this cast throws ClassCastException.
        GuideMainActivity activity = (GuideMainActivity) getContext();
        mContentLp.gravity = Gravity.TOP | Gravity.LEFT;
        if (isLand) {
            mContentLp.topMargin = mTop;
            mChildLp.gravity = Gravity.CENTER_HORIZONTAL;
            // Landscape keeps the rectangles' left and right edges and shifts only their vertical
            // span: with 100 px labels and mTop 100, photo covers y 100–200 and video covers y
            // 200–300.
            mRect.set(mRect.left, mTop, mRect.right, mTop + mContent.getHeight());
            mPhotoRect.set(mRect.left, mTop, mRect.right, mTop + mSingleHeight);
            mVideoRect.set(mRect.left, mTop + mSingleHeight, mRect.right, mTop + mSingleHeight * 2);
            // Only the two rest offsets report a mode; any other value leaves the activity's mode
            // unchanged.
            if (mTop == 0) {
                activity.setModeType(2);
            } else if (mTop == mSingleHeight) {
                activity.setModeType(1);
            }
        } else {
            mContentLp.leftMargin = mLeft;
            mChildLp.gravity = Gravity.CENTER_VERTICAL;
            mRect.set(mLeft, mRect.top, mLeft + mContent.getWidth(), mRect.bottom);
            mVideoRect.set(mLeft, mRect.top, mLeft + mSingleWidth, mRect.bottom);
            mPhotoRect.set(mLeft + mSingleWidth, mRect.top, mLeft + mSingleWidth * 2, mRect.bottom);
            if (mLeft == 0) {
                activity.setModeType(1);
            } else if (mLeft == mSingleWidth) {
                activity.setModeType(2);
            }
        }
        // Reapplying the params makes the next layout pass place mContent at the new margin, which
        // is where the finished animation visually ended.
        mContent.setLayoutParams(mContentLp);
    }

    //设置模式切换文字颜色
    public void setModeImgView(int type) {
        switch (type) {
            case 1:
                mPhotoTextView.setTextColor(0xffffff00);
                mVideoTextView.setTextColor(0xffffffff);
                break;
            case 2:
                mPhotoTextView.setTextColor(0xffffffff);
                mVideoTextView.setTextColor(0xffffff00);
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Builds the strip only when the XML gave this view no children. Landscape stacks photo
        // above video; portrait puts video left of photo.
        if (getChildCount() == 0) {
            addView(mContent, mContentLp);
            if (isLand) {
                mChildLp.setMargins(0, 9, 0, 10);
                mContent.addView(mPhotoTextView, mChildLp);
                mContent.addView(mVideoTextView, mChildLp);
            } else {
                mChildLp.setMargins(10, 0, 9, 0);
                mContent.addView(mVideoTextView, mChildLp);
                mContent.addView(mPhotoTextView, mChildLp);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rectangles are seeded only while mRect is still empty; afterwards update() keeps them in
        // step with the offset.
        if (mRect.isEmpty()) {
            int width = mContent.getWidth();
            int height = mContent.getHeight();
            int left = mContent.getLeft();
            int right = left + width;
            int top = mContent.getTop();
            int bottom = top + height;
            mRect.set(left, top, right, bottom);
            if (isLand) {
                mPhotoRect.set(left, top, right, top + mSingleHeight);
                mVideoRect.set(left, top + mSingleHeight, right, top + mSingleHeight * 2);
            } else {
                mVideoRect.set(left, top, left + mSingleWidth, bottom);
                mPhotoRect.set(left + mSingleWidth, top, left + mSingleWidth * 2, bottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Each new gesture resets both flags, and only a press inside the strip can become
                // a tap.
                isSlide = false;
                isDownYes = false;
                if (mRect.contains(x, y)) {
                    isDownYes = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only movement along the slide axis counts. Once it passes the touch slop the
                // gesture becomes a drag and this event is consumed.
                if (isDownYes && !isSlide) {
                    if (isLand) {
                        if (Math.abs(y - mLastY) > MIN_SLOP) {
                            mLastY = y;
                            isSlide = true;
                            return true;
                        }
                    } else {
                        if (Math.abs(x - mLastX) > MIN_SLOP) {
                            mLastX = x;
                            isSlide = true;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap slides the strip so the tapped label takes the other rest position. In
                // landscape, tapping photo moves it by mSingleHeight - top (top 0 with 100 px
                // labels gives +100, mode 1), and tapping video moves it by -top back to 0 (mode
                // 2).
                if (isDownYes && !isSlide) {
                    if (isLand) {
                        int top = mContent.getTop();
                        if (mPhotoRect.contains(x, y)) {
                            int data = mSingleHeight - top;
                            new SlideAnimation(top, data).start();
                        } else if (mVideoRect.contains(x, y)) {
                            new SlideAnimation(top, -top).start();
                        }
                    } else {
                        // Portrait mirrors this on the x axis: tapping video moves the strip to
                        // mSingleWidth (mode 2), and tapping photo moves it back to 0 (mode 1).
                        int left = mContent.getLeft();
                        if (mVideoRect.contains(x, y)) {
                            int data = mSingleWidth - left;
                            new SlideAnimation(left, data).start();
                        } else if (mPhotoRect.contains(x, y)) {
                            new SlideAnimation(left, -left).start();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void playAnimation(boolean isVideo) {
        // Re-reading keeps mContentLp as the object mContent actually holds, which update() then
        // edits.
        mContentLp = (LayoutParams) mContent.getLayoutParams();
        // Animates only when the margin shows the other mode's rest position, so asking for the
        // current mode does nothing.
        if (isLand) {
            if (isVideo) {
                if (mContentLp.topMargin == mSingleHeight) {
                    playVideoAnimation();
                }
            } else {
                if (mContentLp.topMargin == 0) {
                    playPhotoAnimation();
                }
            }
        } else {
            if (!isVideo) {
                if (mContentLp.leftMargin == mSingleWidth) {
                    playPhotoAnimation();
                }
            } else {
                if (mContentLp.leftMargin == 0) {
                    playVideoAnimation();
                }
            }
        }
    }

    public void playVideoAnimation() {
        if (isLand) {
            // The guard checks the laid-out position rather than the margin. In landscape, video
            // is the mode at offset 0, so the strip moves up by one label.
            if (mContent.getTop() == mSingleHeight) {
                new SlideAnimation(mContent.getTop(), -mSingleHeight).start();
            }
        } else {
            if (mContent.getLeft() == 0) {
                new SlideAnimation(mContent.getLeft(), mSingleWidth).start();
            }
        }
    }

    public void playPhotoAnimation() {
        if (isLand) {
            if (mContent.getTop() == 0) {
                new SlideAnimation(mContent.getTop(), mSingleHeight).start();
            }
        } else {
            // In portrait, photo is the mode at offset 0, so a strip at one label width slides
            // back left by mSingleWidth.
            if (mContent.getLeft() == mSingleWidth) {
                new SlideAnimation(mContent.getLeft(), -mSingleWidth).start();
            }
        }
    }

    /**
     * Wraps a one-axis TranslateAnimation of delta pixels. The view's real position changes only
     * when onAnimationEnd stores initData + delta into mTop or mLeft and update() applies it as a
     * margin.
     */
    private class SlideAnimation {
        private TranslateAnimation animation;
        private boolean isRun;

        public SlideAnimation(final float initData, final float delta) {
            if (isLand) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, delta);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, delta, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            }
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing drops the translation, so the view returns to its old layout
                    // position until the margin set by update() moves it to the end point in the
                    // next layout.
                    mContent.clearAnimation();
                    if (isLand) {
                        // For example, initData 100 and delta -100 give mTop 0, which update()
                        // reports as mode 2.
                        mTop = (int) (initData + delta);
                    } else {
                        mLeft = (int) (initData + delta);
                    }
                    update();
                    isRun = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        public void start() {
            // isRun only stops this one instance from restarting while it runs; every caller shown
            // creates a fresh SlideAnimation.
            if (!isRun) {
                isRun = true;
                mContent.startAnimation(animation);
            }
        }
    }
}
