/*
 * Fetches slot price quotes and buys slots through the repository, publishing each result as a
 * NetStatus on LiveData for the page. A new quote cancels the one still running, so only the
 * latest quantity's price is shown. Purchases are gated by the purchasing flag, and they reuse one
 * idempotency key across retries of the same quantity until a success or one of the listed error
 * codes clears it.
 */
package com.normevex.vocoo.viewmodel.relationship

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.relationship.RelationshipRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPriceResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPurchaseResponse
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.http.models.NetStatus
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RelationshipSlotsViewModel(
    private val repository: RelationshipRepository
) : ViewModel() {

    private val _quoteState =
        MutableLiveData<NetStatus<RelationshipSlotPriceResponse>>()
    val quoteState: LiveData<NetStatus<RelationshipSlotPriceResponse>> = _quoteState
    private val _purchaseState =
        UnPeekLiveData<NetStatus<RelationshipSlotPurchaseResponse>>()
    val purchaseState: LiveData<NetStatus<RelationshipSlotPurchaseResponse>> =
        _purchaseState
    /** 槽位购买请求期间的状态：用来让页面“锁住”二次购买，防止重复点击（只代表“进行中”，不承载失败/成功事件）。 */
    private val _purchasing = MutableLiveData(false)
    val purchasing: LiveData<Boolean> = _purchasing

    private var quoteJob: Job? = null
    // 槽位幂等的内存态。
    private var purchaseQuantity: Int? = null
    /**
     * Paired with purchaseQuantity. The key survives a failed request so that a retry is sent as
     * the same purchase.
     */
    private var purchaseRetryKey: String? = null

    private fun clearPurchaseRetryState() {
        purchaseQuantity = null
        purchaseRetryKey = null
    }

    fun quote(quantity: Int) {
        if (quantity <= 0) return
        // Cancelling first stops a slower, older response from overwriting the price for a newer
        // quantity.
        quoteJob?.cancel()
        quoteJob = viewModelScope.launch {
            _quoteState.value = NetStatus.loading(false)
            try {
                val response = awaitData(repository.getSlotPrice(quantity))
                _quoteState.value = NetStatus.success(response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                _quoteState.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                _quoteState.value = NetStatus.error(e.message)
            }
        }
    }

    fun purchase(quantity: Int) {
        if (quantity <= 0) return
        // 入口兜底：即使 UI 忘了禁用按钮，也不允许在“进行中”再次触发。
        if (_purchasing.value == true) return

        // 槽位幂等：同一个数量的重试复用同一个 key
        if (purchaseQuantity != quantity) {
            purchaseQuantity = quantity
            purchaseRetryKey = null
        }
        val idempotencyKey = purchaseRetryKey ?: UUID.randomUUID().toString().also { purchaseRetryKey = it }

        _purchasing.value = true
        viewModelScope.launch {
            try {
                val response = awaitData(repository.purchaseSlots(quantity, idempotencyKey))
                // 成功后才清理重试缓存。
                clearPurchaseRetryState()
                _purchaseState.value = NetStatus.success(response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                // Only these codes drop the key, so the next attempt counts as a new purchase. Any
                // other ApiException keeps it for a retry.
                if (shouldClearPurchaseRetryState(e.code)) clearPurchaseRetryState()
                _purchaseState.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                // Non-API failures keep the key, since the server may have received the request.
                _purchaseState.value = NetStatus.error(e.message)
            } finally {
                // Runs on success, failure and cancellation, so the page is never left locked.
                _purchasing.value = false
            }
        }
    }

    private fun shouldClearPurchaseRetryState(code: Int): Boolean {
        return code == ERROR_IDEMPOTENCY_CONFLICT || code == ERROR_BALANCE_INSUFFICIENT || code == ERROR_SLOT_LIMIT
    }

    private companion object {
        const val ERROR_SLOT_LIMIT = 3_000_014
        const val ERROR_BALANCE_INSUFFICIENT = 2_000_003
        const val ERROR_IDEMPOTENCY_CONFLICT = 3_000_012
    }
}
