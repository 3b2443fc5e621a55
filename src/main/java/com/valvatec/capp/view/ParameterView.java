/*
 * Turns one inflated layout of wheel pickers into an editor for four measurement parameters. The
 * constructor finds the views, gives each wheel an adapter and then adds the listeners. The
 * current values live in fields, and those fields are the single source the wheels are loaded
 * from. When the page changes, showPage puts the stored value back on the wheel it shows. The
 * public setters only update those fields and move a wheel that is on screen. The listener is
 * called only when a wheel the user scrolls comes to rest, or when a button is pressed.
 */
package com.valvatec.capp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.adapter.param.CustomMaterialAdapter;
import com.valvatec.capp.adapter.param.MatericalTypeAdapter;
import com.valvatec.capp.adapter.param.ParamNameAdapter;
import com.valvatec.capp.adapter.param.StandardMatericalAdapter;
import com.valvatec.capp.bean.CustomMaterialValue;
import com.valvatec.image.adapter.TpReflectTParamAdapter;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Measurement-parameter panel of the IRGD video analysis screen (layout {@code guide_k_param}).
 * A left wheel picks the page (0 emissivity, 1 reflected temperature, 2 distance, 3 humidity);
 * the wheels of that page edit the value and report it when they stop. Distances are whole
 * metres (1 to 100), humidity 0 to 100 %, reflected temperature -40 to 150, emissivity 1 to 100 %
 * either from the custom list (type 0) or from a standard material (type = material index + 1).
 * The left button restores, the right one applies.
 */
public class ParameterView extends LinearLayout {

    /**
     * Item indexes of the left wheel. showPage switches on them, and the setters compare the left
     * wheel's current item with them to decide whether their wheel is on screen.
     */
    private static final int PAGE_EMISS = 0;
    private static final int PAGE_REFLECT = 1;
    private static final int PAGE_DISTANCE = 2;
    private static final int PAGE_HUMIDITY = 3;

    /**
     * Distance wheel item i stands for i + MIN_DISTANCE metres, so DistanceAdapter has 100 items:
     * item 0 is 1 m and item 99 is 100 m.
     */
    private static final int MIN_DISTANCE = 1;
    private static final int MAX_DISTANCE = 100;
    /** Reflect wheel item = temperature + 40. */
    private static final int REFLECT_OFFSET = 40;

    private Context mContext;
    private FocusTextView mCancel;
    private FocusTextView mComplete;
    private WheelView mLeftWheel;
    private WheelView mMaterialTypeWheel;
    private WheelView mReflectWheel;
    private WheelView mDistanceWheel;
    private WheelView mHumidityWheel;
    private WheelView mCustomMaterialWheel;
    private WheelView mStandardMaterialWheel;

    private MatericalTypeAdapter mMaterialTypeAdapter;
    private CustomMaterialAdapter mCustomMaterialAdapter;
    private StandardMatericalAdapter mStandardMaterialAdapter;
    private TpReflectTParamAdapter mReflectAdapter;
    private DistanceAdapter mDistanceAdapter;
    private HumidityAdapter mHumidityAdapter;

    /**
     * One entry per custom emissivity percent. The adapter shows this same list, and selectCustom
     * keeps exactly one entry flagged, the one at mEmiss.
     */
    private final ArrayList<CustomMaterialValue> mCustomValues = new ArrayList<>();
    /**
     * Integer emissivities of the standard materials, matched by position to the names array. The
     * array stays empty until initAdapters loads the resource, and until then standardIndexOf
     * returns -1.
     */
    private int[] mStandardValues = new int[0];

    /**
     * Stored values that showPage restores onto the wheels. The defaults are a reflected
     * temperature of 23 and an emissivity of 98 % of type 0 (custom).
     */
    private int mReflectT = 23;
    private int mDistance = MIN_DISTANCE;
    private int mHumidity;
    private int mEmiss = 98;
    private int mEmissType;
    /**
     * Null until setParameterListener is called. Every callback checks for null, so edits made
     * before then only update the fields.
     */
    private ParameterListener mListener;

    public ParameterView(Context context) {
        this(context, null);
    }

