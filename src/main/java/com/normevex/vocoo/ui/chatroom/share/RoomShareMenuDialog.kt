/*
 * A bottom sheet that lists four share targets and acts on the one tapped. Each tap reads the
 * joined room from CurrentRoomCache and builds two strings from its id. The WhatsApp target sends
 * the text from ShareLinks, while copy-link and the system chooser both use a link built on
 * AppConstants.enjoyUrl. Every target dismisses the sheet after acting. initViews relies on
 * binding, which only onCreateView assigns.
 */
package com.normevex.vocoo.ui.chatroom.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogRoomShareMenuBinding
import com.normevex.vocoo.databinding.ItemRoomShareBinding
import com.normevex.vocoo.ktx.applyListPadding
import com.normevex.vocoo.ktx.formatStringRes
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoom
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import app.share.ShareLinks
import common.utils.LogHelper
import common.utils.ToastUtils

class RoomShareMenuDialog : BaseBottomDialogFragment() {

    companion object {
        private val TAG = "RoomShareMenuDialog"
        private const val WHATSAPP_PACKAGE = "com.whatsapp"
    }

    /**
     * Rows appear in declaration order because entries is submitted as the list as-is. Each
     * constant pairs the icon and label that TabAdapter binds.
     */
    enum class ShareTarget(val iconRes: Int, val labelRes: Int) {
        Friends(AppResources.DrawableRes.icShareFriends, AppResources.StringIds.shareFriends),
        WhatsApp(AppResources.DrawableRes.icShareWhatsapp, AppResources.StringIds.shareWhatsapp),
        CopyLink(AppResources.DrawableRes.icShareCopyLink, AppResources.StringIds.shareCopyLink),
        More(AppResources.DrawableRes.icShareMore, AppResources.StringIds.shareMore),
    }

    /**
     * Assigned in onCreateView, so any read before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogRoomShareMenuBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogRoomShareMenuBinding.inflate(inflater, container, false).apply { binding = this }.root
    }

    override fun initViews() {
        binding.recyclerView.applyListPadding()
        binding.recyclerView.adapter = TabAdapter().apply {
            submitList(
                ShareTarget.entries
            )
            // The debounced listener drops rapid repeat taps, so one tap cannot open two dialogs
            // or send twice. A position with no item does nothing.
            setOnDebouncedItemClick { _, view, position ->
                val target = getItem(position) ?: return@setOnDebouncedItemClick
                // If nothing is joined or roomJoin is not a ResponseRoom, the id is empty and the
                // link ends in "?rid=" with no value. With rid 123 the link is enjoyUrl +
                // "?rid=123".
                val room = CurrentRoomCache.getInstance().roomJoin as? ResponseRoom
                val roomId = room?.room_property?.rid?.toString().orEmpty()
                val fallbackLink = AppConstants.enjoyUrl + "?rid=" + roomId
                // Only the WhatsApp branch uses this text. The other branches use fallbackLink.
                val shareText = buildShareText(roomId)

                when (target) {
                    ShareTarget.Friends -> {
                        // The next dialog is shown on the parent's fragment manager, so dismissing
                        // this sheet straight after does not take it down.
                        RoomShareDialog().show(parentFragmentManager, "RoomShareDialog")
                        dismiss()
                    }

                    ShareTarget.WhatsApp -> {
                        shareToWhatsApp(requireContext(), shareText)
                        dismiss()
                    }

                    ShareTarget.CopyLink -> {
                        ClipboardUtils.copyText(fallbackLink)
                        ToastUtils.showToastMessage(formatStringRes(AppResources.StringIds.linkCopied))
                        dismiss()
                    }

                    ShareTarget.More -> {
                        // The adapter's context starts the chooser, not requireContext().
                        shareMore(this@apply.context, fallbackLink)
                        dismiss()
                    }
                }
            }
        }
    }


    private fun buildShareText(roomId: String): String {
        return ShareLinks.buildRoomShareLink(roomId)
    }

    private fun shareToWhatsApp(context: Context, text: String) {
        // Checking the package first gives the "unavailable" toast without attempting a launch.
        if (!isWhatsAppInstalled(context)) {
            ToastUtils.showToastResId(AppResources.StringIds.whatsappUnavailable)
            return
        }

        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                setPackage(WHATSAPP_PACKAGE)
                putExtra(Intent.EXTRA_TEXT, text)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogHelper.info(TAG, e.message ?: "shareToWhatsApp activity not found")
            ToastUtils.showToastResId(AppResources.StringIds.whatsappUnavailable)
        } catch (e: Exception) {
            LogHelper.info(TAG, e.message ?: "shareToWhatsApp failed")
            ToastUtils.showToastResId(AppResources.StringIds.shareFailed)
        }
    }

    private fun isWhatsAppInstalled(context: Context): Boolean {
        return try {
            // Any exception, including the package not being found, counts as not installed.
            context.packageManager.getPackageInfo(WHATSAPP_PACKAGE, 1)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun shareMore(context: Context, text: String) {
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            // The chooser lets the user pick any app that accepts text/plain. Failures are only
            // logged and toasted.
            context.startActivity(Intent.createChooser(intent, "Share via"))
        } catch (e: Exception) {
            LogHelper.info(TAG, e.message ?: "share not more")
            ToastUtils.showToastResId(AppResources.StringIds.shareFailed)
        }
    }


    class TabAdapter : BaseViewBindingQuickAdapter<ShareTarget, ItemRoomShareBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemRoomShareBinding {
            return ItemRoomShareBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ItemRoomShareBinding>,
            position: Int,
            item: ShareTarget?
        ) {
            // A null item binds nothing, so a recycled view keeps its previous icon and label.
            if (item == null) return
            holder.binding.icon.setImageResource(item.iconRes)
            holder.binding.text.text = formatStringRes(item.labelRes)
        }
    }
}
