package com.normevex.vocoo.helper

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File

/**
 * Saves pictures to the phone's gallery (Pictures/Vocoo) through MediaStore. The work runs on the
 * IO dispatcher inside the caller's [CoroutineScope] (so it stops with that lifecycle); the result
 * is the new item's Uri, or null when the download or the write failed.
 */
object ImageGallerySaver {

    private const val ALBUM = "Vocoo"

    /** Downloads [url] (through Glide's cache) and saves it. */
    suspend fun saveUrlToGallery(context: Context, scope: CoroutineScope, url: String?): Uri? =
        scope.async(Dispatchers.IO) {
            if (url.isNullOrBlank()) return@async null
            runCatching {
                val file = Glide.with(context.applicationContext).asFile().load(url).submit().get()
                writeToGallery(context, file.readBytes())
            }.getOrNull()
        }.await()

    suspend fun saveImageToGalleryWithDefaults(context: Context, scope: CoroutineScope, url: String?): Uri? =
        saveUrlToGallery(context, scope, url)

    /** Saves already decoded image [bytes] (e.g. a picture handed over by a web page). */
    suspend fun saveBytesToGalleryWithDefaults(context: Context, scope: CoroutineScope, bytes: ByteArray?): Uri? =
        scope.async(Dispatchers.IO) {
            if (bytes == null || bytes.isEmpty()) return@async null
            runCatching { writeToGallery(context, bytes) }.getOrNull()
        }.await()

    private fun writeToGallery(context: Context, bytes: ByteArray): Uri? {
        val name = "IMG_${System.currentTimeMillis()}.${extensionOf(bytes)}"
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/${extensionOf(bytes).replace("jpg", "jpeg")}")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$ALBUM")
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            resolver.openOutputStream(uri)?.use { it.write(bytes) } ?: run { resolver.delete(uri, null, null); return null }
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            return uri
        }
        @Suppress("DEPRECATION")
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM).apply { mkdirs() }
        val file = File(dir, name).apply { writeBytes(bytes) }
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /** The file type from the leading bytes (PNG, GIF, WEBP; JPEG otherwise). */
    private fun extensionOf(bytes: ByteArray): String = when {
        bytes.size > 4 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png"
        bytes.size > 4 && bytes[0] == 'G'.code.toByte() && bytes[1] == 'I'.code.toByte() -> "gif"
        bytes.size > 12 && bytes[8] == 'W'.code.toByte() && bytes[9] == 'E'.code.toByte() -> "webp"
        else -> "jpg"
    }
}
