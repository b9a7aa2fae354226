package com.normevex.vocoo.viewmodel.message

import androidx.lifecycle.MutableLiveData
import app.rx.RxSchedulers
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.normevex.vocoo.nim.NimManager
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.models.NetStatus
import common.utils.LogHelper

/**
 * The IM conversation list and the operations on single conversations (read marks, unread counts,
 * deletion), all through [NimManager]. The list is held here and kept in step with the change
 * events the list page forwards, so every observer sees one sorted list.
 */
class ConversationViewModel : NetworkViewModel() {

    companion object {
        private const val TAG = "ConversationViewModel"
        private const val PAGE_SIZE = 100
    }

    private val nimManager: NimManager = NimManager.getInstance()

    /** Sticky-top conversations first, then the most recently updated. */
    val conversationListLiveData = MutableLiveData<NetStatus<List<V2NIMLocalConversation>>>()

    /** The id of the deleted conversation on success. */
    val deleteConversationLiveData = MutableLiveData<NetStatus<String>>()

    private val conversations = LinkedHashMap<String, V2NIMLocalConversation>()
    private var loading = false

    /** Reads every local conversation, page by page, and replaces the held list. */
    fun loadConversations(showLoading: Boolean = false) {
        if (loading) return
        loading = true
        conversationListLiveData.value = NetStatus.loading(showLoading)
        val loaded = ArrayList<V2NIMLocalConversation>()
        loadPage(0, loaded)
    }

    private fun loadPage(offset: Int, loaded: MutableList<V2NIMLocalConversation>) {
        val disposable = nimManager.getConversationList(offset, PAGE_SIZE)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ result ->
                val page = result.conversationList.orEmpty()
                loaded.addAll(page)
                // The next offset comes from the SDK; an unchanged one would never finish.
                if (!result.isFinished && page.isNotEmpty() && result.offset > offset) {
                    loadPage(result.offset, loaded)
                } else {
                    loading = false
                    conversations.clear()
                    loaded.forEach { conversations[it.conversationId] = it }
                    publish()
                }
            }, { e ->
                loading = false
                LogHelper.info(TAG, "load conversations failed: ${e.message}")
                conversationListLiveData.value = NetStatus.error(e.message)
            })
        disposables.add(disposable)
    }

    /** Conversations created or changed since the list was read. */
    fun onConversationsChanged(changed: List<V2NIMLocalConversation>?) {
        if (changed.isNullOrEmpty()) return
        changed.forEach { conversations[it.conversationId] = it }
        publish()
    }

    fun onConversationsDeleted(conversationIds: List<String>?) {
        if (conversationIds.isNullOrEmpty()) return
        var removed = false
        conversationIds.forEach { removed = conversations.remove(it) != null || removed }
        if (removed) publish()
    }

    private fun publish() {
        val sorted = conversations.values.sortedWith(
            compareByDescending<V2NIMLocalConversation> { it.isStickTop }.thenByDescending { it.updateTime }
        )
        conversationListLiveData.value = NetStatus.success(sorted)
    }

    fun markConversationRead(conversationId: String) {
        val disposable = nimManager.markConversationRead(conversationId)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ }, { e -> LogHelper.info(TAG, "mark read failed: ${e.message}") })
        disposables.add(disposable)
    }

    fun clearUnreadCountByIds(conversationIds: List<String>) {
        if (conversationIds.isEmpty()) return
        nimManager.clearUnreadCountByIds(conversationIds)
    }

    fun clearTotalUnreadCount() {
        nimManager.clearTotalUnreadCount()
    }

    /**
     * Deletes the conversation; [deleteRoam] also removes its messages. The result goes to
     * [deleteConversationLiveData].
     */
    fun deleteConversation(conversationId: String, deleteRoam: Boolean = false) {
        val disposable = nimManager.deleteConversation(conversationId, deleteRoam)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({
                if (conversations.remove(conversationId) != null) publish()
                deleteConversationLiveData.value = NetStatus.success(conversationId)
            }, { e ->
                deleteConversationLiveData.value = NetStatus.error(e.message)
            })
        disposables.add(disposable)
    }
}
