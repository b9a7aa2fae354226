/*
 * Verifies a phone login code, sending empty strings in place of null country, phone or code.
 */
package com.normevex.vocoo.viewmodel.user

import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.PhoneCode

suspend fun NewUserViewModel.runVerifyPhoneCode(
    country: String?,
    phone: String?,
    code: String?,
    type: String?,
    showLoading: Boolean
) {
    val body = NewPhoneCodeLoginRequest.PhoneLogin(
        PhoneCode(country.orEmpty(), phone.orEmpty(), code.orEmpty()),
        type
    )
    // The posted value is the access token, or an empty string when the response or token is null.
    userApi.verifyCode(body).executeToLiveData(_verifyPhoneCodeLiveData, showLoading) { resp ->
        resp?.access_token ?: ""
    }
}
