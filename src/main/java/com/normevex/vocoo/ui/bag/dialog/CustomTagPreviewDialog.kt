/*
 * Previews a custom-tag bag item by copying its fields into a CustomTag and passing that to one
 * CustomTagView, centered in the dialog's container at 20 dp high. createPreviewView must run
 * before bindItem, because bindItem uses the lateinit view.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.remote.response.CustomTag
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.widget.CustomTagView

class CustomTagPreviewDialog : BasePreviewDialog() {

    private lateinit var customTagView: CustomTagView

    override fun createPreviewView(viewGroup: ViewGroup): View {
        customTagView = CustomTagView(viewGroup.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPxApp(20),
                Gravity.CENTER
            )
        }
        return customTagView
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        // The name map gets only an "en" key holding the item's raw name, and cid is widened to
        // Long.
        val customTag = CustomTag(
            cid = bagItem.cid.toLong(),
            name = mapOf("en" to bagItem.name),
            image = bagItem.image,
            type = bagItem.type,
            icon = bagItem.icon,
            custom_tag_info = bagItem.custom_tag_info
        )
        customTagView.setCustomTag(customTag)
    }
}
