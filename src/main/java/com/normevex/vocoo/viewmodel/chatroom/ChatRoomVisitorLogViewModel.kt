/*
 * Loads pages of visitors for the current room into a LiveData of network status, and keeps a
 * visitor list that can be set separately. Each load runs in viewModelScope behind a non-blocking
 * mutex, so at most one request is in flight. A call that overlaps a running one is dropped, not
 * queued.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.RoomVisitorInfo
import com.normevex.vocoo.models.remote.response.RoomVisitorListData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * @description: 聊天室访客日志 ViewModel，负责拉取并缓存访客分页列表
 **/
class ChatRoomVisitorLogViewModel(
    private val roomRepository: RoomRepository
) : NetworkViewModel() {

    private val _roomVisitorListResultLiveData =
        UnPeekLiveData<NetStatus<RoomVisitorListData>>()
    val roomVisitorListResultLiveData: LiveData<NetStatus<RoomVisitorListData>> =
        _roomVisitorListResultLiveData

    private var roomVisitorCacheList: List<RoomVisitorInfo> = emptyList()
    private val visitorListMutex = Mutex()

    /**
     * The JVM name avoids a clash with setRoomVisitorCachedList below, which has the same
     * signature. Reads return a fresh copy, and writes store a copy.
     */
    @set:JvmName("assignRoomVisitorCachedList")
    var roomVisitorCachedList: List<RoomVisitorInfo>
        get() = ArrayList(roomVisitorCacheList)
        set(value) {
            roomVisitorCacheList = value.toList()
        }

    /**
     * 拉取访客列表，内部通过互斥锁防止并发
     * @param cursor 分页游标
     * @param showLoading 是否展示加载态
     */
    fun getRoomVisitorList(
        cursor: String,
        showLoading: Boolean = false
    ) {
        viewModelScope.launch {
            if (!visitorListMutex.tryLock())return@launch
            try {
                val roomId = CurrentRoomCache.getInstance().getRid()
                // A room id of zero or less skips the request, and the finally block still
                // releases the lock.
                if (roomId <= 0)return@launch
                executeRequest(
                    request = roomRepository.getRoomVisitorList(roomId, cursor, 20),
                    liveData = _roomVisitorListResultLiveData,
                    converter = { net -> net },
                    runnable = null,
                    showLoading = showLoading,
                )
            } finally {
                visitorListMutex.unlock()
            }
        }
    }

    /**
     * Stores the given list as is, without the copy that the property setter makes.
     */
    fun setRoomVisitorCachedList(dataList: List<RoomVisitorInfo>) {
        roomVisitorCacheList = dataList
    }
}
