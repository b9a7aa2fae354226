/*
 * Reports whether recording audio is allowed, and when it is not, asks the user for that
 * permission from the given activity.
 */
package com.normevex.vocoo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 音频权限管理工具类
 */
public class AudioPermissionHelper {
    
    private static final int REQUEST_CODE = 101;
    private static String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    
    /**
     * 检查录音权限
     * @return 是否已授予权限
     */
    public static boolean checkRecordAudioPermission(Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限,则向用户发出请求
            context.requestPermissions(permissions, REQUEST_CODE);
            // Returning false only means the prompt was started; the user's answer arrives later
            // in the activity's permission result callback under REQUEST_CODE.
            return false;
        }
        return true;
    }
}
