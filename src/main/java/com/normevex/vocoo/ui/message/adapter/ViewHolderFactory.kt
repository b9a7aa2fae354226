/*
 * Builds the view holder for one chat row kind, given the parent view group and an optional item
 * listener. One inflater is made from the parent's context. It is passed, with the parent and the
 * listener, to the create function of the holder class that matches the kind. Each of the eighteen
 * kinds has its own holder class, and the result is returned as BaseMessageViewHolder. The class
 * keeps no state, so any instance gives the same holder for the same arguments.
 */
package com.normevex.vocoo.ui.message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.ui.message.adapter.viewholder.BaseMessageViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.EmojiReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.EmojiSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.GiftReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.GiftSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ImageReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ImageSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.MessageItemListener
import com.normevex.vocoo.ui.message.adapter.viewholder.PrivatePhotoReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.PrivatePhotoSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ShareActivityReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ShareActivitySendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ShareRoomReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.ShareRoomSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.TextReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.TextSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceCallRecordReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceCallRecordSendViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceReceiveViewHolder
import com.normevex.vocoo.ui.message.adapter.viewholder.VoiceSendViewHolder

/**
 * ViewHolder工厂类
 */
class ViewHolderFactory {
    /**
     * 创建ViewHolder
     */
    fun createViewHolder(
        parent: ViewGroup,
        type: MessageType,
        listener: MessageItemListener?
    ): BaseMessageViewHolder {
        // The inflater is taken from parent.context, so inflated rows use the parent's context and
        // theme. It is made once per call and shared by whichever branch runs.
        val inflater = LayoutInflater.from(parent.context)

        // This when has no else branch because the sealed class lets the compiler check that all
        // eighteen MessageType objects are covered. Adding a new object to MessageType stops this
        // from compiling until a matching branch is added here.
        return when (type) {
            // The listener is handed on unchanged, even when it is null; what a holder does
            // without one depends on its own create function.
            MessageType.SendText -> TextSendViewHolder.create(inflater, parent, listener)
            MessageType.ReceiveText -> TextReceiveViewHolder.create(inflater, parent, listener)
            MessageType.SendImage -> ImageSendViewHolder.create(inflater, parent, listener)
            MessageType.ReceiveImage -> ImageReceiveViewHolder.create(inflater, parent, listener)
            MessageType.SendGift -> GiftSendViewHolder.create(inflater, parent, listener)
            MessageType.ReceiveGift -> GiftReceiveViewHolder.create(inflater, parent, listener)
            // Branch order follows the declaration order in MessageType, where the receive emoji
            // kind comes first. Order has no effect on the result because each object matches only
            // itself.
            MessageType.ReceiveEmoji -> EmojiReceiveViewHolder.create(inflater, parent, listener)
            MessageType.SendEmoji -> EmojiSendViewHolder.create(inflater, parent, listener)
            MessageType.SendShareRoom -> ShareRoomSendViewHolder.create(inflater, parent, listener)
            MessageType.ReceiveShareRoom -> ShareRoomReceiveViewHolder.create(inflater, parent, listener)
            // The braces around the voice and call record branches change nothing; each branch
            // still returns its create result as the branch value.
            MessageType.SendVoice -> {
                VoiceSendViewHolder.create(inflater, parent, listener)
            }
            
            MessageType.ReceiveVoice -> {
                VoiceReceiveViewHolder.create(inflater, parent, listener)
            }
            
            MessageType.SendPrivatePhoto -> PrivatePhotoSendViewHolder.create(inflater, parent, listener)
            MessageType.ReceivePrivatePhoto -> PrivatePhotoReceiveViewHolder.create(inflater, parent, listener)
            MessageType.SendVoiceCallRecord -> {
                VoiceCallRecordSendViewHolder.create(inflater, parent, listener)
            }
            
            MessageType.ReceiveVoiceCallRecord -> {
                VoiceCallRecordReceiveViewHolder.create(inflater, parent, listener)
            }

            // The share activity kinds, codes 18 and 19, are the highest codes in MessageType and
            // close out the mapping.
            MessageType.SendShareActivity -> ShareActivitySendViewHolder.create(inflater, parent, listener)
            MessageType.ReceiveShareActivity -> ShareActivityReceiveViewHolder.create(inflater, parent, listener)
        }
    }
}
