/*
 * Adds extension functions to Android views for several jobs: a coroutine scope tied to window
 * attachment, image loading through Glide and ImageHelper, drawable results that are checked
 * against a tag, debounced clicks and text input, scrolling a list to a child view, sizing and
 * window-inset padding. Several features keep per-view state in view tags under
 * AppResources.ViewIds keys: the cached scope, the expected rich tag and the last accepted click
 * time. Every inset helper installs the view's single ViewCompat inset listener, so calling two of
 * them on one view leaves only the last. The one-line functions near the end are other names that
 * forward to the earlier implementations, some with defaults fixed.
 */
package com.normevex.vocoo.ktx

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.loader.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.InsetBitmapDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * View 相关扩展函数
 * 提供常用的 View 操作和工具函数
 */

fun View.getViewScope(): CoroutineScope {
    // Returns the scope cached in the view tag, so repeated calls while the view stays attached
    // share one scope and one detach listener.
    val existing = getTag(AppResources.ViewIds.viewScope) as? CoroutineScope
    if (existing != null) return existing
    
    // The Main dispatcher is used because these blocks usually touch the view; SupervisorJob keeps
    // one failed child from cancelling its siblings.
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    setTag(AppResources.ViewIds.viewScope, scope)
    
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        // On detach the scope is cancelled and the tag cleared, so a call after reattachment
        // builds a fresh scope instead of returning a cancelled one; the listener removes itself
        // so listeners do not pile up across attach cycles.
        override fun onViewDetachedFromWindow(v: View) {
            scope.cancel()
            this@getViewScope.setTag(AppResources.ViewIds.viewScope, null)
            this@getViewScope.removeOnAttachStateChangeListener(this)
        }
    })
    
    return scope
}

/**
 * 扩展 ImageView 支持加载 UserBasicInfo 对象
 */
fun ImageView.loadAvatar(baseUserInfo: UserBasicInfo) {
    baseUserInfo.avatar.loadImageOrPlaceholder(this, baseUserInfo.gender)
}

/**
 * 使用 ImageHelper.loadNinePatchWithCache 加载图片
 * @param url 图片 URL 或本地路径
 * @param tag 缓存 key，默认与 url 相同
 * @param callback 加载完成后的回调
 */
fun View.loadImageWithTag(
    url: String,
    tag: String = url,
    cache: Boolean = true,
    decode: Boolean = false,
    callback: (() -> Unit)? = null
) {
    ImageHelper.loadNinePatchWithCache(this, url, tag, cache, decode, callback)
}

/**
 * 异步加载 Drawable 并校验 Tag 是否匹配
 * 避免 RecyclerView 复用时图片错位
 */
fun View.loadDrawableTagged(url: String, richTag: Any, onReady: (Drawable) -> Unit) {
    // The tag is written before loading starts, and a later call on the same view overwrites it,
    // so a result for an earlier richTag fails the check below and is dropped. Example: a recycled
    // row asks for tag A, then B; if A's drawable arrives last, getTag returns B and onReady is
    // not called.
    setTag(AppResources.ViewIds.richTag, richTag)
    ImageHelper.loadDrawable(this, url, object : CustomTarget<Drawable>() {
        override fun onStart() {}
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Kotlin == compares with equals, so a richTag that is equal to the stored one but is
            // a different object still counts as a match.
            if (this@loadDrawableTagged.getTag(AppResources.ViewIds.richTag) == richTag) {
                onReady(resource)
            }
        }
        // Nothing is restored on clear; whatever onReady installed stays on the view.
        override fun onLoadCleared(drawable: Drawable?) {}
    })
}

/**
 * 以 Bitmap 形式加载 [model]，并用 InsetBitmapDrawable 显示。
 *
 * @param model source (url / uri / file / etc.)
 * @param widthOverride currently not used
 * @param heightOverride currently not used
 * @param insetWidth currently not used
 * @param insetHeight currently not used
 * @param placeholder shown before loading and when the load is cleared
 * @param errorDrawable shown when the load fails
 * @param ratio ratio passed to InsetBitmapDrawable
 */
