package com.valvatec.capp.view.swipemenulistview;

/**
 * Fills the swipe menu of a row: called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

    /** Add the row's menu items to {@code menu}. */
    void create(SwipeMenu menu);
}
