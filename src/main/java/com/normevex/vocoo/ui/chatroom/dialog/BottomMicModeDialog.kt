/*
 * Shows a bottom sheet where the user picks a mic-seat layout for the current room. It reads the
 * room id from CurrentRoomCache, asks RoomOtherViewModel for the available mic models, and shows
 * them in a three-column grid through ModeAdapter, marking the entry whose mic_num_mode equals the
 * mode passed to newInstance. Tapping any other entry posts its mode through MicSeatsViewModel and
 * closes the sheet. Both view models live in the host activity's store, so data and posted choices
 * are shared beyond this dialog.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogMicModeBinding
import com.normevex.vocoo.databinding.ItemMicModeBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.room.mic.MicModel
import com.normevex.vocoo.ui.chatroom.micManage.MicSeatsViewModel
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.common.GridSpacingItemDecoration
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.room.RoomOtherViewModel
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils

class BottomMicModeDialog : BaseBottomDialogFragment() {

    private lateinit var binding: DialogMicModeBinding
    /**
     * Because the store belongs to the activity, micModelListLiveData may already hold a result
     * from an earlier opening, which initObservers renders at once.
     */
    private val roomOtherViewModel: RoomOtherViewModel by createViewModelLazy(RoomOtherViewModel::class,{requireActivity().viewModelStore},{ requireActivity().defaultViewModelCreationExtras }, {
        ViewModelFactory.getInstance(activity?.application)
    })
    /**
     * Also activity-scoped, so a seat index posted here reaches observers elsewhere in the
     * activity.
     */
    private val micSeatsViewModel: MicSeatsViewModel  by createViewModelLazy(MicSeatsViewModel::class,{requireActivity().viewModelStore},{ requireActivity().defaultViewModelCreationExtras }, {
        ViewModelFactory.getInstance(activity?.application)
    })
    // Scoped to the application, which acts as the ViewModelStoreOwner
    private val chatRoomViewModel: ChatRoomViewModel by viewModels({ activity?.application as ViewModelStoreOwner }) {
        ViewModelFactory.getInstance(activity?.application)
    }

    companion object {
        const val MODE_KEY_NAME = "KEY_MODE"

        /**
         * The mode is the layout currently in use; keeping it in arguments lets it survive
         * fragment recreation.
         */
        fun newInstance(mode: Int): BottomMicModeDialog {
            val dialog = BottomMicModeDialog()
            val bundle = Bundle()
            bundle.putInt(MODE_KEY_NAME, mode)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var mode: Int = 0
    private val TAG: String = "BottomMicModeDialog"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to 0, so an entry is marked as in use only if its
            // mic_num_mode is 0.
            mode = it.getInt(MODE_KEY_NAME, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMicModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData() {
        // If the cached join, its property or the rid is null, the user gets a toast and the
        // dialog closes without making a request.
        val roomId = CurrentRoomCache.getInstance().roomJoin?.room_property?.rid
        if(roomId!=null){
            roomOtherViewModel.getRoomMicModelList(roomId)
        }else{
            ToastUtils.showToastMessage("RoomKeepManager roomId is null")
            LogHelper.info(TAG,"RoomKeepManager roomId is null")
            this.dismiss()
        }
    }

    override fun initViews() {

        binding.llDialogRoot.applyBottomInsetPadding(12)

        val mContext: Context =requireContext()
        binding.modeRecyclerView.layoutManager = QuickGridLayoutManager(mContext, 3)
        val spacing = 12.dpToPxApp()
        // The 3 here must match the span count of the layout manager above, or spacing is computed
        // for the wrong column count.
        binding.modeRecyclerView.addItemDecoration(GridSpacingItemDecoration( 3,  spacing,  0.dpToPxApp(), false, true))
        binding.modeRecyclerView.adapter = modeAdapter
    }

    override fun initObservers() {
        // A success already held by the shared LiveData is drawn before the observer is attached;
        // any other status is handled by the observer below.
        roomOtherViewModel.micModelListLiveData.value?.let {
            if(it.status == NetStatus.Status.SUCCESS){
                val data = it.data
                modeAdapter.submitList(data?.mic_num_list)
            }
        }

        roomOtherViewModel.micModelListLiveData.observe(this) {
            handleNetStatus(it) {
                modeAdapter.submitList(it.mic_num_list)
            }
        }

    }

    /**
     * Lazy creation delays the adapter until initViews touches it, after onCreate has read mode
     * and after onCreateView has set binding, which the state view needs.
     */
    private val modeAdapter: ModeAdapter by lazy {
        ModeAdapter(mode).apply {
            setOnDebouncedItemClick { adapter, view, position ->
                val mode:MicModel? = adapter.getItem(position)
                // The local mode shadows the field. Null items and the layout already in use are
                // ignored, so no request is posted for an unchanged layout.
                if(mode == null || modeAdapter.mode==mode.mic_num_mode){
                    return@setOnDebouncedItemClick
                }
                micSeatsViewModel.postSeatIndex(mode.mic_num_mode)
                dismiss()
            }
            // This empty view appears when the submitted list is null or empty, for example when
            // the response has no mic_num_list.
            stateView =
                LayoutInflater.from(requireContext()).inflate(
                    AppResources.LayoutIds.emptyView,
                    binding.modeRecyclerView,
                    false
                )
            isStateViewEnable = true

        }
    }

    /**
     * Holds the in-use mode and compares each item against it while binding.
     */
    class ModeAdapter(var mode: Int) : BaseViewBindingQuickAdapter<MicModel, ItemMicModeBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemMicModeBinding {
            return ItemMicModeBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ItemMicModeBinding>,
            position: Int,
            item: MicModel?
        ) {
            item?.let {
                // mic_num is substituted into the localized format string.
                holder.binding.nameText.text = String.format("${AppResources.StringIds.micNumFormat.getFormattedString()}", item.mic_num)
                holder.binding.avatarImage.loadImageWithPlaceholder(item.mic_url)
                // With mode 2 and items of modes 1, 2 and 3, items 1 and 3 get the selected avatar
                // state, and only item 2 shows usingIcon.
                holder.binding.avatarImage.setSelected(it.mic_num_mode != mode)
                holder.binding.usingIcon.visibility = if (it.mic_num_mode == mode) View.VISIBLE else View.GONE
                // The icon is shown whenever min_level exists, but an image is loaded only when
                // its charmResource has a level_url.
                holder.binding.wealthIcon.visibility = if (item.min_level == null) View.GONE else View.VISIBLE
                item.min_level?.let {
                    it.charmResource?.level_url?.let {
                        holder.binding.wealthIcon.loadImageWithPlaceholder(it, AppResources.DrawableRes.wealthLevelPlaceholder )
                    }
                }

            }
        }


    }
}
