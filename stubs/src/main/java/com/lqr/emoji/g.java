// Stand-in for LQREmoji's IEmotionSelectedListener (com.lqr.emoji.IEmotionSelectedListener,
// minified g): b(key) = onEmojiSelected, a(category, name, path) = onStickerSelected.
package com.lqr.emoji;

public interface g {

    void a(String categoryName, String stickerName, String stickerBitmapPath);

    /** key is the emoji's code point written as "0x…", or "/DEL" for the delete key. */
    void b(String key);
}
