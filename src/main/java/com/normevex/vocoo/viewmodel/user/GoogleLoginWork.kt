/*
 * Signs in with a Google token: after a 300 ms wait it optionally posts loading, then passes the
 * awaited googleLogin response to handleTheLoginResult with the value 4.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.ThirdPartyToken

import common.http.models.NetStatus

import kotlinx.coroutines.delay

/**
 * Google 登录
 */
suspend fun NewUserViewModel.googleLoginWork(showLoading: Boolean, token: String) {
    try {
        delay(300)
        if (showLoading) _userLoginLiveData.value = NetStatus.loading(true)
        val flow = userApi.googleLogin(NewPhoneCodeLoginRequest.GoogleLogin(ThirdPartyToken(token)))
        val response = flow.awaitObservable()
        handleTheLoginResult(response, 4)
    } catch (e: Exception) {
        // Failures post their message to _userLoginLiveData, the same LiveData that
        // phoneCodeLoginWork writes.
        _userLoginLiveData.value = NetStatus.error(e.message)
    }
}
