/*
 * Sends each voice call action to the repository and reports the outcome through its own LiveData:
 * call, accept, cancel, reject, hang up and rate. Each public method first checks its ids and
 * returns silently on bad input, so no coroutine starts and that LiveData gets no new value. Valid
 * requests run in viewModelScope. There, the repository result and the matching private
 * MutableLiveData are passed to executeForLiveData, together with the caller's showLoading flag.
 */
package com.normevex.vocoo.viewmodel.voicecall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.voicecall.VoiceCallRepository
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallCallResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallEmptyResponse
import com.normevex.vocoo.models.remote.response.voicecall.VoiceCallHangupResponse
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.models.NetStatus
import kotlinx.coroutines.launch

/**
 * The repository defaults to a newly built VoiceCallRepository, and another one can be passed in
 * instead.
 */
class VoiceCallViewModel(
    private val repository: VoiceCallRepository = VoiceCallRepository(),
) : NetworkViewModel() {

    /**
     * Each private mutable field is exposed only through its read-only LiveData, so observers
     * cannot post values themselves.
     */
    private val _callLiveData = MutableLiveData<NetStatus<VoiceCallCallResponse>>()
    val callLiveData: LiveData<NetStatus<VoiceCallCallResponse>> = _callLiveData

    private val _acceptLiveData = MutableLiveData<NetStatus<VoiceCallEmptyResponse>>()
    val acceptLiveData: LiveData<NetStatus<VoiceCallEmptyResponse>> = _acceptLiveData

    private val _cancelLiveData = MutableLiveData<NetStatus<VoiceCallEmptyResponse>>()
    val cancelLiveData: LiveData<NetStatus<VoiceCallEmptyResponse>> = _cancelLiveData

    private val _rejectLiveData = MutableLiveData<NetStatus<VoiceCallEmptyResponse>>()
    val rejectLiveData: LiveData<NetStatus<VoiceCallEmptyResponse>> = _rejectLiveData

    private val _hangupLiveData = MutableLiveData<NetStatus<VoiceCallHangupResponse>>()
    val hangupLiveData: LiveData<NetStatus<VoiceCallHangupResponse>> = _hangupLiveData

    private val _rateLiveData = MutableLiveData<NetStatus<VoiceCallEmptyResponse>>()
    val rateLiveData: LiveData<NetStatus<VoiceCallEmptyResponse>> = _rateLiveData

    /**
     * If uid is zero or negative, or callId is null, empty or whitespace, the method does nothing.
     * For example, accept(5, " ") returns without launching.
     */
    fun accept(uid: Long, callId: String?, showLoading: Boolean = true) {
        if (uid <= 0 || callId.isNullOrBlank()) {
            return
        }
        // The coroutine is tied to the ViewModel's lifetime. Calling this twice starts two
        // coroutines that both target _acceptLiveData.
        viewModelScope.launch {
            repository.accept(uid, callId)
                .executeForLiveData(_acceptLiveData, showLoading = showLoading)
        }
    }

    /**
     * This method needs no callId because it starts the call. sourcePage defaults to 0 and is sent
     * without any check.
     */
    fun call(uid: Long, targetUid: Long, sourcePage: Int = 0, showLoading: Boolean = true) {
        if (uid <= 0 || targetUid <= 0) {
            return
        }
        viewModelScope.launch {
            repository.call(uid, targetUid, sourcePage)
                .executeForLiveData(_callLiveData, showLoading = showLoading)
        }
    }

    /**
     * cancel, hangup and reject default showLoading to false, while accept, call and rate default
     * it to true.
     */
    fun cancel(uid: Long, callId: String?, showLoading: Boolean = false) {
        if (uid <= 0 || callId.isNullOrBlank()) {
            return
        }
        viewModelScope.launch {
            repository.cancel(uid, callId)
                .executeForLiveData(_cancelLiveData, showLoading = showLoading)
        }
    }

    fun hangup(uid: Long, callId: String?, showLoading: Boolean = false) {
        if (uid <= 0 || callId.isNullOrBlank()) {
            return
        }
        viewModelScope.launch {
            repository.hangup(uid, callId)
                .executeForLiveData(_hangupLiveData, showLoading = showLoading)
        }
    }

    /**
     * rate also needs a non-null rating. Its range is not checked here.
     */
    fun rate(uid: Long, callId: String?, rating: Int?, showLoading: Boolean = true) {
        if (uid <= 0 || callId.isNullOrBlank() || rating == null) {
            return
        }
        viewModelScope.launch {
            repository.rate(uid, callId, rating)
                .executeForLiveData(_rateLiveData, showLoading = showLoading)
        }
    }

    fun reject(uid: Long, callId: String?, showLoading: Boolean = false) {
        if (uid <= 0 || callId.isNullOrBlank()) {
            return
        }
        viewModelScope.launch {
            repository.reject(uid, callId)
                .executeForLiveData(_rejectLiveData, showLoading = showLoading)
        }
    }
}
