/*
 * Shows a user's id as a tappable label, and a tap copies the id and shows a toast. bindUser must
 * run before the label has content or a tap does anything. It picks one of two looks: with an id
 * skin, it shows the raw id, a skin icon, the skin text colour and caller-set padding; without
 * one, it shows the formatted id on a rounded solid background. The binding is only created
 * outside the layout editor's preview.
 */
package com.normevex.vocoo.widget.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.LayoutInflater
import androidx.annotation.FontRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ClipboardUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewIdBinding
import com.normevex.vocoo.ktx.dpToPx
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.setViewHeight
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.ImageHelper
import common.utils.ToastUtils
import fonts.FontResources

class IdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Not set in edit mode, so bindUser, setIdHeight and setIdTextSize need a real runtime
     * inflate.
     */
    private lateinit var binding: ViewIdBinding
    private var user: ResponseUserInfo? = null

    init {
        if (isInEditMode) {
            inflate(context, AppResources.LayoutIds.view_id, this)
        } else {
            binding = ViewIdBinding.inflate(LayoutInflater.from(context), this, true)
        }
        // The listener covers the whole view, and until a user is bound it does nothing because
        // user is null.
        setDebouncedClickListener { copyIdOnClick() }
    }

    private fun copyIdOnClick() {
        user?.also {
            // Copies the same cardIdAndUserId value that bindUser displays.
            ClipboardUtils.copyText(it.cardIdAndUserId)
            ToastUtils.showToastMessage(AppResources.StringIds.id_copied.getFormattedString())
        }
    }

    fun bindUser(
        user: ResponseUserInfo,
        textColor: Int = AppResources.ColorRes.id_text_default.getColor(),
        bgColor: Int = AppResources.ColorRes.id_bg_default.getColor(),
        @FontRes fontRes: Int = FontResources.FontFamily.id_font,
        paddingBasic: Int = 22,
        paddingSkin: Int = 7,
    ) {
        val userId = user.cardIdAndUserId
        // Only the no-skin branch keeps this formatted text, because the skin branch overwrites it
        // with the raw id.
        binding.userIdText.text = String.format(AppResources.StringIds.id_format.getFormattedString(), userId)
        // Set before the branch, so the font applies to both looks.
        binding.userIdText.typeface = ResourcesCompat.getFont(context, fontRes)
        // Kept so that a tap copies the most recently bound user.
        this.user = user
        val idSkin = user.id_skin
        if (idSkin != null) {
            binding.userIdText.text = userId
            binding.idLL.shapeDrawableBuilder.clearSolidGradientColors()
            binding.skinIcon.visibility = View.VISIBLE
            binding.skinIcon.also { imgView ->
                 ImageHelper.load(imgView,  idSkin.image?.toAbsoluteUrl())
            }
            // paddingBasic sets the start edge and paddingSkin sets the end edge, both in dp. With
            // the defaults this gives 22dp and 7dp.
            binding.idLL.setPaddingRelative(
                paddingBasic.dpToPxApp(), 0, paddingSkin.dpToPxApp(), 0
            )

            // The textColor argument is ignored here in favour of the fixed skin colour.
            binding.userIdText.setTextColor(AppResources.ColorRes.id_text_skin.getColor())
        } else {
            binding.skinIcon.visibility = View.GONE
            binding.userIdText.setTextColor(textColor)
            // A fixed 4dp on both sides, so paddingBasic and paddingSkin have no effect without a
            // skin.
            binding.idLL.setPaddingRelative(
                4.dpToPxApp(), 0, 4.dpToPxApp(), 0
            )
            // bgColor fills a shape with a 4dp corner radius, set as the view's background.
            binding.idLL.shapeDrawableBuilder.setSolidColor(bgColor)
                .setRadius(4.dpToPx(context)).intoBackground()
        }
    }

    fun setIdHeight(height: Int) {
        // The height argument is in dp and is converted to pixels.
        binding.idLL.setViewHeight(height = height.dpToPxApp())
    }


    fun setIdTextSize(size: Int) {
        // TextView.setTextSize(float) reads the value as sp.
        binding.userIdText.textSize = size.toFloat()
    }
}
