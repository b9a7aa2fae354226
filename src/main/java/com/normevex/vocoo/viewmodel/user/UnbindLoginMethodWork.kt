/*
 * Removes one login method identified by its integer type, then refreshes the login type and
 * reports success or the request's error through _unbindLoginMethodLiveData.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.awaitData

import common.http.models.NetStatus

internal suspend fun NewUserViewModel.unbindLoginMethodWork(showLoading: Boolean, loginType: Int) {
    try {
        if (showLoading) _unbindLoginMethodLiveData.value = NetStatus.loading(true)
        // The type is sent as the single login_type field of a map body, so loginType 3 yields
        // {"login_type": 3}.
        val requestBody = mapOf("login_type" to loginType)
        val flow = userApi.unbindLoginMethod(requestBody)
        flow.awaitData()
    } catch (e: Exception) {
        _unbindLoginMethodLiveData.value = NetStatus.error(e.message)
        return
    }
    // The unbinding itself succeeded, so a failed login type refresh still reports success
    try {
        updateLoginType()
        _unbindLoginMethodLiveData.value = NetStatus.success(true)
    } catch (_: Exception) {
        _unbindLoginMethodLiveData.value = NetStatus.success(true)
    }
}
