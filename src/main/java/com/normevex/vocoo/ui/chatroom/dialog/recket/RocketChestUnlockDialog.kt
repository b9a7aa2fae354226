/*
 * Shows a rocket chest with a PAG animation and a level label, and asks for a lottery draw when
 * the open button is tapped. newInstance packs the rocket type and a serialized RockAnimData into
 * arguments. onCreateView reads them back and obtains an activity-scoped RocketChestViewModel,
 * which initToolbar observes for the draw result. A loading state covers the request, a success
 * with data goes to the UnlockListener, and an error becomes a toast. Back presses and outside
 * touches do not close the dialog; the close icon does, after it notifies the CloseListener.
 */
package com.normevex.vocoo.ui.chatroom.dialog.recket

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.normevex.vocoo.databinding.DialogRocketChestUnlockBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.nim.RockAnimData
import com.normevex.vocoo.models.remote.response.ResponseRockLottery
import com.normevex.vocoo.ui.chatroom.helper.RoomPermissionHelper
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.LevelResourceProvider
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.RocketChestViewModel
import common.http.models.NetStatus

/**
 * RocketChestUnlockDialog - 火箭宝箱解锁弹框
 *
 * 用于显示火箭宝箱的解锁界面，包含 PAG 动画和开启按钮。
 *
 * 特性：
 * - 支持普通火箭和专业火箭两种类型
 * - 根据 level 显示不同的 PAG 动画和标题
 * - 调用 API 进行宝箱抽奖
 */
class RocketChestUnlockDialog : BaseDialogFragment() {

    companion object {
        private const val ARG_ROCKET_TYPE_KEY = "arg_rocket_type"
        private const val ARG_ROCKET_DATA_KEY = "arg_rocket_data"

        /**
         * 创建火箭宝箱解锁弹框实例
         *
         * @param rocketType 火箭类型 (1=专业)
         * @param rocketData 火箭数据
         * @return RocketChestUnlockDialog 实例
         */
        @JvmStatic
        fun newInstance(rocketType: Int, rocketData: RockAnimData): RocketChestUnlockDialog {
            return RocketChestUnlockDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ROCKET_TYPE_KEY, rocketType)
                    putSerializable(ARG_ROCKET_DATA_KEY, rocketData)
                }
            }
        }
    }

    private lateinit var binding: DialogRocketChestUnlockBinding

    /**
     * Read from arguments. It is passed to LevelResourceProvider, and the value 1 selects the Pro
     * label while any other value gives the plain one.
     */
    private var rocketType: Int = 0

    /**
     * Stays null when arguments are missing or hold no RockAnimData; the level then falls back to
     * 0.
     */
    private var rocketData: RockAnimData? = null

    /**
     * Receives the lottery on success; this dialog does not dismiss itself at that point.
     */
    private var unlockListener: UnlockListener? = null
    private lateinit var rocketChestViewModel: RocketChestViewModel
    /**
     * Called by the close icon before dismissal; it shares its interface with the result dialog.
     */
    private var closeListener: RocketChestUnlockResultDialog.CloseListener? = null

    fun setCloseListener(listener: RocketChestUnlockResultDialog.CloseListener) {
        this.closeListener = listener
    }

    fun setUnlockListener(listener: UnlockListener) {
        this.unlockListener = listener
    }

    /**
     * Must run after onCreateView, because rocketChestViewModel is lateinit and assigned there.
     * The observer follows this fragment's lifecycle, while the activity owns the ViewModel.
     */
    override fun initToolbar() {
        // 观察抽奖结果
        rocketChestViewModel.responseRocketLotteryDataLiveData.observe(this) { status ->
            when {
                status.status == NetStatus.Status.LOADING -> {
                    showLoading()
                }
                status.status == NetStatus.Status.SUCCESS -> {
                    val lottery = status.data
                    // A success without data hides the loading state but notifies no one.
                    if (lottery != null) {
                        unlockListener?.onUnlocked(lottery)
                    }
                    dismissLoading()
                }
                status.status == NetStatus.Status.ERROR -> {
                    dismissLoading()
                    showToast(status.message)
                }
            }
        }
    }

    /**
     * 抽奖结果回调接口
     */
    interface UnlockListener {
        fun onUnlocked(lottery: ResponseRockLottery)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogRocketChestUnlockBinding.inflate(inflater, container, false)
        // Scoping to requireActivity() hands every fragment in this activity the same ViewModel
        // instance.
        rocketChestViewModel = ViewModelProvider(requireActivity(), ViewModelFactory.getInstance(requireActivity().application)).get(RocketChestViewModel::class.java)
        // 获取参数
        arguments?.let {
            rocketType = it.getInt(ARG_ROCKET_TYPE_KEY)
            rocketData = it.getSerializable(ARG_ROCKET_DATA_KEY) as? RockAnimData

        }
        // Missing data requests dismissal, yet the view is still returned, so later setup runs
        // with level 0.
        if (rocketData == null) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun isCanceledOnTouchOutside() = false

    override fun loadData() {
        // 根据类型和等级获取 PAG 文件路径
        val rocketType = rocketType
        val level= rocketData?.level?:0
        // Type 1 with level 3 labels the chest Lv.3Pro, and type 0 with null data labels it Lv.0.
        val pagFilePath = LevelResourceProvider.INSTANCE.getPagPath(rocketType,level)
        binding.pagView.loadAsset(pagFilePath, true)
        // 根据类型显示标题（从弹框参数获取）
        if (rocketType == 1) {
            // 专业火箭
            binding.tvLevel.text = "Lv.${level}Pro"
        } else {
            // 普通火箭
            binding.tvLevel.text = "Lv.${level}"
        }
    }

    override fun bindListeners() {
        // 关闭按钮
        binding.icClose.setDebouncedClickListener {
            closeListener?.onClose()
            dismissAllowingStateLoss()
        }

        // Turn On 按钮
        binding.btnTurnOn.setDebouncedClickListener {
            // When checkAllowed returns true, the tap ends here and no lottery request is sent.
            if (RoomPermissionHelper.checkAllowed()) {
                return@setDebouncedClickListener
            }
            val level = rocketData?.level?:0
            // The result comes back through responseRocketLotteryDataLiveData, which initToolbar
            // observes.
            rocketChestViewModel.rocketLottery(level)
        }
    }

    /**
     * The key listener returns true for the back key on ACTION_UP, which is when a Dialog treats
     * back as cancel, so it consumes that event and the dialog stays open. ACTION_DOWN passes
     * through.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 禁止返回按键关闭弹框
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }
}
