// Stand-in for Toaster (com.hjq.toast.Toaster). Shows one toast at a time through
// android.widget.Toast, on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.CustomToastStyle;

/**
 * Shows one toast at a time, cancelling the previous one, and posts to the main thread when called
 * from another thread. Text over 20 characters is shown long. A style whose layout has no TextView
 * falls back to the platform's plain toast.
 */
public final class Toaster {

    private static Application application;
    private static CustomToastStyle style;
    private static Toast current;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {
    }

    public static void init(Application app, CustomToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void show(int resId) {
        checkInit();
        show(application.getString(resId));
    }

    public static void show(CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            MAIN.post(() -> showNow(text));
        }
    }

    private static void checkInit() {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
    }

    private static void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = null;
        if (style != null) {
            View view = style.createView(application);
            TextView message = CustomToastStyle.findMessageView(view);
            if (message != null) {
                message.setText(text);
                toast = new Toast(application);
                toast.setView(view);
                toast.setDuration(duration);
                toast.setGravity(style.getGravity(), 0, 0);
            }
        }
        if (toast == null) {
            toast = Toast.makeText(application, text, duration);
        }
        current = toast;
        toast.show();
    }
}