    /**
     * The views are looked up first because initAdapters and initListeners use the wheel fields.
     */
    public ParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initAdapters();
        initListeners();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.guide_k_param, this);
        mCancel = (FocusTextView) findViewById(R.id.tv_cancel);
        mComplete = (FocusTextView) findViewById(R.id.tv_apply);
        mLeftWheel = (WheelView) findViewById(R.id.left_wheelview);
        mMaterialTypeWheel = (WheelView) findViewById(R.id.materical_type_middle_wheelview);
        mReflectWheel = (WheelView) findViewById(R.id.reflect_middle_wheelview);
        mDistanceWheel = (WheelView) findViewById(R.id.distance_middle_wheelview);
        mHumidityWheel = (WheelView) findViewById(R.id.humidity_middle_wheelview);
        mCustomMaterialWheel = (WheelView) findViewById(R.id.custom_material_right_wheelview);
        mStandardMaterialWheel = (WheelView) findViewById(R.id.standard_material_right_wheelview);
    }

    private void initAdapters() {
        // The left wheel starts on PAGE_REFLECT, and the showPage(PAGE_REFLECT) call at the end of
        // this method makes the shown wheels match it.
        String[] pageNames = getResources().getStringArray(R.array.param_name);
        mLeftWheel.setViewAdapter(new ParamNameAdapter(pageNames, mContext));
        mLeftWheel.setVisibleItems(3);
        mLeftWheel.setCyclic(false);
        mLeftWheel.setCurrentItem(PAGE_REFLECT);

        mMaterialTypeAdapter = new MatericalTypeAdapter(mContext);
        mReflectAdapter = new TpReflectTParamAdapter(mContext);
        mDistanceAdapter = new DistanceAdapter(mContext);
        mHumidityAdapter = new HumidityAdapter(mContext);

        // Custom emissivities 0.01 .. 1.00: entry i holds (i + 1) / 100.
        for (int i = 1; i <= 100; i++) {
            mCustomValues.add(new CustomMaterialValue(i / 100f, false));
        }
        // The adapter holds the same list instance, so selection flags changed later appear after
        // notifyDataChangedEvent.
        mCustomMaterialAdapter = new CustomMaterialAdapter(mCustomValues, mContext);
        String[] materialNames = getResources().getStringArray(R.array.standard_material_name);
        // The values and names come from two resource arrays read by position, so
        // mStandardValues[i] is the emissivity of name i.
        mStandardValues = getResources().getIntArray(R.array.standard_material_value);
        mStandardMaterialAdapter = new StandardMatericalAdapter(materialNames, mStandardValues, mContext);

        mMaterialTypeWheel.setViewAdapter(mMaterialTypeAdapter);
        mMaterialTypeWheel.setVisibleItems(2);
        mCustomMaterialWheel.setViewAdapter(mCustomMaterialAdapter);
        mCustomMaterialWheel.setVisibleItems(3);
        mCustomMaterialWheel.setCyclic(false);
        mStandardMaterialWheel.setViewAdapter(mStandardMaterialAdapter);
        mReflectWheel.setViewAdapter(mReflectAdapter);
        mReflectWheel.setVisibleItems(4);
        mDistanceWheel.setViewAdapter(mDistanceAdapter);
        mDistanceWheel.setVisibleItems(4);
        mHumidityWheel.setViewAdapter(mHumidityAdapter);
        mHumidityWheel.setVisibleItems(4);
        // This must run after mCustomMaterialAdapter exists, because selectCustom notifies it.
        // With the default 98 it flags entry 97.
        selectCustom(mEmiss);
        showPage(PAGE_REFLECT);
    }

    private void initListeners() {
        mLeftWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // showPage hides every value wheel for a page outside 0..3, through its default
                // branch.
                int page = wheel.getCurrentItem();
                showPage(page);
                if (mListener != null) {
                    mListener.getLeftItemIndex(page);
                }
            }
        });
        mMaterialTypeWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Item 0 shows the custom list and any other item shows the standard list.
                // mEmissType does not change until one of those list wheels stops.
                showMaterialWheel(wheel.getCurrentItem() == 0);
            }
        });
        mReflectWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // This reverses the offset, so item 63 gives 23 degrees.
                mReflectT = wheel.getCurrentItem() - REFLECT_OFFSET;
                if (mListener != null) {
                    mListener.onReflectTChange(mReflectT);
                }
            }
        });
        mDistanceWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Item 0 gives 1 m and item 99 gives 100 m.
                mDistance = wheel.getCurrentItem() + MIN_DISTANCE;
                if (mListener != null) {
                    mListener.onDistanceChange(mDistance);
                }
            }
        });
        mHumidityWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                mHumidity = wheel.getCurrentItem();
                if (mListener != null) {
                    mListener.onHumidityChange(mHumidity);
                }
            }
        });
        mCustomMaterialWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                mEmissType = 0;
                // Item i means i + 1 percent, so item 97 gives 98. selectCustom moves the
                // selection flag to that entry.
                mEmiss = wheel.getCurrentItem() + 1;
                selectCustom(mEmiss);
                if (mListener != null) {
                    mListener.onEmissivityChange(mEmissType, mEmiss);
                }
            }
        });
        mStandardMaterialWheel.addScrollingListener(new ScrollEnd() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // An item with no matching value, for example when the names array is longer than
                // the values array, leaves the state unchanged and reports nothing.
                int item = wheel.getCurrentItem();
                if (item < 0 || item >= mStandardValues.length) {
                    return;
                }
                // The type stores the material index plus one, so 0 stays free to mean custom. The
                // first material is type 1.
                mEmissType = item + 1;
                mEmiss = mStandardValues[item];
                if (mListener != null) {
                    mListener.onEmissivityChange(mEmissType, mEmiss);
                }
            }
        });
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        mComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.complete();
                }
            }
        });
    }

    /** Shows the wheels of one page and puts the stored value on them. */
    private void showPage(int page) {
        // All value wheels are hidden first, so only the wheels of the chosen page end up visible.
        mMaterialTypeWheel.setVisibility(GONE);
        mCustomMaterialWheel.setVisibility(GONE);
        mStandardMaterialWheel.setVisibility(GONE);
        mReflectWheel.setVisibility(GONE);
        mDistanceWheel.setVisibility(GONE);
        mHumidityWheel.setVisibility(GONE);
        switch (page) {
            case PAGE_EMISS:
                mMaterialTypeWheel.setVisibility(VISIBLE);
                // The type wheel uses 0 for custom and 1 for any standard material, whatever n is.
                mMaterialTypeWheel.setCurrentItem(mEmissType == 0 ? 0 : 1);
                showMaterialWheel(mEmissType == 0);
                break;
            case PAGE_REFLECT:
                mReflectWheel.setVisibility(VISIBLE);
                // This is the reverse of the listener's mapping: 23 degrees goes to item 63.
                mReflectWheel.setCurrentItem(mReflectT + REFLECT_OFFSET);
                break;
            case PAGE_DISTANCE:
                mDistanceWheel.setVisibility(VISIBLE);
                // 1 m goes to item 0 and 100 m goes to item 99.
                mDistanceWheel.setCurrentItem(mDistance - MIN_DISTANCE);
                break;
            case PAGE_HUMIDITY:
                mHumidityWheel.setVisibility(VISIBLE);
                mHumidityWheel.setCurrentItem(mHumidity);
                break;
            default:
                break;
        }
    }

    /** Shows the custom list (true) or the standard materials, at the current emissivity. */
    private void showMaterialWheel(boolean custom) {
        mCustomMaterialWheel.setVisibility(custom ? VISIBLE : GONE);
        mStandardMaterialWheel.setVisibility(custom ? GONE : VISIBLE);
        if (custom) {
            selectCustom(mEmiss);
        } else {
            // When mEmiss matches no material, for example a custom 37 with no material at 37, the
            // standard wheel keeps its current item.
            int index = standardIndexOf(mEmiss);
            if (index >= 0) {
                mStandardMaterialWheel.setCurrentItem(index);
            }
        }
    }

    private void selectCustom(int emiss) {
        // The value is clamped to 1..100 and then made zero-based: 98 gives index 97, 0 gives 0
        // and 150 gives 99.
        int index = Math.max(1, Math.min(100, emiss)) - 1;
        for (int i = 0; i < mCustomValues.size(); i++) {
            mCustomValues.get(i).setSelect(i == index);
        }
        // Without this the wheel would keep drawing the old selection flags.
        mCustomMaterialAdapter.notifyDataChangedEvent();
        mCustomMaterialWheel.setCurrentItem(index);
    }

    private int standardIndexOf(int emiss) {
        // This is a linear search, so the first material wins when two share a value. It returns
        // -1 when no material matches.
        for (int i = 0; i < mStandardValues.length; i++) {
            if (mStandardValues[i] == emiss) {
                return i;
            }
        }
        return -1;
    }

    /** Reflected temperature, degrees; shown at once when its page is open. */
    public void setReflectT(int reflectT) {
        // This value is not clamped, unlike distance and humidity, and the listener is not called.
        // A closed page picks up the value later through showPage.
        mReflectT = reflectT;
        if (mLeftWheel.getCurrentItem() == PAGE_REFLECT) {
            mReflectWheel.setCurrentItem(mReflectT + REFLECT_OFFSET);
        }
    }

    /** Distance in whole metres, kept within 1..100. */
    public void setDistance(int distance) {
        // 0 becomes 1 and 250 becomes 100. The wheel item is the distance minus 1.
        mDistance = Math.max(MIN_DISTANCE, Math.min(MAX_DISTANCE, distance));
        if (mLeftWheel.getCurrentItem() == PAGE_DISTANCE) {
            mDistanceWheel.setCurrentItem(mDistance - MIN_DISTANCE);
        }
    }

    /** Relative humidity in percent, kept within 0..100. */
    public void setHumidity(int humidity) {
        // The clamped percent is also the humidity wheel's item index.
        mHumidity = Math.max(0, Math.min(100, humidity));
        if (mLeftWheel.getCurrentItem() == PAGE_HUMIDITY) {
            mHumidityWheel.setCurrentItem(mHumidity);
        }
    }

    /**
     * Emissivity in percent (1..100; other values are ignored) and its type (0 custom, n the
     * standard material n - 1). Does not call the listener.
     */
    public void setEmiss(int emissType, int emiss) {
        // A value that is rejected leaves both the type and the emissivity unchanged.
        if (emiss <= 0 || emiss > 100) {
            return;
        }
        mEmissType = emissType;
        mEmiss = emiss;
        // The hidden list wheels are also moved, so they already show the right entry when the
        // emissivity page opens.
        if (emissType == 0) {
            selectCustom(emiss);
        } else {
            int index = standardIndexOf(emiss);
            if (index >= 0) {
                mStandardMaterialWheel.setCurrentItem(index);
            }
        }
        if (mLeftWheel.getCurrentItem() == PAGE_EMISS) {
            mMaterialTypeWheel.setCurrentItem(emissType == 0 ? 0 : 1);
            showMaterialWheel(emissType == 0);
        }
    }

    /** Text of the left (restore) button. */
    public void setLeftText(String text) {
        // Only the text changes; a press still calls cancel.
        mCancel.setText(text);
    }

    /**
     * This replaces any earlier listener. Null is accepted and mutes all callbacks.
     */
    public void setParameterListener(ParameterListener listener) {
        mListener = listener;
    }

    /** Reports edits (when a wheel stops) and the two buttons. */
    public interface ParameterListener {
        /** The page on the left wheel changed: 0 emissivity, 1 reflect, 2 distance, 3 humidity. */
        void getLeftItemIndex(int index);

        /**
         * Degrees, taken as the wheel item minus REFLECT_OFFSET.
         */
        void onReflectTChange(int reflectT);

        /** Distance in whole metres. */
        void onDistanceChange(int distance);

        /**
         * Percent 0..100, equal to the humidity wheel's item.
         */
        void onHumidityChange(int humidity);

        /**
         * emissType is coded as in setEmiss, and emissivity is a percent from 1 to 100.
         */
        void onEmissivityChange(int emissType, int emissivity);

        /** The restore button. */
        void cancel();

        /** The apply button. */
        void complete();
    }

    /** Scroll listener that only cares about the end of a scroll. */
    private abstract static class ScrollEnd implements OnWheelScrollListener {
        /**
         * The start callback is left empty. Each subclass implements only onScrollingFinished, so
         * a value is reported once per scroll, not while the wheel is turning.
         */
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
    }

    /** Distance wheel: item i is i + 1 metres, shown in the app's distance unit. */
    private static class DistanceAdapter extends AbstractWheelTextAdapter {
        DistanceAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemsCount() {
            // 100 - 1 + 1 = 100 items.
            return MAX_DISTANCE - MIN_DISTANCE + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The stored value stays in metres; only the label is converted to the app's unit and
            // rounded to a whole number.
            float shown = AppUnitManager.convertMByAppUnit(context, index + MIN_DISTANCE);
            return Math.round(shown) + AppUnitManager.getDistanceUnit(context);
        }
    }

    /** Humidity wheel: item i is i percent. */
    private static class HumidityAdapter extends AbstractWheelTextAdapter {
        HumidityAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemsCount() {
            // 101 items cover 0 to 100 % inclusive.
            return 101;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return index + "%";
        }
    }
}
