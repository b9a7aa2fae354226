package common.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.hjq.toast.Toaster;

import config.AppConfig;

/**
 *    desc   : Toast的工具类
 */

public class ToastUtils {
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示Toast
     *
     * @param resId 资源id
     */
    public static void showToastResId(@StringRes int resId) {
        try {
            // Any exception falls back to a short platform Toast built with the application
            // context.
            Toaster.show(resId);
        } catch (Exception e) {
            Toast.makeText(AppConfig.getApplication(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /** The same as showToastResId, under the names some callers use. */
    public static void showToastRes(@StringRes int resId) {
        showToastResId(resId);
    }

    public static void show(@StringRes int resId) {
        showToastResId(resId);
    }

    /** The same as showToastText. */
    public static void show(CharSequence text) {
        showToastText(text);
    }

    /**
     * 显示格式参数Toast
     *
     * @param id 资源id
     * @param params 要填充的参数
     */
    public static void showFormattedToast(@StringRes int id, Object ... params) {
        // A mismatch between the format placeholders and params throws here, outside any try,
        // before a toast is shown.
        showToastMessage(String.format(AppConfig.getApplication().getString(id), params));
    }

    /**
     * 显示Toast
     *
     * @param text 信息
     */
    public static void showToastText(CharSequence text) {
        try {
            Toaster.show(text);
        } catch (Exception e) {
            Toast.makeText(AppConfig.getApplication(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Toast Message
     *
     * @param message 要显示的信息
     */
    public static void showToastMessage(String message) {
        try {
            Toaster.show(message);
        } catch (Exception e) {
            Toast.makeText(AppConfig.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
