/*
 * Shows a first top-up offer in a dialog that the back key and outside taps cannot close.
 * newInstance stores a FirstTopUpGiftData in the arguments, and onCreateView reads it back into
 * giftData. The base class hooks then fill a horizontal reward list and show the discount price
 * and a struck-through original price from FirstTopUpPromoManager. The recharge button starts a
 * Google Pay purchase for product_id through RechargeViewModel, and the observer on its result
 * LiveData closes the dialog. Every use of giftData is null-guarded, so a dialog without data only
 * dismisses itself.
 */
package com.normevex.vocoo.ui.dialog

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.widget.divider.HorizontalSpaceItemDecoration
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogFirstTopupGiftBinding
import com.normevex.vocoo.databinding.ItemFirstTopUpGiftBinding
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.toFutureTimestamp
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.models.remote.response.FirstTopUpGiftData
import com.normevex.vocoo.models.remote.response.RewardInfo
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel
import common.utils.DensityUtils
import common.utils.LogHelper
import common.utils.ToastUtils

class FirstTopUpGiftDialog : BaseDialogFragment() {

    companion object {
        private const val ARG_GIFT_DATA = "arg_gift_data"
        
        @JvmStatic
        fun newInstance(giftData: FirstTopUpGiftData): FirstTopUpGiftDialog {
            // The gift data goes into the arguments Bundle rather than a field, so it is still
            // there when the system recreates the fragment. putSerializable requires
            // FirstTopUpGiftData to be Serializable.
            return FirstTopUpGiftDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_GIFT_DATA, giftData)
                }
            }
        }
    }

    private lateinit var binding: DialogFirstTopupGiftBinding
    /**
     * Created on first access from the host activity, so it must not be touched before the
     * fragment is attached. Its users are the recharge click handler and the observer set up in
     * initToolbar.
     */
    private val viewModel: RechargeViewModel by lazy {
        RechargeViewModel.newInstance(requireActivity())
    }
    
    private val adapter: FirstTopUpGiftAdapter by lazy {
        FirstTopUpGiftAdapter()
    }

    private var giftData: FirstTopUpGiftData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFirstTopupGiftBinding.inflate(inflater, container, false)
        arguments?.let {
            // The safe cast leaves giftData null when the argument is missing or has another type.
            giftData = it.getSerializable(ARG_GIFT_DATA) as? FirstTopUpGiftData
        }
        
        if (giftData == null) {
            // onCreateView must still return a View, so the root is returned after dismissal is
            // requested. The later hooks skip their giftData work through ?.let.
            dismissAllowingStateLoss()
            return binding.root
        }
        
        return binding.root
    }

    override fun isCanceledOnTouchOutside(): Boolean = false
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Consumes the back key's ACTION_UP, where Dialog handles back, so back does not close
        // this dialog. ACTION_DOWN and all other keys are reported as unhandled and pass through.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // 拦截实体返回按钮的回调
                true // 返回true表示事件已被处理
            } else {
                false // 返回false表示事件未被处理
            }
        }
        return dialog
    }

    override fun bindListeners() {
        binding.rechargeButton.setDebouncedClickListener {
            giftData?.let { data ->
                viewModel.googlePay(requireActivity(), data.product_id)
            }
        }
        
        binding.closeButton.setDebouncedClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        initRecyclerView()
        // The or keeps the label's existing paint flags and adds strike-through and anti-aliasing,
        // so the original price is drawn crossed out.
        binding.originalPriceText.paintFlags = binding.originalPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    private fun initRecyclerView() {
        // The 5dp gap is converted to pixels so the spacing between reward items scales with
        // screen density.
        val spacing = DensityUtils.dpToPx(requireContext(), 5f)
        binding.recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(spacing))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    override fun initToolbar() {
        // 设置礼物列表数据
        giftData?.let { gift ->
            gift.list?.let { adapter.submitList(it) }
        }

        // 设置价格显示
        binding.priceText.text = FirstTopUpPromoManager.getDiscountPriceText()
        binding.originalPriceText.text = ResourceHelper.getFormattedString(AppResources.StringIds.original_price_format, FirstTopUpPromoManager.getPriceText())
        
        // The fragment itself is the lifecycle owner. The success toast shows only when the paid
        // productId equals this dialog's product_id, but any response passed to the block
        // dismisses the dialog, whether it matches or not.
        viewModel.rechargeResultLiveData.observe(this) { result ->
            handleNetStatus(result) { payRespBean ->
                LogHelper.v("tempLog", "FirstTopUpGiftDialog success")
                if (payRespBean.productId == giftData?.product_id) {
                    ToastUtils.showToastMessage(AppResources.StringIds.recharge_success.getFormattedString())
                }
                dismissAllowingStateLoss()
            }
        }
    }

    class FirstTopUpGiftAdapter : BaseViewBindingQuickAdapter<RewardInfo, ItemFirstTopUpGiftBinding>() {
        override fun onBindViewHolder(holder: BindingViewHolder<ItemFirstTopUpGiftBinding>, position: Int, item: RewardInfo?) {
            item?.let { gift ->
                holder.binding.giftName.text = gift.name?:""
                ImageHelper.load(holder.binding.giftIcon, gift.icon?:"", true)

                // A valid_duration of "-1" hides the expiry label. Any other value becomes a
                // future timestamp formatted as remaining time, and an empty result also hides the
                // label. INVISIBLE rather than GONE keeps the label's space, so items stay the
                // same size.
                if (gift.valid_duration == "-1"){
                    holder.binding.expireTime.visibility = View.INVISIBLE
                } else{
                    holder.binding.expireTime.visibility = View.VISIBLE
                    val formatted = gift.valid_duration.toFutureTimestamp().formatRemainingTime()
                    if (formatted.isNotEmpty()){
                        holder.binding.expireTime.text = formatted
                    } else{
                        holder.binding.expireTime.visibility = View.INVISIBLE
                    }
                }
            }
        }

        override fun onCreateViewBinding(parent: ViewGroup): ItemFirstTopUpGiftBinding {
            return ItemFirstTopUpGiftBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        }
    }
}
