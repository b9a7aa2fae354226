/*
 * Sets up the Orhanobut Logger: initLogger builds a pretty-print format and registers it with an
 * Android log adapter under the tag Logger_TAG.
 */
package app.prefs;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.orhanobut.logger.AndroidLogAdapter;

public class AppLogger {
    public static final String TAG = "Logger_TAG";

    public static void initLogger() {
        // No thread line, one method line of the stack, and the first 7 stack frames skipped
        // before that method is chosen.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(7)
                .tag(TAG)
                .build();
        // Each call adds another adapter, so calling initLogger twice prints every message twice.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logWarning(String msg){

    }



    public static void logError(String tag, String msg) {
    }

    public static void logWtf(String msg){

    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logJson(String tag, String json) {
    }

    public static void logXml(String tag, String xml) {
    }

    public static void logVerbose(String msg) {
    }
}
