/*
 * Previews an entrance effect from the bag inside a 253×153 dp frame that stacks a PAG view on top
 * of an SVGA view. bindItem takes a new request number and, for type-5 CP items, first tries the
 * CP PAG path, which puts both partners' avatars into the animation. If that path is not taken,
 * launchPreview chooses SVGA or PAG from the image path and adds the current user's card. Each PAG
 * load compares requestSeq with the number captured at bind time before playing, so a late result
 * for an earlier item is dropped. createPreviewView must run before bindItem, because both views
 * are lateinit.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.ktx.clearSvga
import com.normevex.vocoo.ktx.loadSvga
import com.normevex.vocoo.ktx.playFile
import com.normevex.vocoo.ktx.stop
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.models.remote.gift.detectAnimationType
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.utils.PagDynamicUtil
import com.normevex.vocoo.utils.SvgaDynamicUtil
import com.normevex.vocoo.widget.SVGAItemImageView
import common.http.PagCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.AutoSizeUtils
import org.libpag.PAGFile
import org.libpag.PAGImageView

/**
 * 入场特效预览弹窗。
 *
 * 按预览资源类型选择 SVGA 或 PAG 播放；CP 条目优先用 PAG 填充头像位图后预览。
 */
class EntrancePreviewDialog : BasePreviewDialog() {

    /**
     * Assigned only in createPreviewView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var svgaView: SVGAItemImageView
    private lateinit var pagImageView: PAGImageView
    private var previewLayout: FrameLayout? = null
    /**
     * 预览异步请求版本号。
     *
     * 切换背包条目时，旧预览请求可能晚于新请求返回。每次调用 [bindItem] 递增，
     * 异步回调时若版本号已变化则静默丢弃，避免旧预览覆盖新条目。
     */
    private var requestSeq = 0

    override fun createPreviewView(viewGroup: ViewGroup): View {
        val svga = SVGAItemImageView(viewGroup.context)
        svgaView = svga
        svga.layoutParams = ViewGroup.LayoutParams(
            AutoSizeUtils.dp2px(viewGroup.context, 253f),
            AutoSizeUtils.dp2px(viewGroup.context, 153f)
        )

        val pag = PAGImageView(viewGroup.context)
        pagImageView = pag
        pag.layoutParams = ViewGroup.LayoutParams(
            AutoSizeUtils.dp2px(viewGroup.context, 253f),
            AutoSizeUtils.dp2px(viewGroup.context, 153f)
        )

        // The PAG view is added after the SVGA view, so it draws on top of it in this FrameLayout.
        val layout = FrameLayout(viewGroup.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                AutoSizeUtils.dp2px(viewGroup.context, 253f),
                AutoSizeUtils.dp2px(viewGroup.context, 153f)
            )
            addView(svgaView)
            addView(pagImageView)
        }
        previewLayout = layout

        return layout
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        // The number is taken before any coroutine starts. If item A gets 1 and item B then gets
        // 2, A's late callback sees 2 ≠ 1 and returns.
        val seq = ++requestSeq
        if (with(CpPreviewHelper) { bagItem.isCpItemType5() }) {
            // false means the path is not PAG, is blank, or has no CP data, so the general preview
            // runs instead.
            if (showPagPreview(bagItem, seq)) return
        }
        launchPreview(bagItem, seq)
    }

    /**
     * 通过 PAG 通道预览 CP 条目：用 [PagDynamicUtil.fillCpEntered] 把头像位图填入 PAG 文件。
     * @return true 表示已成功发起 PAG 预览，调用方无需再走 launchPreview。
     */
    private fun showPagPreview(item: ResponseBagItem, seq: Int): Boolean {
        val imgPath = item.getImagePath()?.takeIf { it.isNotBlank() } ?: return false
        val type = detectAnimationType(imgPath)
        if (type != GiftEffectType.PAG) return false
        val cpData = CpPreviewHelper.findCpPreviewData(this) ?: return false
        // Once this coroutine is launched, the method reports success, and any later failure falls
        // back to launchPreview itself with the same seq.
        lifecycleScope.launch {
            val bitmaps = withContext(Dispatchers.IO) {
                CpPreviewHelper.createCpAvatarBitmaps(requireContext().applicationContext, cpData, 120)
            }
            if (requestSeq != seq) return@launch
            // Without avatar bitmaps the CP fill cannot happen, so the item shows through the
            // ordinary user-card preview.
            if (bitmaps == null) {
                launchPreview(item, seq)
                return@launch
            }
            try {
                val bytes = withContext(Dispatchers.IO) {
                    PagCache.fetchBytes(imgPath.toAbsoluteUrl())
                }
                if (requestSeq != seq) return@launch
                val file = PAGFile.Load(bytes)
                // A file that fails to load or fill also falls back to the ordinary preview and is
                // not played half-filled.
                if (file != null && PagDynamicUtil.fillCpEntered(file, cpData.owner, bitmaps.first, bitmaps.second)) {
                    // Clears any earlier SVGA so it does not show through transparent parts of the
                    // PAG above it.
                    svgaView.clearSvga()
                    pagImageView.playFile(file, 0, true)
                } else {
                    launchPreview(item, seq)
                }
            } catch (e: Exception) {
                // Catches failures from the fetch or the load, and checks seq again so a stale
                // error does not replace the newer item's preview.
                if (requestSeq == seq) launchPreview(item, seq)
            }
        }
        return true
    }

    private fun launchPreview(item: ResponseBagItem, seq: Int) {
        lifecycleScope.launch {
            val imgPath = item.getImagePath() ?: return@launch
            val userInfo = UserSessionManager.getInstance().getUserInfoResponse()

            when (detectAnimationType(imgPath)) {
                GiftEffectType.SVGA -> {
                    // Stops the PAG view, which sits above the SVGA view and would otherwise cover
                    // it.
                    pagImageView.stop()
                    val context = context
                    // If there is no user info or the dialog is detached, dynamicItem is null and
                    // the SVGA plays without the user card.
                    val dynamicItem = if (userInfo != null && context != null) {
                        SvgaDynamicUtil.buildUserCardSvga(context, userInfo)
                    } else null
                    svgaView.loadSvga(
                        source = imgPath,
                        isUrl = true,
                        dynamicItem = dynamicItem
                    )
                }
                GiftEffectType.PAG -> {
                    lifecycleScope.launch {
                        val bytes = PagCache.fetchBytes(imgPath.toAbsoluteUrl())
                        // A newer bindItem may have finished while the bytes were loading; this
                        // check keeps the old file from playing.
                        if (requestSeq != seq) return@launch
                        val file = PAGFile.Load(bytes)
                        // If the file fails to load or there is no signed-in user info, nothing is
                        // played.
                        if (file != null && userInfo != null) {
                            PagDynamicUtil.fillUserCard(pagImageView, file, userInfo)
                            pagImageView.playFile(file, 0, true)
                        }
                    }
                }
                else -> Unit
            }
        }
    }
}
