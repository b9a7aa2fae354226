/*
 * Relative asset paths of the combo effect videos under "video/", one for each level from 1 to 4.
 */
package com.normevex.vocoo.ui.chatroom.combo;

/**
 * 连击特效视频路径配置
 */
public final class ComboEffectPaths {

    public static final String LEVEL_1_VIDEO = "video/combo_effects_level_01.mp4";
    public static final String LEVEL_2_VIDEO = "video/combo_effects_level_02.mp4";
    public static final String LEVEL_3_VIDEO = "video/combo_effects_level_03.mp4";
    public static final String LEVEL_4_VIDEO = "video/combo_effects_level_04.mp4";

}
