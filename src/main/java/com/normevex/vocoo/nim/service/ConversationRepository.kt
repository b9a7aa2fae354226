/*
 * Wraps each callback-style call of the NIM local conversation service in an Observable. request
 * builds the Observable, and the SDK's success and failure callbacks go to the emit and fail
 * emitter extensions, which end the stream with exactly one value or one error. Nothing reaches
 * the SDK until subscription, and each subscription calls it again. Apart from forwarding calls,
 * the class keeps the id of the open conversation. getInstance creates a single instance lazily
 * and hands it to every caller.
 */
package com.normevex.vocoo.nim.service

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.conversation.V2NIMLocalConversationService
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.conversation.option.V2NIMLocalConversationOption
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMLocalConversationFilter
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMLocalConversationOperationResult
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMLocalConversationResult
import common.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * The NIM local conversation service as Observables for NimManager. Each call emits the SDK's
 * result once and completes; an SDK error arrives as an Exception carrying its description.
 */
class ConversationRepository private constructor() {

    /**
     * Looked up through NIMClient on every access instead of being held from construction.
     */
    private val service: V2NIMLocalConversationService
        get() = NIMClient.getService(V2NIMLocalConversationService::class.java)

    /** The conversation the user has open; its unread count is cleared when it is set. */
    @Volatile
    var currentConversationId: String? = null
        private set

    /**
     * offset is widened to Long for the SDK call, and limit is passed through unchanged.
     */
    fun getConversationList(offset: Int, limit: Int): Observable<V2NIMLocalConversationResult> =
        request { e -> service.getConversationList(offset.toLong(), limit, { e.emit(it) }, { e.fail(it) }) }

    fun getConversationListByOption(
        offset: Int,
        limit: Int,
        types: List<V2NIMConversationType>?,
        onlyUnread: Boolean
    ): Observable<V2NIMLocalConversationResult> {
        // A fresh option object is built for every call, so concurrent calls never share one.
        val option = V2NIMLocalConversationOption().apply {
            conversationTypes = types
            isOnlyUnread = onlyUnread
        }
        return request { e ->
            service.getConversationListByOption(offset.toLong(), limit, option, { e.emit(it) }, { e.fail(it) })
        }
    }

    fun getConversation(conversationId: String): Observable<V2NIMLocalConversation> =
        request { e -> service.getConversation(conversationId, { e.emit(it) }, { e.fail(it) }) }

    fun getConversationsByIds(conversationIds: List<String>): Observable<List<V2NIMLocalConversation>> =
        request { e -> service.getConversationListByIds(conversationIds, { e.emit(it) }, { e.fail(it) }) }

    /** Pinned conversations, read from the whole local list. */
    fun getStickTopConversations(): Observable<List<V2NIMLocalConversation>> =
        getConversationList(0, Int.MAX_VALUE).map { result ->
            result.conversationList.orEmpty().filter { it.isStickTop }
        }

    fun createConversation(conversationId: String): Observable<V2NIMLocalConversation> =
        request { e -> service.createConversation(conversationId, { e.emit(it) }, { e.fail(it) }) }

    /**
     * The SDK's success callback carries no value, so Unit is emitted. Subscribers still get one
     * onNext before completion.
     */
    fun deleteConversation(conversationId: String, clearMessage: Boolean): Observable<Unit> =
        request { e -> service.deleteConversation(conversationId, clearMessage, { e.emit(Unit) }, { e.fail(it) }) }

    fun deleteConversations(
        conversationIds: List<String>,
        clearMessage: Boolean
    ): Observable<List<V2NIMLocalConversationOperationResult>> =
        request { e ->
            service.deleteConversationListByIds(conversationIds, clearMessage, { e.emit(it) }, { e.fail(it) })
        }

    fun stickTopConversation(conversationId: String, stickTop: Boolean): Observable<Unit> =
        request { e -> service.stickTopConversation(conversationId, stickTop, { e.emit(Unit) }, { e.fail(it) }) }

