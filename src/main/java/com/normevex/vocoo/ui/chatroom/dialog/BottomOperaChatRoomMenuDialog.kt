/*
 * Bottom-sheet menu that lists MicAction entries and reports which one was tapped. The caller
 * builds it with newInstance, which puts a mic position in the arguments, then passes a
 * ResultCallback and the items through setData; those two are kept only in fields, not in the
 * arguments bundle. initViews builds the adapter and its click handling, and initData then fills
 * that adapter from the stored items. Tapping an item closes the dialog and then passes that item
 * to the callback.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.widget.divider.LinearDividerItemDecoration
import callbacks.ResultCallback
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomMicMenuBinding
import com.normevex.vocoo.ktx.applyImeInsetPadding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomOperaMicMenuListAdapter
import com.normevex.vocoo.ui.chatroom.helper.MicAction
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import common.utils.DensityUtils

class BottomOperaChatRoomMenuDialog : BaseBottomDialogFragment() {
    private lateinit var binding: DialogBottomChatroomRoomMicMenuBinding
    /**
     * This is set only through setData; when it is null, a tap closes the dialog without reporting
     * anything.
     */
    private var listener: ResultCallback? = null
    private lateinit var listAdapter: ChatRoomOperaMicMenuListAdapter
    private var items: List<MicAction>? = null
    /**
     * A value of -1 means no position was passed in the arguments.
     */
    private var micPosition = -1

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun initData() {
        // 设置适配器数据
        listAdapter.replaceData(items)
    }

    override fun initViews() {
        binding.dialogRootLayout.applyImeInsetPadding(0)
        // 设置RecyclerView
        binding.menuRecyclerView.addItemDecoration(
            LinearDividerItemDecoration(
                context,
                1,
                DensityUtils.dpToPx(context, 0f),
                resources.getColor(AppResources.ColorRes.menuDividerColor)
            )
        )
        binding.menuRecyclerView.setLayoutManager(LinearLayoutManager(
            context
        ))
        listAdapter = ChatRoomOperaMicMenuListAdapter(requireContext())
        listAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<MicAction> {
            override fun onItemClick(item: MicAction, position: Int) {
                // The dialog is dismissed first, so the callback runs while the dialog is already
                // closing; only the item is forwarded, not its position.
                dismissAllowingStateLoss()
                listener?.onResult(item)
            }
        })
        binding.menuRecyclerView.setAdapter(listAdapter)
        binding.cancelText.setDebouncedClickListener { dismissAllowingStateLoss() }
    }

    /**
     * This only stores the values; a list the adapter already shows is not updated, because only
     * initData copies items into the adapter.
     */
    fun setData(listener: ResultCallback?, items: List<MicAction>?) {
        this.listener = listener
        this.items = items
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomMicMenuBinding.inflate(
            inflater,
            container,
            false
        )

        // 解析参数
        arguments?.let { args ->
            micPosition = args.getInt(ARG_MIC_POSITION, -1)
        }

        return binding.root
    }

    companion object {
        private const val ARG_MIC_POSITION = "arg_mic_position"

        @JvmStatic
        fun newInstance(
            micPosition : Int,
        ): BottomOperaChatRoomMenuDialog {
            // Only the position travels in the arguments, so the listener and items still have to
            // be supplied through setData.
            return BottomOperaChatRoomMenuDialog().apply {
                val args = Bundle().apply {
                    putInt(
                        ARG_MIC_POSITION,
                        micPosition)
                }
                arguments = args
            }
        }
    }
}
