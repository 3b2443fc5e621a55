// Stand-in for MPAndroidChart's LineData (the chart library is not served by any registry here).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lines shown together in one line chart.
 */
public class LineData {

    private final List<LineDataSet> mDataSets;

    public LineData(LineDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
