/*
 * Rebuilds a row of round avatars from the member list on each call, with every avatar after the
 * first overlapping the one before it.
 */
package com.normevex.vocoo.widget.business

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseRoomUser

/** The overlapping avatars of a room's online members in the room list (at most three). */
class UsersAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun setMemberList(members: List<ResponseRoomUser>?) {
        // Old avatars are removed first, so repeated calls replace the row instead of growing it.
        removeAllViews()
        // Only the first three members are looked at; a member without base info is skipped, which
        // leaves fewer avatars, but it still uses up an index.
        members.orEmpty().take(3).forEachIndexed { index, member ->
            val info = member.user_info?.user_base_info ?: return@forEachIndexed
            addView(ShapeableImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
                // Each later avatar is pulled 6 dp back over its neighbour, and translationZ of 3,
                // 2, 1 keeps earlier avatars drawn above later ones.
                layoutParams = LayoutParams(dpToPxApp(20), dpToPxApp(20)).apply { if (index > 0) marginStart = -dpToPxApp(6) }
                translationZ = (3 - index).toFloat()
                info.avatar.loadImageOrPlaceholder(this, info.gender)
            })
        }
    }
}
