package com.valvatec.capp.activity.setting.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valvatec.capp.R;
import com.valvatec.capp.dialog.DialogNormal;

/**
 * A dialog asking for one line of text: a title, a message, the text field (filled with the
 * text given) and OK / Cancel buttons. Cancel closes it; OK only tells the listener, which reads
 * {@link #getText()} and calls {@link #dismiss()} once it accepts the text.
 */
public class DialogInputText extends DialogNormal {

    private final EditText mInputEt;

    public DialogInputText(String title, String content, String text, Context context) {
        // The dialog stays open on OK: the listener dismisses it when the text is accepted.
        super(title, content, context, R.layout.dialog_input_text, R.id.dialog_input_text_title,
                R.id.dialog_input_text_content, R.id.dialog_input_text_ok, R.id.dialog_input_text_cancel, false);
        mDialog.findViewById(R.id.dialog_input_text_content)
                .setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
        mInputEt = (EditText) mDialog.findViewById(R.id.dialog_input_text_edit);
        if (text != null) {
            mInputEt.setText(text);
            mInputEt.setSelection(text.length());
        }
    }

    /** Shows the dialog; the answer comes later through {@code listener}. */
    public void show(final DialogInputTextClickListener listener) {
        show(new DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                listener.onDialogInputTextOkBtnClick();
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
                listener.onDialogInputTextCancelBtnClick();
            }
        });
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
