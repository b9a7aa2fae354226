// Stand-in for LQREmoji's MoonUtils (com.lqr.emoji.MoonUtils): replaceEmoticons(context, editable,
// start, count). The stand-in's panel inserts Unicode emoji, which the system font draws, so there
// are no emoticon codes to swap for image spans and the text is left as it is.
package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;

public final class MoonUtils {

    private MoonUtils() {
    }

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        // Unicode emoji stay as text.
    }
}
