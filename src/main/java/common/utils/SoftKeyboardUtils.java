/*
 * Shows and hides the soft keyboard through InputMethodManager. Every alias delegates to
 * showKeyboard or hideKeyboard, and the Activity variants first pick a view whose window to use.
 */
package common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * desc   : 软键盘的显示与隐藏
 */
public class SoftKeyboardUtils {
    private SoftKeyboardUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示软键盘: the view takes focus first, since the IME only opens for a focused view.
     */
    public static void showKeyboard(View view, Context context) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
        // decline it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(View view, Context context) {
        showKeyboard(view, context);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works by window token, so the view must be attached to a window; any view of that
        // window serves.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view, Context context) {
        hideKeyboard(view, context);
    }

    public static void hideSoftKeyboard(View view, Context context) {
        hideKeyboard(view, context);
    }

    /**
     * 隐藏 activity 的软键盘: the focused view, else the window's decor view.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still supplies the activity window's token, so
            // the keyboard can be hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view, activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
