/*
 * Defines two public log-tag strings and two private long constants, all static and final.
 */
package com.normevex.vocoo.zim;

public class LogTags {
    
    // 日志标签
    public static final String ZIM_TAG = "ZIM_LOG_TAG";

    // 日志标签
    public static final String NIM_TAG = "NIM_LOG_TAG";
    
    private static final long FIRST_KEY = 868813218L;
    private static final long SECOND_KEY = 251441361L;
}
