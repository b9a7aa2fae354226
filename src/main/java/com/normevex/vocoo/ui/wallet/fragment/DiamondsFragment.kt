/*
 * Shows the user's diamond wallet and lets them exchange diamonds for gold coins. Three observers
 * on the activity-scoped WalletViewModel feed it: the diamond wallet is cached in wallet and sets
 * minAmount, the exchange state reports success, and balance updates refresh the shown amount. A
 * text watcher checks each typed amount against the balance and the minimum, and enables the
 * exchange button. A click rounds the amount down to whole exchange units, asks for confirmation
 * in a dialog, and then requests the exchange. Input is ignored until the first wallet has been
 * bound.
 */
package com.normevex.vocoo.ui.wallet.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentDiamondsBinding
import com.normevex.vocoo.ktx.RichImage
import com.normevex.vocoo.ktx.formatAmount
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getDrawable
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.setOnDoneActionListener
import com.normevex.vocoo.ktx.setPositiveIntegerFilter
import com.normevex.vocoo.ktx.setTemplateText
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.utils.ToastUtils
import java.math.BigDecimal
import java.math.RoundingMode

class DiamondsFragment : BaseFragment() {

    /**
     * Set in createBinding because it is lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDiamondsBinding

    /**
     * Holds the latest diamond wallet, and stays null until the first emission. While it is null
     * the text watcher does nothing and the click handler uses a rate of "0".
     */
    private var wallet: ResponseWallet? = null
    /**
     * This is the diamond side of the reduced exchange ratio from ratioToFraction. For example, a
     * rate of 0.5 reduces to 1/2, so minAmount is 2.
     */
    private var minAmount: Int = 0  // 保存最小兑换数量

    /**
     * activityViewModels shares one WalletViewModel with the host activity and its other
     * fragments.
     */
    private val viewModel: WalletViewModel by activityViewModels(
        factoryProducer = { ViewModelFactory.getInstance(requireActivity().application) }
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = FragmentDiamondsBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        // afterTextChanged and the dialog parse this text with BigDecimal and toInt, which throw
        // on non-numeric text.
        binding.rechargeInput.setPositiveIntegerFilter()
        binding.rechargeInput.setOnDoneActionListener()

    }

    override fun initData() {
        viewModel.diamondsWalletLiveData.observe(this) { wallet ->
            bindWallet(wallet)
        }
        viewModel.exchangeStateLiveData.observe(this) { status ->
            handleNetStatus(status) { onExchangeResult(it) }
        }
        // Only the balance whose account_type matches the cached wallet updates coinsNumber.
        // Updates that arrive before a wallet is bound are dropped.
        viewModel.balanceLiveData.observe(this) { balances ->
            balances.forEach { balance ->
                wallet?.let { w ->
                    if (balance.account_type == w.account_type) {
                        binding.coinsNumber.text = context?.formatAmount(balance.display_balance)
                    }
                }
            }
        }
    }


