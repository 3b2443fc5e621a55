package com.valvatec.capp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.bean.BitmapBean;

import java.util.ArrayList;

/**
 * The palette grid of the photo and video analysis screens: one preview per palette (the
 * picture rendered in it, with a strip of its colours when they are known), the current one
 * highlighted. The item at {@code normalColorTapeCount} is the local custom palette; while the
 * custom layout is on it carries "apply" and "custom" buttons, heard through
 * {@link OnItemClickApplyListener}. {@code showCustomLayout} says whether the buttons are on from
 * the start (the photo screens) or only once the screen turns them on (the video screens).
 */
public class AnalyzePalletAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mNormalColorTapeCount;
    private final boolean mIsLandscape;
    private final float mRatio;
    private ArrayList<BitmapBean> mData = new ArrayList<>();
    private int mCurrentItem = -1;
    private boolean mCustomLayoutGone;
    private OnItemClickApplyListener mListener;

    public AnalyzePalletAdapter(Context context, int normalColorTapeCount, boolean showCustomLayout,
                                boolean isLandscape, float ratio) {
        mInflater = LayoutInflater.from(context);
        mNormalColorTapeCount = normalColorTapeCount;
        mCustomLayoutGone = !showCustomLayout;
        mIsLandscape = isLandscape;
        mRatio = ratio > 0 ? ratio : 4f / 3f;
    }

    public void setData(ArrayList<BitmapBean> data) {
        mData = data == null ? new ArrayList<BitmapBean>() : data;
        notifyDataSetChanged();
    }

    /** Makes {@code position} the highlighted palette. */
    public void setCurrentItem(int position) {
        mCurrentItem = position;
        notifyDataSetChanged();
    }

    /** Hides ({@code true}) or shows the apply/custom buttons on the custom item. */
    public void setCustomLayoutGone(boolean gone) {
        mCustomLayoutGone = gone;
    }

    public void setOnItemApplyClickListener(OnItemClickApplyListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BitmapBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pallet_gl, parent, false);
        }
        BitmapBean bean = mData.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.pallet_item_image);
        int width = PalletGLAdapter.cellWidth(parent, mIsLandscape ? 5 : 4);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.height = Math.round(width / mRatio);
        image.setLayoutParams(lp);
        image.setImageBitmap(bean.getBitmap());

        int[] colors = bean.getPaletteArrImg();
        boolean hasColors = colors != null && colors.length > 0;
        ImageView strip = (ImageView) convertView.findViewById(R.id.pallet_item_strip);
        PalletGLAdapter.show(strip, hasColors);
        if (hasColors) {
            strip.setImageBitmap(PalletGLAdapter.paletteStrip(colors));
        }

        boolean isCustomSlot = position == mNormalColorTapeCount;
        TextView hint = (TextView) convertView.findViewById(R.id.pallet_item_custom_hint);
        PalletGLAdapter.show(hint, (isCustomSlot || bean.isCustom())
                && (!bean.isContainDataFlag() || bean.getBitmap() == null));

        View customLayout = convertView.findViewById(R.id.pallet_item_custom_layout);
        PalletGLAdapter.show(customLayout, isCustomSlot && !mCustomLayoutGone);
        convertView.findViewById(R.id.pallet_item_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onApplyClick();
                }
            }
        });
        convertView.findViewById(R.id.pallet_item_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCustomClick();
                }
            }
        });
        convertView.findViewById(R.id.pallet_item_root).setSelected(position == mCurrentItem);
        return convertView;
    }

    /** The two buttons of the custom palette item. */
    public interface OnItemClickApplyListener {
        /** Apply the custom palette. */
        void onApplyClick();

        /** Open the custom palette editor. */
        void onCustomClick();
    }
}
