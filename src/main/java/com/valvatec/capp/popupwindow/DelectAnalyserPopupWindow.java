package com.valvatec.capp.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvatec.capp.R;

/**
 * The drop-down under the "clear" button of the analysis screens: delete the selected measuring
 * object, or delete them all. The entries only tell the {@link AnalyserDelectPopupWindowListener};
 * the owner confirms and closes. A touch outside closes it.
 */
public class DelectAnalyserPopupWindow extends PopupWindow {

    private AnalyserDelectPopupWindowListener mListener;

    public DelectAnalyserPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_delect_analyser, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        root.findViewById(R.id.delect_single_analyser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delectSingleAnalyze();
                }
            }
        });
        root.findViewById(R.id.delect_all_analyser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delectAllAnalyze();
                }
            }
        });
    }

    public void setAnalyserDelectPopupWindowListener(AnalyserDelectPopupWindowListener listener) {
        mListener = listener;
    }

    public interface AnalyserDelectPopupWindowListener {
        void delectAllAnalyze();

        void delectSingleAnalyze();
    }
}
