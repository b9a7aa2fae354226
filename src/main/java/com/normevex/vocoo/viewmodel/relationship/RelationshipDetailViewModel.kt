/*
 * Ends a relationship via the repository, reusing one idempotency key per relationship across
 * failed attempts. endRelationship checks the id, drops overlapping calls via ending, chooses the
 * key and posts the outcome to endState. Success or the conflict error code discard the stored
 * key, while other failures keep it for a retry.
 */
package com.normevex.vocoo.viewmodel.relationship

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.normevex.vocoo.http.relationship.RelationshipRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.response.relationship.RelationshipEndResponse
import com.kunminx.architecture.ui.callback.UnPeekLiveData

import common.http.exception.ApiException
import common.http.models.NetStatus

import kotlinx.coroutines.launch

import java.util.UUID
import java.util.concurrent.CancellationException

class RelationshipDetailViewModel(
    private val repository: RelationshipRepository,
) : ViewModel() {
    /**
     * Id and key of the last attempt, kept after failures so that retrying the same id resends the
     * same key.
     */
    private var endingRelationshipId: String? = null
    private var endRetryKey: String? = null

    private val _endState = UnPeekLiveData<NetStatus<RelationshipEndResponse>>()
    val endState: LiveData<NetStatus<RelationshipEndResponse>> = _endState

    private val _ending = MutableLiveData(false)
    val ending: LiveData<Boolean> = _ending

    private fun clearRetryState() {
        endRetryKey = null
        endingRelationshipId = null
    }

    fun endRelationship(relationshipId: String) {
        // Blank ids such as "  " return silently; others are trimmed, so " a1 " and "a1" share one
        // key.
        val normalizedId = relationshipId.trim().takeIf { it.isNotEmpty() } ?: return
        // _ending is set before launch, so a second call that arrives before the coroutine starts
        // is still dropped.
        if (_ending.value == true) {
            return
        }
        // A different relationship gets a fresh idempotency key; a retry of the same one reuses it.
        if (endingRelationshipId != normalizedId) {
            endingRelationshipId = normalizedId
            endRetryKey = null
        }
        val idempotencyKey = endRetryKey ?: UUID.randomUUID().toString().also { endRetryKey = it }

        _ending.value = true
        viewModelScope.launch {
            try {
                val response = repository.endRelationship(normalizedId, idempotencyKey).awaitData()
                clearRetryState()
                _endState.value = NetStatus.success(response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                // On this code the key is discarded, so the next call makes a fresh one.
                if (e.code == ERROR_IDEMPOTENCY_CONFLICT) {
                    clearRetryState()
                }
                _endState.value = NetStatus.error(e.code, e.message)
            } catch (e: Exception) {
                _endState.value = NetStatus.error(e.message)
            } finally {
                _ending.value = false
            }
        }
    }

    private companion object {
        const val ERROR_IDEMPOTENCY_CONFLICT: Int = 3000012
    }
}
