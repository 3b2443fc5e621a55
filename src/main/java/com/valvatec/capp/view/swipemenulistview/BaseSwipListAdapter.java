package com.valvatec.capp.view.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * Adapter for a {@link SwipeMenuListView} that can keep some rows from being swiped open.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    /** Whether the row at {@code position} may be swiped to show its menu. All rows by default. */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