fun ImageView.loadCircularImage(
    model: Any?,
    widthOverride: Int? = null,
    heightOverride: Int? = null,
    insetWidth: Int? = null,
    insetHeight: Int? = null,
    placeholder: Drawable? = null,
    errorDrawable: Drawable? = null,
    ratio: Float = 0.49f
) {
    // The placeholder is set synchronously before the request, so the previous image is replaced
    // at once, or cleared when placeholder is null.
    setImageDrawable(placeholder)
    Glide.with(this)
        .asBitmap()
        .downsample(DownsampleStrategy.FIT_CENTER)
        .load(model)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // The drawable is built from the decoded bitmap with half and a third of its size
                // on each axis plus ratio; for a 300x200 bitmap the integer arguments are 150,
                // 100, 100 and 66.
                val insetDrawable = InsetBitmapDrawable(
                    resource,
                    resource.width / 2,
                    resource.height / 2,
                    resource.width / 3,
                    resource.height / 3,
                    ratio
                )
                this@loadCircularImage.setImageDrawable(insetDrawable)
            }

            override fun onLoadCleared(drawable: Drawable?) {
                // Falls back to the caller's placeholder when Glide passes no drawable.
                this@loadCircularImage.setImageDrawable(drawable ?: placeholder)
            }

            override fun onLoadFailed(drawable: Drawable?) {
                // Falls back to errorDrawable when Glide supplies none for the failure.
                this@loadCircularImage.setImageDrawable(drawable ?: errorDrawable)
            }
        })
}

/**
 * 通用图片加载扩展
 */
fun ImageView.loadImage(url: String?, cache: Boolean = true) {
    // An explicit null placeholder makes loadImageWithPlaceholder take the plain ImageHelper.load
    // path instead of using its default placeholder.
    loadImageWithPlaceholder(url, null, cache)
}

/**
 * 带回调的图片加载扩展
 * @param callback 加载完成后的回调
 */
fun ImageView.loadImageWithCallback(
    url: String?,
    cache: Boolean = true,
    callback: ImageLoader.ImageLoadCallback? = null
) {
    // The wrapper always hands ImageHelper a non-null callback and forwards each result to the
    // caller's optional one, doing nothing when that is null.
    ImageHelper.loadWithCallback(this, url, object : ImageLoader.ImageLoadCallback {
        override fun onLoadSuccess() {
            callback?.onLoadSuccess()
        }
        
        override fun onLoadFailed(e: Exception?) {
            callback?.onLoadFailed(e)
        }
    }, cache)
}

/**
 * 带占位符的图片加载扩展
 */
fun ImageView.loadImageWithPlaceholder(
    url: String?,
    placeholder: Int? = AppResources.DrawableRes.defaultPlaceholder,
    cache: Boolean = true
) {
    // A null placeholder selects the load without a placeholder resource; the parameter default
    // supplies AppResources.DrawableRes.defaultPlaceholder.
    if (placeholder != null) {
        ImageHelper.loadWithPlaceholder(this, url, placeholder, cache)
    } else {
        ImageHelper.load(this, url, cache)
    }
}

/**
 * Post 到 View，执行时若 View 已脱离窗口或生命周期已销毁则跳过
 */
fun View.postWhenAttached(lifecycleOwner: LifecycleOwner, block: () -> Unit) {
    // The attachment and lifecycle check runs when the posted block executes, not at post time,
    // because the view may be detached or the owner destroyed in between.
    post { invokeIfAttached(lifecycleOwner, block) }
}

private fun View.invokeIfAttached(owner: LifecycleOwner, function: () -> Unit) {
    // Only DESTROYED skips the block; other states such as CREATED still run it as long as the
    // view is attached.
    if (!isAttachedToWindow || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }
    function()
}

/**
 * Scrolls the list so that targetView, a child laid out inside itemView, ends with its top at the
 * list's top edge. Without a LinearLayoutManager it returns without scrolling.
 */
