/*
 * Wraps a page root view in a full-size container that paints the page color and places a top
 * image behind the page, but only for roots tagged with one of the two background tags. The root
 * is added after the image so it draws on top, and its own background is cleared so the image
 * shows through. The image source depends on the tag and on MainActivity.isHomePage: a cached home
 * theme banner file, a path or URL held in preferences, or a fixed drawable. updateTopImage finds
 * that image later by its tag, so it only has an effect after the wrapped container is attached to
 * the activity window.
 */
package com.normevex.vocoo.ui.common

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.HomeThemeManager
import com.normevex.vocoo.ui.MainActivity
import java.io.File

/**
 * 分页背景
 */
object PublicPageBackground {
    const val PUBLIC_BACKGROUND_TAG = "public_page_background"
    const val MAIN_BACKGROUND_TAG ="main_public_page_background"
    private const val TOP_IMAGE_TAG = "main_public_page_top_image"

    /**
     * Callers must use the returned view, not contentRoot, as the page view: for a tagged root the
     * result is a new FrameLayout holding contentRoot as its second child, while any other root
     * comes back untouched.
     */
    fun wrapWithBackground(activity: Activity, contentRoot: View): View{
        val pageBackgroundTag = contentRoot.tag
        if (pageBackgroundTag != PUBLIC_BACKGROUND_TAG && pageBackgroundTag != MAIN_BACKGROUND_TAG) {
            return contentRoot
        }
        val bgColor = ContextCompat.getColor(activity, AppResources.ColorRes.pageBackground)
        // 手机其他预留导航位颜色与tab下方背景色一致 (主页透明, 服务页关键色)
        val isMainTabBackground: Boolean = MAIN_BACKGROUND_TAG == pageBackgroundTag
        if (isMainTabBackground) {
            activity.window.navigationBarColor = Color.TRANSPARENT
        } else {
            activity.window.navigationBarColor = bgColor
        }

        // page 容器背景清空, 以免遮住top image
        contentRoot.background = null

        // 创建 page背景容器
        val container = FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(bgColor)
        }

        // 创建顶部图片
        val topImage = ImageView(activity).apply {
            tag = TOP_IMAGE_TAG
            // Full width with wrap-content height plus adjustViewBounds makes the image height
            // follow the drawable's aspect ratio, and FIT_XY then stretches it to those bounds.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        applyTopImage(topImage, isMainTabBackground)

        // Adding order sets drawing order: the image goes first so contentRoot draws over it.
        container.addView(topImage)
        container.addView(
            contentRoot,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        )
        return container
    }

    private fun applyTopImage(topImage: ImageView, isMainTabBackground: Boolean) {
        // 配置 top banner背景图 (公共服务页无图背景应为关键色)
        if (isMainTabBackground) {
            if (MainActivity.isHomePage) {
                // 从本地缓存获取 best theme 信息
                val homeTheme: HomeThemeManager.HomeTheme? = HomeThemeManager.loadBestCachedTheme()
                loadBackground(topImage, homeTheme, isMainTabBackground)
            } else {
                // 默认背景图片
                topImage.setImageResource(AppResources.DrawableRes.defaultTopBackground)
            }
        } else {
            topImage.setImageResource(AppResources.DrawableRes.publicTopBackground)
        }
    }

    /**
     * 公开方法：供外部调用更新首页主题图
     */
    fun updateTopImage(activity: Activity, homeTheme: HomeThemeManager.HomeTheme?) {
        // Returns quietly when no view in the window carries the image tag, for example when the
        // page was never wrapped.
        val topImage = activity.window.decorView.findViewWithTag<ImageView>(TOP_IMAGE_TAG) ?: return
        // isHomePage is passed as returnToDef, so off the home page a missing banner file leaves
        // just the default drawable.
        loadBackground(topImage, homeTheme,MainActivity.isHomePage)
    }

    /**
     * 内部通用背景加载
     * @param returnToDef 是否在未获取缓存时加载 preferences 中的背景图
     */
    private fun loadBackground(topImage: ImageView, homeTheme: HomeThemeManager.HomeTheme?, returnToDef: Boolean = true) {
        // 优先从缓存获取本地文件
        val cachedFile: File? = homeTheme?.topBannerFile
        if (cachedFile != null && cachedFile.exists() && cachedFile.length() > 0) {
            cachedFile.let {
                Glide.with(topImage)
                    .load(it)
                    .placeholder(AppResources.DrawableRes.defaultTopBackground)
                    .error(AppResources.DrawableRes.defaultTopBackground)
                    .into(topImage)
            }
        } else {
            // Clearing cancels any earlier Glide request so it cannot overwrite the default
            // drawable set next.
            Glide.with(topImage).clear(topImage)
            // 默认背景图片
            topImage.setImageResource(AppResources.DrawableRes.defaultTopBackground)
            if (returnToDef) {
                // 从 preferences 获取公共网络资源路径
                val topBackground: String = AppPreferences.getInstance().publicPageTopBackgroundSource?.trim() ?: ""
                if (topBackground.isNotEmpty()) {
                    Glide.with(topImage)
                        .load(toImageSource(topBackground))
                        .placeholder(AppResources.DrawableRes.defaultTopBackground)
                        .error(AppResources.DrawableRes.defaultTopBackground)
                        .into(topImage)
                }
            }
        }
    }

    private fun toImageSource(topBackground: String): Any {
        return when {
            topBackground.startsWith("file://") -> Uri.parse(topBackground)
            topBackground.startsWith("/") -> File(topBackground)
            // 网络图片
            else -> topBackground.toAbsoluteUrl()
        }
    }
}
