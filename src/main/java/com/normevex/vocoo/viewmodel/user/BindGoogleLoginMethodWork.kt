/*
 * Binds a Google account to the current user by sending its token through userApi, then refreshes
 * the login type and posts loading, error or success to _bindLoginMethodLiveData.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.ThirdPartyToken

import common.http.models.NetStatus

internal suspend fun NewUserViewModel.bindGoogleLoginMethodWork(showLoading: Boolean, token: String) {
    try {
        if (showLoading) _bindLoginMethodLiveData.value = NetStatus.loading(true)
        // Same GoogleLogin request body that googleLoginWork sends; only the userApi endpoint
        // differs.
        val flow = userApi.bindLoginMethod(NewPhoneCodeLoginRequest.GoogleLogin(ThirdPartyToken(token)))
        flow.awaitData()
    } catch (e: Exception) {
        _bindLoginMethodLiveData.value = NetStatus.error(e.message)
        return
    }
    // The binding itself succeeded, so a failed login type refresh still reports success
    try {
        updateLoginType()
        _bindLoginMethodLiveData.value = NetStatus.success(true)
    } catch (_: Exception) {
        _bindLoginMethodLiveData.value = NetStatus.success(true)
    }
}
