// Stand-in for LQREmoji's LQREmotionKit (com.lqr.emoji.LQREmotionKit): init(context, loader)
// keeps the application context; getContext() returns it. The stand-in's panel shows Unicode
// emoji only, so no sticker image goes through the loader.
package com.lqr.emoji;

import android.content.Context;

public final class LQREmotionKit {

    private static Context context;

    private LQREmotionKit() {
    }

    public static void init(Context ctx, IImageLoader loader) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
