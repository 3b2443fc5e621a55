package com.valvatec.capp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valvatec.capp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fold-out row of menu icons beside the colour tape (palette, low bound, high bound, lock).
 * Its children are laid out in the XML: the toggle button (the child with id {@code id_button},
 * or else the last child) and the menu items, whose order gives their positions 0, 1, 2 ...
 * The items are hidden until the toggle opens the menu; tapping an item folds the menu again and
 * reports the item.
 */
public class LineMenu extends LinearLayout {

    private final List<View> mItems = new ArrayList<>();
    private View mToggle;
    private boolean mOpen;
    private OnMenuItemClickListener mListener;

    public LineMenu(Context context) {
        super(context);
    }

    public LineMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collectChildren();
    }

    private void collectChildren() {
        mItems.clear();
        mToggle = findToggle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mToggle) {
                continue;
            }
            final int position = mItems.size();
            mItems.add(child);
            child.setVisibility(mOpen ? VISIBLE : GONE);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(false);
                    if (mListener != null) {
                        mListener.onClick(v, position);
                    }
                }
            });
        }
        if (mToggle != null) {
            mToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!mOpen);
                }
            });
        }
    }

    private View findToggle() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == R.id.id_button) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** Shows or hides the items and tells the listener about each of them. */
    private void setOpen(boolean open) {
        if (mOpen == open) {
            return;
        }
        mOpen = open;
        for (int i = 0; i < mItems.size(); i++) {
            View item = mItems.get(i);
            item.setVisibility(open ? VISIBLE : GONE);
            if (mListener != null) {
                mListener.onOpenMenu(item, open, i);
            }
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /** Reports item taps and the opening and folding of the menu. */
    public interface OnMenuItemClickListener {
        /** An item was tapped; the menu has already folded. */
        void onClick(View view, int position);

        /** The menu opened or folded; called once for each item with its position. */
        void onOpenMenu(View view, boolean open, int position);
    }
}
