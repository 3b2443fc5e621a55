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

    private final Dialog mDialog;
    private final TextView mTitleTv;
    private final TextView mContentTv;
    private DialogNormalClickListener mListener;

    public DialogNormal(String title, String content, Context context) {
        mDialog = new Dialog(context, R.style.WidgetsDialog);
        mDialog.setContentView(R.layout.dialog_normal);
        mDialog.setCanceledOnTouchOutside(false);
        mTitleTv = (TextView) mDialog.findViewById(R.id.dialog_normal_title);
        mContentTv = (TextView) mDialog.findViewById(R.id.dialog_normal_content);
        mTitleTv.setText(title);
        mContentTv.setText(content);
        mDialog.findViewById(R.id.dialog_normal_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onDialogNormalOkBtnClick();
                }
            }
        });
        mDialog.findViewById(R.id.dialog_normal_cancel).setOnClickListener(new View.OnClickListener() {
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
