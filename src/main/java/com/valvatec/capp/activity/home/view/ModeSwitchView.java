package com.valvatec.capp.activity.home.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * Photo/video switch under the live view: two labels, the selected one in yellow. A tap on a
 * label (or {@link #updateLayout}) tells the hosting screen through
 * {@link ModeTypeInterface#setModeType} (1 photo, 2 video); the screen answers with
 * {@link #setModeImgView} to recolour the labels.
 */
public class ModeSwitchView extends LinearLayout {

    /** Implemented by the screen that hosts the switch. */
    public interface ModeTypeInterface {
        void setModeType(int modeType);
    }

    private static final int SELECTED_COLOR = 0xffffff00;
    private static final int NORMAL_COLOR = 0xffffffff;

    private TextView mPhotoTextView;
    private TextView mVideoTextView;
    private int mModeType = 1;

    public ModeSwitchView(Context context) {
        super(context);
        init();
    }

    public ModeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModeSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mPhotoTextView = new TextView(getContext());
        mPhotoTextView.setText(getResources().getString(R.string.photo));
        mPhotoTextView.setPadding(padding, padding / 2, padding, padding / 2);
        mVideoTextView = new TextView(getContext());
        mVideoTextView.setText(getResources().getString(R.string.video));
        mVideoTextView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mPhotoTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mVideoTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPhotoTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLayout(1);
            }
        });
        mVideoTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLayout(2);
            }
        });
        setModeImgView(mModeType);
    }

    /**
     * Selects mode 1 (photo) or 2 (video) and reports it to the hosting screen; other values
     * only report the current mode again.
     */
    public void updateLayout(int type) {
        if (type == 1 || type == 2) {
            mModeType = type;
        }
        ModeTypeInterface host = findHost(getContext());
        if (host != null) {
            host.setModeType(mModeType);
        } else {
            setModeImgView(mModeType);
        }
    }

    /** Colours the label of mode 1 (photo) or 2 (video) as selected. */
    public void setModeImgView(int type) {
        switch (type) {
            case 1:
                mModeType = 1;
                mPhotoTextView.setTextColor(SELECTED_COLOR);
                mVideoTextView.setTextColor(NORMAL_COLOR);
                break;
            case 2:
                mModeType = 2;
                mPhotoTextView.setTextColor(NORMAL_COLOR);
                mVideoTextView.setTextColor(SELECTED_COLOR);
                break;
            default:
                break;
        }
    }

    private static ModeTypeInterface findHost(Context context) {
        while (context != null) {
            if (context instanceof ModeTypeInterface) {
                return (ModeTypeInterface) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