fun RecyclerView.smoothScrollToTarget(itemView: View, targetView: View) {
    // 1. 获取目标子视图在其父 ItemView 中的偏移量
    // 我们需要让目标子视图滚动到 RecyclerView 的视觉顶部
    val myLayoutManager = this.layoutManager as? LinearLayoutManager ?: return
    // This is the target's top inside its item view. The item is scrolled so that its top sits this
    // far above the list's top edge.
    val offset = targetView.top // 关键：我们想让 targetView 的顶部对齐屏幕顶部
    
    val holder = this.getChildViewHolder(itemView)
    // bindingAdapterPosition counts within the adapter that bound the holder, not across the whole
    // list, so under a ConcatAdapter it has to be shifted.
    var targetPos = holder.bindingAdapterPosition
    
    val currentAdapter = this.adapter
    if (currentAdapter is ConcatAdapter) {
        var offsetPos = 0
        // Adds the item counts of the adapters before the holder's own; with sub-adapters of 3 and
        // 5 items and a holder at binding position 2 in the second, targetPos becomes 5.
        for (adapter in currentAdapter.adapters) {
            if (adapter == holder.bindingAdapter) break
            offsetPos += adapter.itemCount
        }
        targetPos += offsetPos
    }

    // When the item is laid out this finds it and measures it directly; null means it is not in
    // the current layout.
    val view = myLayoutManager.findViewByPosition(targetPos)
    if (view != null) {
        // 目标已布局时，算出它当前位置与我们想要它去的位置（offset）的差
        val dy = view.top + offset
        // Example: item top at 300 and a target 120 into the item give dy 420, which moves the
        // target's top to 0.
        this.smoothScrollBy(0, dy)
    } else {
        // 2. 目标未布局时，先直接跳转到该位置
        // 这里的技巧是：先滚动到该位置，然后利用 post 延迟执行微调
        myLayoutManager.scrollToPositionWithOffset(targetPos, -offset)
        
        // After the next layout pass the gap is measured again and smoothed; it is 0 when the jump
        // landed exactly, for example a top of -120 plus an offset of 120.
        this.post {
            val targetView = myLayoutManager.findViewByPosition(targetPos)
            if (targetView != null) {
                val dy = targetView.top + offset
                this.smoothScrollBy(0, dy)
            }
        }
    }
}

// 设置 ConstraintLayout 中的水平偏移
fun View.setHorizontalBias(horizontalBias: Float) {
    // A view whose params are not ConstraintLayout params returns unchanged.
    val params = layoutParams as? ConstraintLayout.LayoutParams ?: return
    params.horizontalBias = horizontalBias
    // Reassigning the params makes the view request a new layout, which changing the field alone
    // would not.
    layoutParams = params
}

/**
 * 通用防抖点击监听器扩展 
 * 支持多个视图共享防抖逻辑（如：按钮和其文字）
 *
 * @param sharedViews 需要共享点击防抖逻辑的其他视图
 * @param debounceTime 防抖时间间隔
 * @param block 点击回调
 */
fun View.setDebouncedClickListener(vararg sharedViews: View, debounceTime: Long = 500L, block: (View) -> Unit) {
    val key = AppResources.ViewIds.lastClickTime
    // The receiver comes first in the list, so it and every shared view get the same listener and
    // the same time check.
    val allViews = listOf(this) + sharedViews

    val listener = View.OnClickListener { v ->
        // 找出所有共享视图中最新的点击时间作为参考
        val lastTime = allViews.mapNotNull { it.getTag(key) as? Long }.maxOrNull() ?: 0L
        val currentTime = System.currentTimeMillis()

        // Example with 500 ms: after a click accepted at 1000, a click on another view at 1300 is
        // dropped (300 < 500) and one at 1500 passes. Rejected clicks leave the timestamps alone,
        // so the window counts from the last accepted click.
        if (currentTime - lastTime >= debounceTime) {
            // 更新所有共享视图的时间戳
            allViews.forEach { it.setTag(key, currentTime) }
            block(v)
        }
    }

    // Replaces any listener these views had; the timestamp tags outlive a later call, so a rebind
    // within the window is still gated by the last accepted click.
    allViews.forEach { it.setOnClickListener(listener) }
}