    override fun initListeners() {
        // calculateExchange rounds the typed amount down to a whole multiple of the smallest
        // integer unit. For example, with rate 0.5 and input 5 the unit is 2 diamonds for 1 coin,
        // so the dialog offers 4 diamonds for 2 coins.
        binding.exchangeBtn.setDebouncedClickListener(block = { view ->
            val diamondAmount = binding.rechargeInput.text.toString()
            val exchangeRateStr = wallet?.diamond_exchange_info?.exchange_rate ?: "0"
            val (diamonds, coins) = calculateExchange(diamondAmount, exchangeRateStr)

            CommDialogFragment.newWithButtons(
                "", "", AppResources.StringIds.exchangeConfirmButton.getFormattedString(),
                AppResources.StringIds.exchangeCancelButton.getFormattedString(),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onCancel() {
                        ToastUtils.showToastResId(AppResources.StringIds.exchangeCancelled)
                    }

                    override fun onConfirm() {
                        // The diamond count goes in the target fields with
                        // diamond_exchange_info.account_type. The coin count goes in the source
                        // fields with its target_account_type. Both uids are the session user's,
                        // and a missing account type falls back to 0.
                        viewModel.exchangeDiamondToGoldCoin(
                            targetUid = UserSessionManager.getInstance().userId.toString(),
                            targetAmount = diamonds.toString(),
                            targetAccountType = wallet?.diamond_exchange_info?.account_type ?: 0,
                            sourceUid = UserSessionManager.getInstance().userId.toString(),
                            sourceAmount = coins.toString(),
                            sourceAccountType = wallet?.diamond_exchange_info?.target_account_type
                                ?: 0
                        )
                    }
                }).apply {

                // The dialog calls these back with its bound TextViews, so the rounded diamonds
                // and coins captured by the click fill them in.
                setTextLoadListener(object : CommDialogFragment.TextLoadListener {

                    override fun onContentBound(contentText: TextView) {
                        contentText.setTemplateText(
                            AppResources.StringIds.exchangeConfirmTemplate.getFormattedString(),
                            arrayOf(diamonds, coins),
                            icons = listOf(
                                RichImage(url = wallet?.icon),
                                RichImage(drawable = com.normevex.vocoo.AppResources.DrawableRes.goldCoinIcon.getDrawable())
                            ),
                        )
                    }

                    override fun onExtraBound(extraText: TextView) {
                        extraText.text =
                            AppResources.StringIds.exchangeAdjustedNotice.getFormattedString()
                        extraText.setTextColor(
                            com.normevex.vocoo.AppResources.ColorRes.noticeTextColor.getColor()
                        )
                        // The adjustment notice appears only when rounding changed the amount,
                        // such as typing 5 and getting 4.
                        extraText.visibility =
                            if (diamonds != binding.rechargeInput.text.toString()
                                    .toInt()
                            ) View.VISIBLE else View.GONE

                    }


                })
            }.show(childFragmentManager, "exchangeBtn")
        })
        binding.rechargeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs on every edit, including the clear in onExchangeResult. It hides both layouts
            // and disables the button for blank, zero or over-balance input. Otherwise it enables
            // the button only when the amount reaches minAmount.
            override fun afterTextChanged(editable: Editable?) {
                val currentWallet = wallet ?: return
                if (editable.isNullOrBlank()) {
                    binding.warningLayout.visibility = View.GONE
                    binding.estimatedLayout.visibility = View.GONE
                    binding.exchangeBtn.isEnabled = false
                    binding.rechargeInput.requestFocus()
                    return
                }

                val exchangeRate = currentWallet.diamond_exchange_info?.exchange_rate
                // A missing rate becomes zero, so the estimate shows 0.
                val rate = exchangeRate?.let { BigDecimal(it) } ?: BigDecimal.ZERO
                val inputAmount = BigDecimal(editable.toString())
                val estimated = inputAmount.multiply(rate)
                // The check uses balance, not the display_balance that is shown on screen.
                val balance = BigDecimal(currentWallet.balance)

                when {
                    inputAmount == BigDecimal.ZERO -> {
                        binding.warningLayout.visibility = View.GONE
                        binding.estimatedLayout.visibility = View.GONE
                        binding.exchangeBtn.isEnabled = false
                        binding.rechargeInput.requestFocus()
                    }

                    // Amounts above the balance are caught here, so only amounts up to the balance
                    // reach the toInt below.
                    inputAmount > balance -> {
                        binding.warningLayout.visibility = View.VISIBLE
                        binding.warning.text =
                            AppResources.StringIds.insufficientDiamonds.getFormattedString()
                        binding.estimatedLayout.visibility = View.GONE
                        binding.exchangeBtn.isEnabled = false
                        binding.rechargeInput.requestFocus()
                    }

                    else -> {
                        val isValidMin =
                            editable.toString().toInt() >= minAmount
                        binding.exchangeBtn.isEnabled = isValidMin
                        binding.warningLayout.visibility =
                            if (isValidMin) View.GONE else View.VISIBLE
                        // The minimum warning text is set even when it is hidden, so it is ready
                        // if the layout becomes visible.
                        binding.warning.text =
                            String.format(AppResources.StringIds.minExchangeAmountFormat.getFormattedString(), minAmount)
                        binding.estimatedLayout.visibility =
                            if (isValidMin) View.VISIBLE else View.GONE
                        // The estimate is input times rate without rounding to whole units. For
                        // example, 5 × 0.5 shows 2.5, while the confirmed exchange gives 2 coins
                        // for 4 diamonds.
                        binding.estimatedNumber.setTemplateText(
                            AppResources.StringIds.estimatedCoinsTemplate.getFormattedString(),
                            arrayOf(estimated.stripTrailingZeros().toPlainString()),
                            icons = listOf(RichImage(drawable = com.normevex.vocoo.AppResources.DrawableRes.goldCoinIcon.getDrawable())),
                        )
                        binding.rechargeInput.requestFocus()
                    }
                }
            }
        })
    }

    /**
     * Clearing the text triggers afterTextChanged's blank branch, which hides both layouts and
     * disables the button.
     */
    private fun onExchangeResult(success: Boolean) {
        if (!success) return
        ToastUtils.showToastMessage(AppResources.StringIds.exchangeSucceeded.getFormattedString())
        binding.rechargeInput.setText("")
    }


    /**
     * Replaces the cached wallet and recomputes minAmount. Text already typed is not checked again
     * until the next edit.
     */
    private fun bindWallet(w: ResponseWallet) {
        wallet = w

        // 图标
        binding.icon.loadImage(w.icon)
        binding.diamondsIcon.loadImage(w.icon)

        // 余额
        val balanceStr = context?.formatAmount(w.display_balance)
        binding.coinsNumber.text = balanceStr

        // 兑换信息
        val exchangeRate = w.diamond_exchange_info?.exchange_rate
        // 最小兑换数量
        val exchangeRateDouble = exchangeRate?.toDouble() ?: 0.0
        // d is the diamonds per exchange unit and c is the coins for it. For example, a rate of
        // 0.25 gives (4, 1).
        val (d, c) = ratioToFraction(exchangeRateDouble)
        minAmount = d
        binding.quantityOfRedemptions.setTemplateText(
            AppResources.StringIds.exchangeRatioTemplate.getFormattedString(),
            arrayOf(d, c),
            icons = listOf(
                RichImage(url = w.icon),
                RichImage(drawable = com.normevex.vocoo.AppResources.DrawableRes.goldCoinIcon.getDrawable())
            )
        )
        binding.rechargeInput.hint =
            String.format(
                AppResources.StringIds.rechargeInputHintFormat.getFormattedString(),
                d
            )
    }


    // 将浮点比例转换为最简分数形式

    private fun ratioToFraction(ratio: Double): Pair<Int, Int> {
        // The rate is kept to six decimals, and toInt truncates anything beyond that. A rate above
        // about 2147.48 pushes the product past Int range, and Double.toInt clamps it to
        // Int.MAX_VALUE.
        val precision = 1_000_000
        val numerator = (ratio * precision).toInt()
        // For a rate of 0, gcd(0, 1000000) is 1000000, so the result is (1, 0).
        val divisor = gcd(numerator, precision)
        val num = numerator / divisor
        val den = precision / divisor
        // The denominator comes first, so callers read the pair as (diamonds, coins).
        return Pair(den, num)
    }

    private fun gcd(a: Int, b: Int): Int {
        // Euclid's algorithm: gcd(a, 0) returns a.
        return if (b == 0) a else gcd(b, a % b)
    }

    // 按兑换比例求出最小的整数兑换单位，再按输入数量取其整数倍
    private fun calculateExchange(
        diamondAmountStr: String,
        rateStr: String
    ): Pair<Int, Int> {
        // Text that cannot be parsed, in either argument, counts as zero and yields (0, 0).
        val diamondAmount = diamondAmountStr.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val rate = rateStr.toBigDecimalOrNull() ?: BigDecimal.ZERO
        var denominator = BigDecimal.ONE

        // At least one diamond and a positive rate are required, otherwise the result is (0, 0).
        if (diamondAmount >= denominator && rate > BigDecimal.ZERO) {
            var numerator = denominator.multiply(rate).setScale(0, RoundingMode.HALF_UP)
            var approxRate =
                numerator.toDouble() / denominator.toDouble()

            // Tries denominators 1, 2, 3 and so on until the rounded numerator over the
            // denominator equals the rate as a double. For example, "0.125" stops at 8 over 1. The
            // number of steps grows with the denominator the rate needs.
            while (approxRate != rate.toDouble()) {
                denominator = denominator.add(BigDecimal.ONE)
                numerator = denominator.multiply(rate).setScale(0, RoundingMode.HALF_UP)
                approxRate = numerator.toDouble() / denominator.toDouble()
            }

            // Integer division rounds down. An input smaller than one unit gives a multiplier of 0
            // and returns (0, 0).
            val multiplier = diamondAmount.toInt() / denominator.toInt()
            if (multiplier == 0) {
                return Pair(0, 0)
            }
            val finalDiamond = denominator.toInt() * multiplier
            val finalCoin = numerator.toInt() * multiplier
            return Pair(finalDiamond, finalCoin)
        }
        return Pair(0, 0)
    }

}
