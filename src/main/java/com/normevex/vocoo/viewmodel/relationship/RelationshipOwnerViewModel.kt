/*
 * Builds the owner's relationship page. refresh fetches the overview and the first page of
 * relationships in parallel, drops ended or unsupported entries, sorts the rest by intimacy
 * through RelationshipUtils, then loads peer profiles and builds a grid of relation, add and
 * expand cells. The result is cached in private fields and published through ownerState and
 * overview. refreshOverview reuses the cached relationships and profiles to rebuild only the
 * overview-dependent parts, so it changes ownerState only after a full refresh has succeeded. The
 * lookup methods read only that cached state.
 */
package com.normevex.vocoo.viewmodel.relationship

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.relationship.RelationshipRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.relationship.RelationshipGridItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOverviewResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOwnerState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipPageState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipResponse
import com.normevex.vocoo.utils.RelationshipUtils
import common.http.exception.ApiException
import common.http.models.NetStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import java.util.Locale

class RelationshipOwnerViewModel(
    private val repository: RelationshipRepository
) : ViewModel() {

    /**
     * Carries loading, success and error, while overview below is set only when a fetch succeeds.
     */
    private val _ownerState = MutableLiveData<NetStatus<RelationshipOwnerState>>()
    val ownerState: LiveData<NetStatus<RelationshipOwnerState>> = _ownerState

    private val _overview = MutableLiveData<RelationshipOverviewResponse>()
    val overview: LiveData<RelationshipOverviewResponse> = _overview

    /**
     * These three fields are written together, and only after a full refresh succeeds. This lets
     * refreshOverview rebuild the state without fetching relationships or profiles again.
     */
    private var currentState: RelationshipOwnerState? = null
    private var currentRelationships: List<RelationshipResponse> = emptyList()
    private var currentProfiles: Map<String, ResponseUserInfo> = emptyMap()
    /**
     * Each launch cancels the previous jobs, so only the latest request publishes.
     */
    private var refreshJob: Job? = null
    private var overviewJob: Job? = null

    fun cachedState(): RelationshipOwnerState? = currentState

    fun findRelationship(
        peerUid: String?,
        relationType: String?
    ): RelationshipGridItem.Relation? {
        // A null or blank id returns null. Stored ids are trimmed before comparing, and the type
        // check ignores case, so a null relationType matches only a relation whose type is also
        // null.
        val targetPeerUid = peerUid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return currentState?.relationships?.firstOrNull {
            it.peerUid?.trim() == targetPeerUid && it.relationType.equals(relationType, ignoreCase = true)
        }
    }

    fun findRelationship(relationId: String?): RelationshipGridItem.Relation? {
        val targetRelationId = relationId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return currentState?.relationships?.firstOrNull { it.id?.trim() == targetRelationId }
    }

    /**
     * Returns false until the first refresh has succeeded.
     */
    fun hasRelationshipWith(peerUid: String?): Boolean {
        val targetPeerUid = peerUid?.trim()?.takeIf { it.isNotEmpty() } ?: return false
        return currentState?.relationships?.any { it.peerUid?.trim() == targetPeerUid } == true
    }

    fun refresh(showLoading: Boolean = false) {
        // The overview job is cancelled too, so a slower overview-only rebuild cannot overwrite
        // the state produced here.
        overviewJob?.cancel()
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // The spinner is requested only when the caller asks for it and nothing is cached yet.
            // Reloading over existing data keeps it on screen.
            _ownerState.value = NetStatus.loading(showLoading && currentState == null)
            try {
                // Both requests share this scope, so if either one fails the other is cancelled
                // and the exception reaches the catches below.
                val (overviewResponse, relationshipsResponse) = coroutineScope {
                    val overviewDeferred = async { repository.getOverview().awaitData() }
                    val relationshipsDeferred = async {
                        // Only the first page of up to 50 is requested. Relationships beyond that
                        // are not shown.
                        repository.getRelationships(null, FIRST_PAGE, PAGE_SIZE).awaitData()
                    }
                    overviewDeferred.await() to relationshipsDeferred.await()
                }
                val relationships = (relationshipsResponse.relationships ?: emptyList())
                    .filter { it.isDisplayableRelationship() }
                    .let(RelationshipUtils.instance::sortByIntimacy)
                // loadProfiles never throws except on cancellation, so a failed profile lookup
                // leaves fallback names instead of an error state.
                val profiles = loadProfiles(relationships)
                val relationshipItems = buildOwnerState(overviewResponse, relationships, profiles)
                currentRelationships = relationships
                currentProfiles = profiles
                currentState = relationshipItems
                _overview.value = overviewResponse
                _ownerState.value = NetStatus.success(relationshipItems)
            } catch (error: java.util.concurrent.CancellationException) {
                throw error
            } catch (error: ApiException) {
                // Keeps the server's error code, which the generic branch below cannot supply.
                _ownerState.value = NetStatus.error(error.code, error.message)
            } catch (error: Exception) {
                _ownerState.value = NetStatus.error(error.message)
            }
        }
    }

    fun refreshOverview() {
        // A running full refresh will already deliver a fresh overview, so this call does nothing.
        if (refreshJob?.isActive == true) {
            return
        }
        overviewJob?.cancel()
        overviewJob = viewModelScope.launch {
            try {
                val overviewResponse = repository.getOverview().awaitData()
                _overview.value = overviewResponse
                // Before any successful refresh, only the overview LiveData is updated.
                if (currentState != null) {
                    val rebuiltState = buildOwnerState(overviewResponse, currentRelationships, currentProfiles)
                    currentState = rebuiltState
                    _ownerState.value = NetStatus.success(rebuiltState)
                }
            } catch (error: java.util.concurrent.CancellationException) {
                throw error
            } catch (_: Exception) {
                // Best-effort refresh only.
            }
        }
    }

    private suspend fun loadProfiles(relationships: List<RelationshipResponse>): Map<String, ResponseUserInfo> {
        // Ids that do not parse as Long are skipped, and duplicates are removed. For example,
        // "12", "12" and " 12" give [12], because toLongOrNull does not trim spaces.
        val peerIds = relationships
            .mapNotNull { it.peerUid?.toLongOrNull() }
            .distinct()
        if (peerIds.isEmpty()) {
            return emptyMap()
        }
        return try {
            repository.getUserProfiles(peerIds)
                .awaitData()
                .associateBy { it.user_base_info.uid.toString() }
        } catch (error: java.util.concurrent.CancellationException) {
            throw error
        } catch (_: Exception) {
            emptyMap()
        }
    }

    private fun buildOwnerState(
        overviewResponse: RelationshipOverviewResponse,
        relationships: List<RelationshipResponse>,
        profiles: Map<String, ResponseUserInfo>
    ): RelationshipOwnerState {
        // The nickname comes from the profile if it is not blank, otherwise from peerUid,
        // otherwise "--".
        val relationItems = relationships.map { relationship ->
            val profile = relationship.peerUid?.let { profiles[it] }?.user_base_info
            RelationshipGridItem.Relation(
                id = relationship.id,
                peerUid = relationship.peerUid,
                relationType = relationship.relationType,
                nickname = profile?.nickname?.takeIf { it.isNotBlank() }
                    ?: relationship.peerUid?.takeIf { it.isNotBlank() }
                    ?: DEFAULT_USER_NAME,
                avatar = profile?.avatar,
                gender = profile?.gender,
                intimacyValue = relationship.intimacyValue,
                boundDays = relationship.boundDays,
                status = relationship.status,
                establishedAt = relationship.establishedAt,
                todayGrowth = relationship.todayGrowth,
                endAvailable = relationship.endAvailable,
                endAvailableAt = relationship.endAvailableAt
            )
        }
        // The number of relation cells is passed as the fallback for the occupied count.
        val slotSummary = RelationshipUtils.instance.computeSlotSummary(
            occupiedSlots = overviewResponse.occupiedSlots,
            totalSlots = overviewResponse.totalSlots,
            maxExtraSlots = overviewResponse.maxExtraSlots,
            fallbackOccupied = relationItems.size
        )
        // Cells are ordered as relations, then one Add per free slot, then at most one Expand. For
        // example, 2 relations, 1 free slot and canExpand give [R, R, Add, Expand].
        val items = buildList<RelationshipGridItem> {
            addAll(relationItems)
            repeat(slotSummary.freeSlots) {
                add(RelationshipGridItem.Add)
            }
            if (slotSummary.canExpand) {
                add(RelationshipGridItem.Expand)
            }
        }
        // A null or negative pendingCount becomes 0. hasCp is true if the server flags it or if
        // any shown relation has type CP.
        return RelationshipOwnerState(
            overview = overviewResponse,
            relationships = relationItems,
            pageState = RelationshipPageState(
                items = items,
                pendingCount = (overviewResponse.pendingCount ?: 0).coerceAtLeast(0),
                occupiedSlots = slotSummary.occupiedSlots,
                totalSlots = slotSummary.totalSlots,
                maxExtraSlots = slotSummary.maxExtraSlots,
                availableExtraSlots = slotSummary.availableExtraSlots,
                hasCp = overviewResponse.hasCp == true || relationItems.any {
                    it.relationType.equals(TYPE_CP, ignoreCase = true)
                },
                activeRelationshipCount = relationItems.size,
                isOwn = true
            )
        )
    }

    private fun RelationshipResponse.isDisplayableRelationship(): Boolean {
        // Locale.US keeps the uppercase form stable under locales such as Turkish. For example,
        // "bestie" becomes "BESTIE" and passes, while a null type never passes.
        val normalizedType = relationType?.uppercase(Locale.US)
        val isEnded = status.equals(STATUS_ENDED, ignoreCase = true)
        // 已结束的关系不计入管理列表。
        return !isEnded && normalizedType in SUPPORTED_RELATION_TYPES
    }

    private companion object {
        const val DEFAULT_USER_NAME = "--"

        const val STATUS_ENDED = "ENDED"

        const val TYPE_CP = "CP"

        const val FIRST_PAGE = 1

        const val PAGE_SIZE = 50

        /**
         * Compared against the uppercased type, so stored types may use any case.
         */
        val SUPPORTED_RELATION_TYPES = setOf("HABIBI", "BESTIE", "CP", "CONFIDANT")
    }
}
