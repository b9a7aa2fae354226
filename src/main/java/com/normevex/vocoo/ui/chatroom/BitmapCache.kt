package com.normevex.vocoo.ui.chatroom

import android.graphics.Bitmap
import android.util.LruCache

/** Decoded gift icons for the combo effects, keyed by URL (or URL plus variant), bounded by [maxBytes]. */
class BitmapCache(maxBytes: Int = 8 * 1024 * 1024) : LruCache<String, Bitmap>(maxBytes) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
