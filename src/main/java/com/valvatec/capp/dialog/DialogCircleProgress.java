package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * A "please wait" dialog: a spinning circle and a message. The back key and outside touches do
 * not close it; the owner dismisses (or cancels) it when the work is done.
 */
public class DialogCircleProgress extends Dialog {

    public DialogCircleProgress(Context context, String message) {
        super(context, R.style.WidgetsDialog);
        setContentView(R.layout.dialog_circle_progress);
        ((TextView) findViewById(R.id.dialog_progress_message)).setText(message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
