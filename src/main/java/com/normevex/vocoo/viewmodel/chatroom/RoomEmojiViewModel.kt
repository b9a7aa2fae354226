/*
 * Keeps a room's emoji tab list, one emoji list per tab type and the outcome of emoji sends as
 * LiveData for the UI to observe. Requests go through an EmojiApi that is created from the default
 * Retrofit on first use. The tab list and each per-type list are fetched again on later calls
 * until a SUCCESS value is cached. Sending first sets a local flag at once, then posts the server
 * outcome to one UnPeekLiveData that every type shares.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.chatroom.EmojiApi
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.ktx.executeToUnPeekLiveData
import com.normevex.vocoo.models.remote.request.room.emoji.EmojiListRequest
import com.normevex.vocoo.models.remote.request.room.emoji.EmojiSendRequest
import com.normevex.vocoo.models.remote.response.room.emoji.EmojiTypeData
import com.normevex.vocoo.models.remote.response.room.emoji.ResponseEmojiList
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.RetrofitManager
import common.http.models.NetStatus
import kotlinx.coroutines.launch

class RoomEmojiViewModel : NetworkViewModel() {
    private val emojiApi by lazy {
        RetrofitManager.getInstance().defaultRetrofit.create(EmojiApi::class.java)
    }

    private val _emojiTypeLiveData = MutableLiveData<NetStatus<List<EmojiTypeData>>>()
    val emojiTypeLiveData: LiveData<NetStatus<List<EmojiTypeData>>> = _emojiTypeLiveData

    // type -> emoji list
    private val emojiLiveDataMap = mutableMapOf<Int, MutableLiveData<NetStatus<ResponseEmojiList>>>()

    // 单次发送结果流
    private val sendEmojiResultLiveData = mutableMapOf<Int,UnPeekLiveData<NetStatus<Boolean>>>()
private val _sendEmojiLiveData = UnPeekLiveData<Boolean?>()
    val sendEmojiLiveData: LiveData<Boolean?> = _sendEmojiLiveData


    /**
     * Gives null while the tab list is missing, loading or failed; otherwise gives the first tab
     * whose type matches.
     */
    fun getEmojiDataByType(type: Int): EmojiTypeData? {
        val liveData = _emojiTypeLiveData.value
        if (liveData?.status == NetStatus.Status.SUCCESS) {
            return liveData.data?.firstOrNull { it.type == type }
        }
        return null
    }

    fun getEmojiLiveData(type: Int): LiveData<NetStatus<ResponseEmojiList>> {
        // Creates an empty LiveData on first access, so the UI can observe a type before
        // loadEmojiList runs; loadEmojiList fills this same instance.
        return emojiLiveDataMap.getOrPut(type) { MutableLiveData() }
    }

    fun getEmojiType() {
        viewModelScope.launch {
            val liveData = _emojiTypeLiveData.value
            // Only a cached SUCCESS skips the request; a failed or loading value leads to a new
            // fetch.
            if (liveData?.status == NetStatus.Status.SUCCESS) {
                return@launch
            }
            // A null tab_list becomes an empty list, so a successful result never carries null
            // data.
            executeToLiveData(emojiApi.getEmojiTypeList(), _emojiTypeLiveData, showLoading = false) { it?.tab_list ?: emptyList() }
        }
    }

    /** 单次发送结果 UnPeek LiveData（懒加载，所有类型共用同一个） */
    fun getSendEmojiResultLiveData(type: Int): UnPeekLiveData<NetStatus<Boolean>> {
        return sendEmojiResultLiveData.getOrPut(0) { UnPeekLiveData() }
    }

    fun loadEmojiList(type: Int?, rid: Long) {
        // A null type shares key 0 with getEmojiLiveData(0).
        val realType = type ?: 0
        val live = emojiLiveDataMap.getOrPut(realType) { MutableLiveData<NetStatus<ResponseEmojiList>>() }
        // 只在尚未成功加载时请求
        if (live.value?.status == NetStatus.Status.SUCCESS) {
            return
        }
        viewModelScope.launch {
            executeForLiveData(emojiApi.getEmojiList(EmojiListRequest(rid.toString(), realType)), live, showLoading = false)
        }
    }

    /** 发送表情，结果通过 getSendEmojiResultLiveData(type) 通知 */
    fun sendEmoji(emojiId: Int, rid: String, type: Int) {

        // Set synchronously before the request, whatever the server later answers.
        _sendEmojiLiveData.value = true

        viewModelScope.launch {
            val target = getSendEmojiResultLiveData(type)
            val flow = emojiApi.sendEmoji(EmojiSendRequest(rid, emojiId))
            // Any successful response becomes true; the response body is not read.
            flow.executeToUnPeekLiveData(target, showLoading = false) {
                    true
            }
        }

    }

    /**
     * Sets the same flag as sendEmoji but makes no network call.
     */
    fun sendImEmoji() {
        _sendEmojiLiveData.value = true
    }

}
