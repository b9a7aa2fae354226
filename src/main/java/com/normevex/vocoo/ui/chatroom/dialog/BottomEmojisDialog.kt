/*
 * Shows a bottom sheet of room emojis grouped by type. initData asks the activity-scoped
 * RoomEmojiViewModel for the emoji types, and initObservers turns the result into a horizontal tab
 * strip plus one EmojiFragment page per type in a ViewPager2. Tab clicks and page swipes both set
 * the tab adapter's selected position, which keeps the strip and the pager in step. The selectable
 * flag and the onEmojiSelected callback are handed to every page. The dialog closes when the type
 * list is empty or when the view model reports a sent emoji.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogBottomEmojisBinding
import com.normevex.vocoo.enums.getPrivilegeLevelByKey
import com.normevex.vocoo.ktx.applyDialogStyle
import com.normevex.vocoo.ktx.setOnSingleClick
import com.normevex.vocoo.models.remote.response.room.emoji.EmojiTypeData
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomEmojiTabAdapter
import com.normevex.vocoo.ui.chatroom.fragment.EmojiFragment
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.vip.VipDetailActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.RoomEmojiViewModel
import common.utils.LogHelper

class BottomEmojisDialog(
    selectable:Boolean=false,
    val onEmojiSelected: ((emojiId: String) -> Unit)? = null
) : BaseBottomDialogFragment() {
    companion object {
        private const val ARG_SELECTABLE = "selectable"
    }

    init {
        // Kept in the arguments, so a dialog the system rebuilds stays in the same mode.
        arguments = Bundle().apply { putBoolean(ARG_SELECTABLE, selectable) }
    }

    /**
     * Read from the arguments on each access, so it reports the mode stored at construction, or
     * false when there are no arguments.
     */
    val selectable: Boolean
        get() = arguments?.getBoolean(ARG_SELECTABLE) ?: false

    private lateinit var binding: DialogBottomEmojisBinding
    private val logTag = "BottomEmojisDialog"

    /**
     * Scoped to the host activity, so the emoji types and send results are shared with anything
     * else in that activity using this view model.
     */
    private val viewModel: RoomEmojiViewModel by activityViewModels {
        ViewModelFactory.getInstance(activity?.application)
    }

    /**
     * Lazy because it needs requireContext and binding, so it must not be touched before
     * onCreateView sets binding; the inflated head view becomes the adapter's state view.
     */
    private val tabAdapter: ChatRoomEmojiTabAdapter by lazy {
        val adapter = ChatRoomEmojiTabAdapter()
        val layoutInflater = LayoutInflater.from(requireContext())
        val headView = layoutInflater.inflate(AppResources.LayoutIds.emoji_tab_head, binding.tabList, false)
        adapter.stateView = headView
        adapter.isStateViewEnable = true
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The chat's pick callback comes from its caller and is not saved, so a chat picker the
        // system rebuilds closes instead of taking picks that reach no one.
        if (savedInstanceState != null && selectable) {
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {
        viewModel.getEmojiType()
    }

    override fun initListeners() {
        tabAdapter.setOnDebouncedItemClick { adapter, _, position ->
            tabAdapter.setSelectedPosition(position)
            // Changing the page fires onPageSelected below, so the same tab is selected a second
            // time at the same position.
            binding.viewPager.currentItem = position
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabAdapter.setSelectedPosition(position)
            }
        })

        // Opens the VIP page for the first tab that requires a known privilege, or the default VIP page
        binding.buyButton.setOnSingleClick { view ->
            val privilege_key = tabAdapter.items.firstOrNull { item -> !item.privilege_key.isNullOrBlank() && item.privilege_key != "VIP_PRIVILEGE_UNKNOWN" }?.privilege_key
            // context is null once the fragment is detached, and then the click does nothing.
            context?.let {
                if (privilege_key != null) {
                    VipDetailActivity.start(it, privilege_key.getPrivilegeLevelByKey())
                } else {
                    VipDetailActivity.start(it)
                }
            }

        }
    }

    override fun initViews() {
        binding.dialogMainLayout.applyDialogStyle(5)
        binding.tabList.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.tabList.adapter = tabAdapter
    }

    override fun initObservers() {
        viewModel.emojiTypeLiveData.observe(viewLifecycleOwner) { result ->
            handleNetStatus(result) {
                LogHelper.verbose(logTag, "observeViewModel: $it")
                val emojiTypeList: List<EmojiTypeData> = it
                // With no types there is nothing to page through, so the dialog closes rather than
                // showing an empty pager.
                if (emojiTypeList.isEmpty()) {
                    dismiss()
                } else {
                    // Only one type needs no switcher, so the strip and its divider show only when
                    // there are two or more types.
                    val visibilityFlag =
                        if (emojiTypeList.size > 1) View.VISIBLE else View.GONE
                    binding.tabList.visibility = visibilityFlag
                    binding.dividingLine.visibility = visibilityFlag
                    tabAdapter.submitList(emojiTypeList)
                    val fragmentList =
                        mutableListOf<EmojiFragment>()
                    // Pages are built in list order, so page n matches tab n; a null type becomes
                    // 0.
                    emojiTypeList.forEach { item ->
                        fragmentList.add(
                            EmojiFragment.newInstance(
                                item.type ?: 0,
                                imMode = selectable,
                                onEmojiSelected = onEmojiSelected

                                )
                        )
                    }
                    binding.buyButton.visibility = View.VISIBLE
                    binding.viewPager.visibility = View.VISIBLE
                    val adapter = ViewPageAdapter(this, fragmentList)
                    // Each emission replaces the adapter, which rebuilds every page from the new
                    // list.
                    binding.viewPager.adapter = adapter
                }
            }
        }

        // Any emission, whatever its result, closes the dialog.
        viewModel.sendEmojiLiveData.observe(this) { result ->
           dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // This sets binding, which tabAdapter, initViews, initListeners and initObservers all
        // read.
        binding = DialogBottomEmojisBinding.inflate(inflater, container, false)
        return binding.root
    }


}
