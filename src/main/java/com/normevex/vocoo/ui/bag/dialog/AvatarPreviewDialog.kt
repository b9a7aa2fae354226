/*
 * Previews a bag item on the current user's avatar. createPreviewView builds a 153dp square
 * AvatarWidget and keeps a reference to it. bindItem then loads the session user's avatar and
 * gender together with the item's image path.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.widget.AvatarWidget
import me.jessyan.autosize.utils.AutoSizeUtils

class AvatarPreviewDialog : BasePreviewDialog() {
    private lateinit var avatarWidget: AvatarWidget

    override fun createPreviewView(container: ViewGroup): View {
        return AvatarWidget(container.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                AutoSizeUtils.dp2px(context, 153f), AutoSizeUtils.dp2px(context, 153f)
            )
            avatarWidget = this
        }
    }

    /**
     * This needs createPreviewView to have run first, because avatarWidget is lateinit and would
     * throw if it were still unset.
     */
    override fun bindItem(bagItem: ResponseBagItem) {
        val info = UserSessionManager.getInstance().getUserBasicInfo()
        avatarWidget.loadAvatar(
            info.avatar, info.gender, bagItem.getImagePath(), true
        )
    }
}
