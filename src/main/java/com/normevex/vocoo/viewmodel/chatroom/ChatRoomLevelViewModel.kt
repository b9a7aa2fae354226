/*
 * Fetches the level detail for the room whose id is in CurrentRoomCache and publishes it through
 * roomLevelDetailLiveData by way of the inherited executeRequest. When the cached id is 0 or less,
 * no request is made and nothing is posted.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.RoomLevelDetail
import com.normevex.vocoo.ui.common.NetworkViewModel

import common.http.models.NetStatus

class ChatRoomLevelViewModel(
    private val roomRepository: RoomRepository
) : NetworkViewModel() {

    private val _roomLevelDetailLiveData = MutableLiveData<NetStatus<RoomLevelDetail>>()
    val roomLevelDetailLiveData: LiveData<NetStatus<RoomLevelDetail>> = _roomLevelDetailLiveData

    fun getRoomLevelDetail(isRefresh: Boolean = false) {
        val rid = CurrentRoomCache.getInstance().getRid()
        if (rid <= 0) {
            return
        }
        // The identity mapper { it } publishes the detail as received, and isRefresh is passed
        // through.
        executeRequest(
            roomRepository.getRoomLevelDetail(rid),
            _roomLevelDetailLiveData,
            { it },
            null,
            isRefresh
        )
    }
}
