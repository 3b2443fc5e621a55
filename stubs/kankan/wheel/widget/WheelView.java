// Stand-in for the kankan android-wheel library's WheelView (no registry serves the library).
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical picker wheel: the items of a {@link WheelViewAdapter} stacked in a column, the
 * current item in the middle band. The user drags or flings it; when it comes to rest it snaps to
 * the nearest item. Listeners hear about every change of the current item and about the start
 * and end of each scroll.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean cyclic = false;
    private int itemHeight = 0;

    /** Pixels the items are shifted from their rest position; positive shows earlier items. */
    private int scrollingOffset;
    private boolean isScrollingPerformed;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /** Holds the item views drawn in the current pass; it is never attached to a window. */
    private final LinearLayout itemsLayout;
    private int firstItem;
    private boolean itemsDirty = true;

    private final Scroller scroller;
    private int lastScrollY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING && itemHeight > 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        centerPaint.setColor(0x7F4FC3F7);
        centerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        updateItemHeight();
        requestLayout();
        invalidateWheel(false);
    }

    /** Shows the items of {@code viewAdapter}; the current item is kept inside the new range. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
            int count = viewAdapter.getItemsCount();
            // The kankan library's setViewAdapter leaves the current item as it is; only this stub
            // pulls it back into the new adapter's range.
            if (count > 0 && currentItem >= count) {
                currentItem = count - 1;
            }
        }
        requestLayout();
        invalidateWheel(true);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to {@code index} at once (no scroll listeners are told; change listeners are). */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to {@code index}. Animated, the wheel scrolls there and the scroll listeners hear the
     * start and the end, as after a user's drag. A cyclic wheel wraps an out-of-range index; a
     * plain wheel ignores it.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (cyclic) {
                int alternative = count + Math.min(index, currentItem) - Math.max(index, currentItem);
                if (alternative < Math.abs(itemsToScroll)) {
                    itemsToScroll = itemsToScroll < 0 ? alternative : -alternative;
                }
            }
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidateWheel(false);
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        invalidateWheel(false);
    }

    /**
     * Scrolls by {@code itemsToScroll} items (positive goes to later items) over {@code time} ms.
     * Before the wheel is laid out it jumps there at once, still telling the scroll listeners.
     */
    public void scroll(int itemsToScroll, int time) {
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        startScrolling();
        if (itemHeight <= 0) {
            int count = itemsCount();
            int target = currentItem + itemsToScroll;
            if (cyclic && count > 0) {
                target = ((target % count) + count) % count;
            } else {
                target = Math.max(0, Math.min(count - 1, target));
            }
            if (target != currentItem) {
                int old = currentItem;
                currentItem = target;
                notifyChangingListeners(old, currentItem);
            }
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, itemsToScroll * itemHeight + scrollingOffset, time);
        postOnAnimation(scrollStep);
    }

    /** Drops the cached item views, so they are asked of the adapter again. */
    public void invalidateWheel(boolean clearCaches) {
        itemsDirty = true;
        if (clearCaches) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    /** Snaps to the nearest item once the motion has stopped. */
    private void justify() {
        int offset = scrollingOffset;
        int target = 0;
        if (Math.abs(offset) > itemHeight / 2) {
            target = offset > 0 ? itemHeight : -itemHeight;
            // A plain wheel cannot snap past its ends.
            int next = currentItem - (offset > 0 ? 1 : -1);
            if (!cyclic && (next < 0 || next >= itemsCount())) {
                target = 0;
            }
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, offset - target, SCROLL_DURATION / 2);
        postOnAnimation(scrollStep);
    }

    /** Shifts the items by {@code delta} pixels, changing the current item as whole items pass. */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        int itemsMoved = scrollingOffset / itemHeight;
        int pos = currentItem - itemsMoved;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            itemsMoved = currentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsMoved = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - itemsMoved * itemHeight;
        if (!cyclic) {
            // At an end the wheel stretches by at most half an item.
            if (pos == 0 && offset > itemHeight / 2) {
                offset = itemHeight / 2;
            } else if (pos == count - 1 && offset < -itemHeight / 2) {
                offset = -itemHeight / 2;
            }
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            itemsDirty = true;
            notifyChangingListeners(old, currentItem);
        }
        scrollingOffset = offset;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!isScrollingPerformed) {
                    // A tap above or below the middle band moves one item that way.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && itemHeight > 0) {
                        int items = (int) ((event.getY() - getHeight() / 2f) / itemHeight
                                + (event.getY() > getHeight() / 2f ? 0.5f : -0.5f));
                        if (items != 0) {
                            // On a tap the kankan library does not scroll. It tells its clicking
                            // listeners which item was tapped, and this stub has no clicking
                            // listeners. Here the tapped distance, rounded to whole items, is
                            // scrolled instead.
                            scroll(items, SCROLL_DURATION);
                        }
                    }
                    return true;
                }
                if (Math.abs(velocity) > minFlingVelocity && itemHeight > 0) {
                    lastScrollY = 0;
                    int maxY = cyclic ? Integer.MAX_VALUE / 2 : currentItem * itemHeight + itemHeight;
                    int minY = cyclic ? -Integer.MAX_VALUE / 2 : -(itemsCount() - 1 - currentItem) * itemHeight - itemHeight;
                    scroller.fling(0, 0, 0, (int) -velocity, 0, 0, -maxY, -minY);
                    postOnAnimation(scrollStep);
                } else if (itemHeight > 0) {
                    justify();
                } else {
                    finishScrolling();
                }
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        rebuildItems();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize,
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int naturalItemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            naturalItemHeight = Math.max(naturalItemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        if (naturalItemHeight <= 0) {
            naturalItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = naturalItemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateItemHeight();
    }

    /** One item is the inner height shared by the visible items. */
    private void updateItemHeight() {
        // The kankan library takes the item height from the item views it lays out. This stub
        // divides the wheel's inner height evenly by the visible item count, at least 1 pixel, or
        // 0 before layout.
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        int height = inner > 0 ? Math.max(1, inner / visibleItems) : 0;
        if (height != itemHeight) {
            itemHeight = height;
            invalidateWheel(false);
        }
    }

    /** Asks the adapter for the views of the items around the current one. */
    private void rebuildItems() {
        itemsLayout.removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            itemsDirty = false;
            return;
        }
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = null;
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            }
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, null, itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new View(getContext());
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemsDirty = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsCount() == 0 || itemHeight <= 0) {
            return;
        }
        if (itemsDirty || firstItem != currentItem - (visibleItems / 2 + 1)) {
            rebuildItems();
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, innerWidth, itemsLayout.getMeasuredHeight());

        // The kankan library draws the middle band and the top and bottom shadows from drawables.
        // This stub paints two lines and linear gradients in fixed colours instead.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int top = centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();

        // The middle band, and a fade towards the top and the bottom.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, centerPaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, centerPaint);
        int fade = Math.min(itemHeight * 2, centerTop);
        if (fade > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, fade, 0xC0202020, 0x00202020, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), fade, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight() - fade, 0, getHeight(), 0x00202020, 0xC0202020, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - fade, getWidth(), getHeight(), shadowPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        if (isScrollingPerformed) {
            finishScrolling();
        }
        super.onDetachedFromWindow();
    }
}
