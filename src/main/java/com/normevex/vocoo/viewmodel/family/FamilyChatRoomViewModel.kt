/*
 * Loads a family's rooms one page at a time and publishes each page's network status through
 * familyRoomsLiveData for its observers.
 */
package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

class FamilyChatRoomViewModel : NetworkViewModel() {
    private val familyRepository = FamilyRepository()
    val familyRoomsLiveData = UnPeekLiveData<NetStatus<PageResponse<ResponseRoomData>>>()

    /**
     * An empty cursor is sent as null rather than as an empty string, and a null page body becomes
     * an empty PageResponse instead of reaching observers as null.
     */
    fun requestFamilyRooms(familyId: Long, cursor: String, showLoading: Boolean) {
        executeRequest(
            familyRepository.getFamilyRooms(familyId, PAGE_SIZE, cursor.ifEmpty { null }),
            familyRoomsLiveData,
            { it ?: PageResponse() },
            null,
            showLoading
        )
    }

    companion object {
        /**
         * Page size sent with every room request.
         */
        private const val PAGE_SIZE = 20
    }
}
