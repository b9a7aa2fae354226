/*
 * Package-private enum of five media source types: album, camera, private photo, private capture
 * and voice call; getEntries lists them in declaration order.
 */
package com.normevex.vocoo.ui.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 媒体来源类型
 */
enum MediaSource {
    /**
     * 相册
     */
    Album,
    
    /**
     * 摄像头
     */
    Camera,
    
    /**
     * 私密照片
     */
    PrivatePhoto,
    
    /**
     * 私密拍摄
     */
    PrivateCapture,
    
    /**
     * 语音通话
     */
    VoiceCall;

    private static final EnumEntries<MediaSource> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MediaSource> getEntries() {
        return ENTRIES;
    }
}
