/*
 * Builds a parameter picker out of wheel views. A left wheel chooses a page: item 0 is material
 * emissivity, 1 is reflected temperature and 2 is distance. When that wheel stops, the matching
 * middle wheel is shown, and for emissivity a right wheel of custom percentages or standard
 * materials is shown too. Each wheel's scroll-finished handler turns its index into a value in the
 * mCurrent fields and reports it through TPParameterListener. The public setters write the same
 * fields but move a wheel only when it matters, and the left-wheel handler re-applies the stored
 * value when a page is shown again. Construction inflates the layout, reads the flag, builds the
 * adapters and then attaches the listeners, each step using what the one before created.
 */
package com.valvatec.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.adapter.param.CustomMaterialAdapter;
import com.valvatec.capp.adapter.param.MatericalTypeAdapter;
import com.valvatec.capp.adapter.param.ParamNameAdapter;
import com.valvatec.capp.adapter.param.StandardMatericalAdapter;
import com.valvatec.capp.bean.CustomMaterialValue;
import com.valvatec.capp.utils.LanguageUtil;
import com.valvatec.capp.view.FocusTextView;
import com.valvatec.image.adapter.TpDistanceParamAdapter;
import com.valvatec.image.adapter.TpReflectTParamAdapter;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 介绍：滚动条
 */

public class TPParameterView extends LinearLayout {
    private static final String TAG = "TPParameterView";
    private Context mContext;
    private FocusTextView mCancel;
    private FocusTextView mComplete;
    /**
     * Selects the page: 0 shows the material type wheel with one of the two right wheels, 1 the
     * reflect wheel, 2 the distance wheel. setReflectT and setDistance also read its item.
     */
    private WheelView leftWheelView;
    private WheelView matericalTypeMiddleWheelView;
    private WheelView reflectMiddleWheelView;
    private WheelView distanceMiddleWheelView;
    private WheelView customMaterialRightWheelView;
    private WheelView standardMaterialRightWheelView;
    private StandardMatericalAdapter mMaterialArrayWheelAdapter;
    private MatericalTypeAdapter mMatericalTypeAdapter;

    private TpReflectTParamAdapter mTpReflectTParamAdapter;
    private TpDistanceParamAdapter mTpDistanceParamAdapter;

    /**
     * Whole-number temperature whose wheel index is the value plus 40, so the default 23 sits at
     * item 63 and item 0 means -40.
     */
    private int mCurrentReflectT = 23;//当前反射温度
    /**
     * Held in tenths, since setDistance multiplies by 10 and the handler reports the value divided
     * by 10, so the default 10 means 1.0. The wheel index is the value minus 1 in T120v mode and
     * minus 5 otherwise, so 15 sits at item 14 or item 10.
     */
    private int mCurrentDistance = 10;//当前距离

    /**
     * Emissivity values read from a resource array; the standard wheel index is used directly as a
     * position in it.
     */
    private int[] mStandardMaterialValueArr;
    private String mCurrLanguage;
    private TextView mParamSettingText;
    /**
     * 0 means a custom emissivity from the percentage list; a nonzero value is a standard material
     * position plus 1.
     */
    private int mCurrentEmissType;
    /**
     * Emissivity in hundredths, kept within 1 to 100 by setEmiss. The custom list and wheel index
     * are this value minus 1, so 98 is item 97, holding 0.98.
     */
    private int mCurrentEmiss=98;

    /**
     * Chooses the distance adapter's range and the index offset. It is read from the view's first
     * styleable attribute and can be changed later through setmIsT120v.
     */
    private boolean mIsT120v=false;
    /**
     * This rebuilds every adapter and the custom list, so it needs the views from initView. Both
     * constructors create them.
     */
    public void setmIsT120v(boolean mIsT120v) {
        this.mIsT120v = mIsT120v;
        setAdapter();
        distanceMiddleWheelView.setViewAdapter(mTpDistanceParamAdapter);
        // The new adapter may cover a different range, so the stored distance is placed again with
        // the new offset: 10 goes to item 9 in T120v mode and to item 5 otherwise.
        distanceMiddleWheelView.setCurrentItem(mIsT120v ? mCurrentDistance-1 : mCurrentDistance-5);
        invalidate();
        requestLayout();
    }

