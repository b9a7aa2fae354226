/*
 * Reads and changes the current room's auto invite join mic setting, and reports auto invites that
 * were rejected or timed out. The fetched config is held in autoInviteJoinMicConfigLiveData, and a
 * successful setAutoInviteJoinMicConfig also writes to it. The outcome of each change goes
 * separately to setAutoInviteJoinMicConfigLiveData. Each request needs a positive room id and is
 * skipped without one.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.models.remote.response.AutoInviteJoinMicConfigData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

class ChatRoomSettingViewModel(
    private val roomRepository: RoomRepository,
) : NetworkViewModel() {
    /**
     * These are the only invite outcomes reportAutoInviteJoinMicResult sends; it ignores any other
     * value.
     */
    companion object {
        const val RESULT_REJECT = 1
        const val RESULT_TIMEOUT = 2
    }

    private val _autoInviteJoinMicConfigLiveData =
        MutableLiveData<NetStatus<AutoInviteJoinMicConfigData>>()
    val autoInviteJoinMicConfigLiveData: LiveData<NetStatus<AutoInviteJoinMicConfigData>> =
        _autoInviteJoinMicConfigLiveData

    private val _setAutoInviteJoinMicConfigLiveData =
        UnPeekLiveData<NetStatus<AutoInviteJoinMicConfigData>>()
    val setAutoInviteJoinMicConfigLiveData: LiveData<NetStatus<AutoInviteJoinMicConfigData>> =
        _setAutoInviteJoinMicConfigLiveData

    /**
     * Fills a null response or a null field from the fallbacks, which default to false. For
     * example, a null response with fallbackEnabled true and fallbackVisible false gives enabled
     * true and visible false.
     */
    private fun normalizeConfig(
        data: AutoInviteJoinMicConfigData?,
        fallbackEnabled: Boolean = false,
        fallbackVisible: Boolean = false,
    ): AutoInviteJoinMicConfigData {
        return AutoInviteJoinMicConfigData(
            enabled = data?.enabled ?: fallbackEnabled,
            visible = data?.visible ?: fallbackVisible,
        )
    }

    /**
     * Returns the config only while the last state is SUCCESS. It is null before the first fetch,
     * during a loading state and after an error.
     */
    fun currentAutoInviteJoinMicConfig(): AutoInviteJoinMicConfigData? {
        val currentState = _autoInviteJoinMicConfigLiveData.value
        return if (currentState?.status == NetStatus.Status.SUCCESS) currentState.data else null
    }

    fun getAutoInviteJoinMicConfig(showLoading: Boolean = false) {
        val rid = CurrentRoomCache.getInstance().getRid()
        if (rid <= 0L) return

        // Loading is posted to the same LiveData that later holds the result, so
        // currentAutoInviteJoinMicConfig returns null until this request finishes.
        if (showLoading) {
            _autoInviteJoinMicConfigLiveData.value = NetStatus.loading(true)
        }

        executeRequestWithoutLiveData(
            observable = roomRepository.getAutoInviteJoinMicConfig(rid),
            callback = object : NetworkViewModel.RequestCallback<AutoInviteJoinMicConfigData> {
                override fun onSuccess(data: AutoInviteJoinMicConfigData?) {
                    _autoInviteJoinMicConfigLiveData.value =
                        NetStatus.success(normalizeConfig(data))
                }
            },
            errorCallback = object : NetworkViewModel.ErrorCallback {
                override fun onError(msg: String?) {
                    _autoInviteJoinMicConfigLiveData.value = NetStatus.error(msg)
                }
            },
        )
    }

    fun reportAutoInviteJoinMicResult(data: NimCustomMessageInviteData?, result: Int) {
        // Only auto join mic invites with a reject or timeout result go any further.
        val invite = data?.takeIf { it.isAuto_join_mic } ?: return
        if (result != RESULT_REJECT && result != RESULT_TIMEOUT) return

        // The invite's own room id is used when it is above zero, and the current room otherwise.
        // A null anywhere along the inviter chain gives uid 0, which stops the report.
        val rid = if (invite.rid > 0L) invite.rid else CurrentRoomCache.getInstance().getRid()
        val uid = invite.inviter?.user_info?.user_base_info?.uid ?: 0L
        if (rid <= 0L || uid <= 0L) return

        // No callbacks are passed, so neither success nor failure of the report changes any
        // LiveData.
        executeRequestWithoutLiveData(
            observable = roomRepository.reportAutoInviteJoinMicResult(
                rid = rid,
                uid = uid,
                result = result,
            ),
            callback = null,
            errorCallback = null,
        )
    }

    fun setAutoInviteJoinMicConfig(enabled: Boolean, showLoading: Boolean = true) {
        val rid = CurrentRoomCache.getInstance().getRid()
        if (rid <= 0L) return

        if (showLoading) {
            _setAutoInviteJoinMicConfigLiveData.value = NetStatus.loading(true)
        }
        // This is read before the request so that a response without visible keeps the last
        // fetched value. It falls back to false when no successful fetch is held, including while
        // a fetch is loading.
        val fallbackVisible = currentAutoInviteJoinMicConfig()?.visible ?: false

        executeRequestWithoutLiveData(
            observable = roomRepository.setAutoInviteJoinMicConfig(rid, enabled),
            callback = object : NetworkViewModel.RequestCallback<AutoInviteJoinMicConfigData> {
                override fun onSuccess(data: AutoInviteJoinMicConfigData?) {
                    val normalizedData = normalizeConfig(
                        data = data,
                        fallbackEnabled = enabled,
                        fallbackVisible = fallbackVisible,
                    )
                    // Both LiveDatas receive the result, so observers of the config see the new
                    // value without another fetch.
                    _autoInviteJoinMicConfigLiveData.value =
                        NetStatus.success(normalizedData)
                    _setAutoInviteJoinMicConfigLiveData.value = NetStatus.success(normalizedData)
                }
            },
            errorCallback = object : NetworkViewModel.ErrorCallback {
                // Only the set LiveData gets the error, and the config LiveData keeps its previous
                // state.
                override fun onError(msg: String?) {
                    _setAutoInviteJoinMicConfigLiveData.value = NetStatus.error(msg)
                }
            },
        )
    }
}
