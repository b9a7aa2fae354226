/*
 * Sealed login request whose subclasses each pass a fixed loginType to the parent and carry one
 * credential object.
 */
package com.normevex.vocoo.models.remote.request

sealed class NewPhoneCodeLoginRequest (
    val loginType: Int
) {
    /**
     * Only this variant has a mutable field, so access_token can be filled in after construction.
     */
    data class PhoneLogin(val phoneCode: PhoneCode, val type: String? = null, var access_token: String? = null): NewPhoneCodeLoginRequest(2)
    data class AppleLogin(val apple: ThirdPartyToken): NewPhoneCodeLoginRequest(3)
    data class GoogleLogin(val google: ThirdPartyToken): NewPhoneCodeLoginRequest(4)
    data class FacebookLogin(val facebook: ThirdPartyToken): NewPhoneCodeLoginRequest(5)
}
