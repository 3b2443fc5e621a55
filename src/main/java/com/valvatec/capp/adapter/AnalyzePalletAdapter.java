package com.valvatec.capp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
public class AnalyzePalletAdapter extends PalletGLAdapter {

    private ArrayList<BitmapBean> mData = new ArrayList<>();

    public AnalyzePalletAdapter(Context context, int normalColorTapeCount, boolean showCustomLayout,
                                boolean isLandscape, float ratio) {
        super(context, normalColorTapeCount, isLandscape, ratio, showCustomLayout);
    }

    public void setData(ArrayList<BitmapBean> data) {
        mData = data == null ? new ArrayList<BitmapBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemApplyClickListener(OnItemClickApplyListener listener) {
        setOnGuideItemClickApplyListener(listener);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pallet_gl, parent, false);
        }
        BitmapBean bean = mData.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.pallet_item_image);
        image.setImageBitmap(bean.getBitmap());
        boolean isCustomSlot = position == mNormalColorTapeCount;
        bindItem(convertView, parent, position, image, bean.getPaletteArrImg(),
                (isCustomSlot || bean.isCustom()) && (!bean.isContainDataFlag() || bean.getBitmap() == null),
                isCustomSlot && !mCustomLayoutGone);
        return convertView;
    }

    /** The two buttons of the custom palette item. */
    public interface OnItemClickApplyListener extends OnGuideItemClickApplyListener {
    }
}
