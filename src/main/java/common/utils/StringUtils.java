package common.utils;

import android.text.TextUtils;

/**
 * desc   : 字符串工具
 */
public class StringUtils {
    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Parses a trimmed decimal int; null, blank or unparsable text gives the default.
     */
    public static int parseIntOrDefault(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toIntOrDefault(String s, int def) {
        return parseIntOrDefault(s, def);
    }

    /**
     * Device-name clean-up: trims and folds runs of whitespace (and underscores) into one space.
     */
    public static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        return name.replace('_', ' ').trim().replaceAll("\\s+", " ");
    }

    /**
     * Capitalizes the first letter of the name.
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
