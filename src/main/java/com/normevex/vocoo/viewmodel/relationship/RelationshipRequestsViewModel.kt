/*
 * Drives a screen of relationship applications, either the ones the user sent or the received ones
 * still pending, and handles accept or reject decisions on them. loadApplications pages through
 * the repository, keeps an accumulated list in cachedItems and republishes a full snapshot through
 * applicationsState after each page; switching between sent and received resets the paging state.
 * For received lists it fetches an overview in parallel, which acceptBlockedReason uses to flag
 * items that cannot be accepted. decideApplication reports through decisionState and
 * processingIds, reusing one idempotency key per id and choice until it succeeds. Fields are
 * mutated without locks, relying on the main-thread confinement that assigning LiveData values
 * requires.
 */
package com.normevex.vocoo.viewmodel.relationship

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.relationship.RelationshipRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.response.relationship.RelationshipAcceptBlockedReason
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationUiItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationsPageState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipDecisionResult
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOverviewResponse
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.http.models.NetStatus
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RelationshipRequestsViewModel(
    private val repository: RelationshipRepository
) : ViewModel() {

    private val _applicationsState = MutableLiveData<NetStatus<RelationshipApplicationsPageState>>()
    val applicationsState: LiveData<NetStatus<RelationshipApplicationsPageState>> = _applicationsState

    private val _decisionState = UnPeekLiveData<NetStatus<RelationshipDecisionResult>>()
    val decisionState: LiveData<NetStatus<RelationshipDecisionResult>> = _decisionState

    private val _processingIds = MutableLiveData<Set<String>>(emptySet())
    val processingIds: LiveData<Set<String>> = _processingIds

    private var overview: RelationshipOverviewResponse? = null
    private var listJob: Job? = null
    private var currentSent: Boolean? = null
    /**
     * Starts one below the first page so a first non-refresh load requests page FIRST_PAGE.
     */
    private var currentPage: Int = FIRST_PAGE - 1
    private var hasMore: Boolean = true
    /**
     * Counts raw server items before filtering, so hiding non-pending received items does not make
     * paging stop early.
     */
    private var loadedSourceCount: Long = 0
    private val cachedItems = mutableListOf<RelationshipApplicationUiItem>()
    // Idempotency keys reused when the same decision is retried
    private val retryKeys = mutableMapOf<DecisionAction, String>()
    /**
     * Ids with a decision request running; a second call for the same id is ignored until the
     * first finishes.
     */
    private val inFlightIds = mutableSetOf<String>()

    fun loadApplications(
        sent: Boolean,
        refresh: Boolean,
        showLoading: Boolean = false
    ) {
        // The first call never counts as a mode change, because currentSent is still null.
        val modeChanged = currentSent != null && currentSent != sent
        val shouldRefresh = refresh || modeChanged

        // Load-more calls are dropped when the list is exhausted or a page is already loading, so
        // the same page is never requested twice; refreshes always go through.
        if (!shouldRefresh && !hasMore) return
        if (!shouldRefresh && listJob?.isActive == true) return
        if (shouldRefresh) {
            // Cancelling the running job keeps a stale page from landing after the refreshed one.
            // A refresh in the same mode keeps the cache, so a failed refresh leaves the old list
            // visible.
            listJob?.cancel()
            if (modeChanged) {
                cachedItems.clear()
                currentPage = FIRST_PAGE - 1
                hasMore = true
                loadedSourceCount = 0
            }
        }

        val requestPage = if (shouldRefresh) FIRST_PAGE else currentPage + 1
        currentSent = sent
        listJob = viewModelScope.launch {
            _applicationsState.value = NetStatus.loading(showLoading)
            try {
                // Received items need the overview to compute acceptBlockedReason, so it is loaded
                // alongside the page and awaited before buildUiItem runs. A failed overview yields
                // null and the previous overview is kept.
                val overviewDeferred = if (!sent) async { loadOverviewSafely() } else null
                val response = awaitData(
                    repository.getApplications(
                        sent,
                        if (sent) null else STATUS_PENDING,
                        requestPage,
                        PAGE_SIZE
                    )
                )
                overviewDeferred?.await()?.let { overview = it }

                val sourceItems = response.applications.orEmpty()
                val pageItems = sourceItems
                    .let { if (sent) it.sortedBy { item -> if (item.status.equals(STATUS_PENDING, true)) 0 else 1 } else it.filter { item -> item.status.equals(STATUS_PENDING, true) } }
                    .map { buildUiItem(it, sent) }

                if (shouldRefresh) {
                    cachedItems.clear()
                    cachedItems += pageItems
                    loadedSourceCount = sourceItems.size.toLong()
                } else {
                    appendDistinct(pageItems)
                    loadedSourceCount += sourceItems.size.toLong()
                }
                // Sorting the whole cache again keeps pending items ahead of ones appended from
                // later pages.
                if (sent) sortSentItems()
                currentPage = requestPage

                // An unparsable total becomes null and a negative one becomes 0. With total 120
                // and pages of 50, loadedSourceCount is 100 after page 2, so hasMore stays true;
                // after page 3 it is 120 and paging stops. Without a total, only a full page of 50
                // implies more.
                val total = response.total?.toLongOrNull()?.coerceAtLeast(0)
                hasMore = if (total != null) {
                    loadedSourceCount < total
                } else {
                    sourceItems.size >= PAGE_SIZE
                }

                _applicationsState.value = NetStatus.success(
                    RelationshipApplicationsPageState(
                        items = cachedItems.toList(),
                        page = currentPage,
                        total = total,
                        hasMore = hasMore
                    )
                )
            } catch (error: CancellationException) {
                // Rethrown so cancellation reaches the coroutine instead of being reported as an
                // error.
                throw error
            } catch (error: ApiException) {
                _applicationsState.value = NetStatus.error(error.code, error.message)
            } catch (error: Exception) {
                _applicationsState.value = NetStatus.error(error.message)
            }
        }
    }

    fun decideApplication(applicationId: String?, accept: Boolean) {
        val safeId = applicationId?.trim()?.takeIf { it.isNotEmpty() } ?: return
        if (!inFlightIds.add(safeId)) return
        publishProcessingIds()

        val action = DecisionAction(safeId, accept)
        // Retrying the same id and choice after a failure sends the same key, so the server can
        // recognise the repeat; switching between accept and reject gets a different key.
        val idempotencyKey = retryKeys.getOrPut(action) { UUID.randomUUID().toString() }
        _decisionState.value = NetStatus.loading(true)
        viewModelScope.launch {
            try {
                val response = awaitData(repository.decideApplication(safeId, accept, idempotencyKey))
                // Keys for both choices are dropped once the decision succeeds, so a later
                // decision on this id starts with a fresh key.
                retryKeys.keys.removeAll { it.applicationId == safeId }
                _decisionState.value = NetStatus.success(
                    RelationshipDecisionResult(
                        applicationId = safeId,
                        accept = accept,
                        application = response.application
                    )
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: ApiException) {
                // On this conflict code the old keys are discarded so the next attempt gets a new
                // one; other failures keep the key for a retry.
                if (error.code == ERROR_IDEMPOTENCY_CONFLICT) retryKeys.keys.removeAll { it.applicationId == safeId }
                _decisionState.value = NetStatus.error(error.code, error.message)
            } catch (error: Exception) {
                _decisionState.value = NetStatus.error(error.message)
            } finally {
                // Runs on success, failure and cancellation alike, so the id is never left stuck
                // as processing.
                inFlightIds.remove(safeId)
                publishProcessingIds()
            }
        }
    }

    private suspend fun loadOverviewSafely(): RelationshipOverviewResponse? {
        return try {
            awaitData(repository.getOverview())
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            null
        }
    }

    private fun buildUiItem(
        response: RelationshipApplicationResponse,
        sent: Boolean
    ): RelationshipApplicationUiItem {
        val peerUid = response.peerUid(sent)
        return RelationshipApplicationUiItem(
            id = response.id,
            peerUid = peerUid,
            nickname = response.peerNickname?.takeIf { it.isNotBlank() } ?: peerUid?.takeIf { it.isNotBlank() } ?: DEFAULT_USER_NAME,
            avatar = response.peerAvatar,
            gender = response.peerGender,
            relationType = response.relationType,
            status = response.status,
            expiresAt = response.expiresAt,
            createdAt = response.createdAt,
            isSent = sent,
            acceptBlockedReason = if (sent) null else acceptBlockedReason(response)
        )
    }

    private fun acceptBlockedReason(
        response: RelationshipApplicationResponse
    ): RelationshipAcceptBlockedReason? {
        val currentOverview = overview ?: return null
        if (response.relationType.equals(TYPE_CP, true) && currentOverview.hasCp == true) {
            return RelationshipAcceptBlockedReason.CP_OCCUPIED
        }
        val occupiedSlots = currentOverview.occupiedSlots
        val totalSlots = currentOverview.totalSlots
        // The slot limit is never below 3: with totalSlots 2 and occupiedSlots 2 the item is not
        // blocked, but with totalSlots 5 and occupiedSlots 5 it is.
        if (occupiedSlots != null && totalSlots != null && occupiedSlots >= maxOf(3, totalSlots)) {
            return RelationshipAcceptBlockedReason.SLOTS_FULL
        }
        return null
    }

    private fun RelationshipApplicationResponse.peerUid(sent: Boolean): String? =
        if (sent) targetUid else applicantUid

    private fun appendDistinct(items: List<RelationshipApplicationUiItem>) {
        // Items with a null or blank id are always appended; others are skipped when their id is
        // already cached, whether it came from an earlier page or earlier in this one.
        val existingIds = cachedItems.mapNotNull { it.id?.takeIf { value -> value.isNotBlank() } }.toMutableSet()
        items.forEach { item ->
            val id = item.id?.takeIf { it.isNotBlank() }
            if (id == null || existingIds.add(id)) cachedItems += item
        }
    }

    private fun sortSentItems() {
        if (cachedItems.size <= 1) return
        // sortBy is stable, so server order is kept within the pending and non-pending groups.
        cachedItems.sortBy { if (it.status.equals(STATUS_PENDING, true)) 0 else 1 }
    }

    private fun publishProcessingIds() {
        // Publishes a copy so observers never hold the mutable set that later calls change.
        _processingIds.value = inFlightIds.toSet()
    }

    /**
     * Used as a map key, so its generated equals and hashCode make the id and the choice together
     * identify one retry key.
     */
    private data class DecisionAction(
        val applicationId: String,
        val accept: Boolean
    )

    private companion object {
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 50
        const val STATUS_PENDING = "PENDING"
        const val TYPE_CP = "CP"
        const val DEFAULT_USER_NAME = "--"
        const val ERROR_IDEMPOTENCY_CONFLICT = 3_000_012
    }
}
