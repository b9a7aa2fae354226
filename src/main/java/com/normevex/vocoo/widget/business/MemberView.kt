/*
 * Shows one room member as a round avatar with an optional mute badge, inflated from a fixed
 * layout into this FrameLayout. bindUser hides the whole view for a null user. Otherwise it stores
 * the user, sets the badge, and loads the avatar through ImageHelper with the default avatar as
 * placeholder.
 */
package com.normevex.vocoo.widget.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.imageview.ShapeableImageView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.utils.ImageHelper

class MemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val avatarView: ShapeableImageView
    private val muteIcon: ImageView
    private var roomUser: ResponseRoomUser? = null

    init { 
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_member, this, true)

        avatarView = findViewById(AppResources.ViewIds.iv_avatar)
        muteIcon = findViewById(AppResources.ViewIds.iv_mute)
    }

    /**
     * Any null along the user, info and base-info chain yields an empty string.
     */
    private fun getAvatarUrl(): String {
        return roomUser?.user_info?.user_base_info?.avatar ?: ""
    }

    fun bindUser(showMuteIcon: Boolean, roomUser: ResponseRoomUser?) {
        // A null user hides the view but keeps the user that was stored before.
        if (roomUser == null) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        this.roomUser = roomUser
        // The badge needs both the user's mute flag and the caller's showMuteIcon. Otherwise it is
        // set to gone, so a rebound view does not keep an old badge.
        if (roomUser.isMute && showMuteIcon) {
            muteIcon.visibility = View.VISIBLE
        } else {
            muteIcon.visibility = View.GONE
        }
        ImageHelper.loadCircleWithPlaceholder(
            avatarView,
            getAvatarUrl(),
            AppResources.DrawableRes.ic_default_avatar,
            true
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
