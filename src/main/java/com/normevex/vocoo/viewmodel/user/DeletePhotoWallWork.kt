/*
 * Deletes one photo wall entry by id and posts the result to _deletePhotoWallLiveData.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.request.PhotoWallDeleteRequest

import common.http.models.NetStatus

internal suspend fun NewUserViewModel.deletePhotoWallWork(showLoading: Boolean, photoId: String) {
    try {
        if (showLoading) _deletePhotoWallLiveData.value = NetStatus.loading(true)
        val flow = userApi.deletePhotoWall(PhotoWallDeleteRequest(photoId))
        flow.awaitData()
        // Success carries the deleted photoId back rather than the response, while any exception
        // from the request becomes an error holding its message.
        _deletePhotoWallLiveData.value = NetStatus.success(photoId)
    } catch (e: Exception) {
        _deletePhotoWallLiveData.value = NetStatus.error(e.message)
    }
}
