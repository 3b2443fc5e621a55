package com.valvatec.capp.activity.pdf.adapter;

import android.view.View;

import com.valvatec.capp.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the PDF preview: one ready-made page view per report page.
 */
public class BuildPdfAdapter extends ViewPagerAdapter {

    public BuildPdfAdapter(List<View> viewList) {
        super(viewList);
    }
}
