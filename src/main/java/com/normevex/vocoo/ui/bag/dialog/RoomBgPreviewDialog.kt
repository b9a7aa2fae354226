/*
 * Shows a room background bag item at full size. Before the base loading runs, it hides the base
 * dialog's expire, name and using labels, removes the container padding and stretches the content
 * area to the parent's bottom. It then loads the item image with a placeholder and closes when the
 * narrow view is tapped.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.normevex.vocoo.databinding.DialogRoomBgPreviewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.handleDebouncedClick
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem

/**
 * description  : 房间背景预览
 */
class RoomBgPreviewDialog : BasePreviewDialog() {

    private lateinit var itemBinding: DialogRoomBgPreviewBinding

    /**
     * Runs before super.loadData(), so the base flow starts with the content already pinned to the
     * parent's bottom and with no top margin.
     */
    override fun loadData() {
        rootBinding.expire.isVisible = false
        rootBinding.name.isVisible = false
        rootBinding.using.isVisible = false
        rootBinding.container.setPaddingRelative(0, 0, 0, 0)
        (rootBinding.content.layoutParams as ConstraintLayout.LayoutParams).run {
            bottomToBottom = ConstraintSet.PARENT_ID
            topMargin = 0
        }
        super.loadData()
    }

    override fun shouldShowExpire(): Boolean = false

    override fun createPreviewView(viewGroup: ViewGroup): View {
        itemBinding = DialogRoomBgPreviewBinding.inflate(layoutInflater, viewGroup, false)
        return itemBinding.root
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        itemBinding.bg.loadImageWithPlaceholder(
            bagItem.image,
            placeholder = AppResources.DrawableRes.room_bg_placeholder,
        )

        // The click is debounced, so rapid taps do not call dismiss more than once.
        itemBinding.narrow.handleDebouncedClick {
            this.dismiss()
        }
    }
}
