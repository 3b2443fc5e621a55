// Stand-in for the kankan android-wheel library's scroll listener (no registry serves the library).
package kankan.wheel.widget;

/**
 * Told when the user starts dragging a {@link WheelView} and when the wheel has come to rest on
 * an item again (after a drag, a fling or an animated {@link WheelView#setCurrentItem(int, boolean)}).
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
