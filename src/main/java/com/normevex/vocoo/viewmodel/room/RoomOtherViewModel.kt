/*
 * Handles room side features: it loads the mic slot list, loads room rank lists for each cycle
 * type, uploads a room background and emits requests to open a user card. Each action starts a
 * coroutine in viewModelScope that calls RoomApi or BasicRepository and pushes NetStatus values
 * into LiveData that the UI observes. Rank holders and their jobs are both keyed by cycleType, so
 * each cycle has its own stream, and a repeat request is dropped while the previous one is still
 * running.
 */
package com.normevex.vocoo.viewmodel.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.chatroom.RoomApi
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.ktx.executeForUnPeekLiveData
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.models.base.CursorRequest
import com.normevex.vocoo.models.remote.request.room.rank.RankRequest
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import com.normevex.vocoo.models.remote.response.room.RankResponse
import com.normevex.vocoo.models.remote.response.room.mic.MicModelListResponse
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.RetrofitManager
import common.http.models.NetStatus
import common.utils.LogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoomOtherViewModel(
    private val basicRepository: BasicRepository
) :
    NetworkViewModel() {

    /**
     * The Retrofit service is created on first use from the shared default Retrofit instance.
     */
    private val roomApi by lazy {
        RetrofitManager.getInstance().defaultRetrofit.create(RoomApi::class.java)
    }

    private val _uploadBackgroundLiveData = MutableLiveData<NetStatus<Boolean>>()
    val uploadBackgroundLiveData: LiveData<NetStatus<Boolean>> get() = _uploadBackgroundLiveData

    val openUserInformationCardLiveData = UnPeekLiveData<String>()

    /**
     * Holds the latest job per cycleType, so a new request is ignored while the previous one for
     * that cycle is still active.
     */
    private val jobMap = mutableMapOf<Int, Job>()
    /**
     * Both getRoomRankList and rankLiveData use getOrPut here, so whichever runs first creates the
     * holder and the other reuses it.
     */
    private val _rankStateMap = mutableMapOf<Int, MutableLiveData<NetStatus<RankResponse>>>()
    // 麦位数据
    private val _micModelListLiveData = UnPeekLiveData<NetStatus<MicModelListResponse>>()
    val micModelListLiveData: LiveData<NetStatus<MicModelListResponse>> get() = _micModelListLiveData

    fun getRoomMicModelList(rid: Long) {
        // 如果已经有数据且不是错误状态，就不再请求
        val currentValue = _micModelListLiveData.value
        // Null means the list was never requested, and only ERROR allows a retry, so LOADING also
        // returns early.
        if (currentValue != null && currentValue.status != NetStatus.Status.ERROR) {
            return
        }
        
        // 否则重新请求
        viewModelScope.launch {
            roomApi.getMicModelList(rid).executeForUnPeekLiveData(
                _micModelListLiveData,
                false
            )
        }
    }

    fun getRoomRankList(rid: String?, cycleType: Int, pageSize: Int = 30) {
        val job = jobMap[cycleType]
        // For example, calling twice with cycleType 1 runs only one request, while cycleType 2 can
        // run alongside it.
        if (job != null && job.isActive) return
        jobMap[cycleType] = viewModelScope.launch {
            // A null rid is sent as "0".
            val request = RankRequest(rid ?: "0", cycleType, CursorRequest(pageSize))
            executeForLiveData(
                roomApi.getRoomRankList(request),
                _rankStateMap.getOrPut(cycleType) {
                    MutableLiveData()
                }
            )
        }
    }

    fun openUserInformationCard(uid: String) {
        openUserInformationCardLiveData.value = uid
    }

    fun rankLiveData(cycleType: Int): LiveData<NetStatus<RankResponse>> =
        _rankStateMap.getOrPut(cycleType) {
            MutableLiveData()
        }

    // 上传背景图
    fun uploadBackground(rid: String, background: String) {
        LogHelper.v(tag = TAG, msg = "uploadBackground: $rid $background")
        viewModelScope.launch {
            try {
                delay(200)
                _uploadBackgroundLiveData.value = NetStatus.loading(true)
                // A blank background skips the STS token and upload steps, and the server receives
                // an empty key.
                val key = if (background.isNotBlank()) {
                    val stsToken: RespAliyunUploadSign = basicRepository.getAliyunUploadStsToken().awaitData()
                    // The OSS client must be set up with the fresh token before the upload, which
                    // returns the object key sent to the server.
                    AliyunUploadManager.getInstance().initOssClient(stsToken)
                    AliyunUploadManager.getInstance().uploadFileAwait(background)
                } else {
                    ""
                }
                roomApi.roomUploadBackground(
                    mapOf(
                        "rid" to rid,
                        "background" to key
                    )
                ).awaitData()
                // Loading is cleared only on success, and a failure in any step goes straight to
                // the error state.
                _uploadBackgroundLiveData.value = NetStatus.loading(false)
                _uploadBackgroundLiveData.value = NetStatus.success(true)
            } catch (e: Exception) {
                _uploadBackgroundLiveData.value = NetStatus.error(e.message)
            }
        }
    }

    companion object {
        private const val TAG = "RoomOtherViewModel"
    }
}
