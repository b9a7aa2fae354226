/*
 * Loads home-screen data (room lists, banners, active room tags, the user's own room and user
 * search) and exposes each result as NetStatus LiveData for the UI to observe. The room-list calls
 * go through executeRequest with a converter that shapes the response. The other calls launch in
 * viewModelScope and use executeToLiveData with a lambda that turns a null body into an empty
 * value. The follow and recent lists also write the user's room into the shared RoomManager
 * singleton and then post true to myRoomUpdateLiveData, and getMyRoomUserInfo writes it there too.
 */
package com.normevex.vocoo.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.chatroom.HomeRepository
import com.normevex.vocoo.http.chatroom.RoomApi
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ActiveRoomTag
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseRoomList
import com.normevex.vocoo.models.remote.response.home.ResponseBanner
import com.normevex.vocoo.models.remote.response.search.ResponseSearchUser
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.RetrofitManager
import common.http.models.NetStatus
import kotlinx.coroutines.launch

class HomeViewModel(private val repository: HomeRepository) : NetworkViewModel() {

    /**
     * The recent and follow results are wrapped in RoomListPageResult, so each page carries the
     * cursor it was requested with.
     */
    val responseRecentRoomListLiveData: UnPeekLiveData<NetStatus<RoomListPageResult>> =
        UnPeekLiveData()
    val responseFollowRoomListLiveData: UnPeekLiveData<NetStatus<RoomListPageResult>> =
        UnPeekLiveData()
    val responseRoomListLiveData: UnPeekLiveData<NetStatus<ResponseRoomList>> = UnPeekLiveData()

    val responseRoomExitRecommendListLiveData: UnPeekLiveData<NetStatus<ResponseRoomList>> =
        UnPeekLiveData()
    private val _activeRoomTagsLiveData: MutableLiveData<NetStatus<List<ActiveRoomTag>>> =
        MutableLiveData()
    val activeRoomTagsLiveData: LiveData<NetStatus<List<ActiveRoomTag>>> = _activeRoomTagsLiveData

    private val responseMyRoomInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomData>> =
        UnPeekLiveData()
    /**
     * Carries only a signal, posted after a list response has stored my_room in RoomManager; the
     * room itself is held by RoomManager.
     */
    val myRoomUpdateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()
    val roomCreateSuccessUpdateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()
    /**
     * Built from the default Retrofit instance and used only for the banner request; every other
     * call goes through repository.
     */
    private val roomApi: RoomApi =
        RetrofitManager.getInstance().defaultRetrofit.create(RoomApi::class.java)

    /**
     * The first element is the searched userId, so an observer can match a result to its query
     * when searches overlap.
     */
    private val _searchUserLiveData =
        MutableLiveData<NetStatus<Pair<String, ResponseSearchUser>>>()
    val searchUserLiveData: LiveData<NetStatus<Pair<String, ResponseSearchUser>>> = _searchUserLiveData

    private val _searchIndexLiveData =
        MutableLiveData<NetStatus<ResponseSearchUser>>()
    val searchIndexLiveData: LiveData<NetStatus<ResponseSearchUser>> = _searchIndexLiveData

    private val _bannerLiveData =
        MutableLiveData<NetStatus<List<ResponseBanner>>>()
    val bannerLiveData: LiveData<NetStatus<List<ResponseBanner>>> = _bannerLiveData

    fun followRoomList(cursor: String, showLoading: Boolean) {
        // Type 2 selects this list in getRoomList. The converter stores it.my_room in RoomManager
        // before posting the update flag, so RoomManager already holds the room when that signal
        // is delivered.
        executeRequest(
            request = repository.getRoomList(2, cursor),
            liveData = responseFollowRoomListLiveData,
            converter = {
                RoomManager.getInstance().setRoomData(it.my_room)
                myRoomUpdateLiveData.postValue(true)
                RoomListPageResult(cursor, it)
            },
            null,
            showLoading = showLoading
        )
    }

   fun getBannerList(showLoading: Boolean = false) {
       viewModelScope.launch {
           executeToLiveData(roomApi.getHomeBanner(), _bannerLiveData, showLoading) {
               // A null body becomes an empty list, so the posted list is never null.
               it ?: emptyList()
           }
       }
   }

    /**
     * The response goes to a private LiveData that nothing outside reads, so the visible effect is
     * the RoomManager update.
     */
    fun getMyRoomUserInfo() {
        executeRequest(
            request = repository.getMyRoomInfo(),
            liveData = responseMyRoomInfoLiveData,
            converter = {
                RoomManager.getInstance().setRoomData(it)
                it
            },
            null,
            showLoading = false
        )
    }

    fun getRoomExitRecommendList(type: Int, cursor: String, showLoading: Boolean) {
        executeRequest(
            request = repository.getRoomExitRecommendList(type, cursor),
            liveData = responseRoomExitRecommendListLiveData,
            converter = {
                it
            },
            null,
            showLoading = showLoading
        )
    }

    fun recentRoomList(cursor: String, showLoading: Boolean) {
        // Works like followRoomList but uses type 1 and its own LiveData. Both write the same
        // RoomManager room data, so the response that arrives last decides what it holds.
        executeRequest(
            request = repository.getRoomList(1, cursor),
            liveData = responseRecentRoomListLiveData,
            converter = {
                RoomManager.getInstance().setRoomData(it.my_room)
                myRoomUpdateLiveData.postValue(true)
                RoomListPageResult(cursor, it)
            },
            null,
            showLoading = showLoading
        )
    }

    fun refreshActiveRoomTags(showLoading: Boolean = false) {
        viewModelScope.launch {
            executeToLiveData(repository.listActiveRoomTags(), _activeRoomTagsLiveData, showLoading) {
                // The list is also saved to AppPreferences. A null body saves an empty list,
                // replacing any tags stored before.
                val tags = it ?: emptyList()
                AppPreferences.getInstance().activeRoomTags = tags
                tags
            }
        }
    }

    fun roomCreateSuccessUpdate() {
        roomCreateSuccessUpdateLiveData.postValue(true)
    }

    /**
     * Unlike the two lists above, the caller picks the type and page defaults to 0. The response
     * is posted unchanged and RoomManager is not touched.
     */
    fun roomList(type: Int, cursor: String, showLoading: Boolean, page: Int = 0) {
        executeRequest(
            request = repository.getRoomList(type, cursor, page),
            liveData = responseRoomListLiveData,
            converter = {
                it
            },
            null,
            showLoading = showLoading
        )
    }

    fun searchIndex(showLoading: Boolean = false) {
        viewModelScope.launch {
            executeToLiveData(repository.searchIndex(), _searchIndexLiveData, showLoading) {
                // A null body yields a default ResponseSearchUser instead of null.
                it ?: ResponseSearchUser()
            }
        }
    }

    fun searchUsers(userId: String, showLoading: Boolean = true) {
        viewModelScope.launch {
            executeToLiveData(repository.searchUser(userId), _searchUserLiveData, showLoading) {
                // The query is paired with the result even when the body is null, so the observer
                // still learns which search finished.
                userId to (it ?: ResponseSearchUser())
            }
        }
    }
}
