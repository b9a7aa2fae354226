package common.utils;

import android.os.SystemClock;

/**
 * desc   : 防止快速重复点击
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private ClickUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when this click comes within 500 ms of the last accepted one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
