/*
 * Builds a parameter picker for temperature measurement from a set of kankan wheel views inflated
 * into this layout. The left wheel chooses a category (0 emissivity with custom or standard
 * material, 1 reflected temperature, 2 distance, 3 humidity), and its scroll handler shows only
 * the matching middle/right wheels. The current values live in the mCurrent* fields. Wheel scroll
 * handlers write these fields and report them through ParameterListener. The public setters write
 * the same fields and move a wheel only when its category is on screen. Otherwise the value is
 * applied the next time the left wheel shows that category.
 */
package com.valvatec.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.infrared.temp.RtspConstants;
import com.valvatec.capp.adapter.param.CustomMaterialAdapter;
import com.valvatec.capp.adapter.param.MatericalTypeAdapter;
import com.valvatec.capp.adapter.param.ParamNameAdapter;
import com.valvatec.capp.adapter.param.ParamValueInterAdapter;
import com.valvatec.capp.adapter.param.StandardMatericalAdapter;
import com.valvatec.capp.bean.CustomMaterialValue;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.view.FocusTextView;
import com.valvatec.image.adapter.KDistanceParamAdapter;
import com.valvatec.image.adapter.TpReflectTParamAdapter;
import com.ndt.capp.R;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * @brief 测温参数设置控件
 */
public class KParameterView extends LinearLayout {

    /**
     * @brief 日志TAG
     */
    private static final String TAG = "KParameterView";

    /**
     * @brief 当前语言
     */
    private String mCurrLanguage;

    /**
     * @brief 上下文
     */
    private Context mContext;

    private FocusTextView mCancel;
    private FocusTextView mComplete;
    /**
     * The left wheel picks the category. At most one middle wheel, plus one of the two right
     * emissivity wheels for category 0, is visible after the left wheel settles.
     */
    private WheelView leftWheelView;
    private WheelView matericalTypeMiddleWheelView;
    private WheelView reflectMiddleWheelView;
    private WheelView distanceMiddleWheelView;
    private WheelView humidityMiddleWheelView;
    private WheelView customMaterialRightWheelView;
    private WheelView standardMaterialRightWheelView;

    private TextView mParamSettingText;

    /**
     * Created once in setAdapter and rebound to their wheel each time the category is shown, so
     * wheel positions are always restored from the mCurrent* fields.
     */
    private StandardMatericalAdapter mMaterialArrayWheelAdapter;
    private MatericalTypeAdapter mMatericalTypeAdapter;
    private CustomMaterialAdapter mCustomMaterialAdapter;
    private TpReflectTParamAdapter mTpReflectTParamAdapter;
    private KDistanceParamAdapter mKDistanceParamAdapter;
    private ParamValueInterAdapter mHumidityParamAdapter;

    /**
     * Holds 100 entries, where index i carries (i + 1) / 100. Exactly one entry is marked
     * selected, matching the emissivity percent at index mCurrentEmiss - 1.
     */
    private ArrayList<CustomMaterialValue> mCustomMaterialValueList;
    /**
     * Percent values parallel to the standard material names. Emissivity is located by searching
     * this array for mCurrentEmiss.
     */
    private int[] mStandardMaterialValueArr;
    /**
     * The reflect wheel item is this value plus 40, so the default 23 sits at item 63 and item 0
     * stands for -40.
     */
    private int mCurrentReflectT = 23;
    /**
     * Stored as the distance wheel index, which is the distance times 10, or times 100 for ZC08B
     * devices or the micro lens.
     */
    private int mCurrentDistance = 10;
    /**
     * Emissivity as a whole percent. The setters keep it in 1..100 so it can index the custom list
     * as mCurrentEmiss - 1.
     */
    private int mCurrentEmiss = 98;
    private int mCurrentHumidity;
    /**
     * 0 means custom emissivity. A value n > 0 means standard material at array index n - 1.
     */
    private int mCurrentEmissType;
    private ParameterListener mKParameterListener;
    /**
     * Together with lensID, this chooses the distance scale (10 or 100) in setDistance, the
     * distance scroll handler and the distance adapter.
     */
    private String deviceName;
    private int lensID;

    public KParameterView(Context context) {
        super(context);
        init(context, null);
    }

