package com.valvatec.capp.activity.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The enlarged view of a photo mark (full-screen popups): a frame holding the picture and a
 * delete button. The frame turns with the phone in steps of 90 degrees, so the picture stays
 * upright while the screen itself is fixed in portrait; each new orientation (0, 90, 180, 270)
 * is reported to the {@link OnDelectListener}, which also receives the delete taps.
 */
public class RotateClickableView extends FrameLayout {

    private FrameLayout mShowImageLayout;
    private ImageView mImageView;
    private ImageView mDeleteView;
    private OrientationEventListener mOrientationListener;
    private int mOrientation;
    private OnDelectListener mListener;

    public RotateClickableView(Context context) {
        super(context);
        init(context);
    }

    public RotateClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RotateClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mShowImageLayout = new FrameLayout(context);
        addView(mShowImageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShowImageLayout.addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        mDeleteView = new ImageView(context);
        mDeleteView.setImageResource(android.R.drawable.ic_menu_delete);
        mDeleteView.setScaleType(ImageView.ScaleType.CENTER);
        mDeleteView.setContentDescription("delete");
        mShowImageLayout.addView(mDeleteView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelect();
                }
            }
        });

        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int rounded = ((orientation + 45) / 90 * 90) % 360;
                if (rounded != mOrientation) {
                    mOrientation = rounded;
                    applyOrientation();
                }
            }
        };
    }

    /** Turns the frame against the phone's turn and reports the new orientation. */
    private void applyOrientation() {
        mShowImageLayout.animate().rotation(-mOrientation).setDuration(200).start();
        if (mListener != null) {
            mListener.onOrientationListenChange(mOrientation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mOrientationListener.disable();
        super.onDetachedFromWindow();
    }

    /** The frame holding the picture and the delete button (child of this FrameLayout). */
    public FrameLayout getShowImageLayout() {
        return mShowImageLayout;
    }

    /** The picture (child of {@link #getShowImageLayout()}). */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setOnDelectListener(OnDelectListener listener) {
        mListener = listener;
    }

    /** Delete taps and orientation changes of the view. */
    public interface OnDelectListener {
        void onDelect();

        /** The phone turned to 0, 90, 180 or 270 degrees. */
        void onOrientationListenChange(int orientation);
    }
}
