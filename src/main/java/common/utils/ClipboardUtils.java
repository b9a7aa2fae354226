package common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * desc   : 复制文本到剪贴板
 */
public class ClipboardUtils {
    private ClipboardUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copy(Context context, CharSequence text) {
        copyToClipboard(context, text);
    }

    public static void copyText(Context context, CharSequence text) {
        copyToClipboard(context, text);
    }
}
