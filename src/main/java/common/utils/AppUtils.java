package common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * desc   : 应用版本相关
 */
public class AppUtils {
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 初始化应用: hands the application to utilcode, whose helpers the screens use.
     */
    public static void init(Activity activity) {
        Utils.init(activity.getApplication());
    }

    /**
     * The package's versionName, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The value of the App-Version request header.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * True when appVersion is at or past ignoreSince (dotted numbers compared part by part).
     * An empty ignoreSince ignores nothing.
     */
    public static boolean shouldIgnoreVersion(String ignoreSince, String appVersion) {
        if (ignoreSince == null || ignoreSince.trim().isEmpty() || appVersion == null) {
            return false;
        }
        String[] a = appVersion.trim().split("\\.");
        String[] b = ignoreSince.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? StringUtils.parseIntOrDefault(a[i], 0) : 0;
            int y = i < b.length ? StringUtils.parseIntOrDefault(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }
}
