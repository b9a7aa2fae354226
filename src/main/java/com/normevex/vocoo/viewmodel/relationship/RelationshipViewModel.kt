/*
 * Loads a user's relationships through the repository, trims and sorts them, joins in peer
 * profiles, and publishes the result as a NetStatus through LiveData. loadRelationships runs the
 * flow in order: it fetches relationships, fetches the overview only for the own page, filters,
 * sorts by intimacy, and then calls loadProfiles and buildPageState. buildPageState builds one of
 * two page shapes. For another user it is a plain list; for the own page it is a grid padded with
 * Add tiles and an optional Expand tile. The only mutable state is loadJob, which lets a new call
 * cancel the previous load.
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
import com.normevex.vocoo.models.remote.response.relationship.RelationshipPageState
import com.normevex.vocoo.models.remote.response.relationship.RelationshipResponse
import com.normevex.vocoo.utils.RelationshipUtils

import common.http.exception.ApiException
import common.http.models.NetStatus

import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RelationshipViewModel(private val repository: RelationshipRepository) : ViewModel() {

    /**
     * Holds the running load so the next call can cancel it before starting. Without this, a
     * slower older response could overwrite a newer state.
     */
    private var loadJob: Job? = null

    private val _relationshipState =
        MutableLiveData<NetStatus<RelationshipPageState>>()
    val relationshipState: LiveData<NetStatus<RelationshipPageState>> = _relationshipState

    fun loadRelationships(
        uid: String?,
        isOwn: Boolean,
        showLoading: Boolean = false
    ) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _relationshipState.value = NetStatus.loading(showLoading)
            try {
                // For the own page, or a null or blank uid, null is passed to the repository. For
                // example, uid "42" with isOwn true sends null.
                val effectiveUid = uid?.takeIf { it.isNotBlank() && !isOwn }
                val relationshipData = repository.getRelationships(effectiveUid).awaitData()
                // Runs after the relationship call finishes, so the two requests are sequential.
                val overview = if (isOwn) repository.getOverview().awaitData() else null
                // A null status passes the first filter, but a null relationType fails the second.
                // Types are upper-cased before matching, so "cp" and "CP" both pass, and "ended"
                // counts as ended.
                val filtered = relationshipData.relationships.orEmpty()
                    .filterNot { it.status?.equals(STATUS_ENDED, ignoreCase = true) == true }
                    .filter { rel ->
                        rel.relationType?.uppercase(Locale.US) in SUPPORTED_RELATION_TYPES
                    }
                val sorted = RelationshipUtils.sortByIntimacy(filtered)
                val profiles = loadProfiles(sorted)
                _relationshipState.value = NetStatus.success(
                    buildPageState(sorted, profiles, overview, isOwn)
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic Exception branch does not turn a
                // cancelled load into an error state.
                throw e
            } catch (e: ApiException) {
                _relationshipState.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                _relationshipState.value = NetStatus.error(e.message)
            }
        }
    }

    private suspend fun loadProfiles(
        relationships: List<RelationshipResponse>
    ): Map<String, ResponseUserInfo> {
        // Peer uids that don't parse as Long are left out of the request, and duplicates collapse
        // into one id.
        val uids = relationships.mapNotNull { it.peerUid?.toLongOrNull() }.distinct()
        if (uids.isEmpty()) {
            return emptyMap()
        }
        return try {
            val profiles = repository.getUserProfiles(uids).awaitData()
            // Keys are the parsed uid turned back into a string and must equal peerUid for lookup.
            // A peerUid "007" is requested as 7 under key "7", so buildPageState finds no profile
            // for it.
            profiles.associateBy { it.user_base_info.uid.toString() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Profile lookup failures fall back to an empty map.
            emptyMap()
        }
    }

    private fun buildPageState(
        relationships: List<RelationshipResponse>,
        profiles: Map<String, ResponseUserInfo>,
        overview: RelationshipOverviewResponse?,
        isOwn: Boolean
    ): RelationshipPageState {
        val entries = relationships.map { rel ->
            val profile = rel.peerUid?.let { profiles[it] }
            val base = profile?.user_base_info
            val uid = rel.id
            RelationshipGridItem.Relation(
                id = uid,
                peerUid = rel.peerUid,
                relationType = rel.relationType,
                nickname = base?.nickname?.takeIf { name -> name.isNotBlank() }
                    ?: rel.peerUid?.takeIf { it.isNotBlank() }
                    ?: DEFAULT_USER_NAME,
                avatar = base?.avatar,
                gender = base?.gender,
                intimacyValue = rel.intimacyValue,
                boundDays = rel.boundDays,
                status = rel.status,
                establishedAt = rel.establishedAt,
                todayGrowth = rel.todayGrowth,
                endAvailable = rel.endAvailable,
                endAvailableAt = rel.endAvailableAt
            )
        }

        // For another user the slot counts equal the entry count, no Add or Expand tiles are
        // added, extra slots are null and pendingCount is 0.
        if (!isOwn) {
            val entryCount = entries.size
            return RelationshipPageState(
                items = entries,
                pendingCount = 0,
                occupiedSlots = entryCount,
                totalSlots = entryCount,
                maxExtraSlots = null,
                availableExtraSlots = null,
                hasCp = entries.any { it.relationType.equals(TYPE_CP, ignoreCase = true) },
                activeRelationshipCount = entryCount,
                isOwn = false
            )
        }

        // entries.size is handed over as the fallback for occupied slots.
        val slotSummary = RelationshipUtils.computeSlotSummary(
            occupiedSlots = overview?.occupiedSlots,
            totalSlots = overview?.totalSlots,
            maxExtraSlots = overview?.maxExtraSlots,
            fallbackOccupied = entries.size
        )

        // Relations come first, then one Add per free slot, then Expand last. For example, 2
        // relations with freeSlots 3 and canExpand true give 6 items.
        val displayEntries = buildList {
            addAll(entries)
            repeat(slotSummary.freeSlots) {
                add(RelationshipGridItem.Add)
            }
            if (slotSummary.canExpand) {
                add(RelationshipGridItem.Expand)
            }
        }

        // A negative count is clamped to 0, and a missing overview also gives 0.
        val pendingCount = overview?.pendingCount?.coerceAtLeast(0) ?: 0
        val hasCp = when {
            overview?.hasCp == true -> true
            entries.any { it.relationType.equals(TYPE_CP, ignoreCase = true) } -> true
            else -> false
        }

        return RelationshipPageState(
            items = displayEntries,
            pendingCount = pendingCount,
            occupiedSlots = slotSummary.occupiedSlots,
            totalSlots = slotSummary.totalSlots,
            maxExtraSlots = slotSummary.maxExtraSlots,
            availableExtraSlots = slotSummary.availableExtraSlots,
            hasCp = hasCp,
            activeRelationshipCount = entries.size,
            isOwn = true
        )
    }

    private companion object {
        /**
         * Matched against relationType upper-cased with Locale.US, so the device locale's casing
         * rules don't affect the match.
         */
        val SUPPORTED_RELATION_TYPES = setOf(
            "HABIBI",
            "BESTIE",
            "CP",
            "CONFIDANT"
        )

        const val DEFAULT_USER_NAME = "--"

        const val STATUS_ENDED = "ENDED"

        const val TYPE_CP = "CP"
    }
}
