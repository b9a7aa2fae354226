/*
 * Shows a dialog where the user types an ID after a fixed prefix taken from a bag item, checks
 * each entered rule through the premium view model, and posts the accepted rule back over the
 * event bus. initListeners subscribes to "KEY_BAG_PREVIEW"; each item received restarts the expiry
 * countdown and then runs bindBagItem, which fills the views, seeds the input from the preset
 * argument, and attaches the input watcher and the result observer once. Every edit disables the
 * button at once, a check is sent after 500 ms without typing, and only a valid result for the
 * current premiumRule re-enables it. Clicking posts the item and rule to "KEY_BAG_USE_ID_CARD" and
 * dismisses.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.DialogIdCardSettingBinding
import com.normevex.vocoo.ktx.addDebouncedTextWatcher
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setThrottledClickListener
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.premium.PemiumViewModel
import com.normevex.vocoo.viewmodel.windowInsets.WindowInsetsViewModel
import common.http.models.NetStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IdCardSettingDialog : BaseBottomDialogFragment() {
    /**
     * 绑定值。
     */
    private lateinit var binding: DialogIdCardSettingBinding
    private val windowInsetsViewModel: WindowInsetsViewModel by activityViewModels()
    /**
     * Scoped to this dialog through the factory, while the insets view model is shared with the
     * activity.
     */
    private val premiumViewModel: PemiumViewModel by viewModels {
        ViewModelFactory.getInstance(activity?.application)
    }
    /**
     * 当前背包物品。
     */
    private var bagItem: ResponseBagItem? = null
    /**
     * Fixed prefix from the bag item, shown in idPrefix and put in front of whatever is typed.
     */
    private var premiumPrefix: String = ""
    /**
     * Full rule, prefix plus typed ID, or empty when the input is blank; it is the value checked,
     * compared against results and posted on click.
     */
    private var premiumRule: String = ""
    /**
     * Holds at most one running countdown; restartCountdown cancels the previous one first.
     */
    private var countdownJob: Job? = null
    /**
     * These flags keep repeated bindBagItem calls from adding a second watcher or observer, which
     * would double every check and result.
     */
    private var inputListenerAttached = false
    private var premiumRuleObserved = false

    override fun getBackgroundRes(): Int? = R.drawable.bg_id_card_setting_dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogIdCardSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window is neither resized nor panned when the keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /**
     * 视图组件。
     */
    override fun initViews() {
        binding.close.setThrottledClickListener { dismiss() }
        binding.settingBtn.setThrottledClickListener { onSettingClicked() }
    }

    /**
     * 监听。
     */
    override fun initListeners() {
        lifecycleScope.launch {
            // Each posted item first restarts the countdown for its expire_at, then rebinds the
            // views.
            EventBus.observe<ResponseBagItem>("KEY_BAG_PREVIEW", lifecycleScope, true) { bagItem ->
                restartCountdown(bagItem)
                bindBagItem(bagItem)
            }
        }
        windowInsetsViewModel.insetsLiveData.observe(this) { (statusBarHeight, navigationBarHeight) ->
            val bottomInset = (navigationBarHeight - statusBarHeight).coerceAtLeast(0)
            binding.dialogIdCardSetting.setPadding(
                binding.dialogIdCardSetting.paddingLeft,
                binding.dialogIdCardSetting.paddingTop,
                binding.dialogIdCardSetting.paddingRight,
                bottomInset
            )
        }
    }

    /**
     * 绑定背包物品并刷新界面。
     */
    fun bindBagItem(bagItem: ResponseBagItem) {
        this.bagItem = bagItem
        premiumPrefix = bagItem.getPremiumPrefix().orEmpty()
        val presetRule = arguments?.getString(PRESET_PREMIUM_KEY).orEmpty()
        // With prefix "VIP", preset "VIP123" yields "123" and preset "123" stays "123"; a blank
        // preset yields "".
        val presetId = if (presetRule.isBlank()) {
            ""
        } else if (premiumPrefix.isNotBlank() && presetRule.startsWith(premiumPrefix)) {
            presetRule.removePrefix(premiumPrefix)
        } else {
            presetRule
        }
        premiumRule = if (presetId.isBlank()) "" else premiumPrefix + presetId
        binding.warningGroup.visibility = View.GONE
        // Enabled for any preset ID, but disabled again below while a check runs if the prefix is
        // set; with a blank prefix a preset ID stays enabled unchecked.
        binding.settingBtn.isEnabled = presetId.isNotBlank()
        // On the first call the watcher is attached only later in this method, after this text has
        // been set.
        binding.inputId.setText(presetId)
        binding.inputId.setSelection(presetId.length)
        binding.idPrefix.setText(premiumPrefix)
        binding.inputId.isEnabled = true
        val sourceText = bagItem.source.orEmpty()
        val sourceName = bagItem.name.orEmpty()
        // Source falls back from source to name to a default string.
        val sourceValue = when {
            sourceText.isNotBlank() -> sourceText
            sourceName.isNotBlank() -> sourceName
            else -> getFormattedString(R.string.id_card_default_source)
        }
        binding.sourceText.setText(
            String.format(
                getFormattedString(R.string.id_card_source_format),
                sourceValue
            )
        )
        val exampleValue = bagItem.getPremiumRuleDisplayText().orEmpty()
        binding.idExample.setText(exampleValue.ifBlank { "--" })
        // Duration is read as seconds: "259200" gives 3 days; non-numeric, null or under 86400
        // seconds shows "--".
        val validityDays = bagItem.getPremiumValidDuration()
            ?.toLongOrNull()
            ?.div(86_400L)
            ?.takeIf { it > 0 }
        val validityValue = validityDays?.toString() ?: "--"
        binding.validityTime.setText(
            String.format(
                getFormattedString(R.string.id_card_validity_format),
                validityValue
            )
        )
        if (!inputListenerAttached) {
            inputListenerAttached = true
            binding.inputId.addDebouncedTextWatcher(
                lifecycleScope = lifecycleScope,
                delayMillis = 500L,
                immediateAction = { value -> onInputChanged(value) },
                debouncedAction = { value -> onInputDebounced(value) }
            )
        }
        if (!premiumRuleObserved) {
            premiumRuleObserved = true
            // Bound to the view lifecycle, so this needs the view to exist when the first item
            // arrives.
            premiumViewModel.checkPremiumRuleLiveData.observe(viewLifecycleOwner) { status ->
                onPremiumRuleStatus(status)
            }
        }
        // Checks the preset right away, because setting the text did not trigger a debounced check
        // on the first bind.
        if (presetId.isNotBlank() && premiumPrefix.isNotBlank()) {
            binding.settingBtn.isEnabled = false
            premiumViewModel.checkPremiumRule(bagItem.id, premiumRule)
        }
    }

    /**
     * 输入变化事件。
     */
    private fun onInputChanged(value: String) {
        // Any edit blocks the button until a matching valid result arrives.
        binding.settingBtn.isEnabled = false
        if (value.isBlank()) {
            premiumRule = ""
            binding.warningGroup.visibility = View.GONE
            return
        }
        premiumRule = premiumPrefix + value
    }

    /**
     * 输入防抖后触发。
     */
    private fun onInputDebounced(value: String) {
        val id = bagItem?.id.orEmpty()
        // Without an item ID or with blank input no request is sent; the rule is rebuilt so the
        // request matches what the result will be compared against.
        if (id.isBlank() || value.isBlank()) return
        premiumRule = premiumPrefix + value
        premiumViewModel.checkPremiumRule(id, premiumRule)
    }

    /**
     * 使用证件号事件。
     */
    private fun onSettingClicked() {
        val targetRule = premiumRule
        val targetBagItem = bagItem ?: return
        // Ignores the click when no item is bound or the rule is empty.
        if (targetRule.isBlank()) return
        EventBus.post("KEY_BAG_USE_ID_CARD", targetBagItem to targetRule, lifecycleScope)
        dismiss()
    }

    /**
     * 规则检查状态。
     */
    private fun onPremiumRuleStatus(status: NetStatus<Triple<String, Boolean, String>>) {
        // Only the result passed on by handleNetStatus reaches onPremiumRuleResult.
        handleNetStatus(status) {
            onPremiumRuleResult(it)
        }
    }

    /**
     * 规则检查结果。
     */
    private fun onPremiumRuleResult(result: Triple<String, Boolean, String>) {
        val (rule, valid, message) = result
        // Drops stale replies: if "VIP12" was checked and the user then typed "123", its result is
        // ignored because premiumRule is now "VIP123".
        if (rule != premiumRule) return
        if (valid) {
            binding.warningGroup.visibility = View.GONE
            binding.settingBtn.isEnabled = true
        } else {
            binding.settingBtn.isEnabled = false
            binding.warningText.setText(
                message.ifBlank { getFormattedString(R.string.id_card_rule_invalid) }
            )
            binding.warningGroup.visibility = View.VISIBLE
        }
    }

    /**
     * 重新开始倒计时。
     */
    private fun restartCountdown(bagItem: ResponseBagItem) {
        cancelCountdown()
        // First update comes after one second, then once a second; INVISIBLE keeps the row's space
        // when the time runs out.
        countdownJob = lifecycleScope.launch {
            delay(1_000)
            while (true) {
                val remaining = formatRemainingTime(bagItem.expire_at)
                binding.timeLL.visibility = if (remaining.isBlank()) View.INVISIBLE else View.VISIBLE
                binding.time.setText(remaining)
                if (remaining.isBlank()) {
                    // The job cancels itself and breaks out once formatRemainingTime returns
                    // blank.
                    cancelCountdown()
                    break
                }
                delay(1_000)
            }
        }
    }

    /**
     * 取消倒计时。
     */
    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    companion object {
        private const val PRESET_PREMIUM_KEY = "key_preset_premium"

        /**
         * 创建实例。
         *
         * @param presetPremium 预设会员规则。
         */
        fun newInstance(presetPremium: String = ""): IdCardSettingDialog {
            // The preset goes in arguments so bindBagItem can read it; an empty default means no
            // preset and an empty input.
            return IdCardSettingDialog().apply {
                arguments = Bundle().apply {
                    putString(PRESET_PREMIUM_KEY, presetPremium)
                }
            }
        }
    }
}
