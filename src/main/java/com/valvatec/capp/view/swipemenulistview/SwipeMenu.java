package com.valvatec.capp.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row of a {@link SwipeMenuListView} is swiped to the left, in order
 * from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /** Total width of the buttons in pixels. */
    int getTotalWidth() {
        int width = 0;
        for (SwipeMenuItem item : mItems) {
            width += item.getWidth();
        }
        return width;
    }
}
