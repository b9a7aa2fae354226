/*
 * Drives a WheelView from fling gestures: the fling's vertical velocity goes to scrollBy, and the
 * horizontal velocity is ignored.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import base.widget.wheelview.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        wheelView.scrollBy(vy);
        // Returning true tells the GestureDetector that the fling was handled.
        return true;
    }

}
