// Stand-in for LQREmoji's IEmotionSelectedListener (com.lqr.emoji.IEmotionSelectedListener):
// onEmojiSelected(key) for an emoji or the delete key, onStickerSelected(category, name, path)
// for a sticker.
package com.lqr.emoji;

public interface IEmotionSelectedListener {

    void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath);

    /** key is the emoji's code point written as "0x…", or "/DEL" for the delete key. */
    void onEmojiSelected(String key);
}
