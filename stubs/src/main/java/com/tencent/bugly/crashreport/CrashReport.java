// Stand-in for Bugly (com.tencent.bugly:crashreport), which is served only with Android native
// libraries that cannot load on this host, and whose job is uploading crash reports to Tencent's
// server. Plain stand-in: init records the app id and context; nothing is captured or uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static Context appContext;
    private static String appId;
    private static boolean debugMode;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String crashReportAppID, boolean isDebug) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = crashReportAppID;
        debugMode = isDebug;
    }
}
