/*
 * Loads an image as a bitmap scaled to the ImageView's laid-out height and shows it through
 * StretchBitmapDrawable with side widths fixed as ratios of the image. load() first cancels
 * whatever earlier request or layout wait pendingLoads holds for the view and shows the
 * placeholder. It then starts a Glide request at once, or waits for the next layout to learn the
 * height. BitmapLoadTarget takes the result, scales it with scaleToHeight, derives the side widths
 * from the scaled width and raises the view's minimum width to fit them.
 */
package com.normevex.vocoo.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.App
import com.normevex.vocoo.ktx.isRtl
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

// The latest load of each view: a running target, or a listener still waiting for layout. Held
// weakly, as both hold the view, so the map does not keep views alive.
private val pendingLoads = WeakHashMap<ImageView, WeakReference<Any>>()

/**
 * 按 View 的高度加载图片并等比缩放，再交给 [StretchBitmapDrawable] 显示，左右两侧按比例保留。
 * 布局尚未完成时，等第一次布局后再加载。
 *
 * [startRatio] 起始侧保留宽度占图片宽度的比例（RTL 时在右侧）
 * [endRatio] 结束侧保留宽度占图片宽度的比例
 */
fun ImageView.load(
    model: Any?,
    startRatio: Double = 0.568,
    endRatio: Double = 0.272,
    placeholder: Drawable? = null,
    errorDrawable: Drawable? = null,
) {
    // Start and end are mapped to left and right; the two swap when App.app.isRtl() is true.
    val leftRatio = if (App.app.isRtl()) endRatio else startRatio
    val rightRatio = if (App.app.isRtl()) startRatio else endRatio
    // FIT_XY lets each drawable shown here fill the view on both axes.
    scaleType = ImageView.ScaleType.FIT_XY
    // Clearing the old Glide target triggers its onLoadCleared, and detaching a waiting listener
    // stops an older model from loading after this call.
    when (val previous = pendingLoads.remove(this)?.get()) {
        is BitmapLoadTarget -> Glide.with(this).clear(previous)
        is View.OnLayoutChangeListener -> removeOnLayoutChangeListener(previous)
    }
    setImageDrawable(placeholder)
    // The height is used only after a finished layout with none pending.
    if (isLaidOut && !isLayoutRequested){
        val h = height
        // With zero height no request starts and the placeholder stays.
        if (h > 0){
            // into() returns the target passed in, so the map records the BitmapLoadTarget that a
            // later call can clear.
            pendingLoads[this] = WeakReference(Glide.with(this).asBitmap().load(model).into(BitmapLoadTarget(
                this, placeholder, errorDrawable, h, leftRatio, rightRatio)))
        }
    } else {
        val listener = object: View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                // Runs once, using the height from the first layout after the call.
                v.removeOnLayoutChangeListener(this)
                val h = this@load.height
                if (h > 0){
                    pendingLoads[this@load] = WeakReference(Glide.with(this@load).asBitmap().load(model).into(BitmapLoadTarget(
                        this@load, placeholder, errorDrawable, h, leftRatio, rightRatio)))
                }
            }
        }
        // Recorded so a newer load() can detach this listener before it fires.
        pendingLoads[this] = WeakReference(listener)
        addOnLayoutChangeListener(listener)
    }
}

class BitmapLoadTarget(
    private val imageView: ImageView,
    private val placeholder: Drawable?,
    private val errorDrawable: Drawable?,
    private val targetHeight: Int,
    private val leftRatio: Double,
    private val rightRatio: Double,
) : CustomTarget<Bitmap>() {
    /**
     * Called when the request is cleared, for example by a newer load(); the view stops showing
     * the loaded bitmap.
     */
    override fun onLoadCleared(placeholderDrawable: Drawable?) {
        imageView.setImageDrawable(placeholderDrawable ?: placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.setImageDrawable(errorDrawable ?: this.errorDrawable)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?,) {
        // The scale factor is ignored because the ratios apply to the scaled width. Example: a
        // 300×100 source at height 50 becomes 150 wide, giving left floor(85.2) = 85 and right
        // floor(40.8) = 40 with the default ratios.
        val (bitmap, _) = resource.scaleToHeight(targetHeight)
        val left = floor(bitmap.width * leftRatio).toInt()
        val right = floor(bitmap.width * rightRatio).toInt()
        val drawable = StretchBitmapDrawable(bitmap, left, right)
        imageView.setImageDrawable(drawable)
        // Room for both sides plus one middle column: 126 in the example above.
        val minWidth = left + right + 1
        if (imageView.minimumWidth < minWidth) {
            imageView.minimumWidth = minWidth
        }
    }
}

/**
 * The original bitmap comes back with factor 1 when either height is non-positive or the scale is
 * within 0.001 of 1.
 */
fun Bitmap.scaleToHeight(targetHeight: Int): Pair<Bitmap, Float> {
    if (targetHeight <= 0) {
        return this to 1f
    }
    val currentHeight = height
    val currentWidth = width
    if (currentHeight <= 0) {
        return this to 1f
    }
    val scale = targetHeight.toFloat() / currentHeight.toFloat()
    if (abs(scale - 1f) < 0.001f) {
        return this to 1f
    }
    // Width follows the same scale, rounded and at least 1.
    val scaledWidth = (currentWidth * scale).roundToInt().coerceAtLeast(1)
    val scaledHeight = targetHeight.coerceAtLeast(1)
    val scaled = Bitmap.createScaledBitmap(this, scaledWidth, scaledHeight, true)
    return scaled to scale
}
