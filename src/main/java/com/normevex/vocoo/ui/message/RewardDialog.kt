/*
 * Shows a reward record in one of two forms: a transfer, with the sender's id and name, or a
 * distribution, which names the gift package. loadData sets the title and the type-specific line,
 * lets show_origin replace either line with a source line, and then hands data.list to the reward
 * list view. The confirm button closes the dialog and opens the matching history page in
 * WebViewActivity.
 */
package com.normevex.vocoo.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogMsgRewardBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.throttleClick
import com.normevex.vocoo.models.remote.message.DistributionReward
import com.normevex.vocoo.models.remote.message.RewardMessageType
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.utils.ResourceHelper

/**
 * The default arguments allow creation with no arguments, which gives an empty DistributionReward
 * shown in the transfer form.
 */
class RewardDialog(private val data: DistributionReward = DistributionReward(), private val rewardMessageType: RewardMessageType = RewardMessageType.TRANSFER) : BaseDialogFragment() {

    private lateinit var binding: DialogMsgRewardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMsgRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initToolbar() {

    }

    override fun loadData() {
        when (rewardMessageType){
            RewardMessageType.TRANSFER -> {
                binding.title.text = ResourceHelper.getString(R.string.dialog_msg_reward_reward_record_transfer_title)
                // If sender_name is null or "", the transfer block is not made visible and only
                // the title changes; otherwise both sender_uid and sender_name are formatted into
                // it.
                data.sender_name?.let {
                    if (it.isNotEmpty()){
                        binding.transfer.visibility = android.view.View.VISIBLE
                        binding.transferId.text = String.format(
                            R.string.dialog_msg_reward_language_id_str.getFormattedString(),
                            data.sender_uid
                        )
                        binding.transferName.text = String.format(
                            R.string.dialog_msg_reward_language_user_name.getFormattedString(),
                            data.sender_name
                        )
                    }

                }
            }
            RewardMessageType.DISTRIBUTION -> {
                binding.title.text = ResourceHelper.getString(R.string.dialog_msg_reward_reward_record_distribution_title)
                // The package line appears only when gift_package_name is non-null and non-empty.
                data.gift_package_name?.let {
                    if (it.isNotEmpty()){
                        binding.rewardPackage.visibility = android.view.View.VISIBLE
                        binding.rewardPackage.text = String.format(
                            R.string.dialog_msg_reward_reward_record_distribution_reward_desc.getFormattedString(),
                            data.gift_package_name
                        )
                    }
                }
            }
        }
        // A null show_origin counts as false; when true, it hides both type-specific lines
        // whatever the branch, and a missing origin is formatted as an empty string.
        if (data.show_origin == true){
            binding.transfer.visibility = android.view.View.GONE
            binding.rewardPackage.visibility = android.view.View.GONE
            binding.source.visibility = android.view.View.VISIBLE
            binding.source.text = String.format(
                R.string.dialog_msg_reward_reward_source_desc.getFormattedString(),
                data.origin ?: ""
            )
        }
        // The reward list is filled for both types, after the visibility choices above.
        binding.rewardListView.setRewards(data.list)
    }

    override fun bindListeners() {
        binding.confirm.throttleClick {
            // If the fragment has no activity, the click does nothing and the dialog stays open;
            // otherwise the activity is captured before dismissing, so the launch still has a
            // context.
            val activity = activity ?: return@throttleClick
            dismissAllowingStateLoss()
            when (rewardMessageType) {
                RewardMessageType.TRANSFER -> {
                    WebViewActivity.launch(activity, AppConstants.getTransferHistoryUrl(), null, true, false)
                }
                RewardMessageType.DISTRIBUTION -> {
                    WebViewActivity.launch(activity, AppConstants.getRewardsHistoryUrl(), null, true, false)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is fixed at 355 dp converted to pixels and the height wraps the content; this
        // runs after super.onStart().
        window?.setLayout(355.dpToPxApp(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
