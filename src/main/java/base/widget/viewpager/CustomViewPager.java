/*
 * ViewPager whose swiping can be turned off at run time, and whose one-argument setCurrentItem
 * never animates.
 */
package base.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, super is skipped and false is returned, so the pager neither intercepts
        // nor handles touches and they pass to children or the parent.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }

    /**
     * Affects only touch handling; setCurrentItem still changes pages while disabled.
     */
    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false); // switch pages without animation
    }
}
