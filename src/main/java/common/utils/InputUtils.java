package common.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * desc   : 输入框限制
 */
public class InputUtils {
    private InputUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Replaces the field's filters with one length limit.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
