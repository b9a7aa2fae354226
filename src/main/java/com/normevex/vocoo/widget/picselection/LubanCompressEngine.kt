/*
 * Compresses the source uris one after another on a single worker thread and reports a path or
 * null for each uri through the callback, keyed by the uri string. compress() decides between
 * skipping and re-encoding from the MIME type, the file length and a bounds-only decode. It then
 * decodes with a power-of-two sample, rotates by EXIF and writes a JPEG into the cache directory.
 */
package com.normevex.vocoo.widget.picselection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses picked images before upload: pictures larger than [MAX_SIDE] px or [SKIP_BYTES] are
 * downsampled and re-encoded as JPEG in the cache; GIFs and small files are kept as they are
 * (reported with a null path, which keeps the original).
 */
class LubanCompressEngine : CompressFileEngine {

    override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener?) {
        Thread {
            for (uri in source) {
                // Any exception becomes null, so a failed picture is reported like a skipped one
                // and the loop moves on.
                val result = runCatching { compress(context, uri) }.getOrNull()
                // The callback runs on the worker thread, not on the main thread.
                call?.onCallback(uri.toString(), result)
            }
        }.start()
    }

    private fun compress(context: Context, uri: Uri): String? {
        val resolver = context.contentResolver
        // Without a MIME type, the text after the last dot of the uri is used: "a.GIF" gives
        // "gif", and no dot gives an empty type.
        val type = resolver.getType(uri) ?: uri.toString().substringAfterLast('.', "").lowercase()
        if (type.contains("gif")) return null
        // An unknown length is -1, which fails the 0..SKIP_BYTES test below and so forces
        // re-encoding.
        val size = resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val longSide = maxOf(bounds.outWidth, bounds.outHeight)
        // The file is kept only when both tests pass: 1200 px and 80 KB is kept, 1200 px and 300
        // KB is re-encoded.
        if (longSide <= MAX_SIDE && size in 0..SKIP_BYTES) return null
        var sample = 1
        // For a 5000 px long side, 5000 / 2 = 2500 is at least 1280, so the sample becomes 2; 5000
        // / 4 = 1250 stops the loop, and the decode is 2500 px.
        while (longSide / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return null
        val upright = rotateUpright(resolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0, bitmap)
        val out = File(context.cacheDir, "compress_${System.nanoTime()}.jpg")
        FileOutputStream(out).use { upright.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        // The bitmap is not used after writing, so its memory is freed at once.
        upright.recycle()
        return out.absolutePath
    }

    /** The re-encoded JPEG carries no EXIF, so the picture is turned upright first. */
    private fun rotateUpright(degrees: Int, bitmap: Bitmap): Bitmap {
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // The unrotated source is recycled once the rotated copy exists; the caller uses only the
        // returned bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also { bitmap.recycle() }
    }

    private companion object {
        const val MAX_SIDE = 1280
        const val SKIP_BYTES = 100L * 1024
        const val QUALITY = 80
    }
}
