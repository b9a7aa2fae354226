package com.normevex.vocoo.widget.keybord.utils;

import com.normevex.vocoo.ktx.ResourceUtilsKt;

/** dp to px for the gift tracks, through the app's dp conversion (dpToPxApp). */
public final class DensityUtils {
    private DensityUtils() { }

    public static int dp2px(int dp) {
        return ResourceUtilsKt.dpToPxApp(dp);
    }
}
