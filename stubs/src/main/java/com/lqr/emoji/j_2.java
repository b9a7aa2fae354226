// Stand-in for LQREmoji's MoonUtils (com.lqr.emoji.MoonUtils, minified j_2):
// j(context, editable, start, count) = replaceEmoticons. The stand-in's panel inserts Unicode emoji,
// which the system font draws, so there are no emoticon codes to swap for image spans and the text
// is left as it is.
package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;

public final class j_2 {

    private j_2() {
    }

    public static void j(Context context, Editable editable, int start, int count) {
        // Unicode emoji stay as text.
    }
}
