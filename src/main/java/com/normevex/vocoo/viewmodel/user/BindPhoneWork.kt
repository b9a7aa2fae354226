/*
 * Binds a phone number to the current user using country, number and verification code plus an
 * access token, then refreshes the login type and reports the result through _bindPhoneLiveData.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.PhoneCode

import common.http.models.NetStatus

internal suspend fun NewUserViewModel.bindPhoneWork(
    country: String,
    phone: String,
    code: String,
    token: String,
    showLoading: Boolean
) {
    val request = NewPhoneCodeLoginRequest.PhoneLogin(
        PhoneCode(country, phone, code), access_token = token
    )
    if (showLoading) _bindPhoneLiveData.value = NetStatus.loading(true)
    try {
        val flow = userApi.bindPhone(request)
        // The response body is not used; reaching the next line means only that the awaited call
        // finished without throwing.
        flow.awaitData()
    } catch (e: Exception) {
        _bindPhoneLiveData.value = NetStatus.error(e.message)
        return
    }
    // The binding itself succeeded, so a failed login type refresh still reports success
    try {
        updateLoginType()
        _bindPhoneLiveData.value = NetStatus.success(true)
    } catch (_: Exception) {
        _bindPhoneLiveData.value = NetStatus.success(true)
    }
}
