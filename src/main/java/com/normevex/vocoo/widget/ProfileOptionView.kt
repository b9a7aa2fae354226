/*
 * Builds a profile settings row by inflating a fixed layout into this FrameLayout and caching its
 * five child views, then applies optional XML attributes for the left icon, title, arrow, right
 * text and right icon. When no attributes are given, the inflated layout's own visibilities stay
 * as they are. When they are given, each icon is shown only if its attribute is present, and the
 * arrow defaults to shown. The public setters change one child at a time after creation;
 * loadRightIconUrl, setRightIconSize and setRedDotVisible all act on the same right icon, so the
 * last call decides its image and size.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.loadImageOrPlaceholder

/**
 * 个人中心通用选项行
 *
 * 布局来自 [AppResources.LayoutIds.profileOptionView]，支持左侧图标、中间文字、可选箭头、右侧文本与右侧图标。
 * 样式属性见 [AppResources.Styleable.ProfileOptionView]。
 */
class ProfileOptionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val optionIcon: ImageView
  private val optionText: TextView
  private val arrowIcon: ImageView
  private val rightText: TextView
  /**
   * Unlike the other children, this one is public, so callers can also change it directly.
   */
  val rightIcon: ImageView

  init {
    // Inflation must come first, because the lookups below search this view's newly added
    // children.
    LayoutInflater.from(context).inflate(AppResources.LayoutIds.profileOptionView, this, true)
    optionIcon = findViewById(AppResources.ViewIds.optionIcon)
    optionText = findViewById(AppResources.ViewIds.optionText)
    arrowIcon = findViewById(AppResources.ViewIds.arrowIcon)
    rightText = findViewById(AppResources.ViewIds.rightText)
    rightIcon = findViewById(AppResources.ViewIds.rightIcon)

    // Attributes are read only when the row comes from XML; rows created in code keep the layout's
    // defaults.
    attrs?.let {
      val a = context.obtainStyledAttributes(it, AppResources.Styleable.ProfileOptionView)

      a.getString(AppResources.Styleable.ProfileOptionView_optionText)?.let { optionText.text = it }
      if (a.hasValue(AppResources.Styleable.ProfileOptionView_optionIcon)) {
        // The fallback id is only a formal default here, because hasValue has already confirmed
        // that the attribute exists.
        optionIcon.setImageResource(
          a.getResourceId(AppResources.Styleable.ProfileOptionView_optionIcon, AppResources.Colors.iconPlaceholder)
        )
        optionIcon.visibility = View.VISIBLE
      } else {
        optionIcon.visibility = View.GONE
      }
      // The arrow shows unless showArrow is explicitly set to false.
      arrowIcon.visibility =
        if (a.getBoolean(AppResources.Styleable.ProfileOptionView_showArrow, true)) View.VISIBLE else View.GONE

      a.getString(AppResources.Styleable.ProfileOptionView_rightText)?.let { rightText.text = it }
      if (a.hasValue(AppResources.Styleable.ProfileOptionView_rightIcon)) {
        rightIcon.setImageResource(
          a.getResourceId(AppResources.Styleable.ProfileOptionView_rightIcon, AppResources.Colors.iconPlaceholder)
        )
        rightIcon.visibility = View.VISIBLE
      } else {
        rightIcon.visibility = View.GONE
      }
      // The TypedArray is recycled only after the last attribute read.
      a.recycle()
    }
  }

  /** 用图片地址填充右侧图标区（不修改布局尺寸）。 */
  fun loadRightIconUrl(url: String, placeholderRes: Int) {
    // The icon is made visible before loading, so a row whose right icon was hidden by XML can
    // still show the URL image.
    rightIcon.visibility = View.VISIBLE
    loadImageOrPlaceholder(url, rightIcon, placeholderRes)
  }

  /** 按像素调整右侧图标尺寸。 */
  fun setRightIconSize(width: Int, height: Int) {
    // Sizes are in pixels, and the cast assumes that the parent gives rightIcon margin layout
    // params.
    rightIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
      this.width = width
      this.height = height
    }
  }

  /** 显示或隐藏尾部箭头。 */
  fun setArrowVisible(show: Boolean) {
    arrowIcon.visibility = if (show) View.VISIBLE else View.GONE
  }

  /** 当前右侧文案。 */
  fun getRightText(): String = rightText.text.toString()

  /** 左侧图标资源 id。 */
  fun setOptionIcon(resId: Int) {
    optionIcon.visibility = View.VISIBLE
    optionIcon.setImageResource(resId)
  }

  /** 左侧图标 URL。 */
  fun setOptionIconUrl(url: String) {
    optionIcon.visibility = View.VISIBLE
    optionIcon.loadImage(url)
  }

  /** 左侧主标题。 */
  fun setOptionText(text: String) {
    optionText.text = text
  }

  /**
   * 右侧红点：显示时强制 8dp 方点布局。
   */
  fun setRedDotVisible(show: Boolean) {
    val vis = if (show) View.VISIBLE else View.GONE
    rightIcon.visibility = vis
    // Hiding only changes visibility; the 8 dp size and the red-dot image set here stay on
    // rightIcon, so later right-icon uses must reset them.
    if (show) {
      rightIcon.updateLayoutParams<ViewGroup.MarginLayoutParams> {
        width = dpToPxApp(8)
        height = dpToPxApp(8)
      }
      rightIcon.setImageResource(AppResources.Drawables.redDot)
    }
  }

  /** 设置右侧图标的 marginEnd（直接修改布局参数，不重新请求布局）。 */
  fun setRightIconMarginEnd(marginEndDp: Int) {
    (rightIcon.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = marginEndDp
  }

  /** 右侧辅助文案。 */
  fun setRightText(text: String) {
    rightText.text = text
  }

  /** 右侧文案颜色 */
  fun setRightTextColors(resId:Int){
    rightText.setTextColor(resId)
  }
}
