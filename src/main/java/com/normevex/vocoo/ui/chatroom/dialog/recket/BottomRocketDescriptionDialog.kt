/*
 * Shows the rocket description as a bottom sheet. onCreateView inflates the binding, initViews
 * fills the title bar and renders the description string as HTML, and initListeners wires the back
 * icon to close the sheet. The sheet height goes to the base class through getSheetHeight as a
 * fixed share of the screen.
 */
package com.normevex.vocoo.ui.chatroom.dialog.recket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomRocketDescriptionBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.utils.ResourceHelper

/**
 * BottomRocketDescriptionDialog - 火箭描述弹框
 * 从底部滑出的弹框，90% 屏幕高度
 */
class BottomRocketDescriptionDialog : BaseBottomDialogFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, any read before that throws.
     */
    private lateinit var binding: DialogBottomChatroomRoomRocketDescriptionBinding

    companion object {
        @JvmStatic
        fun newInstance(): BottomRocketDescriptionDialog {
            return BottomRocketDescriptionDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme of 0 keeps the default theme for STYLE_NO_TITLE, so only the dialog title is
        // removed.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomRocketDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getSheetHeight(): Int {
        // 90% 屏幕高度
        val screenHeight = resources.displayMetrics.heightPixels
        // Uses the full display height in pixels, so 2000 px gives 1800 px; the float product is
        // truncated toward zero.
        return (screenHeight * 0.9f).toInt()
    }

    /**
     * Markup in the description resource becomes styled text instead of literal tags.
     */
    override fun initViews() {
        // 使用 HTML 格式设置描述文本
        binding.descriptionText.text = HtmlCompat.fromHtml(
            ResourceHelper.getString(AppResources.StringIds.rocket_description),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.titleBar.tvTitle.text =ResourceHelper.getString(AppResources.StringIds.rocket_description_title)
    }

    override fun initListeners() {
        binding.titleBar.ivBack.setDebouncedClickListener {
            // dismissAllowingStateLoss closes the sheet even after the host has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}
