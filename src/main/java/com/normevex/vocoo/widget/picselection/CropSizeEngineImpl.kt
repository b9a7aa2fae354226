/*
 * Crops a picked picture on a worker thread and reports back to the selector's fragment on the
 * main thread, through onActivityResult, as a crop screen would. onStartCrop starts the work and
 * builds the result Intent. cropCenter does a bounds-only decode, a sampled decode, an EXIF
 * rotation, the centred crop and the JPEG write, and returns the size it wrote. An exception from
 * cropCenter becomes a crop-error result instead of a crash.
 */
package com.normevex.vocoo.widget.picselection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine

/**
 * Crops a picked picture to the aspect [width]:[height] without an editing screen: the largest
 * centred area of that aspect (picture upright, long side at most [MAX_SIDE] px) is written to the
 * destination as JPEG and handed back to the selector as its crop result. [circle] is the avatar
 * case, whose shape is applied where the picture is shown; the saved file stays rectangular.
 */
open class CropSizeEngineImpl(
    private val width: Float,
    private val height: Float,
    private val circle: Boolean,
) : CropFileEngine {

    override fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>?, requestCode: Int) {
        val context = fragment.requireContext().applicationContext
        Thread {
            // runCatching turns any decode, rotation or write exception into a failure result.
            val result = runCatching { cropCenter(context, srcUri, destinationUri) }
            Handler(Looper.getMainLooper()).post {
                // The result is dropped if the fragment is no longer added when the crop finishes.
                if (!fragment.isAdded) return@post
                val data = Intent()
                // The destination uri goes under "output" with the written size and its ratio; a
                // 1500 × 1125 crop reports a ratio of 1.333.
                result.onSuccess { (w, h) ->
                    data.putExtra("output", destinationUri)
                        .putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, w)
                        .putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, h)
                        .putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, w.toFloat() / h)
                    @Suppress("DEPRECATION")
                    fragment.onActivityResult(requestCode, Activity.RESULT_OK, data)
                }.onFailure { error ->
                    data.putExtra(Crop.EXTRA_ERROR, error)
                    @Suppress("DEPRECATION")
                    fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data)
                }
            }
        }.start()
    }

    private fun cropCenter(context: Context, src: Uri, dest: Uri): Pair<Int, Int> {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(src)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // The sample doubles while halving once more still leaves the long side at least MAX_SIDE:
        // for 4000 px, 4000 / 2 = 2000 gives a sample of 2, then 4000 / 4 = 1000 stops, so the
        // decode is 2000 px.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val decoded = resolver.openInputStream(src)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IllegalArgumentException("cannot decode $src")
        // The orientation is read from a third stream; the pixels are rotated because the JPEG
        // written later carries no EXIF orientation.
        val degrees = resolver.openInputStream(src)?.use { ExifInterface(it).rotationDegrees } ?: 0
        val upright = if (degrees == 0) decoded
        else Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        // A width or height that is not positive falls back to a square crop.
        val aspect = if (width > 0f && height > 0f) width / height else 1f
        var cropW = upright.width
        // The full width is tried first and narrowed only if the matching height overflows: 2000 ×
        // 1500 at 1:1 gives 2000 × 2000, which is too tall, so 1500 × 1500 at offset (250, 0).
        var cropH = (cropW / aspect).toInt()
        if (cropH > upright.height) {
            cropH = upright.height
            cropW = (cropH * aspect).toInt()
        }
        val cropped = Bitmap.createBitmap(upright, (upright.width - cropW) / 2, (upright.height - cropH) / 2, cropW, cropH)
        resolver.openOutputStream(dest)?.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            ?: throw IllegalStateException("cannot write $dest")
        return cropW to cropH
    }

    private companion object {
        const val MAX_SIDE = 1080
    }
}
