// Stand-in for the kankan android-wheel library's adapter interface (no registry serves the library).
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a {@link kankan.wheel.widget.WheelView}.
 */
public interface WheelViewAdapter {
    /** Number of items on the wheel. */
    int getItemsCount();

    /** The view of the item at {@code index}; {@code convertView} may be reused. */
    View getItem(int index, View convertView, ViewGroup parent);

    /** A blank view shown above the first and below the last item of a non-cyclic wheel. */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
