/*
 * Shows one cycle of the current room's ranking as a top card plus a list below it. The first
 * entry of the fetched list fills the single-item top adapter, and the remaining entries fill the
 * list adapter; both are chained in one QuickAdapterHelper, and a bottom spacer is appended once
 * the bottom inset is known. Pull-to-refresh and lazyLoad ask the activity-scoped view model for
 * the rank list of cycleType. The LiveData observed in initData feeds handleRankStatus, which ends
 * the refresh and splits the list. A background view follows both list scrolling and header
 * pulling through two shared offsets.
 */
package com.normevex.vocoo.ui.chatroom.rank

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.chad.library.adapter4.BaseViewBindingSingleItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentRoomRankBinding
import com.normevex.vocoo.databinding.ItemRoomRankBinding
import com.normevex.vocoo.databinding.ItemRoomRankOneBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.formatCountLocalized
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.room.RankData
import com.normevex.vocoo.models.remote.response.room.RankResponse
import com.normevex.vocoo.ui.common.BaseBottomAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.room.RoomOtherViewModel
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import common.http.models.NetStatus

class RoomRankFragment : BaseFragment() {
    /**
     * Assigned only in createBinding, so every other member that reads it relies on createBinding
     * having run first.
     */
    private lateinit var binding: FragmentRoomRankBinding

    //顶部偏移量
    private var headerOffset = 0

    //滑动偏移量
    private var scrollOffset = 0

