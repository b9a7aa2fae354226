/*
 * Shows the outcome of a rocket chest draw. A winning ResponseRockLottery shows its reward icon
 * and name; any other result shows a fixed no-reward image and text. newInstance serializes the
 * lottery into arguments, onCreateView restores it, and initToolbar fills the views from it. The
 * close icon and the OK button both dismiss the dialog and then notify CloseListener, the same
 * interface RocketChestUnlockDialog uses for its close callback. Back presses and outside touches
 * do not close it.
 */
package com.normevex.vocoo.ui.chatroom.dialog.recket

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogRocketChestUnlockResultBinding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.ResponseRockLottery
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import common.utils.LogHelper

/**
 * RocketChestUnlockResultDialog - 火箭宝箱解锁结果弹框
 *
 * 用于显示解锁火箭宝箱后的抽奖结果。
 *
 * 特性：
 * - 显示奖励图标和描述
 * - 支持关闭按钮
 */
class RocketChestUnlockResultDialog : BaseDialogFragment() {

    companion object {
        private const val ARG_ROCK_LOTTERY_DATA_KEY = "arg_rock_lottery_data"

        /**
         * 创建火箭宝箱解锁结果弹框实例
         *
         * @param lottery 抽奖数据
         * @return RocketChestUnlockResultDialog 实例
         */
        @JvmStatic
        fun newInstance(lottery: ResponseRockLottery): RocketChestUnlockResultDialog {
            return RocketChestUnlockResultDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ROCK_LOTTERY_DATA_KEY, lottery)

                }
            }
        }
    }

    private lateinit var binding: DialogRocketChestUnlockResultBinding

    /**
     * Null when arguments lack a ResponseRockLottery; initToolbar then leaves the icon and text as
     * inflated.
     */
    private var lottery: ResponseRockLottery? = null
    private var closeListener: CloseListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogRocketChestUnlockResultBinding.inflate(inflater, container, false)

        // 获取参数
        arguments?.let {
            lottery = it.getSerializable(ARG_ROCK_LOTTERY_DATA_KEY) as? ResponseRockLottery
        }
        // Dismissal is requested, but the view is still returned, so later setup runs against the
        // null lottery.
        if (lottery == null) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun isCanceledOnTouchOutside() = false

    /**
     * Writes through binding, so it depends on onCreateView having inflated it first.
     */
    @SuppressLint("SetTextI18n")
    override fun initToolbar() {
        lottery?.let {
            if (it.is_win) {
                // 中奖：显示奖励图标和描述
                val reward = it.reward
                // Stays empty unless both the reward and its name are non-null. A win with a null
                // reward shows an empty description in the reward color.
                var descStr = ""
                if (reward != null) {
                    // The icon loads from reward.icon, with the reward placeholder drawable in its
                    // place until then.
                    ImageHelper.loadWithPlaceholder(
                        binding.ivRewardIcon,
                        reward.icon,
                        AppResources.DrawableRes.reward_placeholder,
                        true)

                    reward.name?.let {
                        descStr = it
                    }
                }
                LogHelper.log("RewardDescTag","descStr:$descStr")
                binding.tvDesc.text = descStr
                binding.tvDesc.setTextColor(ResourceHelper.getColor(AppResources.ColorRes.rocket_chest_reward_text))
            } else {
                // 未中奖：显示未中奖图标和文字
                binding.ivRewardIcon.setImageResource(AppResources.DrawableRes.ic_rocket_chest_no_reward)
                binding.tvDesc.text = ResourceHelper.getString(AppResources.StringIds.rocket_chest_no_reward)
                binding.tvDesc.setTextColor(ResourceHelper.getColor(AppResources.ColorRes.rocket_chest_no_reward_text))
            }
        }
    }

    /**
     * Left empty, since initToolbar sets all view content.
     */
    override fun loadData() {
    }

    override fun bindListeners() {
        // 关闭按钮
        binding.icClose.setDebouncedClickListener {
            // Both buttons dismiss first and call the listener after, the reverse of the order
            // used by the unlock dialog's close icon.
            dismissAllowingStateLoss()
            closeListener?.onClose()
        }

        // OK 按钮
        binding.btnOk.setDebouncedClickListener {
            dismissAllowingStateLoss()
            closeListener?.onClose()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The back key is consumed on ACTION_UP, the phase in which a Dialog would cancel, so the
        // back key cannot close the result.
        val dialog = super.onCreateDialog(savedInstanceState)
        // 禁止返回按键关闭弹框
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    fun setCloseListener(listener: CloseListener) {
        this.closeListener = listener
    }

    /**
     * One callback for the user closing either rocket chest dialog; it carries no result.
     */
    interface CloseListener {
        fun onClose()
    }
}
