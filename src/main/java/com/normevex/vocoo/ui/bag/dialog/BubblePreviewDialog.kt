/*
 * Previews a bag item by inflating its own bubble layout into the base dialog's content container
 * and loading the item's icon into its background image. bindItem relies on createPreviewView
 * having set binding first.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogBubblePreviewBinding
import com.normevex.vocoo.ktx.loadImageWithCallback
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem

class BubblePreviewDialog : BasePreviewDialog() {
    private lateinit var binding: DialogBubblePreviewBinding

    override fun createPreviewView(container: ViewGroup): View {
        binding = DialogBubblePreviewBinding.inflate(LayoutInflater.from(container.context), container, false)
        return binding.root
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        binding.backgroundImage.loadImageWithCallback(bagItem.icon)
    }
}
