// Stand-in for DirectionalViewPager (a ViewPager that also pages vertically; no registry serves it).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A {@link ViewPager} that pages either sideways ({@link #HORIZONTAL}, the default) or up and
 * down ({@link #VERTICAL}). Vertically, each page is drawn shifted down by its paging offset
 * instead of sideways, and touch events have their x and y swapped, so a vertical swipe turns
 * the pages.
 */
public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation = HORIZONTAL;

    private final PageTransformer mVerticalTransformer = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Cancel the sideways slide and move the page by the same fraction vertically.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    };

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@link #HORIZONTAL} or {@link #VERTICAL}; anything else is refused. */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Only HORIZONTAL and VERTICAL are valid orientations.");
        }
        if (orientation == mOrientation) {
            return;
        }
        mOrientation = orientation;
        if (orientation == VERTICAL) {
            setPageTransformer(false, mVerticalTransformer);
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            setPageTransformer(false, null);
            // Undo the vertical placement of pages already laid out.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationX(0);
                child.setTranslationY(0);
            }
        }
        requestLayout();
    }

    /** Maps a vertical gesture onto the horizontal axis the pager reads. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOrientation == HORIZONTAL) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Give the children the event as it came.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOrientation == HORIZONTAL) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
