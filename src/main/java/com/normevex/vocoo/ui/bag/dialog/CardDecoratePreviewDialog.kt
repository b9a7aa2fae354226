/*
 * Shows a bag card item's preview in the base preview dialog, with a card view over an avatar
 * view. For CP items it first shows the owner's avatar and builds two avatar bitmaps on the IO
 * dispatcher. It then plays the item's PAG file with those bitmaps filled in. Missing preview
 * data, a blank path, null bitmaps or a PAG failure all fall back to a plain media load. Every
 * bind bumps requestSeq, and async steps compare it with their captured id so late results from an
 * earlier item are dropped.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.databinding.DialogCardPreviewBinding
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.utils.PagDynamicUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardDecoratePreviewDialog : BasePreviewDialog() {

    /**
     * Counts binds, and only the request holding the latest value may still change the views from
     * async callbacks.
     */
    private var requestSeq: Int = 0

    private lateinit var binding: DialogCardPreviewBinding

    override fun createPreviewView(viewGroup: ViewGroup): View {
        val inflater = LayoutInflater.from(viewGroup.context)
        val b = DialogCardPreviewBinding.inflate(inflater, viewGroup, false)
        binding = b
        return b.root
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        // Pre-increment so this bind's id equals the new requestSeq; e.g. a second bind makes it
        // 2, and pending request 1 becomes stale.
        val requestId = ++requestSeq

        // CP 卡片先尝试 PAG 动态预览，不可用时直接显示。
        if (with(CpPreviewHelper) { bagItem.isCpItemType9() }) {
            if (playAnimatedPreview(bagItem, requestId)) return
        }

        showItemDirect(bagItem)
    }

    private fun playAnimatedPreview(item: ResponseBagItem, requestId: Int): Boolean {
        val myFullInfo = CpPreviewHelper.findCpPreviewData(this) ?: return false
        val pagPath = item.getImagePath()?.takeIf { it.isNotBlank() } ?: return false

        // Only the avatar is visible while the bitmaps are built, so the card's earlier content
        // stays hidden meanwhile.
        binding.card.isVisible = false
        binding.avatar.isVisible = true

        val userBaseInfo = myFullInfo.owner.user_base_info
        loadImageOrPlaceholder(userBaseInfo.avatar, binding.avatar, userBaseInfo.gender)

        lifecycleScope.launch {
            val bitmapPair = withContext(Dispatchers.IO) {
                CpPreviewHelper.createCpAvatarBitmaps(
                    context = requireContext().applicationContext,
                    data = myFullInfo,
                    size = 120
                )
            }
            // Drop the result if another bind happened during the IO work.
            if (requestSeq != requestId) return@launch
            if (bitmapPair == null) {
                showItemDirect(item)
                return@launch
            }

            showCardHideAvatar(requestId)
            binding.card.loadPag(
                url = pagPath,
                autoPlay = true,
                applyDynamic = { file ->
                    PagDynamicUtil.fillPairProfileCard(
                        file,
                        bitmapPair.first,
                        bitmapPair.second
                    )
                },
                onFailed = { showItemIfCurrent(requestId, item) }
            )
        }
        // True means the coroutine now owns the views, so bindItem must not also show the item
        // directly.
        return true
    }

    private fun showCardHideAvatar(requestId: Int) {
        if (requestSeq != requestId) return
        binding.card.isVisible = true
        binding.avatar.isVisible = false
    }

    private fun showItemIfCurrent(requestId: Int, item: ResponseBagItem) {
        if (requestSeq != requestId) return
        showItemDirect(item)
    }

    /**
     * Applies no request-id check itself, so the callers that run asynchronously check the id
     * before calling it.
     */
    private fun showItemDirect(item: ResponseBagItem) {
        binding.card.isVisible = true
        binding.avatar.isVisible = true
        binding.card.loadMedia(item.getImagePath())

        // Avatar shows the signed-in user's avatar.
        val user = UserSessionManager.getInstance().getUserInfoResponse()?.user_base_info ?: return
        loadImageOrPlaceholder(user.avatar, binding.avatar, user.gender)
    }
}
