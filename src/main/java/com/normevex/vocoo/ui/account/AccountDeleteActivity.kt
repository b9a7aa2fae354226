/*
 * Shows the account-deletion reasons, lets the user pick one, and for the last reason also lets
 * them type free text before confirming deletion. Reasons are requested in initObservers, come
 * back through deregisterReasonLiveData, and are loaded into reasonAdapter, whose last index
 * becomes otherReasonIndex. The delete button checks the input and opens a confirmation dialog.
 * The dialog's answer comes back through the fragment result registered under requestKey: the
 * primary action opens the customer-service chat, and the secondary one launches
 * AccountDeleteEquityActivity. reasonAdapter is lateinit and is assigned in initListeners, so that
 * hook must run before any code that uses the adapter.
 */
package com.normevex.vocoo.ui.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityAccountDeleteBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyImeInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.onThrottledClick
import com.normevex.vocoo.ktx.resString
import com.normevex.vocoo.ktx.setTemplateText
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.models.remote.response.account.ReasonTypeData
import com.normevex.vocoo.ui.account.adapter.AccountDeleteReasonAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseHorizontalAdapter
import com.normevex.vocoo.ui.dialog.VerticalActionDialogFragment
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.utils.SoftKeyboardUtils
import common.utils.ToastUtils
import androidx.viewbinding.ViewBinding

