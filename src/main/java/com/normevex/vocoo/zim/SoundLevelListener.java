/*
 * Callback interface reporting the local capture level as one float and remote levels as a map
 * keyed by string.
 */
package com.normevex.vocoo.zim;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface SoundLevelListener {
    /**
     * 本地设备采集音量
     */
    void onCapturedSoundLevelUpdate(float sPeak);
    /**
     * 远端播放流音量变化
     */
    void onRemoteSoundLevelUpdate(@NotNull HashMap<String, Float> map);
}
