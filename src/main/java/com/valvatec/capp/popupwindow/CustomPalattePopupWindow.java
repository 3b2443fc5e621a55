package com.valvatec.capp.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvatec.capp.R;

/**
 * The small menu over a custom palette in the palette grid: edit it, choose it, or delete it.
 * Each entry only tells the {@link CustomPalatteListner}; the owner decides whether to close the
 * menu. A touch outside closes it.
 */
public class CustomPalattePopupWindow extends PopupWindow {

    private CustomPalatteListner mListener;

    public CustomPalattePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popupwindow_custom_palatte, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        root.findViewById(R.id.custom_palatte_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.edit();
                }
                // Editing opens a dialog; the menu has done its job.
                dismiss();
            }
        });
        root.findViewById(R.id.custom_palatte_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.choose();
                }
            }
        });
        root.findViewById(R.id.custom_palatte_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete();
                }
            }
        });
    }

    public void setCustomPalatteListner(CustomPalatteListner listener) {
        mListener = listener;
    }

    public interface CustomPalatteListner {
        void edit();

        void choose();

        void delete();
    }
}
