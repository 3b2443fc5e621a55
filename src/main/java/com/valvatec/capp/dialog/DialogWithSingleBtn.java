/*
 * Builds the dialog once in the constructor, so one instance can be shown again and again; the
 * listener sits in a field read only at click time, so the one from the latest showDialog call is
 * told.
 */
package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * A notice with a title, a message and one button. The button closes it and then tells the
 * listener given to {@link #showDialog(DialogWithSingleBtnInterface)}.
 */
public class DialogWithSingleBtn {

    private final Dialog mDialog;
    private DialogWithSingleBtnInterface mListener;

    public DialogWithSingleBtn(Context context, String title, String content, String button) {
        mDialog = new Dialog(context, R.style.WidgetsDialog);
        mDialog.setContentView(R.layout.dialog_single_btn);
        // Outside touches leave it open; cancelable stays at the Dialog default, so the back key
        // can still close it, and that path never reaches the listener.
        mDialog.setCanceledOnTouchOutside(false);
        ((TextView) mDialog.findViewById(R.id.dialog_single_title)).setText(title);
        ((TextView) mDialog.findViewById(R.id.dialog_single_content)).setText(content);
        Button btn = (Button) mDialog.findViewById(R.id.dialog_single_btn);
        btn.setText(button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener show this or another dialog at
                // once.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.dialogWithSingleBtnOnClick();
                }
            }
        });
    }

    public void showDialog(DialogWithSingleBtnInterface listener) {
        mListener = listener;
        // A call while it is already showing only swaps the listener.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public interface DialogWithSingleBtnInterface {
        void dialogWithSingleBtnOnClick();
    }
}
