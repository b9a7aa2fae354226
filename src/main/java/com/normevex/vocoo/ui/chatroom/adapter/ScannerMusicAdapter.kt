/*
 * Lists scanned local audio files with title, formatted duration and an add button. Once the
 * item's isAdd flag is true, the button is disabled and shows the added label.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemScannerMusicBinding
import com.normevex.vocoo.ktx.formatDuration
import com.normevex.vocoo.ktx.localizedString

class ScannerMusicAdapter : BaseViewBindingQuickAdapter<LocalAudio, ItemScannerMusicBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemScannerMusicBinding {
        return ItemScannerMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemScannerMusicBinding>,
        position: Int,
        item: LocalAudio?
    ) {
        val item = item ?: return
        val binding = holder.binding

        binding.run {
            title.text = item.title
            // A missing duration shows "0" instead of a formatted value.
            time.text = item.duration?.formatDuration() ?: "0"
            // Enabled unless the added flag is true. A null flag leaves the button
            // enabled, matching the add label.
            button.isEnabled = item.isAdd != true
            // This uses the same isAdd test as the enabled state, so the label and the enabled
            // state always agree: true gives added and disabled.
            button.text = if((item.isAdd == true)) {
                localizedString(AppResources.string.music_added)
            } else {
                localizedString(AppResources.string.music_add)
            }
        }
    }
}
