/*
 * Constants for the chat room banner: six numeric state ids, and animation settings reached
 * through getters on the BannerAnimation singleton.
 */
package com.normevex.vocoo.ui.chatroom.banner;

import common.widget.BarrageScrollView;

import org.jetbrains.annotations.NotNull;

public final class BannerConfig {
    @NotNull
    public static final BannerConfig INSTANCE = new BannerConfig();
    private BannerConfig() {}

    public static final class BannerState {
        @NotNull
        public static final BannerState INSTANCE = new BannerState();
        /**
         * States are plain ids 1 to 6, with no further meaning attached here.
         */
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;
        public static final int STATE_6 = 6;
        
        private BannerState() {}
    }

    /**
     * 动画管理配置
     * 可以在这里自定义动画参数
     */
    public static final class BannerAnimation {
        @NotNull
        public static final BannerAnimation INSTANCE = new BannerAnimation();
        
        private BannerAnimation() {}

        // 动画方向
        @NotNull
        public final BarrageScrollView.Direction getDirection() {
            return LEFT_IN_RIGHT_OUT;
        }

        @NotNull
        private static final BarrageScrollView.Direction LEFT_IN_RIGHT_OUT = BarrageScrollView.Direction.RIGHT_TO_LEFT;

        // 初始透明度
        private static final float START_ALPHA = 1.0f;

        // 最大速度
        private static final float MAX_SPEED = 3.0f;  // 最大速度倍数

        // 结束状态配置
        private static final float END_ALPHA = 1.0f;  // 结束时透明度
        private static final float END_SCALE = 1.0f;   // 结束时缩放（1.0 = 不缩放）

        /**
         * The getters are instance methods, reached through INSTANCE. Start and end alpha are both
         * 1.0 and end scale is 1.0, so with these values the banner keeps full opacity and size
         * throughout.
         */
        public final float getStartAlpha() {
            return START_ALPHA;
        }

        /**
         * Returns 3.0, which its comment describes as a speed multiplier.
         */
        public final float getMaxSpeed() {
            return MAX_SPEED;
        }
        
        public final float getEndAlpha() {
            return END_ALPHA;
        }
        
        public final float getEndScale() {
            return END_SCALE;
        }

    }

}
