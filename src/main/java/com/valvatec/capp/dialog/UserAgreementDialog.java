package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * The first-run user agreement: the terms, and Agree / Disagree buttons. It can only be left
 * through a button. Agree and Disagree are passed on to the listener; when the dialog has closed
 * after Agree (or was dismissed from code), the listener's dismiss callback follows. After
 * Disagree it is not called, since the user declined and the app is leaving.
 */
public class UserAgreementDialog extends Dialog {

    private DialogClickListener mListener;
    private boolean mDeclined;

    public UserAgreementDialog(Context context) {
        super(context, R.style.WidgetsDialog);
        setContentView(R.layout.dialog_user_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView content = (TextView) findViewById(R.id.user_agreement_content);
        content.setMovementMethod(new ScrollingMovementMethod());
        findViewById(R.id.user_agreement_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeclined = false;
                if (mListener != null) {
                    mListener.onDialogOkBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.user_agreement_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeclined = true;
                if (mListener != null) {
                    mListener.onDialogCancelBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null && !mDeclined) {
                    mListener.onDialogDismissListener();
                }
            }
        });
    }

    /** Shows the agreement; the choice comes back through {@code listener}. */
    public void show(DialogClickListener listener) {
        mListener = listener;
        mDeclined = false;
        show();
    }

    public interface DialogClickListener {
        void onDialogOkBtnClick();

        void onDialogCancelBtnClick();

        void onDialogDismissListener();
    }
}
