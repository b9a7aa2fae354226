/*
 * Updates the user's profile from the view model, first uploading a local avatar to cloud storage
 * when requested. Loading, success with the returned user info, or error with the server or
 * exception message are posted to the registration info LiveData. On success the session manager
 * is updated before success is posted.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.models.remote.request.UpdateUserProfileRequest
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

import common.http.models.BaseResponse
import common.http.models.NetStatus

import kotlinx.coroutines.delay

suspend fun NewUserViewModel.runUpdateUserInfo(
    showLoading: Boolean,
    isUploadAvatar: Boolean,
    avatar: String?,
    gender: Int?,
    birthday: String?,
    nickname: String?,
    signature: String?,
    countryCode: String?,
    changeSource: Int?
) {
    try {
        // Cancellation during this wait throws an exception that the catch below turns into an
        // error status.
        delay(300)
        if (showLoading) _registerInfoLiveData.setValue(NetStatus.loading(true))

        // Upload the avatar first when requested, then send its remote address with the profile
        var newsAvatar: String? = null
        // Without an upload, newsAvatar stays null, so any avatar argument is not sent.
        if (isUploadAvatar && !avatar.isNullOrBlank()) {
            // A fresh upload token is fetched and used to initialise the upload client before each
            // upload.
            val ossToken = basicRepository.getAliyunUploadStsToken().awaitObservable() as BaseResponse<RespAliyunUploadSign>
            AliyunUploadManager.getInstance().initOssClient(ossToken.data)
            newsAvatar = AliyunUploadManager.getInstance().uploadFileAwait(avatar)
        }

        val request = UpdateUserProfileRequest(
            newsAvatar, gender, birthday, nickname, signature, countryCode, changeSource
        )
        val wrapped = ApiCallback.wrap(userApi.registerUserInfo(request))
        val response = wrapped.awaitObservable() as BaseResponse<ResponseUserInfo>
        if (response.isSuccess) {
            val userInfo = response.data
            // The session is updated first, so observers reacting to success read the new user
            // info.
            UserSessionManager.getInstance().updateUserBasicInfo(userInfo.user_base_info)
            UserSessionManager.getInstance().updateUserInfoResponse(userInfo)
            _registerInfoLiveData.setValue(NetStatus.success(response.data))
        } else {
            _registerInfoLiveData.setValue(NetStatus.error(response.message))
        }
    } catch (e: Exception) {
        // Failures from the token fetch, the upload or the request all end here as an error, whose
        // message may be null.
        _registerInfoLiveData.setValue(NetStatus.error(e.message))
    }
}
