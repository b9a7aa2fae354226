package com.normevex.vocoo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import jp.wasabeef.glide.transformations.internal.FastBlur
import java.io.File
import java.io.FileOutputStream

/**
 * The blurred preview of a private photo: the picture as it is displayed (EXIF rotation applied),
 * downsampled and blurred, saved as a JPEG in the cache; and the displayed size of the original.
 */
object ImageBlurHelper {

    private const val PREVIEW_MAX_SIDE = 480
    private const val BLUR_RADIUS = 25

    /** Width and height of the picture as displayed (sides swapped for a 90/270 degree EXIF rotation). */
    data class ImageSize(val aliasWidth: Int, val aliasHeight: Int)

    fun getImageSize(path: String): ImageSize {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        val rotation = rotationOf(path)
        return if (rotation == 90 || rotation == 270) ImageSize(options.outHeight, options.outWidth)
        else ImageSize(options.outWidth, options.outHeight)
    }

    /** Writes the blurred preview of [path] to the cache directory and returns the file. */
    fun saveBlurredFile(context: Context, path: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= PREVIEW_MAX_SIDE) sample *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("cannot decode image: $path")
        val rotation = rotationOf(path)
        val upright = if (rotation == 0) decoded
        else Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        val blurred = FastBlur.blur(upright.copy(Bitmap.Config.ARGB_8888, true), BLUR_RADIUS, true)
        val file = File(context.cacheDir, "blur_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { blurred.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        return file
    }

    private fun rotationOf(path: String): Int = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }
}