/**
 * 请求焦点后延迟显示软键盘
 */
fun EditText.showKeyboardDelayed(delayMillis: Long = 100L) {
    // Focus is requested at once so that the field is the focused input target when the delayed
    // show runs.
    requestFocus()
    postDelayed({
        showSoftKeyboard()
    }, delayMillis)
}

private fun EditText.showSoftKeyboard() {
    val context = context
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

// ============================================================================
// LayoutParams 操作扩展
// ============================================================================

/**
 * 仅在宽高有变化时更新 LayoutParams
 * @param widthPixels 目标宽度（像素，null 表示不修改宽度）
 * @param heightPixels 目标高度（像素，null 表示不修改高度）
 */
fun View.setSize(
    widthPixels: Int? = null,
    heightPixels: Int? = null
) {
    // A view without layout params, for example one not yet added to a parent, is left alone.
    val currentParams = layoutParams ?: return
    var needUpdate = false

    // Example: with params of 100x200, setSize(100, 300) changes only the height and reassigns
    // once, while setSize(100, 200) changes nothing and skips the layout request.
    if (widthPixels != null && currentParams.width != widthPixels) {
        currentParams.width = widthPixels
        needUpdate = true
    }

    if (heightPixels != null && currentParams.height != heightPixels) {
        currentParams.height = heightPixels
        needUpdate = true
    }
    if (needUpdate) {
        layoutParams = currentParams
    }
}

/**
 * 应用系统栏内边距到 View
 * 顶部内边距取 WindowInsetsCompat.Type.statusBars() 的顶部 inset；
 * 底部内边距取 WindowInsetsCompat.Type.systemBars() 的底部 inset 与 bottomDp（dp）之和。
 */
fun View.applySystemBarPadding(bottomDp: Int = 5) {
    // Runs on each inset dispatch; the top is replaced with the status bar inset rather than added
    // to it, so repeated dispatches do not stack padding.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val systemBarsInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // 顶部：只保留状态栏高度，忽略原有的 paddingTop
        v.updatePaddingRelative(
            top = statusBarInset.top,
            bottom = systemBarsInset.bottom + bottomDp.dpToPx(v.context)
        )
        // Insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/** 通用：只处理 statusBars 顶部 */
fun View.applyStatusBarPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        // Start, end and bottom are kept as they are at dispatch time, and only the top is
        // overwritten.
        v.setPaddingRelative(
            v.paddingStart,
            bars.top,
            v.paddingEnd,
            v.paddingBottom
        )
        insets
    }
}

/** The top of the system bars plus [extraTopDp], as applyBottomInsetPadding does for the bottom. */
fun View.applyTopInsetPadding(extraTopDp: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The top padding is replaced on each dispatch, so it never grows past the bar height plus
        // the extra dp.
        v.setPaddingRelative(v.paddingStart, sysBars.top + extraTopDp.dpToPx(v.context), v.paddingEnd, v.paddingBottom)
        insets
    }
}

/** 只处理 systemBars 底部，并允许回调系统底部高度 */
fun View.applyBottomInsetPadding(extraBottomDp: Int = 5, onBottomInsetsChanged: ((Int) -> Unit)? = null) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Called on every dispatch before the padding is set, with the raw system-bars bottom in
        // pixels and without comparing it to the previous value.
        onBottomInsetsChanged?.invoke(sysBars.bottom)
        // The bottom becomes the inset plus the extra dp converted with the view's context,
        // replacing the old bottom padding rather than adding to it.
        v.setPaddingRelative(
            v.paddingStart,
            v.paddingTop,
            v.paddingEnd,
            sysBars.bottom + extraBottomDp.dpToPx(v.context)
        )
        insets
    }
}