    override fun initArgs() {
        // The value passed to the callback becomes a spacer item appended after the list through
        // addBottomItem.
        binding.bottom.applyBottomInsetPadding(5) { addBottomItem(it.toInt()) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Reading concatAdapter here builds it lazily, which in turn creates selfAdapter and
        // rankAdapter.
        binding.recyclerView.adapter = concatAdapter.adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // The background moves up with the content; after scrolling 120 px down,
                // translationY is -120.
                binding.bg.translationY = -scrollOffset.toFloat()
            }
        })
        binding.smartRefreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
            }

            override fun onHeaderMoving(
                header: com.scwang.smart.refresh.layout.api.RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int,
            ) {
                headerOffset = offset
                // Both offsets are combined so that a header pull and a list scroll affect bg
                // together; a pull of 80 with 0 scrolled gives 80, and with 120 scrolled gives
                // -40.
                binding.bg.translationY = (headerOffset - scrollOffset).toFloat()
            }

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // The spinner is stopped in handleRankStatus on either SUCCESS or ERROR.
                lazyLoad()
            }
        })
    }

    override fun initData() {
        // The LiveData is looked up by cycleType, so each fragment sees only its own cycle's data
        // even though the view model is shared across the activity.
        viewModel.rankLiveData(cycleType).observe(this) { status ->
            handleRankStatus(status!!)
        }
    }

    override fun initListeners() {
        selfAdapter.addOnDebouncedChildClick(AppResources.uiId.ID_ROOM_RANK_SELF_ITEM) { _, _, _ ->
            onSelfItemClick()
        }

        rankAdapter.setOnDebouncedItemClick { _, _, pos ->
            onRankItemClick(pos)
        }
    }

    companion object {
        const val ARG_CYCLE_TYPE = "key_cycle_type"

        /**
         * cycleType travels in the arguments Bundle so that readCycleType can read it back when
         * the fragment is created.
         */
        fun newInstance(cycleType: Int): RoomRankFragment {
            val args = Bundle().apply { putInt(ARG_CYCLE_TYPE, cycleType) }
            return RoomRankFragment().apply { arguments = args }
        }
    }

    private val cycleType: Int by lazy { readCycleType() }
    /**
     * Scoped to the host activity, so all fragments of that activity share one instance.
     */
    private val viewModel: RoomOtherViewModel by activityViewModels { ViewModelFactory.getInstance(activity?.application) }

    /**
     * Order matters: the top card comes first, the rank list follows, and addBottomItem later
     * appends the spacer after both.
     */
    private val concatAdapter: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(selfAdapter).build()
            .apply { addAfterAdapter(rankAdapter) }
    }
    private val selfAdapter: OneAdapter by lazy { createSelfAdapter() }
    private val rankAdapter: RankAdapter by lazy { createRankAdapter() }

    /**
     * Each call appends a new spacer adapter whose item is the pixel offset from the inset
     * callback.
     */
    private fun addBottomItem(bottomOffset: Int) {
        val adapter = BaseBottomAdapter()
        adapter.item = bottomOffset
        concatAdapter.addAfterAdapter(adapter)
    }

    /**
     * Statuses other than SUCCESS and ERROR are ignored. A null list falls into the else branch:
     * the card gets null, the list is cleared and no empty state is shown.
     */
    private fun handleRankStatus(status: NetStatus<RankResponse>) {
        if (status.status == NetStatus.Status.SUCCESS) {
            val data = status.data
            binding.smartRefreshLayout.finishRefresh()
            val rankList = data?.rank_list
            // An empty list resets the card to a blank RankData so that its main area hides,
            // clears the rows and shows the empty message.
            if (rankList?.isEmpty() == true) {
                selfAdapter.item = RankData(null, null)
                rankAdapter.submitList(null)
                rankAdapter.isStateViewEnable = true
            } else {
                // The first entry fills the top card, the rest go to the list
                selfAdapter.item = rankList?.firstOrNull()
                // With 5 entries, entry 0 goes to the card and entries 1 to 4 become list
                // positions 0 to 3.
                rankAdapter.submitList(rankList?.drop(1))
                rankAdapter.isStateViewEnable = false
            }
        }
        if (status.status == NetStatus.Status.ERROR) {
            binding.smartRefreshLayout.finishRefresh()
        }
    }

    private fun createSelfAdapter(): OneAdapter =
        OneAdapter().apply { item = RankData(null, null) }

    private fun createRankAdapter(): RankAdapter =
        RankAdapter().apply {
            val emptyView =
                MessageEmptyView(requireContext()).apply {
                    bind(MessageConfig.Custom(
                        customMessage = AppResources.stringId.STRING_NO_RANKING_DATA_AVAILABLE_CURRENTLY.getFormattedString(),
                        customGravity = Gravity.TOP,
                        customOffsetY = dpToPxApp(30),
                        customLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                    ))
                }
            // The state view is shown in place of the rows whenever isStateViewEnable is true and
            // the list is empty.
            stateView = emptyView
            animationEnable = true
            // Starts enabled so that the message is visible before the first response arrives.
            isStateViewEnable = true
        }

    private fun onSelfItemClick() {
        // Returns silently when the card holds no user, for example the blank placeholder.
        val uid = selfAdapter.item?.user_info?.user_base_info?.uid ?: return
        viewModel.openUserInformationCard(uid.toString())
    }

    private fun onRankItemClick(position: Int) {
        val item = rankAdapter.getItem(position)
        val uid = item?.user_info?.user_base_info?.uid ?: return
        viewModel.openUserInformationCard(uid.toString())
    }

    class OneAdapter : BaseViewBindingSingleItemAdapter<RankData, ItemRoomRankOneBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemRoomRankOneBinding {
            return ItemRoomRankOneBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ItemRoomRankOneBinding>,
            data: RankData?,
        ) {
            if (data == null) return
            // isInvisible keeps the card's space; the main area shows only when both user_info and
            // score are present.
            holder.binding.rankOneMain.isInvisible = !(data.user_info != null && data.score != null)
            data.user_info?.let { userInfo ->
                holder.binding.apply {
                    genderAge.bindGenderAge(
                        userInfo.user_base_info.gender,
                        userInfo.user_base_info.birthday, false
                    )
                    val ac = userInfo.user_base_info.avatar
                    loadImageOrPlaceholder(
                        ac,
                        avatar,
                        userInfo.user_base_info.gender,
                    )
                    name.setNickname(userInfo)
                    // A missing score is shown as "0".
                    scoreNumber.text = data.score?.formatCountLocalized() ?: "0"
                    userDecorations.setUserInfo(userInfo)
                }
            }
        }
    }

    class RankAdapter :
        BaseViewBindingQuickAdapter<RankData, ItemRoomRankBinding>() {
        override fun onCreateViewBinding(parent: ViewGroup): ItemRoomRankBinding {
            return ItemRoomRankBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder<ItemRoomRankBinding>,
            position: Int,
            item: RankData?,
        ) {
            item?.let { data ->
                with(holder.binding) {
                    name.setNickname(data.user_info)
                    // Rank 1 sits in the top card, so list positions 0 and 1 are overall ranks 2
                    // and 3; they show a trophy and hide the number.
                    trophy.isInvisible = !(position == 0 || position == 1)
                    rank.isGone = (position == 0 || position == 1)
                    trophy.setImageResource(
                        when (position) {
                            0 -> AppResources.DrawableRes.DRAWABLE_RANK_TROPHY_SECOND
                            1 -> AppResources.DrawableRes.DRAWABLE_RANK_TROPHY_THIRD
                            else -> AppResources.ColorRes.COLOR_RANK_TROPHY_DEFAULT
                        }
                    )
                    // Position 2 shows "4", again because of the offset of one for the card plus
                    // one for zero-based positions.
                    rank.text = "${position + 2}"
                    score.text = data.score?.formatCountLocalized() ?: "0"
                    userDecoration.setUserInfo(data.user_info)
                    genderAge.bindGenderAge(
                        data.user_info?.user_base_info?.gender ?: 0,
                        data.user_info?.user_base_info?.birthday,
                        false
                    )
                }
                val userBaseInfo = data.user_info?.user_base_info
                loadImageOrPlaceholder(userBaseInfo?.avatar, holder.binding.avatar, userBaseInfo?.gender ?: 0)
            }
        }
    }

    private fun readCycleType(): Int {
        // When arguments are missing the value is 1; if arguments exist but lack the key,
        // Bundle.getInt returns 0.
        return arguments?.getInt(ARG_CYCLE_TYPE) ?: 1
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding {
        binding = FragmentRoomRankBinding.inflate(inflater, container, false)
        return binding
    }

    override fun lazyLoad() {
        viewModel.getRoomRankList(
            CurrentRoomCache.getInstance().roomJoin?.room_property?.rid?.toString() ?: "0",
            cycleType,
        )
    }
}
