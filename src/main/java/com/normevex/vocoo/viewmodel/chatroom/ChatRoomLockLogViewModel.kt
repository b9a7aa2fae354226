/*
 * Loads pages of the current room's lock history, twenty records per request starting from a
 * cursor, and publishes each result through roomLockHistoryListLiveData. A mutex allows only one
 * request at a time and drops any call that overlaps one already running. A separate list holds
 * history that has already been loaded so a screen can read it back later.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.RoomLockHistory
import com.normevex.vocoo.models.remote.response.RoomLockHistoryListData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class ChatRoomLockLogViewModel(
    private val roomRepository: RoomRepository
) : NetworkViewModel() {
    private val _roomLockHistoryListLiveData = UnPeekLiveData<NetStatus<RoomLockHistoryListData>>()
    val roomLockHistoryListLiveData: LiveData<NetStatus<RoomLockHistoryListData>> = _roomLockHistoryListLiveData
    private var roomLockHistoryCacheList = emptyList<RoomLockHistory>()
    private val lockHistoryMutex = Mutex()

    /**
     * The JVM name is changed because the default setter name would clash with
     * setRoomLockHistoryCachedList below, which has the same signature. The getter returns a fresh
     * copy and this setter stores a copy, so callers never share the backing list.
     */
    @set:JvmName("assignRoomLockHistoryCachedList")
    var roomLockHistoryCachedList: List<RoomLockHistory>
        get() = ArrayList(roomLockHistoryCacheList)
        set(value) {
            roomLockHistoryCacheList = value.toList()
        }

    fun getRoomLockHistoryList(
        cursor: String,
        showLoading: Boolean = false
    ) {
        viewModelScope.launch {
            // Skip when another request is already being issued
            if (!lockHistoryMutex.tryLock()) return@launch
            // A return inside this block still runs the finally clause, so the mutex is released
            // when no room is set and when the request throws.
            try {
                val rid = CurrentRoomCache.getInstance().getRid()
                if (rid <= 0L) return@launch

                executeRequest(
                    roomRepository.getRoomLockHistoryList(rid, cursor, 20),
                    _roomLockHistoryListLiveData,
                    { it },
                    null,
                    showLoading
                )
            } finally {
                lockHistoryMutex.unlock()
            }
        }
    }

    /**
     * Unlike the property setter, this stores the given list itself rather than a copy.
     */
    fun setRoomLockHistoryCachedList(dataList: List<RoomLockHistory>) {
        roomLockHistoryCacheList = dataList
    }
}
