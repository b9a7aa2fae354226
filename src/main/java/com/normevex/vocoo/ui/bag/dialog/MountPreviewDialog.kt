/*
 * Previews a mount bag item. Its icon is shown as a static background while a VAP animation of the
 * item image is downloaded and played over it.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogMountPreviewBinding
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

class MountPreviewDialog : BasePreviewDialog() {

    private lateinit var binding: DialogMountPreviewBinding

    private val logTag: String = "MountPreviewDialog"

    override fun createPreviewView(viewGroup: ViewGroup): View {
        binding = DialogMountPreviewBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        binding.bg.loadImage(bagItem.icon)
        binding.vapAnimView.run {
            // Only completion is handled; the start, render and failure callbacks do nothing, so
            // if playback fails the icon simply stays visible.
            setVapAnimListener(object : IAnimListener{
                override fun onVideoStart() {}

                override fun onVideoDestroy() {}

                override fun onFailed(
                    errorType: Int,
                    errorMsg: String?
                ) {}

                override fun onVideoRender(
                    frameIndex: Int,
                    config: AnimConfig?
                ) {}

                // Returning true lets playback continue with the config it received.
                override fun onVideoConfigReady(config: AnimConfig): Boolean = true
                override fun onVideoComplete() {
                    // Once playback completes the icon is hidden; INVISIBLE keeps its space, so
                    // the layout does not shift.
                    binding.bg.visibility = View.INVISIBLE

                }
            })
            startDownload(bagItem.image.toAbsoluteUrl())
        }
    }
}
