/*
 * Signs in with a phone verification code: builds a PhoneLogin request from country, cellphone,
 * code and mcc, awaits userApi.phoneCodeLogin and passes the response to handleTheLoginResult with
 * the value 2.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.PhoneCode

import common.http.models.NetStatus

/**
 * 手机验证码登录 api
 */
suspend fun NewUserViewModel.phoneCodeLoginWork(
    showLoading: Boolean,
    country: String,
    cellphone: String,
    code: String,
    mcc: String
) {
    try {
        if (showLoading) _userLoginLiveData.value = NetStatus.loading(true)
        val request = NewPhoneCodeLoginRequest.PhoneLogin(
            PhoneCode(country, cellphone, code, mcc)
        )
        val flow = userApi.phoneCodeLogin(request)
        val response = flow.awaitObservable()
        handleTheLoginResult(response, 2)
    } catch (e: Exception) {
        // NetStatus.loading(false) is posted first, so observers see the loading state turned off
        // before the error arrives.
        _userLoginLiveData.value = NetStatus.loading(false)
        _userLoginLiveData.value = NetStatus.error(e.message)
    }
}
