package common.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.hjq.toast.r_2;

import app.AppContextHolder;

/**
 *    desc   : Toast的工具类
 */

public class ToastUtils2 {
    private ToastUtils2() {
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
            r_2.A(resId);
        } catch (Exception e) {
            Toast.makeText(AppContextHolder.getApplication(), resId, Toast.LENGTH_SHORT).show();
        }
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
        showToastMessage(String.format(AppContextHolder.getApplication().getString(id), params));
    }

    /**
     * 显示Toast
     *
     * @param text 信息
     */
    public static void showToastText(CharSequence text) {
        try {
            r_2.C(text);
        } catch (Exception e) {
            Toast.makeText(AppContextHolder.getApplication(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示Toast Message
     *
     * @param message 要显示的信息
     */
    public static void showToastMessage(String message) {
        try {
            r_2.C(message);
        } catch (Exception e) {
            Toast.makeText(AppContextHolder.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
