/*
 * Full-screen dialog that pages through a conversation's image messages, starting at the message
 * it was opened with. The pager adapter is seeded with that message, then MessageImageViewModel
 * loads images on both sides of it: ascending results are appended and descending ones are
 * inserted at the front. Swiping near either end asks the view model for more. Tapping an image
 * closes the dialog. A long press opens a menu whose save option downloads the image to the
 * gallery and whose report option goes through CommunityViewModel, with the outcome shown as a
 * toast.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogMsgPicturePreviewBinding
import com.normevex.vocoo.databinding.ItemImagePagerBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.helper.ImageGallerySaver
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.message.MessageImageViewModel
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment
import common.http.models.NetStatus
import common.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.launch

class MsgPicturePreviewDialog : BaseDialogFragment() {

    companion object {
        /**
         * Stores the conversation id and message directly in fields rather than in fragment
         * arguments; onViewCreated closes the dialog if either is missing.
         */
        fun newInstance(conversationID: String, message: V2NIMMessage): MsgPicturePreviewDialog {
            val fragment = MsgPicturePreviewDialog()
            fragment.conversationId = conversationID
            fragment.message = message
            return fragment
        }
    }

    private lateinit var binding: DialogMsgPicturePreviewBinding

    // 当前点击的消息
    private var message: V2NIMMessage? = null

    /**
     * Sends image reports and exposes their network outcome as communityReportState, which
     * bindListeners observes.
     */
    private val communityViewModel by viewModels<CommunityViewModel>(
        factoryProducer = { ViewModelFactory.getInstance(activity?.application) }
    )

    private val messageViewModel by viewModels<MessageImageViewModel>(
        factoryProducer = { ViewModelFactory.getInstance(activity?.application) }
    )

    private var conversationId = ""

    private val pagerAdapter by lazy {
        PagerImageAdapter()
    }

    // 该页面不允许修改内容，只能展示
    override fun bindListeners() {
        pagerAdapter.setOnDebouncedItemClick { _, _, _ ->
            dismiss()
        }
        // The menu depends on the pressed item's own message: images the user sent offer only
        // saving, while other images also offer reporting. Returning true consumes the long press.
        pagerAdapter.setOnItemLongClickListener { adapter, view, position ->
            val message = adapter.getItem(position) ?: return@setOnItemLongClickListener true
            val list = if (message.isSelf) {
                arrayListOf(VipPrivilege.SaveImage)
            } else {
                arrayListOf(VipPrivilege.SaveImage, VipPrivilege.Report)
            }
            BottomOptionsDialog.newInstance(list) {
                // 保存、举报
                onMenuOptionSelected(message, it)
            }.show(childFragmentManager, "MsgPicturePreviewDialogBottomOptionsDialog")
            return@setOnItemLongClickListener true
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With only the seed message in the list, swiping requests nothing.
                val count = pagerAdapter.items.size
                if (count < 2) {
                    return
                }

                // Near the end, more ascending images are requested with a null anchor.
                // currentPosition remembers the item count at the last such request. For example,
                // with 6 items, landing on page 4 or 5 sends one request and sets it to 6; later
                // swipes there send nothing until the count changes.
                if (position >= count - 2 && currentPosition != count) {
                    currentPosition = count
                    messageViewModel.getImageMessageListAsc(conversationId, null)
                }

                // 当滑动到前两张的时候，请求前面的图片
                if (position <= 1) {
                    // This branch has no count guard, so every selection of page 0 or 1 sends a
                    // new request.
                    messageViewModel.getImageMessageListDesc(conversationId, null)
                }
            }
        })
        communityViewModel.communityReportState.observe(this) {
            onReportStateChanged(it)
        }
    }

    /**
     * Item count when the last tail request was sent; -1 means none has been sent yet.
     */
    private var currentPosition = -1

    override fun loadData() {
        binding.viewPager.adapter = pagerAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = R.style.BottomOptionDialogStyle
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMsgPicturePreviewBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * 对 Dialog 进行 UI 配置
     */
    override fun onStart() {
        super.onStart()
        // Makes the window fill the screen. The decor view's padding is reset to zero whenever
        // insets are applied, and the insets are passed on unchanged, so the image can cover the
        // whole screen.
        dialog?.window?.let { window ->
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
            )
            // 清除所有默认的 inset padding
            val decorView = window.decorView
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0, 0, 0, 0)
                insets
            }
        }
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This check runs before super, so the base setup is skipped when the newInstance data is
        // absent.
        if (conversationId.isBlank() || message == null) {
            dismissAllowingStateLoss()
            return
        }
        super.onViewCreated(view, savedInstanceState)
    }

    fun reportMessage(item: V2NIMMessage) {
        // An image attachment is expected here; its URL and the sender id are what get reported.
        val attachment = item.attachment as V2NIMMessageImageAttachment
        val userAccId = item.senderId
        val url = attachment.url
        communityViewModel.reportImage(userAccId, url)
    }

    override fun initToolbar() {

        val item = message ?: return

        // The tapped message becomes the only item, so the pager opens on it before its neighbours
        // arrive.
        pagerAdapter.submitList(mutableListOf(item))

        // 正序列表从点击位置向下滑取图片
        messageViewModel.getImageMessageListAsc(conversationId, item)
        // Both initial requests are anchored on the tapped message, unlike the null-anchored
        // requests made while paging.
        messageViewModel.getImageMessageListDesc(conversationId, item)

        // Ascending results are appended after the current items.
        messageViewModel.imageMessageListAscLiveData.observe(this) {
            pagerAdapter.addAll(it!!)
        }

        // Descending results are inserted at index 0, which moves every existing item to a higher
        // position.
        messageViewModel.imageMessageListDescLiveData.observe(this) {
            pagerAdapter.addAll(0, it!!)
        }
    }

    private fun onMenuOptionSelected(item: V2NIMMessage, option: VipPrivilege) {
        when (option) {
            VipPrivilege.SaveImage -> {
                // The save runs in a coroutine tied to the fragment's lifecycle, with the loading
                // indicator shown around the download. A toast appears only when a URI comes back;
                // a null result just hides the indicator.
                lifecycleScope.launch {
                    val ctx = context ?: return@launch
                    // 保存图片到相册
                    showLoading()
                    val attachment = item.attachment as V2NIMMessageImageAttachment
                    val url = attachment.url
                    val saveUri = ImageGallerySaver.saveUrlToGallery(ctx, lifecycleScope, url)
                    dismissLoading()
                    if (saveUri != null) {
                        ToastUtils.showToastResId(R.string.save_image_success)
                    }
                }
            }

            VipPrivilege.Report -> {
                reportMessage(item)
            }

            else -> {}
        }
    }

    private fun onReportStateChanged(state: NetStatus<Boolean>?) {
        // handleNetStatus hands the Boolean result to showReportToast; only a true result produces
        // a toast.
        handleNetStatus(state) { showReportToast(it) }
    }

    private fun showReportToast(success: Boolean) {
        if (success) {
            ToastUtils.showToastResId(R.string.report_success)
        }
    }

    /**
     * Each page shows one message's image attachment.
     */
    class PagerImageAdapter :
        BaseViewBindingQuickAdapter<V2NIMMessage, ItemImagePagerBinding>() {

        override fun onBindViewHolder(
            holder: BindingViewHolder<ItemImagePagerBinding>,
            position: Int,
            item: V2NIMMessage?
        ) {
            item ?: return
            val attachment = item.attachment as V2NIMMessageImageAttachment
            // 优先使用本地路径，不使用网络加载
            if (File(attachment.path ?: "").exists()) {
                holder.binding.photoView.loadImageWithPlaceholder(attachment.path, null, false)
            } else {
                holder.binding.photoView.loadImageWithPlaceholder(
                    attachment.url,
                    R.drawable.ic_group_default_bg_light,
                    false
                )
            }
        }

        override fun onCreateViewBinding(parent: ViewGroup): ItemImagePagerBinding {
            return ItemImagePagerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }

    }

}
