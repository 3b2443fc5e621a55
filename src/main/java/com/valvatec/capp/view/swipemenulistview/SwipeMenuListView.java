/*
 * Adds swipe-to-reveal menus to a ListView by wrapping the given adapter so that each row view
 * sits in a RowLayout together with that row's menu buttons. On each gesture the touch code
 * decides whether to swipe a row, let the list scroll, or only fold the open row.
 * onInterceptTouchEvent and onTouchEvent share mDownX, mDownY, mTouchState, mTouchRow and
 * mTouchStartOffset, and startTouch resets these on each down event. mOpenRow records the one row
 * left open; setAdapter clears it, and getView clears it when that row's view is reused for
 * another position. A row's slide is a single offset between minus its menu width and zero,
 * applied directly in layout and animated with a ValueAnimator.
 */
package com.valvatec.capp.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows can be swiped to the left to reveal a menu of buttons (the albums
 * list's delete button). The menu of each row comes from the {@link SwipeMenuCreator}; a
 * {@link BaseSwipListAdapter} can refuse the swipe for some rows. One row is open at a time: a
 * tap elsewhere, or a vertical scroll, folds it. Tapping a button calls the
 * {@link OnMenuItemClickListener}; the row folds unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture states. STATE_NONE means no direction has been chosen yet. STATE_SWIPE means moves
     * drive mTouchRow's offset. STATE_SCROLL leaves the gesture to the list, and because the swipe
     * test only runs in STATE_NONE, a later horizontal move can no longer turn it into a swipe.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    /** The touch only closes an open row and does nothing else. */
    private static final int STATE_SWALLOW = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    /**
     * The adapter as it was passed in, before wrapping in MenuAdapter, so isSwipeEnabled can check
     * its type.
     */
    private ListAdapter mUserAdapter;

    /**
     * Distance in pixels a finger must travel before a gesture counts as a swipe or a scroll.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState = STATE_NONE;
    /**
     * Row under the down point if it can be swiped, else null; while it is null this gesture can
     * never become a swipe.
     */
    private RowLayout mTouchRow;
    /**
     * Offset the row had at the down event, so dragging an already open row continues from minus
     * the menu width instead of jumping back to zero.
     */
    private int mTouchStartOffset;
    private RowLayout mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the previous adapter are dropped, so no open row can remain.
        mUserAdapter = adapter;
        mOpenRow = null;
        // Wrapping makes every row view that the adapter supplies a RowLayout; a null adapter is
        // passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private boolean isSwipeEnabled(int position) {
        // Rows can always be swiped unless the given adapter is a BaseSwipListAdapter that refuses
        // the position.
        if (mUserAdapter instanceof BaseSwipListAdapter) {
            return ((BaseSwipListAdapter) mUserAdapter).getSwipEnableByPosition(position);
        }
        return true;
    }

    private RowLayout rowAt(float x, float y) {
        // pointToPosition gives an adapter position, but getChildAt counts only the visible
        // children. For example, with position 10 first on screen, position 13 is child 3. Views
        // that are not RowLayouts give null.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof RowLayout ? (RowLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                if (mTouchState == STATE_SWALLOW) {
                    // Keeps the buttons of other rows from getting this tap.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == STATE_SWALLOW) {
                    return true;
                }
                // Only a gesture that started on a swipeable row, with no direction chosen yet, is
                // tested.
                if (mTouchState == STATE_NONE && mTouchRow != null) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    // For example, with a slop of 8, dx -20 and dy 5 starts a swipe, but dx -20
                    // and dy 25 does not. Returning true takes the rest of the gesture from the
                    // touched child, which gets ACTION_CANCEL, and sends it to onTouchEvent.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        // A horizontal move over a button still swipes the row.
                        mTouchState = STATE_SWIPE;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // Other cases keep ListView's own interception so vertical scrolling still works.
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = STATE_NONE;
        RowLayout row = rowAt(mDownX, mDownY);
        // The open row stays open only when the touch lands on its own revealed buttons. For
        // example, for a row 1080 wide at left 0 with a 200-pixel menu, x 900 reaches the button,
        // while x 500 or any other row folds it.
        if (mOpenRow != null && (row != mOpenRow || !mOpenRow.isInMenu(mDownX))) {
            // Any touch outside the open menu folds it and is not passed on.
            mOpenRow.smoothClose();
            mOpenRow = null;
            mTouchState = STATE_SWALLOW;
            mTouchRow = null;
            return;
        }
        // A touch on the open row's buttons still sets mTouchRow, so that row can be dragged
        // closed.
        mTouchRow = row != null && row.canSwipe() ? row : null;
        mTouchStartOffset = mTouchRow != null ? mTouchRow.getOffset() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // onInterceptTouchEvent has already looked at this down event (startTouch).
            if (mTouchState == STATE_SWALLOW) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        // The rest of a swallowed gesture is consumed, so neither the list nor a row reacts to it.
        if (mTouchState == STATE_SWALLOW) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = STATE_NONE;
            }
            return true;
        }
        // Distances are measured from the down point, not the previous event, so the offset
        // follows the total drag.
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == STATE_NONE) {
                    // Same test as in onInterceptTouchEvent; this path runs when no child took the
                    // down event, so the list itself gets the moves.
                    if (mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mTouchState = STATE_SWIPE;
                        // The list must not treat this gesture as a click or a scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // The cancelled copy clears the list's press and scroll tracking; the copy
                        // comes from MotionEvent's pool, so it is recycled right after.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Stops parent views from intercepting the rest of this horizontal
                            // drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = STATE_SCROLL;
                    }
                }
                if (mTouchState == STATE_SWIPE) {
                    // For example, start offset -200 plus dx 50 gives -150; setOffset clamps, so
                    // dragging right past closed stays at 0.
                    mTouchRow.setOffset((int) (mTouchStartOffset + dx));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == STATE_SWIPE) {
                    // A release past half the menu width opens the row. With a 200-pixel menu,
                    // -120 opens and -80 closes; the halving is integer division.
                    if (mTouchRow.getOffset() < -mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.smoothOpen();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.smoothClose();
                        mOpenRow = null;
                    }
                    mTouchState = STATE_NONE;
                    mTouchRow = null;
                    return true;
                }
                // A non-swipe gesture ends here, and the list handles the up or cancel as a click
                // or the end of a scroll.
                mTouchState = STATE_NONE;
                mTouchRow = null;
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onMenuButtonClick(RowLayout row, int index) {
        // With no listener, keepOpen stays false, so the row folds.
        boolean keepOpen = false;
        if (mMenuItemClickListener != null) {
            keepOpen = mMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
        if (!keepOpen) {
            row.smoothClose();
            // Only cleared when this row is the tracked one, because the button may belong to a
            // row that is already closing.
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** Called when a menu button is tapped. */
    public interface OnMenuItemClickListener {
        /**
         * @param position the row
         * @param menu     the row's menu
         * @param index    the button, from the left
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Wraps the user's adapter: each row view is put into a {@link RowLayout} together with the
     * menu buttons.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            View content;
            // A reused RowLayout hands its content view back to the given adapter as convertView,
            // so that adapter reuses its own views as usual; setContentView does nothing if the
            // same view comes back.
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                content = mAdapter.getView(position, row.getContentView(), parent);
                row.setContentView(content);
            } else {
                content = mAdapter.getView(position, null, parent);
                // The creator runs once per new RowLayout, not per position, so a row view keeps
                // the same menu for every position it later shows.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new RowLayout(getContext(), menu);
                row.setContentView(content);
            }
            // A repeated request for the open row's own position, for example on relayout, returns
            // it unchanged so it stays open; bind would reset it to closed.
            if (row == mOpenRow && row.getPosition() == position) {
                return row;
            }
            // The open row's view now shows another position, so no row is open any more.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            // bind cancels any animation and sets the offset to 0, so a reused view always starts
            // closed.
            row.bind(position, isSwipeEnabled(position));
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * One row: the user's row view, shifted left by the swipe, with the menu buttons following
     * it from the right edge.
     */
    private class RowLayout extends ViewGroup {

        private final SwipeMenu mMenu;
        private final int mMenuWidth;
        private View mContentView;
        private final View[] mButtons;
        private int mOffset;
        private int mPosition = INVALID_POSITION;
        private boolean mSwipeEnabled;
        private ValueAnimator mAnimator;

        RowLayout(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            // The menu width is fixed here; items changed later do not move it.
            mMenuWidth = menu.getTotalWidth();
            List<SwipeMenuItem> items = menu.getMenuItems();
            mButtons = new View[items.size()];
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                // Each button keeps its index from the left, matching the order of getMenuItems,
                // which is what the listener receives.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(RowLayout.this, index);
                    }
                });
                mButtons[i] = button;
                addView(button);
            }
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View content) {
            if (content == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            if (content != null) {
                // addView rejects a view that already has a parent, so the content is first taken
                // out of its former parent.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                // The content goes in at index 0, before the buttons added in the constructor.
                addView(content, 0);
            }
        }

        void bind(int position, boolean swipeEnabled) {
            mPosition = position;
            mSwipeEnabled = swipeEnabled;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            setOffset(0);
        }

        int getPosition() {
            return mPosition;
        }

        SwipeMenu getMenu() {
            return mMenu;
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        boolean canSwipe() {
            // A row whose menu has no width, for example with no items, is never swiped.
            return mSwipeEnabled && mMenuWidth > 0;
        }

        int getOffset() {
            return mOffset;
        }

        /** True when x (in list coordinates) falls on the revealed buttons. */
        boolean isInMenu(float x) {
            // getLeft is in list coordinates, so x must be too; the buttons start at the row's
            // right edge plus the negative offset.
            return x >= getLeft() + getWidth() + mOffset;
        }

        void setOffset(int offset) {
            // Clamps to the range minus menu width to zero. For example, with a 200-pixel menu,
            // -250 becomes -200 and 30 becomes 0.
            mOffset = Math.max(-mMenuWidth, Math.min(0, offset));
            // Children are placed directly instead of requesting a layout, so each drag step moves
            // them at once.
            placeChildren();
            invalidate();
        }

        void smoothOpen() {
            animateTo(-mMenuWidth);
        }

        void smoothClose() {
            animateTo(0);
        }

        private void animateTo(int target) {
            // Cancelling first keeps two animations from setting the offset at the same time.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // Runs for 200 ms from wherever the offset is now, so a half-dragged row finishes
            // smoothly from that point.
            mAnimator = ValueAnimator.ofInt(mOffset, target);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((int) animation.getAnimatedValue());
                }
            });
            mAnimator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContentView != null) {
                LayoutParams lp = mContentView.getLayoutParams();
                int childHeightSpec;
                // A positive fixed content height is kept exactly. Otherwise, including
                // match_parent, the content is measured unconstrained and takes its natural
                // height.
                if (lp != null && lp.height > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                height = mContentView.getMeasuredHeight();
            }
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < mButtons.length; i++) {
                // Each button gets exactly its item's width and the content's height.
                mButtons[i].measure(MeasureSpec.makeMeasureSpec(items.get(i).getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren();
        }

        private void placeChildren() {
            int width = getWidth();
            int height = getHeight();
            if (mContentView != null) {
                // For example, width 1080 and offset -200 put the content at -200..880, a 120-wide
                // first button at 880..1000 and an 80-wide second one at 1000..1080.
                mContentView.layout(mOffset, 0, mOffset + width, height);
            }
            int x = width + mOffset;
            for (View button : mButtons) {
                int w = button.getMeasuredWidth();
                button.layout(x, 0, x + w, height);
                x += w;
            }
        }
    }
}
