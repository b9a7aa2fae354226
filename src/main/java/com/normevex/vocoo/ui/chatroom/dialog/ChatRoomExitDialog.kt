/*
 * Full-screen dialog that asks whether to stay in the chat room or leave it. onCreate applies a
 * no-title style, onCreateView inflates the binding, onStart stretches the window over the whole
 * screen and clears decor padding, and loadData sizes the background image from the display. Taps
 * on the keep and exit rows go to a RoomExitListener set through setExitListener, while a tap on
 * the root view just dismisses the dialog.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogChatRoomExitBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper

class ChatRoomExitDialog : BaseDialogFragment() {
    private var _binding: DialogChatRoomExitBinding? = null
    /**
     * This throws once onDestroyView has cleared _binding, so use it only between onCreateView and
     * onDestroyView.
     */
    private val binding: DialogChatRoomExitBinding
        get() = _binding!!
    private var exitListener: RoomExitListener? = null
    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun initToolbar() {
        // 不需要工具栏
    }

    override fun bindListeners() {
        // 根视图点击关闭
        binding.root.setDebouncedClickListener { dismissAllowingStateLoss() }

        // 保留在房间点击
        binding.llRoomKeep.setDebouncedClickListener {
            // Neither row dismisses the dialog itself, so closing it after keep or exit is left to
            // the listener.
            LogHelper.debug("ChatRoomExitDialog", "RoomKeep-> ")
            if (exitListener != null) {
                exitListener!!.onKeepRoom()
            }
        }

        // 退出房间点击
        binding.llRoomExit.setDebouncedClickListener {
            // The tracking event is sent before the listener check, so it is recorded even when no
            // listener is set.
            EventTracker.trackButtonClick("btn_leave_room", "退出房间")
            LogHelper.debug("ChatRoomExitDialog", "RoomExit-> ")
            if (exitListener != null) {
                exitListener!!.onExitRoom()
            }
        }
    }

    override fun loadData() {
        // 加载弹窗背景图片
        val roomExitBgDrawable: Int = AppResources.DrawableRes.roomExitBackground

        // 获取屏幕尺寸并设置弹窗大小
        val displayMetrics = getResources().getDisplayMetrics()
        // 宽度为屏幕宽度的60%（至少320），高度为屏幕高度的70%（至少640）
        val screenWidth = (displayMetrics.widthPixels * 0.60f).toInt().coerceAtLeast(320)
        // For example, a 1080×2400 display gives 648 by 1680, while on a 480-wide display 288 is
        // raised to the 320 floor.
        val screenHeight = (displayMetrics.heightPixels * 0.70f).toInt().coerceAtLeast(640)
        ImageHelper.loadResourceBackground(
            binding.root,
            roomExitBgDrawable,
            screenWidth,
            screenHeight
        )
    }

    fun setExitListener(listener: RoomExitListener?) {
        this.exitListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, AppResources.StyleRes.exitDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogChatRoomExitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    // 确保全屏显示
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // 设置全屏
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Each time insets arrive, the decor view's padding is reset to zero and the
                // insets are passed on unchanged, so the decor view adds no inset padding of its
                // own.
                window.decorView.setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
                    v.setPadding(0, 0, 0, 0)
                    insets
                }
            }
        }
    }

    /**
     * Implementations decide what follows each choice, including whether to close this dialog.
     */
    interface RoomExitListener {
        fun onKeepRoom()

        fun onExitRoom()
    }
}