    public KParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs from both constructors, so views, adapters and listeners all exist before
     * any setter is called.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        mCurrLanguage = LanguageUtil.getCurrLanguageCode();
        initView();
        setAdapter();
        setListener();
    }

    /**
     * Only stores the values. The distance adapter receives them when category 2 is next shown, so
     * call this before setDistance, which reads lensID.
     */
    public void setDeviceName(String deviceName, int lensID) {
        this.deviceName = deviceName;
        this.lensID = lensID;
    }

    private void initView() {
        // Passing this as the root attaches the layout to this view, so findViewById on this and
        // on rootView both reach the inflated children.
        View rootView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guide_k_param, this);
        mCancel = (FocusTextView) findViewById(R.id.tv_cancel);
        mComplete = (FocusTextView) findViewById(R.id.tv_apply);
        leftWheelView = (WheelView) rootView.findViewById(R.id.left_wheelview);
        matericalTypeMiddleWheelView = (WheelView) rootView.findViewById(R.id.materical_type_middle_wheelview);
        reflectMiddleWheelView = (WheelView) rootView.findViewById(R.id.reflect_middle_wheelview);
        distanceMiddleWheelView = (WheelView) rootView.findViewById(R.id.distance_middle_wheelview);
        humidityMiddleWheelView = (WheelView) rootView.findViewById(R.id.humidity_middle_wheelview);
        customMaterialRightWheelView = (WheelView) rootView.findViewById(R.id.custom_material_right_wheelview);
        standardMaterialRightWheelView = (WheelView) rootView.findViewById(R.id.standard_material_right_wheelview);
        mParamSettingText = (TextView) rootView.findViewById(R.id.param_setting_text);

    }

    private void setAdapter() {
        String[] paramNames = getResources().getStringArray(R.array.param_name);
        ParamNameAdapter paramNameAdapter = new ParamNameAdapter(paramNames, mContext);
        leftWheelView.setViewAdapter(paramNameAdapter);
        // The left wheel starts on item 1, reflected temperature.
        leftWheelView.setVisibleItems(3);
        leftWheelView.setCyclic(false);
        leftWheelView.setCurrentItem(1);

        mMatericalTypeAdapter = new MatericalTypeAdapter(mContext);
        mTpReflectTParamAdapter = new TpReflectTParamAdapter(mContext);
        // This runs from the constructor, before setDeviceName can be called, so deviceName is
        // null and lensID is 0 here. Case 2 of the left handler pushes the real values before
        // binding.
        mKDistanceParamAdapter = new KDistanceParamAdapter(mContext, deviceName, lensID);
        mHumidityParamAdapter =new ParamValueInterAdapter(mContext,2);

        reflectMiddleWheelView.setViewAdapter(mTpReflectTParamAdapter);
        reflectMiddleWheelView.setCyclic(false);
        reflectMiddleWheelView.setCurrentItem(mCurrentReflectT + 40);

        mCustomMaterialValueList = new ArrayList<>();
        // i runs 1..100, giving 0.01 through 1.00. For example, the default 98 percent is entry
        // index 97.
        for (int i = 1; i < 101; i++) {
            CustomMaterialValue customMaterialValue = new CustomMaterialValue(i / 100.0f, false);
            mCustomMaterialValueList.add(customMaterialValue);
        }
        // The initial mark is 0.01, not the default 98. It is re-synced when the material type
        // wheel selects custom or when setEmiss runs.
        mCustomMaterialValueList.get(0).setSelect(true);
        mCustomMaterialAdapter = new CustomMaterialAdapter(mCustomMaterialValueList, mContext);

        String[] standarMateriaNames = getResources().getStringArray(R.array.standard_material_name);
        int[] standarMateriaValues = getResources().getIntArray(R.array.standard_material_value);
        mStandardMaterialValueArr = standarMateriaValues;
        // This adapter is not bound here. It is attached when the standard material type is chosen
        // or when setEmiss gets a nonzero type.
        mMaterialArrayWheelAdapter = new StandardMatericalAdapter(standarMateriaNames, standarMateriaValues, mContext);

        customMaterialRightWheelView.setViewAdapter(mCustomMaterialAdapter);
        customMaterialRightWheelView.setVisibleItems(3);
        customMaterialRightWheelView.setCyclic(false);



    }

    private void setListener() {
        leftWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Every dependent wheel is hidden first, then only the wheels for the chosen
                // category are shown. An index outside 0..3 leaves all of them hidden.
                int currentItem = wheel.getCurrentItem();
                matericalTypeMiddleWheelView.setVisibility(View.GONE);
                reflectMiddleWheelView.setVisibility(View.GONE);
                distanceMiddleWheelView.setVisibility(View.GONE);
                customMaterialRightWheelView.setVisibility(View.GONE);
                standardMaterialRightWheelView.setVisibility(View.GONE);
                humidityMiddleWheelView.setVisibility(View.GONE);
                switch (currentItem) {
                    case 0:
                        matericalTypeMiddleWheelView.setVisibility(View.VISIBLE);
                        customMaterialRightWheelView.setVisibility(View.VISIBLE);
                        matericalTypeMiddleWheelView.setViewAdapter(mMatericalTypeAdapter);
                        matericalTypeMiddleWheelView.setVisibleItems(2);
                        // The emissivity type picks the right wheel: type 0 shows the custom list,
                        // any other type shows the standard materials.
                        if (mCurrentEmissType == 0) {
                            matericalTypeMiddleWheelView.setCurrentItem(0);
                            customMaterialRightWheelView.setVisibility(View.VISIBLE);
                            standardMaterialRightWheelView.setVisibility(View.GONE);
                        } else {
                            matericalTypeMiddleWheelView.setCurrentItem(1);
                            customMaterialRightWheelView.setVisibility(View.GONE);
                            standardMaterialRightWheelView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        reflectMiddleWheelView.setVisibility(View.VISIBLE);
                        reflectMiddleWheelView.setViewAdapter(mTpReflectTParamAdapter);
                        reflectMiddleWheelView.setVisibleItems(4);
                        reflectMiddleWheelView.setCurrentItem(mCurrentReflectT + 40);
                        break;
                    case 2:
                        distanceMiddleWheelView.setVisibility(View.VISIBLE);
                        // Set on every visit so the distance wheel wraps around.
                        distanceMiddleWheelView.setCyclic(true);
                        // Refreshes the device and lens before binding, because the adapter was
                        // built in init with no device known.
                        mKDistanceParamAdapter.setDeviceName(deviceName,lensID);
                        distanceMiddleWheelView.setViewAdapter(mKDistanceParamAdapter);
                        distanceMiddleWheelView.setCurrentItem(mCurrentDistance);
                        break;
                    case 3:
                        humidityMiddleWheelView.setVisibility(View.VISIBLE);
                        humidityMiddleWheelView.setViewAdapter(mHumidityParamAdapter);
                        humidityMiddleWheelView.setVisibleItems(4);
                        humidityMiddleWheelView.setCurrentItem(mCurrentHumidity);
                        break;
                }
            }
        });

        matericalTypeMiddleWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Item 0 switches to custom emissivity and item 1 switches to standard materials.
                // The listener is not called here; the host learns the value when a right wheel
                // settles.
                int currentItem = wheel.getCurrentItem();
                if (currentItem == 0) {
                    customMaterialRightWheelView.setVisibility(View.VISIBLE);
                    standardMaterialRightWheelView.setVisibility(View.GONE);
                    for (int i = 0; i < mCustomMaterialValueList.size(); i++) {
                        mCustomMaterialValueList.get(i).setSelect(false);
                    }
                    // Re-marks the current percent, for example 98 → entry 97 (0.98). The marks
                    // change before notifyDataChangedEvent, so the redraw shows the new selection.
                    mCustomMaterialValueList.get(mCurrentEmiss - 1).setSelect(true);
                    customMaterialRightWheelView.setViewAdapter(mCustomMaterialAdapter);
                    mCustomMaterialAdapter.notifyDataChangedEvent();
                    customMaterialRightWheelView.setCurrentItem(mCurrentEmiss - 1);
                } else if (currentItem == 1) {
                    customMaterialRightWheelView.setVisibility(View.GONE);
                    standardMaterialRightWheelView.setVisibility(View.VISIBLE);
                    standardMaterialRightWheelView.setViewAdapter(mMaterialArrayWheelAdapter);
                    // Finds the standard material whose value equals the current percent. If
                    // values repeat, the last match wins. With no match, the wheel position and
                    // mCurrentEmissType stay unchanged.
                    for (int i = 0; i < mStandardMaterialValueArr.length; i++) {
                        if (mStandardMaterialValueArr[i] == mCurrentEmiss) {
                            standardMaterialRightWheelView.setCurrentItem(i);
                            mCurrentEmissType = i + 1;
                        }
                    }
                }
            }
        });

        reflectMiddleWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem = wheel.getCurrentItem();
                // Reverses the +40 offset, for example item 63 → 23.
                mCurrentReflectT = currentItem - 40;
                if (mKParameterListener != null) {
                    mKParameterListener.onReflectTChange(mCurrentReflectT);
                }
            }
        });

        distanceMiddleWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                int currentItem = wheel.getCurrentItem();
                mCurrentDistance = currentItem;
                if (mKParameterListener != null) {
                    // Converts the index back to a distance, for example item 15 → 1.5 normally,
                    // or item 150 → 1.5 for ZC08B devices or the micro lens.
                    mKParameterListener.onDistanceChange(mCurrentDistance /
                            ((DeviceUtils.isZC08B(deviceName) || lensID == RtspConstants.LensType.LENS_MICRO) ? 100.0f : 10.0f));
                }
            }
        });
        humidityMiddleWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

                int currentItem = wheel.getCurrentItem();
                mCurrentHumidity = currentItem;
                if (mKParameterListener != null) {
                    mKParameterListener.onHumidityChange(mCurrentHumidity);
                }
            }
        });

        customMaterialRightWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem = wheel.getCurrentItem();
                // Choosing a custom value forces type 0 and converts the index to a percent, for
                // example item 97 → 98. The selected mark then moves to that entry.
                mCurrentEmissType = 0;
                mCurrentEmiss = currentItem + 1;
                for (int i = 0; i < mCustomMaterialValueList.size(); i++) {
                    mCustomMaterialValueList.get(i).setSelect(false);
                }
                mCustomMaterialValueList.get(currentItem).setSelect(true);
                mCustomMaterialAdapter.notifyDataChangedEvent();
                if (mKParameterListener != null) {
                    mKParameterListener.onEmissivityChange(mCurrentEmissType, mCurrentEmiss);
                }
            }
        });

        standardMaterialRightWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem = wheel.getCurrentItem();
                // The type becomes the material index + 1, so it never collides with 0 (custom).
                // The emissivity is taken from the parallel value array.
                mCurrentEmissType = currentItem + 1;
                mCurrentEmiss = mStandardMaterialValueArr[currentItem];
                if (mKParameterListener != null) {
                    mKParameterListener.onEmissivityChange(mCurrentEmissType, mCurrentEmiss);
                }
            }
        });

        // Both buttons only forward to the listener. Hiding the view or keeping the values is left
        // to the host.
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKParameterListener != null) {
                    mKParameterListener.cancel();
                }
            }
        });
        mComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mKParameterListener != null) {
                    mKParameterListener.complete();
                }
            }
        });

    }

    /**
     * The field is always updated. The wheel moves only if the reflect category is showing;
     * otherwise case 1 of the left handler applies it later.
     */
    public void setReflectT(int reflectT) {
        this.mCurrentReflectT = reflectT;
        if (leftWheelView.getCurrentItem() == 1)
            reflectMiddleWheelView.setCurrentItem(mCurrentReflectT + 40);
    }

    public void setDistance(float distance, String deviceName) {
        // Scales the distance to a wheel index with truncation, for example 1.5 × 10 = 15
        // normally, or 1.5 × 100 = 150 for ZC08B devices or the micro lens. The device check uses
        // the argument, but the lens check uses the stored lensID.
        mCurrentDistance = (int) (distance * ((DeviceUtils.isZC08B(deviceName) || lensID == RtspConstants.LensType.LENS_MICRO) ? 100.0f : 10.0f));
        if (leftWheelView.getCurrentItem() == 2)
            distanceMiddleWheelView.setCurrentItem(mCurrentDistance);
    }

    public void setHumidity(int humidity) {
        this.mCurrentHumidity = humidity;
        // Humidity is used directly as the wheel index.
        if (leftWheelView.getCurrentItem() == 3)
            humidityMiddleWheelView.setCurrentItem(mCurrentHumidity);
    }

    public void setEmiss(int emissType, int emiss) {
        // Values outside 1..100 are ignored entirely, which keeps index emiss - 1 within the
        // 100-entry custom list.
        if (emiss <= 0 || emiss > 100) {
            return;
        }
        this.mCurrentEmissType = emissType;
        this.mCurrentEmiss = emiss;
        // Unlike the scroll handlers, this does not check the left wheel or change visibility. It
        // only rebinds and positions the right wheel for the given type.
        if (emissType == 0) {
            for (int i = 0; i < mCustomMaterialValueList.size(); i++) {
                mCustomMaterialValueList.get(i).setSelect(false);
            }
            mCustomMaterialValueList.get(mCurrentEmiss - 1).setSelect(true);
            customMaterialRightWheelView.setViewAdapter(mCustomMaterialAdapter);
            mCustomMaterialAdapter.notifyDataChangedEvent();
            customMaterialRightWheelView.setCurrentItem(mCurrentEmiss - 1);
        } else {
            standardMaterialRightWheelView.setViewAdapter(mMaterialArrayWheelAdapter);
            // The type argument is stored as given. The wheel moves only if a standard value
            // equals emiss; otherwise it stays where it was.
            for (int i = 0; i < mStandardMaterialValueArr.length; i++) {
                if (mStandardMaterialValueArr[i] == mCurrentEmiss) {
                    standardMaterialRightWheelView.setCurrentItem(i);
                }
            }
        }
    }

    public void setLeftText(String s) {
        mCancel.setText(s);
    }

    public void setParameterListener(ParameterListener mKParameterListener) {
        this.mKParameterListener = mKParameterListener;
    }

    /**
     * In this view, the scroll handlers call the four change callbacks and the two buttons call
     * cancel and complete. getLeftItemIndex is not called from this class.
     */
    public interface ParameterListener {
        void getLeftItemIndex(int leftItemIndex);

        void onReflectTChange(int currentReflectT);

        void onDistanceChange(float currentDistance);

        void onHumidityChange(int currentHumidity);

        void onEmissivityChange(int emissionType, int emissivity);

        void cancel();

        void complete();
    }

}
