// Stand-in for LQREmoji's IEmotionExtClickListener (com.lqr.emoji.IEmotionExtClickListener,
// minified f): a(view) for the setting button, b(view) for the add button, as the app's panels
// read them.
package com.lqr.emoji;

import android.view.View;

public interface f {

    void a(View view);

    void b(View view);
}