class AccountDeleteActivity : BaseActivity() {
    private lateinit var binding: ActivityAccountDeleteBinding
    /**
     * The same key is passed to the dialog's newInstance and to setFragmentResultListener, so the
     * two values must stay identical or the result is never received.
     */
    private val requestKey = "delete_account_confirm_dialog_request"
    /**
     * This one limit drives both LengthLimitFilter and the counter colour and cap in
     * showInputCount.
     */
    private val maxLength = 300
    private val viewModel: NewUserViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }

    private lateinit var reasonAdapter: AccountDeleteReasonAdapter
    /**
     * It stays -1 until reasons load, and then it holds the index of the last reason, which is
     * treated as the free-text "other" option.
     */
    private var otherReasonIndex = RecyclerView.NO_POSITION

    override fun createBinding(): ViewBinding {
        binding = ActivityAccountDeleteBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // 拉取注销原因。
        viewModel.getDeregisterReason()

        // Registering with this activity as the lifecycle owner ties the listener to the activity,
        // so it is removed when the activity is destroyed.
        supportFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
            when (bundle.getString("key_result_action")) {
                "action_primary" -> {
                    contactCustomerService()
                }

                "action_secondary" -> {
                    // When nothing is selected, the secondary action quietly does nothing.
                    val selectedItem = reasonAdapter.getSelectedItem() ?: return@setFragmentResultListener
                    // Typed text is forwarded only for the last reason; every other reason sends
                    // null.
                    val otherReason = if (reasonAdapter.getSelectedPosition() == otherReasonIndex) {
                        binding.otherInput.text.toString()
                    } else null
                    // 确认后按“原因类型-具体原因”进入账号权益页。
                    AccountDeleteEquityActivity.start(
                        this,
                        selectedItem.reason_type ?: DEFAULT_INDEX,
                        otherReason,
                        selectedItem.reason,
                    )
                }
            }
        }
    }

    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.bottomBar.applyBottomInsetPadding()
        // The inset delta is posted to the list, so the scroll runs after the padding change has
        // been laid out and keeps the input area in view.
        binding.keyboard.applyImeInsetPadding(0) { delta ->
            binding.itemsList.post { binding.itemsList.scrollBy(0, delta) }
        }
        setToolbarTitle(R.string.account_delete.resString())

        reasonAdapter = AccountDeleteReasonAdapter(this)
        binding.itemsList.layoutManager = LinearLayoutManager(this)
        binding.itemsList.adapter = reasonAdapter
        // Starting state: the button is disabled, the free-text area is hidden and the counter
        // reads 0.
        binding.deleteAccount.isEnabled = false
        binding.otherInputLayout.visibility = View.GONE
        showInputCount(0)
    }

    override fun initAdapters() {
        viewModel.deregisterReasonLiveData.observe(this) {
            handleNetStatus(it) { data ->
                AppPreferences.getInstance().accountDeleteConfig = data
                data.reason?.let { items ->
                    otherReasonIndex = items.lastIndex
                    reasonAdapter.setNewData(items, RecyclerView.NO_POSITION)
                }
            }
        }
    }

    override fun initExtras() {
        binding.ivService.onThrottledClick { contactCustomerService() }

        reasonAdapter.setOnItemClickListener(object : BaseHorizontalAdapter.OnItemClickListener<ReasonTypeData> {
            override fun onItemClick(item: ReasonTypeData, position: Int) {
                val otherSelected = position == otherReasonIndex
                binding.otherInputLayout.visibility = if (otherSelected) View.VISIBLE else View.GONE
                if (otherSelected) {
                    // 选中“其他”时弹出键盘并滚动到列表末尾。
                    SoftKeyboardUtils.showSoftInput(binding.otherInput, this@AccountDeleteActivity)
                    scrollListToEnd()
                } else {
                    // 切到其他预设原因时清空输入。
                    binding.otherInput.setText("")
                    KeyboardUtils.hideSoftInput(this@AccountDeleteActivity)
                }
                // The button state depends only on whether any reason is selected, not on the
                // typed text, so blank "other" text is caught later in the click handler.
                updateDeleteButton()
            }
        })
        // Assigning a new array replaces any filters the field already had.
        binding.otherInput.filters = arrayOf(LengthLimitFilter(maxLength) {
            ToastUtils.showToastMessage(R.string.account_delete_input_limit.resString())
        })

        binding.otherInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                showInputCount(s?.length ?: 0)
                updateDeleteButton()
            }
        })

        binding.deleteAccount.onThrottledClick {
            // The disabled state is checked again here because the throttled click handler itself
            // does not look at isEnabled.
            if (!binding.deleteAccount.isEnabled) return@onThrottledClick
            val selectedPosition = reasonAdapter.getSelectedPosition()
            val otherInputText = if (selectedPosition == otherReasonIndex) {
                binding.otherInput.text?.toString().orEmpty()
            } else null
            // If the "other" reason is chosen but its text is empty or only whitespace, the dialog
            // is not shown and a toast appears instead.
            if (otherInputText != null && otherInputText.isBlank()) {
                showToastRes(R.string.account_delete_reason_required)
                return@onThrottledClick
            }
            // A preset reason is accepted only when a real position (0 or more) is selected.
            if (otherInputText == null && selectedPosition < 0) {
                showToastRes(R.string.account_delete_reason_required)
                return@onThrottledClick
            }

            KeyboardUtils.hideSoftInput(this)
            VerticalActionDialogFragment.newInstance(
                requestKey = requestKey,
                content = R.string.account_delete_confirm_message.resString(),
                primaryText = R.string.account_delete_contact_service.resString(),
                secondaryText = R.string.account_delete.resString(),
            ).show(supportFragmentManager, "DeleteAccountConfirmDialog")
        }
    }

    private fun contactCustomerService() {
        val customerServiceUid = AppColdBootConfigManager.getInstance().getConfig()?.customer_service_uid
        // If the cold-boot config is missing or has no service uid, a toast is shown instead of
        // opening the chat.
        if (customerServiceUid.isNullOrEmpty()) {
            ToastUtils.showToastMessage(R.string.customer_service_unavailable.resString())
            return
        }
        ChattingActivity.openUserChat(this, customerServiceUid)
    }

    private fun updateDeleteButton() {
        binding.deleteAccount.isEnabled = reasonAdapter.getSelectedPosition() >= 0
    }

    private fun scrollListToEnd() {
        // “其他”原因位于列表末尾，滚动到最后一项。
        binding.itemsList.post { binding.itemsList.scrollToPosition(reasonAdapter.itemCount - 1) }
    }

    private fun showInputCount(length: Int) {
        // At 300 characters or more, the counter switches to the limit colour.
        val limitColor = if (length >= maxLength) R.color.input_count_limit else R.color.input_count_normal

        binding.otherInputCount.setTemplateText(
            R.string.account_delete_input_count.resString(),
            arrayOf(length.coerceAtMost(maxLength)),
            emptyList(),
            colors = listOf(limitColor.getColor())
        )
    }

    // 输入后的总长度超过上限时拒绝本次输入并回调。
    class LengthLimitFilter(
        private val maxLength: Int,
        private val onOverLimit: () -> Unit,
    ) : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            val deletedLength = dend - dstart
            val inputLength = end - start
            // The length after the edit is worked out from the current text length, minus the
            // replaced span, plus the incoming text. For example, with 298 characters, replacing 1
            // character with a 4-character paste gives 298 − 1 + 4 = 301.
            val resultLength = (dest?.length ?: 0) - deletedLength + inputLength
            // Returning null keeps the edit as typed, following InputFilter rules.
            if (resultLength <= maxLength) return null
            onOverLimit()
            // An empty result throws away the whole insertion rather than cutting it short, so a
            // paste that would go over the limit adds nothing.
            return ""
        }
    }

    companion object Launcher {
        /**
         * Used as the reason type sent to the equity screen when the selected item has a null
         * reason_type.
         */
        const val DEFAULT_INDEX = 0
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountDeleteActivity::class.java))
        }
    }
}
