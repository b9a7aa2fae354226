// Stand-in for LQREmoji's LQREmotionKit (com.lqr.emoji.LQREmotionKit, minified i): init(context,
// loader) keeps the application context; h() = getContext(). The stand-in's panel shows Unicode
// emoji only, so no sticker image goes through the loader.
package com.lqr.emoji;

import android.content.Context;

public final class i {

    private static Context context;

    private i() {
    }

    public static void init(Context ctx, IImageLoader loader) {
        context = ctx.getApplicationContext();
    }

    /** getContext() */
    public static Context h() {
        return context;
    }
}