    public TPParameterView(Context context) {
        super(context);
        init(context,null);
    }

    public TPParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        mContext=context;

        // With a null attribute set, as from the one-argument constructor, the defaults apply and
        // the flag stays false. The finally block recycles the array even if reading fails.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.TPParameterView);
        try {
            mIsT120v=typedArray.getBoolean(0,false);
        }finally {
            typedArray.recycle();
        }
        // Must be read before initView, which uses it to size the title text.
        mCurrLanguage= LanguageUtil.getCurrLanguageCode();
        initView();
        setAdapter();
        setListener();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout to this LinearLayout, so both kinds
        // of find call search the same tree.
        View view = mInflater.inflate(com.ndt.capp.R.layout.guide_param,this);
        mCancel = (FocusTextView) findViewById(com.ndt.capp.R.id.tv_cancel);
        mComplete = (FocusTextView) findViewById(com.ndt.capp.R.id.tv_apply);
        leftWheelView = (WheelView) view.findViewById(com.ndt.capp.R.id.left_wheelview);
        matericalTypeMiddleWheelView = (WheelView) view.findViewById(com.ndt.capp.R.id.materical_type_middle_wheelview);
        reflectMiddleWheelView = (WheelView) view.findViewById(com.ndt.capp.R.id.reflect_middle_wheelview);
        distanceMiddleWheelView = (WheelView) view.findViewById(com.ndt.capp.R.id.distance_middle_wheelview);
        customMaterialRightWheelView = (WheelView) view.findViewById(com.ndt.capp.R.id.custom_material_right_wheelview);
        standardMaterialRightWheelView = (WheelView) view.findViewById(com.ndt.capp.R.id.standard_material_right_wheelview);
        mParamSettingText = (TextView) view.findViewById(com.ndt.capp.R.id.param_setting_text);
        if ("de_ES".equals(mCurrLanguage)) {
            mParamSettingText.setTextSize(11);
        }
    }

    /**
     * Each call creates fresh adapters and a fresh custom list. Only the left, reflect and custom
     * wheels get an adapter here; the other wheels receive theirs when the left-wheel handler,
     * setEmiss or setmIsT120v shows them.
     */
    private void setAdapter() {
        String[] param_name_array = getResources().getStringArray(com.ndt.capp.R.array.param_name_tp);
        ParamNameAdapter mParamNameAdapter=new ParamNameAdapter(param_name_array,mContext);
        leftWheelView.setViewAdapter(mParamNameAdapter);
        leftWheelView.setVisibleItems(3);
        leftWheelView.setCyclic(false);
        // During construction the scroll listeners are not attached yet, so this does not run the
        // page-switching handler and the layout decides which wheels are visible at first.
        leftWheelView.setCurrentItem(1);

        mMatericalTypeAdapter =new MatericalTypeAdapter(mContext);

        mTpReflectTParamAdapter=new TpReflectTParamAdapter(mContext);
        mTpDistanceParamAdapter=new TpDistanceParamAdapter(mContext,mIsT120v);

        reflectMiddleWheelView.setViewAdapter(mTpReflectTParamAdapter);
        reflectMiddleWheelView.setCyclic(false);
        // The index is the temperature plus 40, which the reflect handler undoes by subtracting
        // 40.
        reflectMiddleWheelView.setCurrentItem(mCurrentReflectT+40);

        mCustomMaterialValueList = new ArrayList<CustomMaterialValue>();
        // Builds 100 entries from 0.01 to 1.00, where entry k holds (k+1)/100, so that it lines up
        // with mCurrentEmiss minus 1.
        for (int i = 1; i < 101; i++) {
            mCustomMaterialValueList.add(new CustomMaterialValue(i/100f, false));
        }
        // Only the first entry is marked here. setEmiss, the material type handler and the custom
        // handler later move the mark to the current emissivity.
        mCustomMaterialValueList.get(0).setSelect(true);
        mCustomMaterialAdapter = new CustomMaterialAdapter(mCustomMaterialValueList,mContext);

        String[] standard_material_name_array = getResources().getStringArray(com.ndt.capp.R.array.standard_material_tp_name);
        // The standard wheel position indexes this array directly, so the name and value resource
        // arrays have to keep the same order.
        mStandardMaterialValueArr = getResources().getIntArray(com.ndt.capp.R.array.standard_material_tp_value);
        mMaterialArrayWheelAdapter= new StandardMatericalAdapter(standard_material_name_array,mStandardMaterialValueArr,mContext);

        customMaterialRightWheelView.setViewAdapter(mCustomMaterialAdapter);
        customMaterialRightWheelView.setVisibleItems(3);
        customMaterialRightWheelView.setCyclic(false);

    }

    /**
     * Every wheel handler acts only in onScrollingFinished, so values change once a wheel settles,
     * not while it is still moving.
     */
    private void setListener() {
        leftWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem=wheel.getCurrentItem();
                // An item other than 0, 1 or 2 matches no case and leaves visibility unchanged.
                switch (currentItem){
                    case 0:
                        matericalTypeMiddleWheelView.setVisibility(VISIBLE);
                        reflectMiddleWheelView.setVisibility(GONE);
                        distanceMiddleWheelView.setVisibility(GONE);
                        customMaterialRightWheelView.setVisibility(VISIBLE);
                        standardMaterialRightWheelView.setVisibility(GONE);

                        matericalTypeMiddleWheelView.setViewAdapter(mMatericalTypeAdapter);
                        matericalTypeMiddleWheelView.setVisibleItems(2);
                        // Type 0 is custom, so the percentage wheel is shown; any other type shows
                        // the standard list instead. Neither right wheel's item is moved here.
                        if (mCurrentEmissType==0){
                            matericalTypeMiddleWheelView.setCurrentItem(0);
                            customMaterialRightWheelView.setVisibility(VISIBLE);
                            standardMaterialRightWheelView.setVisibility(GONE);
                        }else {
                            matericalTypeMiddleWheelView.setCurrentItem(1);
                            customMaterialRightWheelView.setVisibility(GONE);
                            standardMaterialRightWheelView.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        matericalTypeMiddleWheelView.setVisibility(GONE);
                        reflectMiddleWheelView.setVisibility(VISIBLE);
                        distanceMiddleWheelView.setVisibility(GONE);
                        customMaterialRightWheelView.setVisibility(GONE);
                        standardMaterialRightWheelView.setVisibility(GONE);

                        reflectMiddleWheelView.setViewAdapter(mTpReflectTParamAdapter);
                        reflectMiddleWheelView.setVisibleItems(4);
                        // Restores the stored temperature, which setReflectT may have changed
                        // while this page was hidden.
                        reflectMiddleWheelView.setCurrentItem(mCurrentReflectT+40);
                        break;
                    case 2:
                        matericalTypeMiddleWheelView.setVisibility(GONE);
                        reflectMiddleWheelView.setVisibility(GONE);
                        distanceMiddleWheelView.setVisibility(VISIBLE);
                        customMaterialRightWheelView.setVisibility(GONE);
                        standardMaterialRightWheelView.setVisibility(GONE);

                        distanceMiddleWheelView.setViewAdapter(mTpDistanceParamAdapter);
                        distanceMiddleWheelView.setVisibleItems(4);
                        // For example, a stored 10 goes to item 9 in T120v mode and to item 5
                        // otherwise.
                        if (mIsT120v){
                            Log.d(TAG, "滚动左边条目时，距离为"+mCurrentDistance);
                            distanceMiddleWheelView.setCurrentItem(mCurrentDistance-1);
                        }else {
                            distanceMiddleWheelView.setCurrentItem(mCurrentDistance-5);
                        }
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
                int currentItem=wheel.getCurrentItem();
                // Item 0 moves the mark and the wheel to the current emissivity, so 98 goes to
                // item 97, and a value picked from the standard list stays shown here. No listener
                // call follows.
                if (currentItem==0){
                    customMaterialRightWheelView.setVisibility(VISIBLE);
                    standardMaterialRightWheelView.setVisibility(GONE);
                    for (int i=0; i < mCustomMaterialValueList.size(); i++) {
                        mCustomMaterialValueList.get(i).setSelect(false);
                    }
                    mCustomMaterialValueList.get(mCurrentEmiss - 1).setSelect(true);
                    customMaterialRightWheelView.setViewAdapter(mCustomMaterialAdapter);
                    mCustomMaterialAdapter.notifyDataChangedEvent();
                    customMaterialRightWheelView.setCurrentItem(mCurrentEmiss - 1);

                }else if (currentItem==1){
                    customMaterialRightWheelView.setVisibility(GONE);
                    standardMaterialRightWheelView.setVisibility(VISIBLE);

                    standardMaterialRightWheelView.setViewAdapter(mMaterialArrayWheelAdapter);
                    // Searches the standard values for the current emissivity. With duplicates the
                    // last match wins; with no match the wheel item and the type stay as they
                    // were. The listener is not told.
                    for (int i = 0; i < mStandardMaterialValueArr.length; i++) {
                        if (mStandardMaterialValueArr[i] == mCurrentEmiss) {
                            standardMaterialRightWheelView.setCurrentItem(i);
                            mCurrentEmissType=i+1;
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
                int currentItem=wheel.getCurrentItem();
                // For example, item 63 gives 23.
                mCurrentReflectT=currentItem-40;
                if (mTPParameterListener!=null){
                    mTPParameterListener.onReflectTChange(mCurrentReflectT);
                }
            }
        });

        distanceMiddleWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem=wheel.getCurrentItem();
                // Reverses the index offsets: item 10 gives 15 outside T120v mode and 11 in it,
                // reported as 1.5 and 1.1.
                if (mIsT120v){
                    mCurrentDistance=currentItem+1;
                }else {
                    mCurrentDistance=currentItem+5;
                }

                if (mTPParameterListener!=null){
                    mTPParameterListener.onDistanceChange(mCurrentDistance/10f);
                }
            }
        });

        customMaterialRightWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentItem=wheel.getCurrentItem();
                // Any pick on this wheel makes the type custom and sets the emissivity to index
                // plus 1, so item 97 gives 98. The mark moves so the adapter can redraw which
                // entry is selected.
                mCurrentEmissType=0;
                mCurrentEmiss=currentItem+1;
                for (int i=0; i < mCustomMaterialValueList.size(); i++) {
                    mCustomMaterialValueList.get(i).setSelect(false);
                }
                mCustomMaterialValueList.get(currentItem).setSelect(true);
                mCustomMaterialAdapter.notifyDataChangedEvent();

                if (mTPParameterListener!=null){
                    mTPParameterListener.onEmissivityChange(mCurrentEmissType,mCurrentEmiss);
                }
            }
        });
        standardMaterialRightWheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int currentType=wheel.getCurrentItem();
                // The type is the position plus 1 so it never equals 0, the custom type; position
                // 0 gives type 1 with the first standard value.
                mCurrentEmissType=currentType+1;
                mCurrentEmiss=mStandardMaterialValueArr[currentType];

                if (mTPParameterListener!=null){
                    mTPParameterListener.onEmissivityChange(mCurrentEmissType,mCurrentEmiss);
                }
            }
        });
        // Both buttons only forward to the listener; if none is set, clicks do nothing.
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTPParameterListener!=null){
                    mTPParameterListener.cancel();
                }
            }
        });
        mComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTPParameterListener!=null){
                    mTPParameterListener.complete();
                }
            }
        });
    }
    /**
     * The value is stored in every case, but the wheel moves only while page 1 is showing.
     * Otherwise the left-wheel handler applies it when that page comes back.
     */
    public void setReflectT(int temperature){
        mCurrentReflectT=temperature;
        if (leftWheelView.getCurrentItem()==1) {
            reflectMiddleWheelView.setCurrentItem(mCurrentReflectT+40);
        }
    }
    public void setDistance(float distance){
        // The cast truncates toward zero, so 1.57 becomes 15, which gives index 14 in T120v mode
        // or 10 otherwise.
        mCurrentDistance=(int) (distance*10);
        Log.d(TAG, "滚动距离条目设置距离"+mCurrentDistance);
        if (leftWheelView.getCurrentItem()==2){
            if (mIsT120v){
                Log.d(TAG, "滚动距离条目设置距离"+mCurrentDistance);
                distanceMiddleWheelView.setCurrentItem(mCurrentDistance-1);
            }else {
                distanceMiddleWheelView.setCurrentItem(mCurrentDistance-5);
            }
        }
    }
    /**
     * Shared by setAdapter, setEmiss and the custom handlers, each of which leaves exactly one
     * entry marked.
     */
    private CustomMaterialAdapter mCustomMaterialAdapter;
    private ArrayList<CustomMaterialValue> mCustomMaterialValueList;
    /**
     * Values outside 1 to 100 are ignored, and type and emissivity stay unchanged. Unlike the
     * other setters, this moves a right wheel whatever page is showing, and it does not call the
     * listener.
     */
    public void setEmiss(int emissType,int emiss){
        if (emiss>0&&emiss<=100){
            mCurrentEmissType=emissType;
            mCurrentEmiss=emiss;
            // Any nonzero type uses the standard wheel, placed by matching the value rather than
            // by emissType. A value with no match leaves that wheel where it was.
            if (emissType!=0){
                standardMaterialRightWheelView.setViewAdapter(mMaterialArrayWheelAdapter);
                for (int i = 0; i < mStandardMaterialValueArr.length; i++) {
                    if (mStandardMaterialValueArr[i] == mCurrentEmiss) {
                        standardMaterialRightWheelView.setCurrentItem(i);
                    }
                }
            }else{
                for (int i = 0; i < mCustomMaterialValueList.size(); i++) {
                    mCustomMaterialValueList.get(i).setSelect(false);
                }
                mCustomMaterialValueList.get(mCurrentEmiss - 1).setSelect(true);
                customMaterialRightWheelView.setViewAdapter(mCustomMaterialAdapter);
                mCustomMaterialAdapter.notifyDataChangedEvent();
                customMaterialRightWheelView.setCurrentItem(mCurrentEmiss - 1);
            }
        }
    }
    /**
     * Changes only the cancel button's text.
     */
    public void setLeftText(String text) {
        mCancel.setText(text);
    }
    /**
     * Every callback site checks this for null, so events before a listener is set are dropped.
     */
    private TPParameterListener mTPParameterListener;

    public void setTPParameterListener(TPParameterListener TPParameterListener) {
        mTPParameterListener = TPParameterListener;
    }

    /**
     * Distance arrives as stored tenths divided by 10. Emissivity uses the same hundredths as
     * mCurrentEmiss, with type 0 for custom or a standard position plus 1.
     */
    public interface TPParameterListener{
        void cancel();
        void complete();
        void onReflectTChange(int temperature);
        void onDistanceChange(float distance);
        void onEmissivityChange(int materialType,int Emissivity);
    }
}
