package com.valvatec.capp.activity.home.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * A banner across the top of the screen that says why the app is asking for a permission, shown
 * while the system's permission request is up. It always explains storage (photos, videos and
 * reports are kept on the device); with {@code withCameraInfo} it also explains the camera and
 * microphone. A tap on it, or anywhere outside, closes it.
 */
public class AuthInfoPopupWindow extends PopupWindow {

    public AuthInfoPopupWindow(Context context, boolean withCameraInfo) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_auth_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        TextView cameraInfo = (TextView) root.findViewById(R.id.auth_info_camera);
        cameraInfo.setVisibility(withCameraInfo ? View.VISIBLE : View.GONE);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