/** 只用于输入框底部：处理 IME + 可选回调 */
fun View.applyImeInsetPadding(
    extraBottomDp: Int = Math.round(paddingBottom / resources.displayMetrics.density), // 默认取初始 paddingBottom 当作「基础值」
    onKeyboardHeightChanged: ((Int) -> Unit)? = null
) {
    // The extraBottomDp default is evaluated at call time from the current paddingBottom converted
    // to dp and rounded, so 24 px at density 3 gives 8 and the original padding becomes the base
    // under the keyboard.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        // 用 (IME - NavBar) 得到「真实键盘高度」，不小于 0
        val keyboardHeight = (imeBottom - navBottom).coerceAtLeast(0)
        // Example: an IME bottom of 900 and a navigation bar of 126 give a keyboard height of 774;
        // with the keyboard hidden, 0 minus 126 is clamped to 0 and only the base padding remains.
        val finalPadding = dpToPxApp(extraBottomDp) + keyboardHeight
        // Uses the left/right setter, unlike the relative setters in the helpers above.
        v.setPadding(
            v.paddingLeft,
            v.paddingTop,
            v.paddingRight,
            finalPadding
        )
        // The callback fires only while the IME reports a bottom inset, so hiding the keyboard is
        // not reported as a height of 0.
        if (imeBottom > 0) {
            onKeyboardHeightChanged?.invoke(keyboardHeight)
        }
        insets
    }
}

/** 辅助：回调导航栏与 IME 的底部高度 */
fun View.applyImeAndNavInsets(onInsetsUpdated: ((navBottom: Int, imeBottom: Int) -> Unit)? = null) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // Both raw pixel bottoms are reported on every dispatch; the view's padding is not
        // touched.
        onInsetsUpdated?.invoke(navBottom, imeBottom)
        insets
    }
}

/**
 * 监听输入变化，经防抖、去重后以去除首尾空白的文本回调 onSearch
 */
fun EditText.bindSearchInput(
    scope: CoroutineScope,
    debounceMs: Long = 500L,
    onTextChanged: ((String) -> Unit)? = null,
    onSearch: (String) -> Unit
) {
    // The flow is cold: the TextWatcher is attached only when the collection below starts, and
    // awaitClose detaches it once that collection is cancelled, for example by cancelling scope.
    val searchFlow = callbackFlow<String> {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString().orEmpty()
                // trySend does not suspend, which the synchronous watcher callback requires; its
                // result is not checked.
                trySend(query)
                // This immediate callback runs on every edit, independently of the debouncing.
                onTextChanged?.invoke(query)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        addTextChangedListener(watcher)
        awaitClose { removeTextChangedListener(watcher) }
    }

    // debounce drops each value that another follows within debounceMs, distinctUntilChanged
    // suppresses a repeat of the last emitted text, and onSearch gets the trimmed value. Typing
    // "a" then "ab" quickly and pausing yields one onSearch("ab").
    scope.launch {
        searchFlow
            .debounce(debounceMs)
            .distinctUntilChanged()
            .collectLatest { query ->
                onSearch(query.trim())
            }
    }
}

/**
 * 按源图宽高比计算 ImageView 尺寸并使用 CENTER_CROP 显示
 * 长边不超过最大值，短边不小于 minSize；源尺寸无效时使用最大宽高
 */
