/*
 * Shows the claim details of one lucky bag, picked by the pid passed to newInstance, in a bottom
 * dialog. A header row from TopAdapter comes first, followed by one row per grab entry from
 * LuckBagClaimAdapter, both chained into a single RecyclerView adapter. initData swaps the
 * header's state view to a loading layout and asks the activity-scoped view model for the bag. The
 * observer in initObservers then fills both adapters on success, or puts the error message into a
 * reload view that calls initData again when clicked.
 */
package com.normevex.vocoo.ui.chatroom.luckyBag.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogLuckBagClaimBinding
import com.normevex.vocoo.databinding.ViewLuckBagClaimTopBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.ktx.setDebounceClick
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagInfoResponse
import com.normevex.vocoo.ui.chatroom.luckyBag.ServerClock
import com.normevex.vocoo.ui.chatroom.luckyBag.adapter.LuckBagClaimAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.common.ReloadView
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.luckBag.LuckBagViewMode
import common.http.models.NetStatus

class LuckBagClaimDialog : BaseBottomDialogFragment() {

    companion object {
        const val ARG_PID = "pid"
        /**
         * Stores pid in the arguments Bundle, so it is read back through the lazy pid field when
         * data is first requested.
         */
        fun newInstance(pid: Long): LuckBagClaimDialog {
            val fragment = LuckBagClaimDialog()
            val args = Bundle()
            args.putLong(ARG_PID, pid)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so the live data and the close signal are shared with whatever
     * else in that activity uses this view model.
     */
    private val viewModel: LuckBagViewMode by activityViewModels(
        factoryProducer = { ViewModelFactory.getInstance(requireActivity().application) }
    )

    /**
     * Assigned in onCreateView, so rootView and initViews must only run after the view has been
     * created.
     */
    private lateinit var binding: DialogLuckBagClaimBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogLuckBagClaimBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the bottom-dialog style to take
        // effect.
        setStyle(STYLE_NORMAL, AppResources.StyleRes.BottomDialog)
    }

    /**
     * Binds a single LuckBagInfoResponse as the dialog's header row.
     */
    class TopAdapter : BaseViewBindingQuickAdapter<LuckBagInfoResponse, ViewLuckBagClaimTopBinding>() {
        private val tag: String = "LuckBagClaimDialog"
        /**
         * Fetched on first bind and then kept for the life of the adapter instance.
         */
        private val currentUser: UserBasicInfo by lazy {
            UserSessionManager.getInstance().getUserBasicInfo()
        }

        override fun onBindViewHolder(
            holder: BaseViewBindingQuickAdapter.BindingViewHolder<ViewLuckBagClaimTopBinding>,
            position: Int,
            item: LuckBagInfoResponse?
        ) {
            item?.run {
                // fall back to the current user's entry in the grab list
                val amount = this.my_grabed_amount?.takeUnless { it.isBlank() }
                    ?: this.grab_list?.find {
                        val userBaseInfo = it.user?.user_base_info
                        userBaseInfo != null && userBaseInfo.uid == currentUser.uid
                    }?.amount
                // A blank my_grabed_amount counts as missing. With no amount found, the "not" text
                // shows only when the bag is grabbed out, and "ended" shows only when it has
                // expired without being grabbed out.
                if (amount != null) {
                    holder.binding.numberGroup.visibility = View.VISIBLE
                    holder.binding.coinsNumber.text =
                        holder.binding.coinsNumber.context.formatAmount(amount)
                } else {
                    // Expiry is checked against server time rather than the device clock.
                    val nowSeconds = ServerClock.INSTANCE.nowSeconds()
                    val redpacket = this.redpacket
                    holder.binding.numberGroup.visibility = View.GONE
                    holder.binding.notText.visibility =
                        if (redpacket != null && redpacket.isGrabOut()) View.VISIBLE else View.GONE
                    holder.binding.ended.visibility =
                        if (redpacket != null && redpacket.isExpire(nowSeconds) && !redpacket.isGrabOut()) View.VISIBLE else View.GONE
                }
                this.redpacket?.sender?.let {
                    holder.binding.name.text = it.user_base_info.nickname
                    loadImageOrPlaceholder(it.user_base_info.avatar, holder.binding.avatar, it.user_base_info.gender)
                }
                this.redpacket?.let {
                    val coinsTotal = holder.binding.coinsTotal.context.formatAmount(it.total_amount ?: "")
                    // total_amount and remaining_amount must be integer strings for toLong. For
                    // example, total "1000" and remaining "250" show 750 claimed against a
                    // formatted 1000.
                    val maxAmount = (it.total_amount?.toLong() ?: 0L) - (it.remaining_amount?.toLong() ?: 0L)
                    holder.binding.coinsTotal.text = String.format(
                        AppResources.StringIds.luck_bag_claimed_amount.getFormattedString(),
                        holder.binding.coinsTotal.context.formatAmount(maxAmount.toString()), coinsTotal
                    )
                    // A missing count is treated as 0. For example, num 10 and remaining_num 3
                    // show 7 of 10 claimed.
                    val maxNum = it.num ?: 0
                    val remainingNum = it.remaining_num ?: 0
                    holder.binding.numberTotal.text = String.format(
                        AppResources.StringIds.luck_bag_claimed_count.getFormattedString(),
                        maxNum - remainingNum, maxNum
                    )
                }
            }
        }

        override fun onCreateViewBinding(parent: ViewGroup): ViewLuckBagClaimTopBinding {
            return ViewLuckBagClaimTopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

    }

    val rootView: View by lazy {
        // The recycler is passed as parent only for layout params; the view is not attached to it
        // here.
        LayoutInflater.from(requireContext()).inflate(AppResources.LayoutIds.view_loading, binding.recyclerView, false)
    }
    val reloadView: ReloadView by lazy {
        ReloadView(requireContext()).apply {
            // Retrying simply reruns the same request through initData.
            this.setOnDebounceClick { initData() }
        }
    }
    private val topAdapter by lazy {
        TopAdapter().apply {
            // While the header list is empty, the adapter shows this state view in its place.
            stateView = reloadView
            isStateViewEnable = true
        }
    }
    private val concatAdapter by lazy {
        // topAdapter comes first and claimAdapter is appended after it; the recycler uses the
        // combined adapter exposed by the helper.
        com.chad.library.adapter4.QuickAdapterHelper.Builder(topAdapter).build().apply {
            addAfterAdapter(claimAdapter)
        }
    }
    private val claimAdapter by lazy { LuckBagClaimAdapter() }
    /**
     * Falls back to 0 when no arguments were set.
     */
    private val pid by lazy { arguments?.getLong(ARG_PID) ?: 0L }


    override fun initViews() {
        binding.recyclerView.applyBottomInsetPadding(0)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = concatAdapter.adapter
        binding.close.setDebounceClick {
            // Close also notifies the view model before dismissing, whereas back only dismisses.
            viewModel.closeDialog()
            dismiss()
        }
        binding.back.setDebounceClick { dismiss() }
    }

    override fun initObservers() {
        viewModel.luckBagInfoLiveData.observe(this) { status ->
            if (status.status == NetStatus.Status.SUCCESS) {
                // A null body clears the header, so the reload view shows in its place.
                val data = status.data as LuckBagInfoResponse?
                claimAdapter.submitList(data?.grab_list)
                data?.let { topAdapter.submitList(listOf(it)) } ?: topAdapter.submitList(null)
                // Replaces the loading view so that an empty header shows the reload view rather
                // than a spinner.
                topAdapter.stateView = reloadView
            }
            if (status.status == NetStatus.Status.ERROR) {
                val msg = status.message ?: ""
                status.errorCode
                // A null message leaves the reload view with empty tips.
                reloadView.setTips(msg)
                topAdapter.stateView = reloadView
            }
        }
    }

    override fun initData() {
        // The loading layout stays until the observer swaps it back to reloadView on success or
        // error.
        topAdapter.stateView = rootView
        viewModel.getLuckBagInfo(pid)
    }

}
