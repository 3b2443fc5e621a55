package com.valvatec.capp.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to accept the files a nearby device wants to send over Bluetooth. The right
 * (positive) button accepts, the left (negative) one refuses; after either, and after any other
 * dismissal, the listener's dismiss callback follows.
 */
public class AskConnectBlueToothDialog extends BaseCustomDialog<AskConnectBlueToothDialog> {

    public AskConnectBlueToothDialog(Context context, final DialogClickListener listener) {
        super(context);
        buildCallBack(new OnButtonClickListener() {
            @Override
            public void onRightClick() {
                if (listener != null) {
                    listener.onDialogOkBtnClick();
                }
            }

            @Override
            public void onLeftClick() {
                if (listener != null) {
                    listener.onDialogCancelBtnClick();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismissListener();
                }
            }
        });
    }

    public interface DialogClickListener {
        void onDialogOkBtnClick();

        void onDialogCancelBtnClick();

        void onDialogDismissListener();
    }
}
