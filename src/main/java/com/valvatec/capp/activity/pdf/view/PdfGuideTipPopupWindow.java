package com.valvatec.capp.activity.pdf.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvatec.capp.R;

/**
 * One-time tip at the bottom of the PDF preview telling the user to swipe between pages. Any tap
 * closes it; the listener then hears of it (the screen turns the tip off for good).
 */
public class PdfGuideTipPopupWindow extends PopupWindow {

    private PdfGuideTipPopupWindowListener mListener;

    public PdfGuideTipPopupWindow(Context context) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.popupwindow_pdf_guide_tip, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    public void setPdfGuideTipPopupWindowListener(PdfGuideTipPopupWindowListener listener) {
        mListener = listener;
    }

    /**
     * Told when the tip has been closed.
     */
    public interface PdfGuideTipPopupWindowListener {
        void onDismiss();
    }
}
