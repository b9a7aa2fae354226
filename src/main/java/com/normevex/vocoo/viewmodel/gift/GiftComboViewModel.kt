/*
 * Runs a combo gift send. sendGiftStartCombo makes the first send and stores the coin balance and
 * per-click cost from its response. hasEnoughCoins and payCoinsLocally then check and deduct each
 * later click on the device only. The timer started by startComboTimer asks the caller for the
 * running click total every COMBO_REPORT_INTERVAL_MS and sends only the new clicks through
 * continueCombo. stopComboTimer ends the loop and sends the remainder through commitCombo, but
 * only when startComboTimer has set a positive combo id first.
 */
package com.normevex.vocoo.viewmodel.gift

import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.gift.ComboRepository
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.GiftSendRoom
import com.normevex.vocoo.models.remote.request.GiftSendRoomReceiver
import com.normevex.vocoo.models.remote.response.ResponseStartComboData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import common.utils.LogHelper
import java.math.BigDecimal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GiftComboViewModel (private val comboRepository: ComboRepository) : NetworkViewModel() {

    /**
     * The start, continue and commit phases each post to their own LiveData, so an observer can
     * tell which request a result belongs to.
     */
    val responseStartGiftComboLiveData = UnPeekLiveData<NetStatus<ResponseStartComboData>>()
    val responseStartContinueComboLiveData = UnPeekLiveData<NetStatus<ResponseStartComboData>>()
    val responseStartCommitComboLiveData = UnPeekLiveData<NetStatus<ResponseStartComboData>>()



    /* ----------------- 业务变量----------------- */

    //在COMBO_REPORT_INTERVAL_MS 内点击Combo总次数（Combo总次数）,需要上报的combo次数，时间内的上报次数
    private var comboCountInPeriod: Int = 0

    // Combo 上报定时任务
    private var currentComboId: Long = 0L   // 当前礼物Combo id
    /**
     * Launched in viewModelScope, so the loop also stops when the ViewModel is cleared.
     */
    private var comboTimerJob: Job? = null
    private val DEFAULT_FIRST_COUNT = 1
    private val COMBO_REPORT_INTERVAL_MS = 800L // 每0.8秒上报一次

    // Combo 过程中，已经上报过了的次数: 默认 DEFAULT_FIRST_COUNT（首次使用Combo金币）
    private var lastReportedComboCount = DEFAULT_FIRST_COUNT


    //用户总金币余额
    private var userTotalBalance: BigDecimal = BigDecimal.ZERO //用户总金币余额

    //combo礼物，每次点击花费金币
    private var comboPriceOnce: BigDecimal = BigDecimal.ZERO //combo礼物，每次点击花费金币




    fun commitCombo( comboId: Long, pushCount: Int,showLoading: Boolean) {
        // stopComboTimer calls this even with a count of 0, so an end-of-combo request is still
        // sent when nothing is left to report.
        executeRequest (
            request = comboRepository.commitCombo(comboId,pushCount),
            liveData = responseStartCommitComboLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading,

            )
    }

    fun continueCombo( comboId: Long, pushCount: Int,showLoading: Boolean) {
        executeRequest (
            request = comboRepository.continueCombo(comboId,pushCount),
            liveData = responseStartContinueComboLiveData,
            converter = { it },
            runnable = null,
            showLoading = showLoading,
        )
    }


    /**
     * A zero balance, or a non-positive price (which includes a cost string that failed to parse
     * and fell back to zero), returns false. Example: balance 100 and price 30 passes; after three
     * payCoinsLocally calls the balance is 10 and the check fails.
     */
    fun hasEnoughCoins(): Boolean {
        if (userTotalBalance <= BigDecimal.ZERO) {
            LogHelper.d("ComboSendTag", "🙅金币不足==>")
            return false
        }
        if (comboPriceOnce <= BigDecimal.ZERO) {
            LogHelper.d("ComboSendTag", "🙅Combo金币数异常")
            return false
        }
        return userTotalBalance >= comboPriceOnce
    }

    // 本地扣除金币,每次点击,本地金币扣除一次,直到Combo彻底停止，发送请求大厅消耗在真正上报Combo次数的时候
    fun payCoinsLocally() {
        // Subtracts without any check, so callers use hasEnoughCoins first. In this class the
        // balance is only set again by the next start response.
        userTotalBalance -= comboPriceOnce
    }

    //首次点击Combo礼物，数据只回一次
    fun sendGiftStartCombo(
        giftId: Int,
        price: String,
        count: Int,
        isAllMic: Boolean,
        isSelfAll: Boolean,
        receivers: List<GiftSendRoomReceiver>?,
        showLoading: Boolean
    ) {
        val rid = CurrentRoomCache.getInstance().getRid()
        val room = GiftSendRoom(rid, isAllMic, isSelfAll, receivers)
        LogHelper.log("ComboSendTag", "")
        LogHelper.log("ComboSendTag", "开始送礼->")
        // The converter runs on the start response before it is posted. It stores the balance and
        // the per-click cost, using zero when a string does not parse.
        executeRequest(
            request = comboRepository.startCombo(giftId, count, room),
            liveData = responseStartGiftComboLiveData,
            converter = { response ->
                userTotalBalance = response.gold_coin_balance.balance.toBigDecimalOrNull() ?: BigDecimal.ZERO
                comboPriceOnce = response.one_combo_cost_amount.toBigDecimalOrNull() ?: BigDecimal.ZERO

                response
            },
            runnable = null,
            showLoading = showLoading,

            )

    }

    /**
     * 启动Combo定时任务：每隔 COMBO_REPORT_INTERVAL_MS 上报一次
     * @param onComboCountUpdated 获取当前 ViewModel 内部累计次数的 lambda 函数
     */
    fun startComboTimer(
        currentComboId: Long,
        onComboCountUpdated: () -> Int // 传递一个函数，用于ViewModel内部送礼时，ViewModel 内部累计次数的数值
    ) {
        // Cancelling first stops a second call from leaving two loops that report the same clicks.
        comboTimerJob?.cancel()
        comboTimerJob = null

        this.currentComboId = currentComboId
        lastReportedComboCount = DEFAULT_FIRST_COUNT //首次点击不是Combo,但已经上报过了,所以默认上报1次
        comboCountInPeriod = 0//在COMBO_REPORT_INTERVAL_MS 内点击Combo总次数（Combo总次数）
         comboTimerJob =viewModelScope.launch {
            // 循环，每隔 0.8 秒上报一次
            while (true) {

                // The loop has no exit of its own and ends only when the job is cancelled, which
                // delay observes.
                delay(COMBO_REPORT_INTERVAL_MS) // 0.8秒后

                // 1.获取当前累计点击总次数 (通过 lambda 获取ViewModel实时点击总数)
                val currentTotalComboCount = onComboCountUpdated()
                // Example: the first click counts as reported (1). A total of 5 at the first tick
                // sends 4 and records 5. If the total is still 5 at the next tick, the delta is 0
                // and nothing is sent.
                comboCountInPeriod = currentTotalComboCount - lastReportedComboCount //在COMBO_REPORT_INTERVAL_MS 内点击Combo总次数（Combo总次数）

                // 2. 如果上报总次数 < 之前点击总次数
                if (comboCountInPeriod > 0) {
                    LogHelper.log("ComboSendTag","➡️#################### Combo总次数【 x $currentTotalComboCount】-->上报次数【${comboCountInPeriod}】####################")

                    // Reads the field rather than the parameter of the same name.
                    // lastReportedComboCount advances right after this call, whatever the
                    // request's outcome.
                    continueCombo( this@GiftComboViewModel.currentComboId, comboCountInPeriod,false)

                    //默认上一次上报总次数 = 总点击次数
                    lastReportedComboCount = currentTotalComboCount

                } else {
                    LogHelper.log("ComboSendTag","➡️########### Combo本次不上报【 x $currentTotalComboCount】-->上报次数【${comboCountInPeriod}】####################")
                }

            }
        }

    }


    /**
     * Combo礼物手指已经停止点击,全部上报完毕,停止定时器，并提交
     * @param finalTotalCount 最终的总点击次数
     */
    fun stopComboTimer(finalTotalCount: Int=0) {
        // 1. 停止定时任务
        comboTimerJob?.cancel()
        // With the default finalTotalCount of 0, or when no combo id was set, nothing is committed
        // and only the reset runs.
        comboTimerJob = null
        // 2. 检查是否集齐提交条件,如果有未上报的点击（即最终次数 > 最后一次上报的次数）提交剩余点击次数
        if (currentComboId > 0 && finalTotalCount > 0) {
            // Example: last reported 5 and final total 8 commits 3. A final total of 5 or less
            // commits 0.
            val finalPushCount = finalTotalCount - lastReportedComboCount
            // 2. 检查是否集齐提交条件
            if (finalPushCount>0) {
                LogHelper.log("ComboSendTag","✅Combo结束: TotalCombo【$finalTotalCount】--> 剩余Combo数【$finalPushCount】")
                commitCombo(currentComboId,finalPushCount,false)
            } else {
                LogHelper.log("ComboSendTag","✅Combo结束: TotalCombo【$finalTotalCount】--> 无剩余Combo数！")
                commitCombo(currentComboId,0,false)
            }

        }

        // 3. 重置状态: 默认上报1次 并 重置当前点击次数
        currentComboId = 0L
        // After the reset the next combo's first delta is measured from 1 again. A currentComboId
        // of 0 makes a repeated stopComboTimer commit nothing.
        lastReportedComboCount = DEFAULT_FIRST_COUNT
        comboCountInPeriod = 0
    }

}