    fun updateConversationLocalExtension(conversationId: String, localExtension: String): Observable<Unit> =
        request { e ->
            service.updateConversationLocalExtension(conversationId, localExtension, { e.emit(Unit) }, { e.fail(it) })
        }

    /** Emits the read timestamp the SDK recorded. */
    fun markConversationRead(conversationId: String): Observable<Long> =
        request { e -> service.markConversationRead(conversationId, { e.emit(it) }, { e.fail(it) }) }

    fun getReadTime(conversationId: String): Observable<Long> =
        request { e -> service.getConversationReadTime(conversationId, { e.emit(it) }, { e.fail(it) }) }

    /**
     * The id is stored immediately, even if nobody subscribes. The unread count is cleared only on
     * subscription, and map discards the per-conversation operation results.
     */
    fun setCurrentConversation(conversationId: String): Observable<Unit> {
        currentConversationId = conversationId
        return clearUnreadCountByIds(listOf(conversationId)).map { Unit }
    }

    /**
     * Unlike the other calls, this reads a synchronous property inside fromCallable. The read
     * happens on the subscribing thread at subscribe time, and an exception thrown there becomes
     * onError without passing through fail.
     */
    fun getTotalUnreadCount(): Observable<Int> = Observable.fromCallable { service.totalUnreadCount }

    fun getUnreadCountByIds(conversationIds: List<String>): Observable<Int> =
        request { e -> service.getUnreadCountByIds(conversationIds, { e.emit(it) }, { e.fail(it) }) }

    /** containMute false leaves muted conversations out of the count. */
    fun getUnreadCountByFilter(types: List<V2NIMConversationType>?, containMute: Boolean): Observable<Int> {
        val filter = V2NIMLocalConversationFilter().apply {
            conversationTypes = types
            isIgnoreMuted = !containMute
        }
        return request { e -> service.getUnreadCountByFilter(filter, { e.emit(it) }, { e.fail(it) }) }
    }

    fun clearTotalUnreadCount(): Observable<Unit> =
        request { e -> service.clearTotalUnreadCount({ e.emit(Unit) }, { e.fail(it) }) }

    fun clearUnreadCountByIds(conversationIds: List<String>): Observable<List<V2NIMLocalConversationOperationResult>> =
        request { e -> service.clearUnreadCountByIds(conversationIds, { e.emit(it) }, { e.fail(it) }) }

    fun clearUnreadCountByTypes(types: List<V2NIMConversationType>): Observable<Unit> =
        request { e -> service.clearUnreadCountByTypes(types, { e.emit(Unit) }, { e.fail(it) }) }

    /**
     * Observable.create defers the call, so subscribing twice sends two SDK requests.
     */
    private fun <T : Any> request(call: (ObservableEmitter<T>) -> Unit): Observable<T> =
        Observable.create { emitter -> call(emitter) }

    private fun <T : Any> ObservableEmitter<T>.emit(value: T) {
        // A disposed subscriber gets neither onNext nor onComplete. Otherwise it gets one value
        // followed by completion, which makes every wrapped call single-shot.
        if (isDisposed) return
        onNext(value)
        onComplete()
    }

    private fun <T : Any> ObservableEmitter<T>.fail(error: V2NIMError) {
        // The error is logged even if the subscriber is already gone. The subscriber receives a
        // plain Exception whose message is the SDK description, and the numeric code appears only
        // in the log.
        LogHelper.error(TAG, "conversation call failed: ${error.code} ${error.desc}")
        if (!isDisposed) onError(Exception(error.desc))
    }

    companion object {
        private const val TAG = "ConversationRepository"

        @Volatile
        private var INSTANCE: ConversationRepository? = null

        fun getInstance(): ConversationRepository {
            // Double-checked locking: the unlocked read covers the usual case. The second read
            // inside synchronized stops two threads that both saw null from each creating an
            // instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ConversationRepository().also { INSTANCE = it }
            }
        }
    }
}
