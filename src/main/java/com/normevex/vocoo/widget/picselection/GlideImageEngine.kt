/*
 * Implements the picture selector's image loading on Glide, as one shared instance returned by
 * getInstance(). Each load, and each pause or resume, first checks the context with
 * assertValidRequest and does nothing if that check fails.
 */
package com.normevex.vocoo.widget.picselection

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

/** The picture selector's image loading through Glide: previews, album covers and grid thumbnails. */
class GlideImageEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // The requested size is capped at the given box, so a large original is not decoded at
        // full size for the preview.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // Album covers decode as a plain Bitmap at 200 × 200 px, centre-cropped; with asBitmap a
        // GIF shows a still frame.
        Glide.with(context).asBitmap().load(url).override(THUMB_SIZE, THUMB_SIZE).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // Grid thumbnails use the same 200 px centre crop but without asBitmap.
        Glide.with(context).load(url).override(THUMB_SIZE, THUMB_SIZE).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        // Pauses this context's pending loads until resumeRequests is called.
        if (ActivityCompatHelper.assertValidRequest(context)) Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (ActivityCompatHelper.assertValidRequest(context)) Glide.with(context).resumeRequests()
    }

    companion object {
        private const val THUMB_SIZE = 200
        /**
         * The constructor is private, so this eager instance is the only one the class creates.
         */
        private val INSTANCE = GlideImageEngine()

        @JvmStatic
        fun getInstance(): GlideImageEngine = INSTANCE
    }
}
