package tw.com.velmedor.sdk.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down. Scrolling can be switched off for all of them at once, as the
 * goods sheet does while it is open.
 */
public class VerticalViewPager extends ViewPager {
    private static boolean scrollEnabled = true;

    public static void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Each page is moved back across and down by its position, so a horizontal swipe shows
        // as a vertical one.
        setPageTransformer(true, (View page, float position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        });
    }

    /** Swaps the axes, so the pager reads a vertical move as a horizontal one. */
    private MotionEvent swapXY(MotionEvent ev) {
        float x = ev.getY() / getHeight() * getWidth();
        float y = ev.getX() / getWidth() * getHeight();
        ev.setLocation(x, y);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(swapXY(ev));
    }
}
