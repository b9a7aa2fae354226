/*
 * Drives the invisible inspection screens: it reads and toggles the inspection mode, previews a
 * room, starts, resumes and ends an inspection, and pages through past records. Each public method
 * first checks its input locally. When a check fails, it posts an error `NetStatus` straight to
 * its own LiveData and sends no request. Otherwise it hands the repository call to
 * `executeRequest` with a converter that fills in missing response fields. Each operation writes
 * only its own private `MutableLiveData`, and the UI observes the matching read-only view. The
 * status and mode results both go through `normalizeStatus`.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.InvisibleInspectionEnd
import com.normevex.vocoo.models.remote.response.InvisibleInspectionPreview
import com.normevex.vocoo.models.remote.response.InvisibleInspectionRecord
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStart
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.normevex.vocoo.utils.ResourceHelper
import common.http.models.NetStatus

/**
 * 隐身巡检模块 ViewModel。
 *
 * 网络结果统一包装为 [NetStatus] 回传给 UI。
 */
class InvisibleInspectionViewModel(
    private val roomRepository: RoomRepository
) : NetworkViewModel() {

    /**
     * Status and mode carry the same type but use separate streams, so a plain status fetch and
     * the result of a toggle reach different observers.
     */
    private val _statusLiveData = MutableLiveData<NetStatus<InvisibleInspectionStatus>>()
    val statusLiveData: LiveData<NetStatus<InvisibleInspectionStatus>> = _statusLiveData

    private val _modeLiveData = MutableLiveData<NetStatus<InvisibleInspectionStatus>>()
    val modeLiveData: LiveData<NetStatus<InvisibleInspectionStatus>> = _modeLiveData

    private val _previewLiveData = MutableLiveData<NetStatus<InvisibleInspectionPreview>>()
    val previewLiveData: LiveData<NetStatus<InvisibleInspectionPreview>> = _previewLiveData

    private val _startLiveData = MutableLiveData<NetStatus<InvisibleInspectionStart>>()
    val startLiveData: LiveData<NetStatus<InvisibleInspectionStart>> = _startLiveData

    private val _resumeLiveData = MutableLiveData<NetStatus<InvisibleInspectionStart>>()
    val resumeLiveData: LiveData<NetStatus<InvisibleInspectionStart>> = _resumeLiveData

    private val _endLiveData = MutableLiveData<NetStatus<InvisibleInspectionEnd>>()
    val endLiveData: LiveData<NetStatus<InvisibleInspectionEnd>> = _endLiveData

    private val _recordsLiveData = MutableLiveData<NetStatus<PageResponse<InvisibleInspectionRecord>>>()
    val recordsLiveData: LiveData<NetStatus<PageResponse<InvisibleInspectionRecord>>> = _recordsLiveData

    /**
     * 请求巡检全局状态，包括权限、模式开关以及当前进行中的记录信息。
     */
    fun getStatus(showLoading: Boolean = false) {
        executeRequest(
            request = roomRepository.getInvisibleInspectionStatus(),
            liveData = _statusLiveData,
            converter = { normalizeStatus(it) },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 更新巡检模式开关，返回的状态统一 normalize，缺失的模式值以请求值补齐。
     */
    fun updateMode(enabled: Boolean, showLoading: Boolean = true) {
        // `normalizeStatus` gets `enabled` as its fallback, so `updateMode(true)` with an empty
        // response yields `mode_enabled = true`, `has_permission = false` and both active ids set
        // to "0".
        executeRequest(
            request = roomRepository.updateInvisibleInspectionMode(enabled),
            liveData = _modeLiveData,
            converter = { normalizeStatus(it, enabled) },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 预览指定直播间信息。
     */
    fun previewRoom(rid: String, showLoading: Boolean = true) {
        val roomId = normalizeRid(rid)
        // A bad id is reported synchronously through `value`, which LiveData allows only on the
        // main thread, and no request is made.
        if (roomId == null) {
            _previewLiveData.value = NetStatus.error(ResourceHelper.getString(AppResources.StringIds.invalid_room_id))
            return
        }

        executeRequest(
            request = roomRepository.previewInvisibleInspectionRoom(roomId),
            liveData = _previewLiveData,
            converter = { it ?: InvisibleInspectionPreview(rid = roomId) },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 开始一次巡检，并在客户端完成原因值与备注长度的基础校验。
     */
    fun startInspection(rid: String, reason: Int, remark: String?, showLoading: Boolean = true) {
        val roomId = normalizeRid(rid)
        if (roomId == null) {
            _startLiveData.value = NetStatus.error(ResourceHelper.getString(AppResources.StringIds.invalid_room_id))
            return
        }

        // The range is inclusive, so 1 and 5 pass while 0 or 6 are rejected before any request.
        if (reason !in REASON_MIN..REASON_MAX) {
            _startLiveData.value = NetStatus.error(ResourceHelper.getString(AppResources.StringIds.invalid_reason))
            return
        }

        // The length is measured after trimming, so surrounding spaces do not count toward the 500
        // limit. A null remark counts as length 0 and is sent as null, while an all-blank remark
        // is sent as an empty string.
        val safeRemark = remark?.trim()
        if ((safeRemark?.length ?: 0) > MAX_REMARK_LENGTH) {
            _startLiveData.value = NetStatus.error(ResourceHelper.getString(AppResources.StringIds.remark_too_long))
            return
        }

        executeRequest(
            request = roomRepository.startInvisibleInspection(
                rid = roomId,
                reason = reason,
                remark = safeRemark
            ),
            liveData = _startLiveData,
            converter = { it ?: InvisibleInspectionStart() },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 恢复指定的巡检记录。
     */
    fun resumeInspection(recordId: String?, showLoading: Boolean = true) {
        // There is no local check here, unlike `endInspection`, so a null or blank id goes to the
        // repository as is, after trimming.
        executeRequest(
            request = roomRepository.resumeInvisibleInspection(recordId?.trim()),
            liveData = _resumeLiveData,
            converter = { it ?: InvisibleInspectionStart(record_id = recordId) },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 结束指定巡检记录。
     */
    fun endInspection(recordId: String, showLoading: Boolean = true) {
        val safeRecordId = normalizeRecordId(recordId)
        // `normalizeRecordId` turns " 0 " into "0" and then rejects it, so this error path covers
        // null, blank and "0" ids.
        if (safeRecordId == null) {
            _endLiveData.value = NetStatus.error(ResourceHelper.getString(AppResources.StringIds.invalid_record_id))
            return
        }
        executeRequest(
            request = roomRepository.endInvisibleInspection(safeRecordId),
            liveData = _endLiveData,
            converter = { it ?: InvisibleInspectionEnd(record_id = safeRecordId) },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 拉取巡检记录列表，非法筛选值回退为全部记录。
     */
    fun getRecords(filter: Int, cursor: String?, showLoading: Boolean = false) {
        // Only 1 and 2 are kept, so values such as 3 or -1 fall back to 0.
        val safeFilter = when (filter) {
            FILTER_TODAY, FILTER_SEVEN_DAYS -> filter
            else -> FILTER_ALL
        }
        // The chosen filter value goes in the `page` argument, the cursor goes in `marker`, and
        // the page size is fixed at 20. An empty response becomes an empty list with a null cursor
        // and total.
        executeRequest(
            request = roomRepository.getInvisibleInspectionRecords(
                page = safeFilter,
                marker = cursor,
                size = PAGE_SIZE
            ),
            liveData = _recordsLiveData,
            converter = {
                PageResponse(
                    cursor = it?.cursor,
                    list = it?.list.orEmpty(),
                    total_posts = it?.total_posts
                )
            },
            runnable = null,
            showLoading = showLoading
        )
    }

    /**
     * 规范化巡检状态，缺失字段以默认值补齐。
     */
    private fun normalizeStatus(
        status: InvisibleInspectionStatus?,
        fallbackMode: Boolean = false
    ): InvisibleInspectionStatus {
        // Missing ids default to "0", which `normalizeRecordId` and `normalizeRid` both treat as
        // absent. Missing permission defaults to false.
        return InvisibleInspectionStatus(
            has_permission = status?.has_permission ?: false,
            mode_enabled = status?.mode_enabled ?: fallbackMode,
            active_record_id = status?.active_record_id ?: "0",
            active_rid = status?.active_rid ?: "0"
        )
    }

    /**
     * Returns the trimmed id, or null when the input is null, empty after trimming, or exactly
     * "0".
     */
    private fun normalizeRecordId(value: String?): String? {
        val id = value?.trim()
        return id?.takeIf { it.isNotEmpty() && it != "0" }
    }

    /**
     * Keeps a trimmed id only if it parses as a positive Long. For example, " 42 " gives "42",
     * while "0", "-5", "abc" and numbers too large for a Long all give null.
     */
    private fun normalizeRid(value: String?): String? {
        val rid = value?.trim()
        return rid?.takeIf { it.toLongOrNull()?.let { parsed -> parsed > 0L } == true }
    }

    /**
     * These bounds are used only for client-side checks and request sizing.
     */
    companion object {
        /**
         * 巡检原因值最小范围。
         */
        private const val REASON_MIN = 1

        /**
         * 巡检原因值最大范围。
         */
        private const val REASON_MAX = 5

        /**
         * 巡检备注长度上限。
         */
        private const val MAX_REMARK_LENGTH = 500

        /**
         * 筛选值：全部记录。
         */
        private const val FILTER_ALL = 0

        /**
         * 筛选值：仅今日巡检记录。
         */
        private const val FILTER_TODAY = 1

        /**
         * 筛选值：最近 7 天巡检记录。
         */
        private const val FILTER_SEVEN_DAYS = 2

        /**
         * 巡检记录列表每页加载条数。
         */
        private const val PAGE_SIZE = 20
    }
}