fun ImageView.setCenterCropSize(
    srcWidth: Int,
    srcHeight: Int,
    maxWidth: Int = dpToPxApp(200),
    maxHeight: Int = dpToPxApp(200),
    minSize: Int = dpToPxApp(130),        // 短边的最小显示尺寸
    fallbackSize: Int = 40
) {
    val lp = layoutParams

    // Example with maxWidth 600, maxHeight 600 and minSize 390: 1200x800 gives 600x400; for
    // 3000x1000 the height of 200 is below minSize, so the width becomes 1170, capped to 600, for
    // 600x390; 800x1200 gives 400x600. Square sources take the landscape branch.
    val (targetW, targetH) =
        if (srcWidth <= 0 || srcHeight <= 0) {
            // A zero or negative source dimension counts as unknown, so the full maximum box is
            // used.
            maxWidth to maxHeight
        } else {
            val w = srcWidth.toFloat()
            val h = srcHeight.toFloat()
            if (w >= h) {
                // 横图：宽固定 maxWidth
                val scaledH = maxWidth * h / w

                if (scaledH >= minSize) {
                    maxWidth to scaledH.toInt()
                } else {
                    // 高不足 minSize 时固定高度，宽按比例放大但不超过 maxWidth
                    val newW = (minSize * w / h).toInt().coerceAtMost(maxWidth)
                    newW to minSize
                }
            } else {
                // 竖图：高固定 maxHeight
                val scaledW = maxHeight * w / h

                if (scaledW >= minSize) {
                    scaledW.toInt() to maxHeight
                } else {
                    // 宽不足 minSize 时固定宽度，高按比例放大但不超过 maxHeight
                    val newH = (minSize * h / w).toInt().coerceAtMost(maxHeight)
                    minSize to newH
                }
            }
        }

    // fallbackSize acts as a pixel floor on each side, applied after the branches above.
    lp.width = targetW.coerceAtLeast(fallbackSize)
    lp.height = targetH.coerceAtLeast(fallbackSize)
    layoutParams = lp

    // CENTER_CROP fills the computed box and crops the overflow, since the box can differ from the
    // source ratio once minSize or the caps apply.
    scaleType = ImageView.ScaleType.CENTER_CROP
}

