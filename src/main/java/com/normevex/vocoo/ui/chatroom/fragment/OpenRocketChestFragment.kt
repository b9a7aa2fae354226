/*
 * Shows a room's rocket chest: its level animation, a progress bar and text, a lottery countdown
 * or status, and either contributor and reward lists or a three-slot top-contributor grid. The box
 * type and room data arrive through the arguments bundle in onCreate, and updateRoomData can
 * replace the data later. bindRoomData is the shared render step: it sets the open button, the
 * list visibility and the countdown, and lazyLoad, updateRoomData and the timer's onFinish all
 * call it. The countdown and the PAG animation are released in onPause and onDestroyView and
 * rebuilt in onResume.
 */
package com.normevex.vocoo.ui.chatroom.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import base.widget.divider.HorizontalSpaceItemDecoration
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentRocketViewBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.RockReward
import com.normevex.vocoo.models.remote.response.RockRoomData
import com.normevex.vocoo.models.remote.response.RockTopUser
import com.normevex.vocoo.ui.chatroom.adapter.RocketRewardAdapter
import com.normevex.vocoo.ui.chatroom.adapter.RocketTopUserAdapter
import com.normevex.vocoo.ui.chatroom.adapter.RocketUserAdapter
import com.normevex.vocoo.ui.chatroom.helper.RoomPermissionHelper
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.LevelResourceProvider
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.RocketChestViewModel
import common.utils.DensityUtils

class OpenRocketChestFragment : BaseFragment() {

    /**
     * Assigned in createBinding, so any code that reads it must run after the view is created.
     */
    private lateinit var binding: FragmentRocketViewBinding
    /**
     * Scoped to the activity, so this fragment shares one RocketChestViewModel instance with its
     * host and sibling fragments.
     */
    private lateinit var rocketChestViewModel: RocketChestViewModel

    private val userAdapter by lazy { RocketUserAdapter() }
    private val rewardAdapter by lazy { RocketRewardAdapter() }
    /**
     * Holds at most one running countdown, because updateButtonState cancels the old one before it
     * creates a new one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts as the argument data and is overwritten by updateRoomData. The timer's onFinish and
     * the list builders read the latest value from here.
     */
    private var roomData: RockRoomData? = null
    /**
     * A value of 1 selects the "Pro" level label. The value is also passed to
     * LevelResourceProvider to choose the animation and config.
     */
    private var boxType = 0

