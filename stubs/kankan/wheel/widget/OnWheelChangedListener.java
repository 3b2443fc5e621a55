// Stand-in for the kankan android-wheel library's change listener (no registry serves the library).
package kankan.wheel.widget;

/**
 * Told each time the current item of a {@link WheelView} changes, while scrolling or when it is
 * set from code.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