// The same debounced click under the other names the screens call it by; all share setDebouncedClickListener.
fun View.setDebouncedClick(vararg sharedViews: View, action: (View) -> Unit) = setDebouncedClickListener(*sharedViews, block = action)
fun View.setOnDebouncedClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setThrottledClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setOnSafeClickListener(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.handleDebouncedClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setClickListener(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.clickWithDebounce(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setDebounceClickListener(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setThrottledClickListener(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.onThrottledClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
/**
 * This is the only top-level form in this group: the view is passed as an argument instead of
 * being the receiver.
 */
fun onSingleClick(view: View, block: (View) -> Unit) = view.setDebouncedClickListener(block = block)
fun View.clickTrigger(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.clickWithDelay(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.onClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setDebounceClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setOnClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setOnClickDebounced(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setOnClickListeners(block: (View) -> Unit) = setDebouncedClickListener(block = block)
/**
 * Like setDebouncedClick, this forwards its shared views, so they share one time window.
 */
fun View.setOnClickWithDelay(vararg sharedViews: View, block: (View) -> Unit) = setDebouncedClickListener(*sharedViews, block = block)
fun View.setOnSingleClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setOnThrottledClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setSafeClickListener(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.setThrottleClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)
fun View.throttleClick(block: (View) -> Unit) = setDebouncedClickListener(block = block)

// Bottom insets of lists and bottom dialogs: the navigation-bar padding of applyBottomInsetPadding plus extra dp.
fun View.applyPadding(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)
fun View.applyInsetPadding(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)
fun View.applyListPadding(extraBottomDp: Int = 5) = applyBottomInsetPadding(extraBottomDp)
fun View.applyNavBarPadding(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)
fun View.applyNavigationBarPadding(extraBottomDp: Int = 5) = applyBottomInsetPadding(extraBottomDp)
fun View.applyBottomPadding(extraBottomDp: Int = 5) = applyBottomInsetPadding(extraBottomDp)
fun View.applyRootInsets(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)
fun View.applyViewPadding(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)
fun View.applyDialogStyle(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)
fun View.setupDialogRoot(extraBottomDp: Int) = applyBottomInsetPadding(extraBottomDp)

// Image loading under the names the adapters call: a URL with a placeholder resource.
fun loadAvatarPH(url: String?, imageView: ImageView, gender: Int) = url.loadImageOrPlaceholder(imageView, gender)
fun String?.loadGenderAvatar(imageView: ImageView, gender: Int) = loadImageOrPlaceholder(imageView, gender)
/**
 * The default keeps the standard placeholder; passing null loads without one.
 */
fun ImageView.loadCover(url: String?, placeholder: Int? = AppResources.DrawableRes.defaultPlaceholder) = loadImageWithPlaceholder(url, placeholder)
fun ImageView.loadCoverImage(url: String?, placeholder: Int?) = loadImageWithPlaceholder(url, placeholder)
/**
 * Relies on loadImageWithPlaceholder's default placeholder resource.
 */
fun loadCoverImage(imageView: ImageView, url: String?) = imageView.loadImageWithPlaceholder(url)
fun ImageView.loadImageWithFallback(url: String?, placeholder: Int? = AppResources.DrawableRes.defaultPlaceholder) = loadImageWithPlaceholder(url, placeholder)
fun ImageView.loadPlaceholderImage(url: String?, placeholder: Int) = loadImageWithPlaceholder(url, placeholder)
fun loadIcon(imageView: ImageView, url: String?, placeholderResId: Int) = imageView.loadImageWithPlaceholder(url, placeholderResId)
/**
 * loadImage passes a null placeholder, so this and the forms below that call it load without one.
 */
fun ImageView.loadBannerImage(url: String?) = loadImage(url)
fun ImageView.loadImageByUrl(url: String?) = loadImage(url)
fun ImageView.loadImageUrl(url: String?) = loadImage(url)
/**
 * A null second argument selects this overload, because cache cannot be null, and loads without a
 * placeholder.
 */
fun ImageView.loadImage(url: String?, placeholder: Int?) = loadImageWithPlaceholder(url, placeholder)
fun ImageView.loadImageWithOptions(url: String?) = loadImage(url)

// Sizes in pixels, through setSize.
fun View.setHeightDp(height: Int) = setSize(heightPixels = height)
fun View.setViewHeight(height: Int) = setSize(heightPixels = height)
/**
 * The same pixel value is used for both width and height.
 */
fun View.setViewSize(size: Int) = setSize(size, size)

// Text input: immediate and debounced callbacks through bindSearchInput; the keyboard through showKeyboardDelayed.
fun EditText.addDebouncedTextWatcher(lifecycleScope: CoroutineScope, delayMillis: Long, immediateAction: (String) -> Unit, debouncedAction: (String) -> Unit) =
    bindSearchInput(lifecycleScope, delayMillis, immediateAction, debouncedAction)
/**
 * debounceMs stays at its 500 ms default.
 */
fun EditText.observeTextChange(scope: CoroutineScope, onValue: (String) -> Unit, onFilter: (String) -> Unit) = bindSearchInput(scope, onTextChanged = onValue, onSearch = onFilter)
/**
 * Uses the 100 ms default delay.
 */
fun EditText.showKeyboard() = showKeyboardDelayed()

/** Animates the view's layout height from its current height to [toHeight] (px). */
fun View.animateViewHeight(toHeight: Int, durationMs: Long = 200L) {
    // Starts from the view's current laid-out height, which is 0 before the first layout; each
    // frame goes through setSize, so a repeated value skips the layout request.
    android.animation.ValueAnimator.ofInt(height, toHeight).apply {
        duration = durationMs
        addUpdateListener { setSize(heightPixels = it.animatedValue as Int) }
    }.start()
}

// Call forms with the view as the first argument.
@JvmName("applyStatusBarPaddingOf") fun applyStatusBarPadding(view: View) = view.applyStatusBarPadding()
/**
 * On the JVM an extension takes its receiver as the first parameter, so this function and
 * View.applyBottomInsetPadding would share one signature; the JvmName gives them distinct names,
 * as applyStatusBarPaddingOf does above.
 */
@JvmName("applyBottomInsetPaddingOf") fun applyBottomInsetPadding(view: View, extraBottomDp: Int = 5, onBottomInsetsChanged: ((Int) -> Unit)? = null) =
    view.applyBottomInsetPadding(extraBottomDp, onBottomInsetsChanged)