    companion object {
        private const val ARG_BOX_TYPE = "arg_box_type"
        private const val ARG_LEVEL_ROOM_DATA = "arg_level_room_data"

        /**
         * The room data is stored as Serializable, so the model can be null or any RockRoomData
         * instance.
         */
        fun newInstance(boxType: Int, data: RockRoomData?): OpenRocketChestFragment {
            return OpenRocketChestFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_BOX_TYPE, boxType)
                    putSerializable(ARG_LEVEL_ROOM_DATA, data)
                }
            }
        }
    }

    private val topUserAdapter by lazy { RocketTopUserAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxType = it.getInt(ARG_BOX_TYPE, 0)
            val data = it.getSerializable(ARG_LEVEL_ROOM_DATA)
            // The safe cast leaves roomData null when the bundle holds no value or a value of
            // another type. lazyLoad then returns without rendering.
            roomData = data as? RockRoomData
        }
        val factory = ViewModelFactory.getInstance(requireActivity().application)
        // Built from requireActivity(), so the fragment must be attached when onCreate runs.
        rocketChestViewModel = ViewModelProvider(requireActivity(), factory)[RocketChestViewModel::class.java]
    }

    /**
     * Shows either a fixed status or a live countdown in tvLotteryTime, depending on whether the
     * remaining milliseconds are positive.
     */
    private fun updateButtonState(
        isOpen: Boolean,
        isLottery: Boolean,
        remainingTime: Long
    ) {
        // 取消原有的倒计时，避免叠加
        cancelTimer()

        // Zero and negative values both count as expired. An open chest reads "可开奖" or "已抽奖"
        // depending on isLottery, and a chest that is not open reads "未开启".
        if (remainingTime <= 0) {
            // 状态：时间已到
            if (isOpen) {
                if (!isLottery) {
                    binding.tvLotteryTime.text = "可开奖"
                } else {
                    binding.tvLotteryTime.text = "已抽奖"
                }
            } else {
                binding.tvLotteryTime.text = "未开启"
            }
            return
        }

        // 状态：倒计时中
        countDownTimer = object : CountDownTimer(remainingTime, 1000) {
            // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "01：02：05".
            // The separator is a full-width colon, and the hour field can grow past two digits.
            override fun onTick(millisUntilFinished: Long) {
                val totalSeconds = millisUntilFinished / 1000
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60

                // 格式化为 时：分：秒
                val timeStr = String.format("%02d：%02d：%02d", hours, minutes, seconds)
                binding.tvLotteryTime.text = timeStr
            }

            // bindRoomData recomputes the remaining time from the clock, so this usually lands in
            // the expired branch and refreshes the button and status.
            override fun onFinish() {
                // 倒计时结束后，根据最新的数据刷新一下状态
                roomData?.let { bindRoomData(it) }
            }
        }.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = FragmentRocketViewBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Returns the label in labelColorRes followed by the formatted progress/total ratio in
     * valueColorRes. The two spans cover adjacent ranges and do not overlap.
     */
    fun buildProgressText(
        context: Context,
        progress: Long,
        total: Long,
        @ColorRes labelColorRes: Int,
        @ColorRes valueColorRes: Int
    ): CharSequence {
        val label = ResourceText.getString(AppResources.StringIds.progressLabel)
        val ratio = BidiTextFormatter.formatLongRatio(progress, total)

        val sb = SpannableStringBuilder()

        // 标签文字
        val startLabel = sb.length
        sb.append(label)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, labelColorRes)),
            startLabel,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 进度数字
        val startRatio = sb.length
        sb.append(ratio)
        sb.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, valueColorRes)),
            startRatio,
            sb.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return sb
    }


    private fun setupTopUserList() {
        val layoutManager = GridLayoutManager(requireContext(), 3)
        binding.topUserRecyclerView.layoutManager = layoutManager
        binding.topUserRecyclerView.adapter = topUserAdapter

        topUserAdapter.setOnItemClickListener { adapter, _, pos ->
            val user = adapter.getItem(pos)
            // Filters out the padding entries with user_id 0 that updateListVisibility adds, so
            // empty slots do not open a profile.
            if (user != null && user.user_id > 0) {
                UserHomePageActivity.start(requireActivity(), user.user_id)
            }
        }
    }

    private fun setupRewardList() {
        // The 5 dp gap is converted to pixels for the item decoration. Calling this setup again
        // would add a second decoration.
        val space = DensityUtils.dpToPx(requireContext(), 5f) // 每项之间间隔 5dp
        binding.rewardRecyclerView.addItemDecoration(HorizontalSpaceItemDecoration(space))
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rewardRecyclerView.layoutManager = layoutManager
        binding.rewardRecyclerView.adapter = rewardAdapter
    }

    private fun setupUserList() {
        val space = DensityUtils.dpToPx(requireContext(), 5f) // 每项之间间隔 5dp
        binding.userRecyclerView.addItemDecoration(HorizontalSpaceItemDecoration(space))
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.userRecyclerView.layoutManager = layoutManager
        binding.userRecyclerView.adapter = userAdapter
    }

    private fun refreshLevelText() {
        val level = roomData?.level ?: 0
        // Uses level 0 when no room data is present. The animation path depends on both boxType
        // and level.
        val path = LevelResourceProvider.INSTANCE.getPagPath(boxType, level)
        binding.pagView.loadAsset(path, true)
    }

    fun refreshLevelIfAttached() {
        // Protects callers that may arrive before the view exists or after it is destroyed,
        // because the binding would not be valid then.
        if (view == null) return
        refreshLevelText()
    }

    fun bindRoomData(rockRoomData: RockRoomData) {
        // lottery_time is in seconds and is scaled to milliseconds. For example, a lottery 5 s
        // from now gives remaining ≈ 5000, and a past lottery gives a negative value.
        val lotteryTime = rockRoomData.lottery_time * 1000
        val remaining = lotteryTime - System.currentTimeMillis()

        // The button is shown only when the chest is open, not yet drawn, and past its lottery
        // time. INVISIBLE keeps its layout space.
        val openReady =
            rockRoomData.is_open               // 已开启
                    && !rockRoomData.is_lottery        // 未抽奖
                    && remaining <= 0L       // 倒计时结束

        if (openReady) {
            binding.btnTurnOn.visibility = View.VISIBLE
        } else {
            binding.btnTurnOn.visibility = View.INVISIBLE
        }
        // 改变列表可见性
        val isLottery = rockRoomData.is_open && rockRoomData.is_lottery
        // Passes the "opened and drawn" state, so the top-3 grid replaces the detail lists only
        // after the lottery.
        updateListVisibility(isLottery)

        // 更新按钮状态
        updateButtonState(rockRoomData.is_open, rockRoomData.is_lottery, remaining)
    }

    /**
     * The argument means the chest is opened and drawn. The lists are built from the roomData
     * field, not from the data passed to bindRoomData.
     */
    fun updateListVisibility(isOpen: Boolean) {
        if (isOpen) {
            binding.userRecyclerView.visibility = View.GONE
            binding.rewardRecyclerView.visibility = View.GONE
            binding.titleRewardDetail.visibility = View.INVISIBLE
            binding.topUserRecyclerView.visibility = View.VISIBLE

            // Keeps at most three contributors and pads with empty RockTopUser entries, so the
            // grid always shows three cells. For example, one contributor gives one real cell and
            // two blank cells.
            val list = (roomData?.contribution_top ?: emptyList()).toMutableList().take(3).toMutableList()
            while (list.size < 3) {
                list.add(RockTopUser(0, null, null, 0))
            }
            topUserAdapter.submitList(list)
        } else {
            binding.userRecyclerView.visibility = View.VISIBLE
            // The non-drawn view shows up to three contributors without padding. Further down, the
            // owner reward is flagged, which changes the shared object, and is placed first ahead
            // of the server's reward_list.
            userAdapter.submitList(roomData?.contribution_top?.take(3) ?: emptyList())

            binding.rewardRecyclerView.visibility = View.VISIBLE

            // 1. 准备一个新的 MutableList<RockReward>
            val finalRewardList = mutableListOf<RockReward>()

            // 2. 处理 owner_reward
            roomData?.owner_reward?.let { ownerReward ->
                // 标记为“房主奖励”
                ownerReward.isOwnerReward = true
                // 加入列表
                finalRewardList.add(ownerReward)
            }

            // 3. 处理 reward_list
            roomData?.reward_list?.let { listFromServer ->
                finalRewardList.addAll(listFromServer)
            }

            // 4. 提交给适配器并更新 UI
            rewardAdapter.submitList(finalRewardList)
            // The grid is hidden with GONE so that the reward title and lists take its space.
            binding.titleRewardDetail.visibility = View.VISIBLE
            binding.topUserRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Stores the data before the view check, so a later lazyLoad or onFinish still sees it when
     * the view was absent.
     */
    fun updateRoomData(rockRoomData: RockRoomData) {
        roomData = rockRoomData
        if (view == null) return
        bindRoomData(rockRoomData)

        // Updates only the progress bar and text. The level label and rocket config stay as
        // lazyLoad set them.
        binding.rocketProgress.setProgressRatio(rockRoomData.progress, rockRoomData.total)
        binding.tvProgress.text = buildProgressText(
            requireContext(),
            rockRoomData.progress,
            rockRoomData.total,
            AppResources.ColorRes.colorLabel,
            AppResources.ColorRes.colorValue
        )
    }

    override fun initArgs() {
        // 初始化列表
        setupUserList()
        setupRewardList()
        setupTopUserList()
        // The lists are set up here, and initListeners depends on the binding already existing.
        binding.pagView.setReleaseOnDetach(true)
    }

    override fun initListeners() {
        binding.btnTurnOn.setDebouncedClickListener {
            // When checkAllowed returns true the click does nothing. Otherwise it requests the
            // lottery for the current level, or level 0 when no data is present.
            if (RoomPermissionHelper.checkAllowed()) return@setDebouncedClickListener
            val level = roomData?.level ?: 0
            rocketChestViewModel.rocketLottery(level)
        }
    }

    override fun initData() {
    }

    /**
     * Returns early without data. Otherwise it sets the level label, state and progress bar, and
     * configures the rocket by boxType and level before applying the ratio.
     */
    override fun lazyLoad() {
        val r = roomData ?: return
        val level = r.level
        
        if (boxType == 1) {
            binding.tvLevel.text = "Lv.$level Pro"
        } else {
            binding.tvLevel.text = "Lv.${r.level}"
        }
        // 状态渲染
        bindRoomData(r)

        val progressBar = binding.rocketProgress
        val config = LevelResourceProvider.INSTANCE.getLevelConfig(boxType, level)
        progressBar.setRocketAnimation(config)
        progressBar.setRocketSizeDp(72f, 42f)
        progressBar.setInsetsDp(12f, 12f)
        progressBar.setBarHeight(12f)

        progressBar.setProgressRatio(r.progress, r.total)
        binding.tvProgress.text = buildProgressText(
            requireContext(),
            r.progress,
            r.total,
            AppResources.ColorRes.colorLabel,
            AppResources.ColorRes.colorValue
        )
    }

    /**
     * Frees the PAG animation while the fragment is paused. onResume loads it again through
     * refreshLevelText.
     */
    override fun onPause() {
        binding.pagView.stopAndRelease()
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        refreshLevelText()
    }
    /**
     * Cancelling here stops onTick from writing to a binding whose view is gone.
     */
    override fun onDestroyView() {
        binding.pagView.stopAndRelease()
        cancelTimer()
        super.onDestroyView()
    }
}
