/*
 * Pages through users who can be invited into a relationship, keeping a separate cache for each
 * normalized relation-type and keyword query, and sends relationship applications for them.
 * selectQuery, refresh and loadMore all turn their inputs into a QueryKey and go through
 * loadUsers, which fetches one page, merges it into that query's QueryCache and publishes a
 * snapshot on usersState. apply sends an application with an idempotency key that is reused across
 * retries. On success it marks that user and relation pair as applied in every cache, republishes
 * the source query and reports the outcome on applyState, while processingKeys mirrors the pairs
 * still in flight. All maps and LiveData values are changed from viewModelScope coroutines, whose
 * default dispatcher is the main thread, which LiveData.value setters require.
 */
package com.normevex.vocoo.viewmodel.relationship

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.relationship.RelationshipRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplyResult
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitablePageState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitableUiItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitableUserResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInviteAction
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.http.models.NetStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

class RelationshipInvitableUsersViewModel(
    private val repository: RelationshipRepository,
) : ViewModel() {

    /**
     * Built only by queryKey(), so the relation type is trimmed, upper-cased and null when blank,
     * and the keyword is trimmed; " friend " and "FRIEND" therefore share one cache.
     */
    private data class QueryKey(
        val relationType: String?,
        val keyword: String,
    )

    /**
     * Mutable per-query state: items is deduplicated by pair key, page is the last page fetched,
     * and loadedSourceCount counts raw users returned, including duplicates that appendDistinct
     * dropped, so it can be compared with total.
     */
    private data class QueryCache(
        val items: MutableList<RelationshipInvitableUiItem> = ArrayList(),
        var page: Int = 0,
        var loadedSourceCount: Long = 0,
        var total: Long? = null,
        var hasMore: Boolean = true,
    )

    private val _usersState = MutableLiveData<RelationshipInvitableQueryState>()

    val usersState: LiveData<RelationshipInvitableQueryState> = _usersState

    private val _applyState = UnPeekLiveData<NetStatus<RelationshipApplyResult>>()
    
    val applyState: LiveData<NetStatus<RelationshipApplyResult>> = _applyState

    /**
     * Snapshot of inFlightKeys, republished whenever a pair starts or finishes applying.
     */
    private val _processingKeys = MutableLiveData<Set<String>>(emptySet())

    val processingKeys: LiveData<Set<String>> = _processingKeys

    private val caches = mutableMapOf<QueryKey, QueryCache>()

    // Idempotency key per pair, reused across retries until the request succeeds or conflicts.
    private val retryKeys = mutableMapOf<String, String>()
    /**
     * Holds pair keys with an application request running; apply refuses a second request for the
     * same pair while it is here.
     */
    private val inFlightKeys = linkedSetOf<String>()
    /**
     * One list job per query: refresh cancels the running one, while loadMore does nothing while
     * it is still active.
     */
    private val listJobs = mutableMapOf<QueryKey, Job>()

    private fun appendDistinct(
        target: MutableList<RelationshipInvitableUiItem>,
        source: List<RelationshipInvitableUiItem>,
    ) {
        // Items without a pair key are always appended; for keyed items only the first occurrence
        // survives, so a user repeated on page 2 after page 1 is dropped.
        val keys = target.mapNotNullTo(mutableSetOf(), ::itemPairKey)
        source.forEach { item ->
            val key = itemPairKey(item)
            if (key == null || keys.add(key)) {
                target += item
            }
        }
    }

    private fun buildUiItem(user: RelationshipInvitableUserResponse): RelationshipInvitableUiItem {
        // Known disabled reasons win over the invitable flag; APPLY is chosen only when invitable
        // is true and both uid and relation type are non-blank, so apply() can always build a pair
        // key for it.
        val action = when (user.disabledReason?.trim()?.uppercase(Locale.US)) {
            "APPLIED" -> RelationshipInviteAction.APPLIED
            "PENDING" -> RelationshipInviteAction.PENDING
            "APPLICATION_SENT",
            "ALREADY_APPLIED",
            -> RelationshipInviteAction.APPLIED
            else -> if (
                user.invitable == true &&
                userPairKey(user) != null
            ) {
                RelationshipInviteAction.APPLY
            } else {
                RelationshipInviteAction.UNAVAILABLE
            }
        }
        // The display name falls back from a non-blank nickname to a non-blank uid, then to
        // DEFAULT_USER_NAME.
        return RelationshipInvitableUiItem(
            uid = user.uid,
            nickname = user.nickname?.takeIf(String::isNotBlank)
                ?: user.uid?.takeIf(String::isNotBlank)
                ?: DEFAULT_USER_NAME,
            avatar = user.avatar,
            relationType = user.relationType,
            action = action,
        )
    }

    /**
     * Returns null when uid or relation type is blank; such items are never deduplicated and never
     * matched by markApplied.
     */
    private fun itemPairKey(item: RelationshipInvitableUiItem): String? {
        val uid = item.uid?.trim()?.takeIf(String::isNotEmpty) ?: return null
        val relationType = item.relationType
            ?.trim()
            ?.uppercase(Locale.US)
            ?.takeIf(String::isNotEmpty)
            ?: return null
        return pairKey(uid, relationType)
    }

    private fun loadUsers(
        queryKey: QueryKey,
        refresh: Boolean,
        showLoading: Boolean,
    ) {
        val cache = caches[queryKey]
        // A non-refresh load stops when the query is known to be exhausted or already loading; a
        // query with no cache is allowed through.
        if (!refresh) {
            if (cache?.hasMore == false) return
            if (listJobs[queryKey]?.isActive == true) return
        }
        if (refresh) {
            listJobs[queryKey]?.cancel()
        }
        // Refresh always asks for page 1; otherwise the page after the cached one, so a cache at
        // page 2 requests page 3, and a missing cache requests page 1.
        val requestPage = if (refresh) FIRST_PAGE else cache?.page?.plus(1) ?: FIRST_PAGE
        listJobs[queryKey] = viewModelScope.launch {
            publishStatus(queryKey, NetStatus.loading(showLoading))
            try {
                val response = awaitData(
                    repository.getInvitableUsers(
                        relationType = queryKey.relationType,
                        keyword = queryKey.keyword.takeIf(String::isNotEmpty),
                        page = requestPage,
                        pageSize = PAGE_SIZE,
                    )
                )
                val sourceUsers = response.users.orEmpty()
                val mappedItems = sourceUsers.map(::buildUiItem)
                // cache was captured before launch; on refresh its items are cleared only after a
                // successful response, so a failed refresh leaves the old items in place.
                val nextCache = cache ?: QueryCache()
                if (refresh) nextCache.items.clear()
                appendDistinct(nextCache.items, mappedItems)
                nextCache.loadedSourceCount = if (refresh) {
                    sourceUsers.size.toLong()
                } else {
                    nextCache.loadedSourceCount + sourceUsers.size
                }
                nextCache.page = requestPage
                // total arrives as a string; an unparsable value becomes null, and a negative one
                // is clamped to 0.
                nextCache.total = response.total?.toLongOrNull()?.coerceAtLeast(0)
                // With total 120, two pages of 50 give 100 < 120, so hasMore stays true, and a
                // third page gives 150, so it becomes false. Without a total, only a full page of
                // PAGE_SIZE suggests more.
                nextCache.hasMore = nextCache.total?.let { prfTotal ->
                    nextCache.loadedSourceCount < prfTotal
                } ?: (sourceUsers.size >= PAGE_SIZE)
                caches[queryKey] = nextCache
                publish(queryKey, nextCache)
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                publishStatus(queryKey, NetStatus.error(e.code, e.message))
            } catch (e: Exception) {
                publishStatus(queryKey, NetStatus.error(e.message))
            }
        }
    }

    fun apply(
        item: RelationshipInvitableUiItem,
        sourceRelationType: String?,
        sourceKeyword: String,
    ) {
        if (item.action != RelationshipInviteAction.APPLY) return
        val uid = item.uid?.trim()?.takeIf(String::isNotEmpty) ?: return
        val relationType = item.relationType
            ?.trim()
            ?.uppercase(Locale.US)
            ?.takeIf(String::isNotEmpty)
            ?: return
        val key = pairKey(uid, relationType)
        // add() returns false when the pair is already in flight, so a repeated tap sends no
        // second request.
        if (!inFlightKeys.add(key)) return
        publishProcessing()
        _applyState.value = NetStatus.loading(true)
        viewModelScope.launch {
            try {
                // Reusing the stored key lets a retry after a network error be recognised by the
                // server as the same application.
                val idempotencyKey = retryKeys.getOrPut(key) { UUID.randomUUID().toString() }
                val response = awaitData(
                    repository.createApplication(
                        targetUid = uid,
                        relationType = relationType,
                        qualificationId = ZERO_ID,
                        idempotencyKey = idempotencyKey,
                    )
                )
                retryKeys.remove(key)
                // Updates matching items in every cached query, but republishes only the query the
                // user applied from.
                markApplied(key, queryKey(sourceRelationType, sourceKeyword))
                _applyState.value = NetStatus.success(
                    RelationshipApplyResult(
                        uid = uid,
                        relationType = relationType,
                        application = response.application,
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                // On an idempotency conflict the stored key is dropped so that the next attempt
                // generates a fresh one; other errors keep it for retry.
                if (e.code == ERROR_IDEMPOTENCY_CONFLICT) {
                    retryKeys.remove(key)
                }
                _applyState.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                _applyState.value = NetStatus.error(e.message)
            } finally {
                // Runs on success, error and cancellation, so a pair can never stay stuck in
                // processingKeys.
                inFlightKeys.remove(key)
                publishProcessing()
            }
        }
    }

    fun loadMore(selectedRelationType: String?, keyword: String) {
        loadUsers(queryKey(selectedRelationType, keyword), refresh = false, showLoading = false)
    }

    fun refresh(selectedRelationType: String?, keyword: String) {
        loadUsers(queryKey(selectedRelationType, keyword), refresh = true, showLoading = false)
    }

    /**
     * A cached query is republished without a network call; only an unseen query triggers a
     * first-page load with the loading indicator.
     */
    fun selectQuery(selectedRelationType: String?, keyword: String) {
        val queryKey = queryKey(selectedRelationType, keyword)
        val cache = caches[queryKey]
        if (cache != null) {
            publish(queryKey, cache)
        } else {
            loadUsers(queryKey, refresh = true, showLoading = true)
        }
    }

    /**
     * Matches by normalized pair key, so the same user and relation type shown under different
     * keywords is updated in each list.
     */
    private fun markApplied(
        pairKey: String,
        queryKey: QueryKey,
    ) {
        caches.values.forEach { cache ->
            cache.items.indices.forEach { index ->
                val item = cache.items[index]
                if (itemPairKey(item) == pairKey) {
                    cache.items[index] = item.copy(action = RelationshipInviteAction.APPLIED)
                }
            }
        }
        caches[queryKey]?.let { publish(queryKey, it) }
    }

    private fun pairKey(uid: String, relationType: String): String {
        // For uid "42" and relation type "friend" this gives "42|FRIEND"; callers pass values that
        // are already upper-cased, so upper-casing again changes nothing.
        return "$uid|${relationType.uppercase(Locale.US)}"
    }

    private fun publish(queryKey: QueryKey, cache: QueryCache) {
        // toList() copies the items so that later in-place changes to the cache do not alter a
        // list already handed to observers.
        publishStatus(
            queryKey,
            NetStatus.success(
                RelationshipInvitablePageState(
                    items = cache.items.toList(),
                    page = cache.page,
                    total = cache.total,
                    hasMore = cache.hasMore,
                    relationType = queryKey.relationType,
                    keyword = queryKey.keyword,
                )
            ),
        )
    }

    private fun publishProcessing() {
        _processingKeys.value = inFlightKeys.toSet()
    }

    private fun publishStatus(
        queryKey: QueryKey,
        status: NetStatus<RelationshipInvitablePageState>,
    ) {
        // One stream serves every query, so each state carries its relation type and keyword,
        // which lets observers ignore results for a query that is no longer selected.
        _usersState.value = RelationshipInvitableQueryState(
            relationType = queryKey.relationType,
            keyword = queryKey.keyword,
            status = status,
        )
    }

    private fun queryKey(selectedRelationType: String?, keyword: String): QueryKey {
        return QueryKey(
            relationType = selectedRelationType?.trim()?.uppercase(Locale.US)?.takeIf(String::isNotEmpty),
            keyword = keyword.trim(),
        )
    }

    /**
     * Applies the same normalization as itemPairKey to a raw response, used to decide whether a
     * user can get the APPLY action.
     */
    private fun userPairKey(user: RelationshipInvitableUserResponse): String? {
        val uid = user.uid?.trim()?.takeIf(String::isNotEmpty) ?: return null
        val relationType = user.relationType
            ?.trim()
            ?.uppercase(Locale.US)
            ?.takeIf(String::isNotEmpty)
            ?: return null
        return pairKey(uid, relationType)
    }

    private companion object {
        const val FIRST_PAGE = 1
        /**
         * Also the threshold for the hasMore fallback when the response has no usable total.
         */
        const val PAGE_SIZE = 50
        const val DEFAULT_USER_NAME = "--"
        const val ZERO_ID = "0"
        const val ERROR_IDEMPOTENCY_CONFLICT = 3000012
    }
}
