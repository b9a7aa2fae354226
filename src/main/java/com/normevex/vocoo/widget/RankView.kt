package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.rank.RankUser

/** A ranking entry of the room list header: the avatars of the top three of one ranking, overlapping. */
class RankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val avatars = List(3) { index ->
        ShapeableImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
            layoutParams = LayoutParams(dpToPxApp(24), dpToPxApp(24)).apply { if (index > 0) marginStart = -dpToPxApp(6) }
            translationZ = (3 - index).toFloat()
            addView(this)
        }
    }

    /** Shows the first three users of [list]; the slots without a user hide. */
    fun setRankUser(list: List<RankUser>?) {
        avatars.forEachIndexed { index, view ->
            val info = list?.getOrNull(index)?.user?.user_base_info
            view.visibility = if (info == null) GONE else VISIBLE
            if (info != null) info.avatar.loadImageOrPlaceholder(view, info.gender)
        }
    }
}
