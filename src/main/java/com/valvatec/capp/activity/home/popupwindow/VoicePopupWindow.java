package com.valvatec.capp.activity.home.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * The voice intercom panel of the live view: a hold-to-talk button and a line saying whether
 * the camera side is talking. Pressing the button tells the listener to start recording and
 * releasing it to stop (only while the button is enabled). The owner sets the button's look
 * (normal, sending, forbidden) and the receive line from the state of the voice link.
 */
public class VoicePopupWindow extends PopupWindow {

    private final Context mContext;
    private final TextView mHoldToTalkTv;
    private final TextView mReceiveTalkTv;
    private VoicePopupWindowListener mListener;
    private boolean mHoldToTalkEnable = true;
    private boolean mTouching;

    @SuppressLint("ClickableViewAccessibility")
    public VoicePopupWindow(Context context, boolean isLandscape) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_voice, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        ((LinearLayout) root).setOrientation(isLandscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mHoldToTalkTv = (TextView) root.findViewById(R.id.voice_hold_to_talk);
        mReceiveTalkTv = (TextView) root.findViewById(R.id.voice_receive_talk);
        mHoldToTalkTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!mHoldToTalkEnable) {
                            return false;
                        }
                        mTouching = true;
                        if (mListener != null) {
                            mListener.onTouchDown();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mTouching) {
                            mTouching = false;
                            if (mListener != null) {
                                mListener.onTouchUp();
                            }
                        }
                        return true;
                    default:
                        return mTouching;
                }
            }
        });
        setHoldToTalkNormal();
        setReceiveTalkUnreceived();
    }

    /** Whether pressing the talk button does anything. */
    public void setHoldToTalkEnable(boolean enable) {
        mHoldToTalkEnable = enable;
        mHoldToTalkTv.setEnabled(enable);
        if (!enable && mTouching) {
            // The link took the floor away mid-press: end the recording now.
            mTouching = false;
            if (mListener != null) {
                mListener.onTouchUp();
            }
        }
    }

    /** The camera side is talking: the button shows that the user cannot talk now. */
    public void setHoldToTalkForbade() {
        mHoldToTalkTv.setText(R.string.widgets_voice_forbade);
        mHoldToTalkTv.setSelected(false);
        mHoldToTalkTv.setTextColor(mContext.getResources().getColor(R.color.widgets_text_dim));
    }

    /** Idle: "hold to talk". */
    public void setHoldToTalkNormal() {
        mHoldToTalkTv.setText(R.string.widgets_voice_hold_to_talk);
        mHoldToTalkTv.setSelected(false);
        mHoldToTalkTv.setTextColor(mContext.getResources().getColor(R.color.widgets_text_light));
    }

    /** Recording: "release to send". */
    public void setHoldToTalkSending() {
        mHoldToTalkTv.setText(R.string.widgets_voice_sending);
        mHoldToTalkTv.setSelected(true);
        mHoldToTalkTv.setTextColor(mContext.getResources().getColor(R.color.widgets_text_light));
    }

    /** The camera side is talking. */
    public void setReceiveTalkReceiving() {
        mReceiveTalkTv.setText(R.string.widgets_voice_receiving);
        mReceiveTalkTv.setTextColor(mContext.getResources().getColor(R.color.widgets_accent));
    }

    /** Nothing is coming from the camera side. */
    public void setReceiveTalkUnreceived() {
        mReceiveTalkTv.setText(R.string.widgets_voice_unreceived);
        mReceiveTalkTv.setTextColor(mContext.getResources().getColor(R.color.widgets_text_dim));
    }

    public void setVoicePopupWindowListener(VoicePopupWindowListener listener) {
        mListener = listener;
    }

    public interface VoicePopupWindowListener {
        void onTouchDown();

        void onTouchUp();
    }
}
