package com.valvatec.capp.activity.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * A dialog asking for one line of text: a title, a message, the text field (filled with the
 * text given) and OK / Cancel buttons. Cancel closes it; OK only tells the listener, which reads
 * {@link #getText()} and calls {@link #dismiss()} once it accepts the text.
 */
public class DialogInputText {

    private final Dialog mDialog;
    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final EditText mInputEt;
    private DialogInputTextClickListener mListener;

    public DialogInputText(String title, String content, String text, Context context) {
        mDialog = new Dialog(context, R.style.WidgetsDialog);
        mDialog.setContentView(R.layout.dialog_input_text);
        mDialog.setCanceledOnTouchOutside(false);
        mTitleTv = (TextView) mDialog.findViewById(R.id.dialog_input_text_title);
        mContentTv = (TextView) mDialog.findViewById(R.id.dialog_input_text_content);
        mInputEt = (EditText) mDialog.findViewById(R.id.dialog_input_text_edit);
        mTitleTv.setText(title);
        mContentTv.setText(content);
        mContentTv.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
        if (text != null) {
            mInputEt.setText(text);
            mInputEt.setSelection(text.length());
        }
        mDialog.findViewById(R.id.dialog_input_text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open: the listener dismisses it when the text is accepted.
                if (mListener != null) {
                    mListener.onDialogInputTextOkBtnClick();
                }
            }
        });
        mDialog.findViewById(R.id.dialog_input_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onDialogInputTextCancelBtnClick();
                }
            }
        });
    }

    /** Shows the dialog; the answer comes later through {@code listener}. */
    public void show(DialogInputTextClickListener listener) {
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

    /** The text typed, without leading and trailing spaces ("" when empty). */
    public String getText() {
        return mInputEt.getText().toString().trim();
    }

    public void setHint(String hint) {
        mInputEt.setHint(hint);
    }

    public interface DialogInputTextClickListener {
        void onDialogInputTextOkBtnClick();

        void onDialogInputTextCancelBtnClick();
    }
}
