/*
 * The popup binds itself to one measuring object through setAnalysersInterface, which copies the
 * object's mark type onto the three switches. When the user toggles any switch, a shared listener
 * turns all three into a single mark type, writes it into the object's bean, hands the bean back
 * and notifies the listener. A guard flag separates loading the switches from user edits. The
 * object must be set before switch changes have any effect.
 */
package com.valvatec.capp.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserMarkType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

/**
 * Opened by a long press on a measuring object: its name and three switches saying which of its
 * maximum, minimum and average are marked on the picture. A change is written into the object's
 * mark type at once (the object redraws) and then told to the
 * {@link AnalyserDetailPopupWindowListener}, which recomputes the temperatures shown.
 */
public class AnalyserDetailPopupWindow extends PopupWindow {

    private final TextView mTitleTv;
    private final CheckBox mMaxCb;
    private final CheckBox mMinCb;
    private final CheckBox mAvgCb;
    private AnalysersInterface mAnalyser;
    private AnalyserDetailPopupWindowListener mListener;
    /** True while the switches are being set from the object, so no change is reported. */
    private boolean mBinding;

    public AnalyserDetailPopupWindow(Activity activity) {
        // The fourth argument makes the popup focusable, so it takes input while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popupwindow_analyser_detail, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.WidgetsPopupAnimation);
        View root = getContentView();
        mTitleTv = (TextView) root.findViewById(R.id.analyser_detail_title);
        mMaxCb = (CheckBox) root.findViewById(R.id.analyser_detail_max);
        mMinCb = (CheckBox) root.findViewById(R.id.analyser_detail_min);
        mAvgCb = (CheckBox) root.findViewById(R.id.analyser_detail_avg);
        // One listener serves all three boxes, and any change recomputes the whole mark type from
        // all three, not just the box that moved.
        CompoundButton.OnCheckedChangeListener onChange = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mBinding) {
                    applyMarkType();
                }
            }
        };
        mMaxCb.setOnCheckedChangeListener(onChange);
        mMinCb.setOnCheckedChangeListener(onChange);
        mAvgCb.setOnCheckedChangeListener(onChange);
    }

    /** The object the popup shows and edits. */
    public void setAnalysersInterface(AnalysersInterface analyser) {
        mAnalyser = analyser;
        // setChecked fires the change listener; without this flag the first box set would write
        // back a mark type built from one new and two stale boxes.
        mBinding = true;
        mTitleTv.setText(analyser == null ? "" : analyser.getTitle());
        AnalyserBean bean = analyser == null ? null : analyser.getAnalyserEntity();
        // A null object, a null bean or a null mark type are all shown as NONE, with every box
        // cleared.
        AnalyserMarkType type = bean == null || bean.getMarkType() == null ? AnalyserMarkType.NONE : bean.getMarkType();
        // Each box is checked when the type contains that part; for example, HIGH_AVG checks max
        // and avg and leaves min clear.
        mMaxCb.setChecked(type == AnalyserMarkType.HIGH || type == AnalyserMarkType.HIGH_LOW
                || type == AnalyserMarkType.HIGH_AVG || type == AnalyserMarkType.HIGH_AVG_LOW);
        mMinCb.setChecked(type == AnalyserMarkType.LOW || type == AnalyserMarkType.HIGH_LOW
                || type == AnalyserMarkType.LOW_AVG || type == AnalyserMarkType.HIGH_AVG_LOW);
        mAvgCb.setChecked(type == AnalyserMarkType.AVG || type == AnalyserMarkType.HIGH_AVG
                || type == AnalyserMarkType.LOW_AVG || type == AnalyserMarkType.HIGH_AVG_LOW);
        mBinding = false;
    }

    /** The mark type for the three switches. */
    static AnalyserMarkType markTypeOf(boolean max, boolean min, boolean avg) {
        // The three-way case is tested first, then the pairs, then the singles, so each
        // combination maps to exactly one type; for example, max and avg on with min off gives
        // HIGH_AVG, and all off gives NONE.
        if (max && min && avg) {
            return AnalyserMarkType.HIGH_AVG_LOW;
        } else if (max && min) {
            return AnalyserMarkType.HIGH_LOW;
        } else if (max && avg) {
            return AnalyserMarkType.HIGH_AVG;
        } else if (min && avg) {
            return AnalyserMarkType.LOW_AVG;
        } else if (max) {
            return AnalyserMarkType.HIGH;
        } else if (min) {
            return AnalyserMarkType.LOW;
        } else if (avg) {
            return AnalyserMarkType.AVG;
        }
        return AnalyserMarkType.NONE;
    }

    private void applyMarkType() {
        // Changes made before an object is set, or while its bean is null, are ignored, and the
        // listener is not told.
        if (mAnalyser == null) {
            return;
        }
        AnalyserBean bean = mAnalyser.getAnalyserEntity();
        if (bean == null) {
            return;
        }
        bean.setMarkType(markTypeOf(mMaxCb.isChecked(), mMinCb.isChecked(), mAvgCb.isChecked()));
        // The bean is handed back before the listener runs, so its recomputation sees the new
        // type.
        mAnalyser.setAnalyserEntity(bean, true);
        if (mListener != null) {
            mListener.onMarkTypeChange();
        }
    }

    /**
     * With no listener, changes are still written to the object, but nobody is notified.
     */
    public void setAnalyserDetailPopupWindowListener(AnalyserDetailPopupWindowListener listener) {
        mListener = listener;
    }

    public interface AnalyserDetailPopupWindowListener {
        void onMarkTypeChange();
    }
}
