/*
 * Plays an image from a URL in a caller-supplied ImageView through Glide, then hides the view and
 * calls an optional finish listener. loadImage resets state with clear, then picks the GIF or
 * static path from the URL's file name. Each path sets showing once Glide delivers a resource. A
 * GIF ends after a set number of loops through an animation callback, while a static image ends
 * after a delay posted on the main handler. The showing and finished flags are shared by all
 * paths, and clear sets finished so callbacks still pending then do nothing.
 */
package com.normevex.vocoo.widget.business

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import common.utils.LogHelper
import java.lang.ref.WeakReference

/**
 * GIF 自动播放控制器
 *
 * 由调用者传入 ImageView 引用，Controller 只负责加载后的动画控制，不拥有布局。
 *
 * 特性：
 * - 固定播放轮数
 * - 播放完自动隐藏并触发 onFinished 回调
 * - 支持被新 GIF 覆盖打断（replace 语义）
 */
class GifController(
    private val context: Context,
    var imageViewRef: WeakReference<ImageView>,
    private val containerView: View? = null
  ) {
  companion object {
    private const val TAG = "ChatRoomMicSeatView"
    /**
     * Passed as loopCount to play without end; no end callback is registered in that case.
     */
    const val LOOP_FOREVER = -1
    const val DEFAULT_DELAY_MS = 2000L
    private val GIF_EXTENSIONS = listOf(".gif", ".GIF")
  }

  /**
   * Delayed hides and the GIF-failure fallback are posted here, so their state changes run on the
   * main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Holds the last scheduled auto-hide so a new schedule, clear or release can cancel it.
   */
  private var pendingHide: Runnable? = null
  private var gifDrawable: GifDrawable? = null

  private var destroyed = false
  /**
   * Set once playback has ended or been cleared; every hide path checks it first, so onFinished is
   * not called again after a hide or clear.
   */
  private var finished = false
  private var onFinished: (() -> Unit)? = null

  /**
   * Also resets finished, so hide callbacks that are still pending can fire again and reach the
   * new listener.
   */
  fun setOnFinishedListener(listener: (() -> Unit)?) {
    onFinished = listener
    finished = false
  }

  /**
   * True only between Glide delivering a resource and the next hide or clear.
   */
  val isPlaying: Boolean
    get() = showing && !destroyed && !finished
  private var showing = false

  fun loadImage(
    url: String,
    loopCount: Int = 1,
    showDurationMs: Long = DEFAULT_DELAY_MS
  ) {
    if (destroyed) return

    // Cancels the previous request, timer and GIF callbacks; clear leaves finished true, so it is
    // reset on the next line for the new load.
    clear()
    finished = false

    val imageView = imageViewRef.get() ?: return
    // Drops the old image before requesting the new one, so the previous picture is not shown
    // while loading.
    imageView.setImageDrawable(null)
    imageView.visibility = View.VISIBLE

    if (isGifUrl(url)) {
      LogHelper.debug(TAG, "loadGif url=$url")
      loadGifImage(url, loopCount)
    } else {
      LogHelper.debug(TAG, "loadStaticImage url=$url")
      loadStaticImage(url, showDurationMs)
    }
  }

  /**
   * Example: a URL ending in a.GIF?v=1 gives the file name a.GIF, so the result is true. Any other
   * name, including a.webp or one without an extension, returns false and takes the static path.
   */
  private fun isGifUrl(url: String): Boolean {
    // URL 可能携带 query、fragment，取路径最后一段再判断
    val path = url.substringBefore('?').substringBefore('#')
    val fileName = path.substringAfterLast('/')
    if (fileName.endsWith(".gif", ignoreCase = true)) return true
    if (fileName.endsWith(".webp", ignoreCase = true)) return false
    fileName.contains('.')
    return false
  }

  private fun loadGifImage(url: String, loopCount: Int) {
    if (destroyed) return
    val imageView = imageViewRef.get() ?: return
    Glide.with(imageView)
      .asGif()
      .load(url)
      .listener(object : RequestListener<GifDrawable> {
        override fun onResourceReady(
          resource: GifDrawable,
          model: Any,
          target: Target<GifDrawable>,
          dataSource: DataSource,
          isFirstResource: Boolean
        ): Boolean {
          setupGifPlayback(resource, loopCount)
          // Returning false lets Glide also deliver the drawable to the view target.
          return false
        }

        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<GifDrawable>,
          isFirstResource: Boolean
        ): Boolean {
          // Falls back to a static load with the default delay unless the controller was cleared
          // in the meantime. Returning true keeps Glide from applying its own failure handling to
          // the view.
          mainHandler.post {
            if (!destroyed && !finished) {
              loadStaticImage(url, DEFAULT_DELAY_MS)
            }
          }
          return true
        }
      })
      .into(imageView)
  }

  private fun loadStaticImage(url: String, showDurationMs: Long) {
    if (destroyed) return
    val imageView = imageViewRef.get() ?: return
    Glide.with(imageView)
      .load(url)
      .listener(object : RequestListener<Drawable> {
        override fun onResourceReady(
          resource: Drawable,
          model: Any,
          target: Target<Drawable>,
          dataSource: DataSource,
          isFirstResource: Boolean
        ): Boolean {
          showing = true
          scheduleAutoHide(showDurationMs)
          return false
        }

        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Drawable>,
          isFirstResource: Boolean
        ): Boolean {
          // A failed static load clears and hides the view without calling onFinished.
          clear()
          return false
        }
      })
      .into(imageView)
  }

  private fun setupGifPlayback(resource: GifDrawable, loopCount: Int) {
    if (destroyed) return
    gifDrawable = resource
    showing = true

    // Example: a loopCount of 1 sets 2 loops on the drawable and 0 sets 1. Any other negative
    // value falls back to 1.
    val finiteLoops = when {
      loopCount == LOOP_FOREVER -> GifDrawable.LOOP_FOREVER
      loopCount >= 0 -> loopCount + 1
      else -> 1
    }
    resource.setLoopCount(finiteLoops)

    // Only finite playback registers an end callback, so a GIF that loops forever never hides
    // itself.
    if (loopCount != LOOP_FOREVER) {
      val drawableRef = WeakReference(resource)
      resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable) {
          super.onAnimationEnd(drawable)
          // Acts only for the captured drawable and only if nothing was cleared. The check is
          // repeated after posting because clear may run in between.
          if (drawableRef.get() == drawable && !destroyed && !finished) {
            mainHandler.post {
              if (!destroyed && !finished) {
                finished = true
                hideView()
                onFinished?.invoke()
              }
            }
          }
        }
      })
    }

    val imageView = imageViewRef.get() ?: return
    imageView.setImageDrawable(resource)
    resource.start()
  }

  private fun hideView() {
    showing = false
    imageViewRef.get()?.visibility = View.GONE
  }

  private fun scheduleAutoHide(delayMs: Long) {
    // Only one auto-hide is pending at a time; scheduling a new one cancels the old one.
    pendingHide?.let { mainHandler.removeCallbacks(it) }
    val controller = this
    val hideTask = Runnable {
      // Sets finished before hiding, so a repeated task or a later GIF end cannot call onFinished
      // again.
      if (!controller.destroyed && !controller.finished) {
        controller.finished = true
        controller.hideView()
        controller.onFinished?.invoke()
      }
    }
    pendingHide = hideTask
    mainHandler.postDelayed(hideTask, delayMs)
  }

  /**
   * Cancels the timer, stops the GIF and drops its callbacks, cancels Glide's request on the view
   * and hides it. It leaves finished true, which is why loadImage resets it afterwards.
   */
  fun clear() {
    pendingHide?.let { mainHandler.removeCallbacks(it) }
    pendingHide = null
    gifDrawable?.apply {
      stop()
      clearAnimationCallbacks()
    }
    gifDrawable = null
    imageViewRef.get()?.let { imageView ->
      try {
        // Exceptions from Glide are ignored, so the view is still hidden and the flags are still
        // reset.
        Glide.with(imageView).clear(imageView)
      } catch (_: Exception) {
      }
      imageView.visibility = View.GONE
    }
    showing = false
    finished = true
  }

  /**
   * Besides clearing, removes every posted message, including a pending GIF fallback load, and
   * drops the listener.
   */
  fun release() {
    clear()
    mainHandler.removeCallbacksAndMessages(null)
    onFinished = null
  }
}
