package com.valvatec.capp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;

import java.util.List;

/**
 * The list under the thermal picture with one row per measuring object: its name and its
 * maximum, minimum and average (texts made by the screen, empty where the object's mark type
 * leaves a value out). It reads the screen's own list, so the screen refreshes it after editing
 * the list.
 */
public class AnalyserInfoListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<AlalyzeTemperature> mList;

    public AnalyserInfoListAdapter(Context context, List<AlalyzeTemperature> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AlalyzeTemperature getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_analyser_info, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.analyser_info_name);
            holder.max = (TextView) convertView.findViewById(R.id.analyser_info_max);
            holder.min = (TextView) convertView.findViewById(R.id.analyser_info_min);
            holder.avg = (TextView) convertView.findViewById(R.id.analyser_info_avg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlalyzeTemperature item = mList.get(position);
        holder.name.setText(text(item.getAlayzeName()));
        holder.max.setText(text(item.getMaxAlalyzeTemperature()));
        holder.min.setText(text(item.getMinAlalyzeTemperature()));
        holder.avg.setText(text(item.getAvgAlalyzeTemperature()));
        return convertView;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static class ViewHolder {
        TextView name;
        TextView max;
        TextView min;
        TextView avg;
    }
}
