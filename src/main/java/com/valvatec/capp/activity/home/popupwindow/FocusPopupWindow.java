package com.valvatec.capp.activity.home.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valvatec.capp.R;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.utils.DeviceUtils;

import java.util.LinkedHashMap;

/**
 * The camera's focus control in the live view: hold "near" or "far" to drive the lens that way
 * (it stops on release), or tap "auto" for an autofocus run. The commands go to the camera
 * itself: {@code /api/v1/measure/setFocus} with {@code focus} = 1 near, 2 far, 3 auto, 0 stop on
 * the HTTP cameras, the old protocol's {@code set_focus} with the same values otherwise. The
 * {@link FocusPopupWindowListener} is told when focusing starts and ends (an autofocus run is
 * taken to end after {@link #AUTO_FOCUS_TIME} ms).
 */
public class FocusPopupWindow extends PopupWindow {

    private static final int FOCUS_STOP = 0;
    private static final int FOCUS_NEAR = 1;
    private static final int FOCUS_FAR = 2;
    private static final int FOCUS_AUTO = 3;
    /** How long an autofocus run is shown as running. */
    private static final long AUTO_FOCUS_TIME = 2000;
    private static final String FOCUS_KEY = "focus";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FocusPopupWindowListener mListener;
    private boolean mFocusing;

    private final Runnable mEndAutoFocus = new Runnable() {
        @Override
        public void run() {
            endFocus();
        }
    };

    public FocusPopupWindow(Context context, boolean isLandscape) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_focus, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        // In landscape the buttons stand in a column beside the icon, in portrait in a row below.
        ((LinearLayout) root.findViewById(R.id.focus_button_layout))
                .setOrientation(isLandscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        bindHold(root.findViewById(R.id.focus_near), FOCUS_NEAR);
        bindHold(root.findViewById(R.id.focus_far), FOCUS_FAR);
        root.findViewById(R.id.focus_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mEndAutoFocus);
                startFocus(FOCUS_AUTO);
                mHandler.postDelayed(mEndAutoFocus, AUTO_FOCUS_TIME);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindHold(View button, final int direction) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        mHandler.removeCallbacks(mEndAutoFocus);
                        startFocus(direction);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        sendFocus(FOCUS_STOP);
                        endFocus();
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    private void startFocus(int value) {
        sendFocus(value);
        if (!mFocusing) {
            mFocusing = true;
            if (mListener != null) {
                mListener.startFocus();
            }
        }
    }

    private void endFocus() {
        if (mFocusing) {
            mFocusing = false;
            if (mListener != null) {
                mListener.endFocus();
            }
        }
    }

    private void sendFocus(int value) {
        if (DeviceUtils.isHttpNewer(ClientManager.getInstance().getDeviceType())) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put(FOCUS_KEY, String.valueOf(value));
            HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_FOCUS, params, null);
        } else {
            ClientManager.getInstance().sendFocusRequest(value);
        }
    }

    @Override
    public void dismiss() {
        // Closing the control stops whatever the lens was doing.
        mHandler.removeCallbacks(mEndAutoFocus);
        if (mFocusing) {
            sendFocus(FOCUS_STOP);
            endFocus();
        }
        super.dismiss();
    }

    public void setFocusPopupWindowListener(FocusPopupWindowListener listener) {
        mListener = listener;
    }

    public interface FocusPopupWindowListener {
        void startFocus();

        void endFocus();
    }
}
