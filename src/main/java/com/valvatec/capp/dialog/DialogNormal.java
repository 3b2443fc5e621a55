package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * A confirmation dialog with a title, a message and OK / Cancel buttons. Either button closes it
 * and then tells the listener given to {@link #show(DialogNormalClickListener)}. One instance can
 * be shown again and again.
 */
public class DialogNormal {

    protected final Dialog mDialog;
    private DialogNormalClickListener mListener;

    public DialogNormal(String title, String content, Context context) {
        this(title, content, context, R.layout.dialog_normal, R.id.dialog_normal_title, R.id.dialog_normal_content,
                R.id.dialog_normal_ok, R.id.dialog_normal_cancel, true);
    }

    /**
     * A dialog of the given layout with its title, message, OK and Cancel views; OK closes it only
     * with {@code okDismisses}.
     */
    protected DialogNormal(String title, String content, Context context, int layout, int titleId, int contentId,
                           int okId, int cancelId, final boolean okDismisses) {
        mDialog = new Dialog(context, R.style.WidgetsDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) mDialog.findViewById(titleId)).setText(title);
        ((TextView) mDialog.findViewById(contentId)).setText(content);
        mDialog.findViewById(okId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okDismisses) {
                    mDialog.dismiss();
                }
                if (mListener != null) {
                    mListener.onDialogNormalOkBtnClick();
                }
            }
        });
        mDialog.findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onDialogNormalCancelBtnClick();
                }
            }
        });
    }

    /** Shows the dialog; the answer comes later through {@code listener}. */
    public void show(DialogNormalClickListener listener) {
        mListener = listener;
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface DialogNormalClickListener {
        void onDialogNormalOkBtnClick();

        void onDialogNormalCancelBtnClick();
    }
}
