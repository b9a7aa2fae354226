/*
 * Picks the title drawable, video path, PAG animation path and rocket animation spec for a level
 * and stage. All four methods share one table. Level 1 selects the pro assets and every other
 * level selects the regular ones. Stages 1 to 3 select the matching entry, and any other stage
 * falls back to stage 1. A change to the set of stages must be made in all four methods to keep
 * them aligned.
 */
package com.normevex.vocoo.utils;

import com.normevex.vocoo.AppResources;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton reached through INSTANCE; the private constructor stops other instances from being
 * created.
 */
public final class LevelResourceProvider {

    @NotNull
    public static final LevelResourceProvider INSTANCE = new LevelResourceProvider();

    private LevelResourceProvider() {
    }

    // 根据 level 和 stage 获取资源ID
    public final int getLevelTitleRes(int level, int stage) {
        // For example, level 2 with stage 5 gives level01, since the level is not 1 and stage 5
        // has no case.
        if (level == 1) {
            switch (stage) {
                case 1: return AppResources.DrawableRes.levelPro01;
                case 2: return AppResources.DrawableRes.levelPro02;
                case 3: return AppResources.DrawableRes.levelPro03;
                default: return AppResources.DrawableRes.levelPro01;
            }
        } else {
            switch (stage) {
                case 1: return AppResources.DrawableRes.level01;
                case 2: return AppResources.DrawableRes.level02;
                case 3: return AppResources.DrawableRes.level03;
                default: return AppResources.DrawableRes.level01;
            }
        }
    }

    // 根据 level 和 stage 获取视频路径
    @NotNull
    public final String getVideoPath(int level, int stage) {
        if (level == 1) {
            switch (stage) {
                case 1: return "video/rock_explosion_level_pro_01.mp4";
                case 2: return "video/rock_explosion_level_pro_02.mp4";
                case 3: return "video/rock_explosion_level_pro_03.mp4";
                default: return "video/rock_explosion_level_pro_01.mp4";
            }
        } else {
            switch (stage) {
                case 1: return "video/rock_explosion_level_01.mp4";
                case 2: return "video/rock_explosion_level_02.mp4";
                case 3: return "video/rock_explosion_level_03.mp4";
                default: return "video/rock_explosion_level_01.mp4";
            }
        }
    }

    // 根据 level 和 stage 获取 PAG 动画路径
    @NotNull
    public final String getPagPath(int level, int stage) {
        if (level == 1) {
            switch (stage) {
                case 1: return "pag/rocket_launch_pad_level_pro_01.pag";
                case 2: return "pag/rocket_launch_pad_level_pro_02.pag";
                case 3: return "pag/rocket_launch_pad_level_pro_03.pag";
                default: return "pag/rocket_launch_pad_level_pro_01.pag";
            }
        } else {
            switch (stage) {
                case 1: return "pag/rocket_launch_pad_level_01.pag";
                case 2: return "pag/rocket_launch_pad_level_02.pag";
                case 3: return "pag/rocket_launch_pad_level_03.pag";
                default: return "pag/rocket_launch_pad_level_01.pag";
            }
        }
    }

    /**
     * Pro stages map onto specs 4 to 6 and regular stages onto specs 1 to 3; for example, level 1
     * with stage 2 gives getStage5Spec.
     */
    @NotNull
    public final RocketProgressAnimationSpec getLevelConfig(int level, int stage) {
        if (level == 1) {
            switch (stage) {
                case 1: return RocketAnimationSpecs.INSTANCE.getStage4Spec();
                case 2: return RocketAnimationSpecs.INSTANCE.getStage5Spec();
                case 3: return RocketAnimationSpecs.INSTANCE.getStage6Spec();
                default: return RocketAnimationSpecs.INSTANCE.getStage4Spec();
            }
        } else {
            switch (stage) {
                case 1: return RocketAnimationSpecs.INSTANCE.getStage1Spec();
                case 2: return RocketAnimationSpecs.INSTANCE.getStage2Spec();
                case 3: return RocketAnimationSpecs.INSTANCE.getStage3Spec();
                default: return RocketAnimationSpecs.INSTANCE.getStage1Spec();
            }
        }
    }
}
