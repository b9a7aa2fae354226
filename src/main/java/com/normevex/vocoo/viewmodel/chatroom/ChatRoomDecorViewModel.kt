/*
 * Loads the current room's decoration page and saves its background and decoration choices, always
 * for the room id read from CurrentRoomCache. Both public calls return silently when that id is
 * not positive, so nothing is posted in that case. Loading hands the repository call to the
 * inherited executeRequest along with the page LiveData. Saving runs in viewModelScope: it posts
 * loading(true), saves the background and then the decorations in that order, and finally posts
 * loading(false) followed by success or error. The theme and decoration saves write their replies
 * back into CurrentRoomCache.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevex.vocoo.http.bag.BagApi
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.SaveDecorateSettingItem
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.request.bag.RoomBackgroundParams
import com.normevex.vocoo.models.remote.request.bag.UseBagItemRequest
import com.normevex.vocoo.models.remote.response.RoomDecoratePageData
import com.normevex.vocoo.ui.common.NetworkViewModel

import common.http.RetrofitManager
import common.http.models.NetStatus

import kotlinx.coroutines.launch

class ChatRoomDecorViewModel(
    private val roomRepository: RoomRepository
) : NetworkViewModel() {
    /**
     * Built on first use from the shared default Retrofit instance, so only a BagItem background
     * save creates it.
     */
    private val bagApi by lazy { RetrofitManager.getInstance().defaultRetrofit.create(BagApi::class.java) }

    private val _decoratePageLiveData = MutableLiveData<NetStatus<RoomDecoratePageData>>()
    val decoratePageLiveData: LiveData<NetStatus<RoomDecoratePageData>> = _decoratePageLiveData

    private val _saveDecorLiveData = MutableLiveData<NetStatus<Boolean>>()
    val saveDecorLiveData: LiveData<NetStatus<Boolean>> = _saveDecorLiveData

    fun getRoomDecoratePage(isRefresh: Boolean = false) {
        val rid = CurrentRoomCache.getInstance().getRid()
        if (rid <= 0) {
            return
        }
        // The identity mapper { it } publishes the page data unchanged.
        executeRequest(
            roomRepository.getRoomDecoratePage(rid),
            _decoratePageLiveData,
            { it },
            null,
            isRefresh
        )
    }

    fun saveRoomDecor(
        backgroundRequest: ChatRoomBackgroundSaveRequest?,
        decorateItems: List<SaveDecorateSettingItem>?
    ) {
        val rid = CurrentRoomCache.getInstance().getRid()
        if (rid <= 0) {
            return
        }

        // Setting value directly works because viewModelScope runs on the main dispatcher. The
        // steps are sequential, so if the background save throws, the decoration save never runs.
        // If the decoration save throws, the background change has already gone through but error
        // is still posted.
        viewModelScope.launch {
            _saveDecorLiveData.value = NetStatus.loading(true)
            try {
                saveBackgroundIfNeeded(rid, backgroundRequest)
                saveDecorationIfNeeded(rid, decorateItems)
                // loading(false) is posted before the result so observers see loading end and then
                // the outcome.
                _saveDecorLiveData.value = NetStatus.loading(false)
                _saveDecorLiveData.value = NetStatus.success(true)
            } catch (exception: Exception) {
                _saveDecorLiveData.value = NetStatus.loading(false)
                // exception.message can be null and is passed on as is.
                _saveDecorLiveData.value = NetStatus.error(exception.message)
            }
        }
    }

    private suspend fun saveBackgroundIfNeeded(
        rid: Long,
        backgroundSaveRequest: ChatRoomBackgroundSaveRequest?
    ) {
        // Theme sets the room's theme property, BagItem uses the bag item with this room as its
        // background target, and null saves no background.
        when (backgroundSaveRequest) {
            is ChatRoomBackgroundSaveRequest.Theme -> {
                val response = roomRepository.updateRoomProperty(
                    UpdateRoomPropertyRequest().apply {
                        this.rid = rid
                        theme = backgroundSaveRequest.themeKey
                    }
                ).awaitObservable()
                // The cache is updated only when the reply carries data.
                response.data?.let { roomInfo ->
                    CurrentRoomCache.getInstance().setRoomProperty(false, roomInfo)
                }
            }

            is ChatRoomBackgroundSaveRequest.BagItem -> {
                awaitData(
                    bagApi.useBagItem(
                        UseBagItemRequest(backgroundSaveRequest.itemId).apply {
                            // The room id is sent as a string.
                            room_background_params = RoomBackgroundParams(rid.toString())
                        }
                    )
                )
            }

            null -> Unit
        }
    }

    private suspend fun saveDecorationIfNeeded(
        rid: Long,
        saveRequests: List<SaveDecorateSettingItem>?
    ) {
        // Items missing decorate_type or decorate_key are dropped. For example, three items where
        // one has a null key leave two to send. A null list, or one where every item is dropped,
        // sends no request.
        val items = saveRequests
            .orEmpty()
            .filter { it.decorate_type != null && it.decorate_key != null }
        if (items.isEmpty()) {
            return
        }

        val response = roomRepository.saveRoomDecorate(rid, items).awaitObservable()
        // Unlike the theme branch, response.data is handed to the cache without a null check.
        CurrentRoomCache.getInstance().setDecorateInfo(response.data)
    }
}
