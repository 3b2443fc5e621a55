package com.valvatec.capp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.valvatec.capp.R;

/**
 * The hint shown before the user draws a free-hand measuring area: "draw a closed shape with your
 * finger". Its owner closes it (typically after a short delay), or the user taps it away. The
 * {@link DismissListener} is told once each time the hint goes from shown to closed.
 */
public class PathTouchDialog {

    private final Dialog mDialog;

    public PathTouchDialog(Activity activity, final DismissListener listener) {
        mDialog = new Dialog(activity, R.style.WidgetsWheelDialog);
        mDialog.setContentView(R.layout.dialog_path_touch);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    /** Shows the hint and returns this dialog, so it can be kept for the later dismiss. */
    public PathTouchDialog show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface DismissListener {
        void dismiss();
    }
}
