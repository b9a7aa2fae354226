// Stand-in for LQREmoji's LQREmotionKit under its real name (App.kt calls LQREmotionKit.init);
// the minified callers use com.lqr.emoji.i, which holds the state.
package com.lqr.emoji;

import android.content.Context;

public final class LQREmotionKit {

    private LQREmotionKit() {
    }

    public static void init(Context context, IImageLoader loader) {
        i.init(context, loader);
    }
}
