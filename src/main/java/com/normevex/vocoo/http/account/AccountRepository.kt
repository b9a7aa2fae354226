/*
 * Builds request objects from plain arguments and hands each one to the AccountApi proxy held in
 * userApi. It covers login by phone code or Google token, verification codes, profile registration
 * and updates, user lookups, relation lists and changes, invitation binding, token refresh, gift
 * package data and country lists. Most results pass through ApiCallback.wrap before they are
 * returned, but countryList and updateRelation return the proxy's Observable directly. The class
 * holds no state besides the proxy, and refreshUserToken reads the stored refresh token from
 * AppPreferences.
 */
package com.normevex.vocoo.http.account

import base.widget.letterbar.CountryModel
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.remote.request.BatchUserListRequest
import com.normevex.vocoo.models.remote.request.GetUserInfoRequest
import com.normevex.vocoo.models.remote.request.GetVerificationCodeRequest
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.PhoneCode
import com.normevex.vocoo.models.remote.request.UpdateUserProfileRequest
import com.normevex.vocoo.models.remote.request.RelationUserListRequest
import com.normevex.vocoo.models.remote.request.ThirdPartyToken
import com.normevex.vocoo.models.remote.request.account.InvitationBindRequest
import com.normevex.vocoo.models.remote.response.CountryInfo
import com.normevex.vocoo.models.remote.response.ResponseNimToken
import com.normevex.vocoo.models.remote.response.ResponseRefreshToken
import com.normevex.vocoo.models.remote.response.ResponseRelationUserList
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse
import common.http.RetrofitManager
import common.http.models.BaseResponse
import common.http.models.BaseResponsePageCommon
import io.reactivex.Observable

class AccountRepository {
    /**
     * Each AccountRepository instance creates its own proxy from the Retrofit that RetrofitManager
     * returns as its default.
     */
    private val userApi = RetrofitManager.getInstance()
        .getDefaultRetrofit()
        .create(AccountApi::class.java)

    fun areaCodeList(): Observable<BaseResponse<List<CountryModel>>> =
        ApiCallback.wrap(userApi.newAreaCodeList())

    fun batchUserListInfo(uidList: List<Long?>): Observable<BaseResponse<List<ResponseUserInfo>>> =
        ApiCallback.wrap(
            userApi.batchUserListInfo(
                BatchUserListRequest().apply {
                    // The list is passed through as given, nulls and duplicates included, because
                    // nothing filters it here.
                    this.uid_list = uidList
                }
            )
        )

    fun bindInvitationCode(invitationCode: String?): Observable<BaseResponse<Any?>> =
        ApiCallback.wrap(userApi.bindInvitationCode(InvitationBindRequest(invitationCode)))

    /**
     * Unlike most calls in this class, this returns the proxy's Observable without
     * ApiCallback.wrap, so callers get it exactly as the API produces it.
     */
    fun countryList(): Observable<BaseResponse<List<CountryInfo>>> = userApi.listCountries()

    fun getNewUserGiftPackage(uid: String): Observable<BaseResponse<NewUserGiftRewardDisplayResponse?>> =
        ApiCallback.wrap(userApi.getNewUserGiftPackage(uid))

    /**
     * This takes no argument because the value sent to the endpoint is fixed here, whereas
     * getNewUserGiftPackage sends the caller's uid.
     */
    fun getNewUserGiftRewardDisplay(): Observable<BaseResponse<NewUserGiftRewardDisplayResponse>> =
        ApiCallback.wrap(userApi.getNewUserGiftRewardDisplay("123"))

    fun getNimToken(): Observable<BaseResponse<ResponseNimToken?>> =
        ApiCallback.wrap(userApi.getNimToken())

    /**
     * pageToken defaults to null and goes into the cursor alongside the constant 20, and type is
     * sent unchanged as relation_type.
     */
    fun getRelationList(
        uid: Long,
        type: Int,
        pageToken: String? = null
    ): Observable<BaseResponse<ResponseRelationUserList?>> =
        ApiCallback.wrap(
            userApi.getRelationList(
                RelationUserListRequest(
                    uid = uid,
                    relation_type = type,
                    cursor = BaseResponsePageCommon(pageToken, 20)
                )
            )
        )

    fun getUserInfo(uid: Long): Observable<BaseResponse<ResponseUserInfo?>> =
        ApiCallback.wrap(
            userApi.getUserInfo(
                GetUserInfoRequest().apply {
                    this.uid = uid
                }
            )
        )

    /**
     * The arguments are passed by position, so their order here must match the
     * GetVerificationCodeRequest constructor, and scene falls back to 0 when omitted.
     */
    fun getVerificationCode(
        country: String,
        cellphone: String,
        type: String,
        scene: Int = 0
    ): Observable<BaseResponse<Any?>> =
        ApiCallback.wrap(
            userApi.getVerificationCode(
                GetVerificationCodeRequest(
                    country,
                    cellphone,
                    type,
                    scene
                )
            )
        )

    /**
     * The Google token is nested as third_party_token inside the google field of the GoogleLogin
     * request variant, while phoneCodeLogin uses the PhoneLogin variant instead.
     */
    fun googleLogin(token: String): Observable<BaseResponse<ResponseUserInfo?>> =
        ApiCallback.wrap(
            userApi.googleLogin(
                NewPhoneCodeLoginRequest.GoogleLogin(
                    google = ThirdPartyToken(
                        third_party_token = token
                    )
                )
            )
        )

    /**
     * country is sent as areaCode, and the nullable inviteCode is passed through unchanged as
     * invite_code.
     */
    fun phoneCodeLogin(
        country: String,
        cellphone: String,
        code: String,
        inviteCode: String?
    ): Observable<BaseResponse<ResponseUserInfo?>> =
        ApiCallback.wrap(
            userApi.phoneCodeLogin(
                NewPhoneCodeLoginRequest.PhoneLogin(
                    phoneCode = PhoneCode(
                        areaCode = country,
                        phone = cellphone,
                        code = code,
                        invite_code = inviteCode
                    )
                )
            )
        )

    /**
     * The refresh token is read from AppPreferences at the moment this method is called, because
     * mapOf is evaluated eagerly, so a token stored after the call but before subscription is not
     * sent.
     */
    fun refreshUserToken(): Observable<BaseResponse<ResponseRefreshToken?>> =
        ApiCallback.wrap(
            userApi.refreshUserToken(
                mapOf(
                    "refresh_token" to AppPreferences.getInstance().refreshToken
                )
            )
        )

    /**
     * The arguments are passed by name, so their order here need not match UpdateUserProfileRequest.
     */
    fun registerUserInfo(
        avatar: String,
        gender: Int,
        nickname: String,
        birthday: String,
    ): Observable<BaseResponse<ResponseUserInfo?>> =
        ApiCallback.wrap(
            userApi.registerUserInfo(
                UpdateUserProfileRequest(
                    avatar = avatar,
                    gender = gender,
                    birthday = birthday,
                    nickname = nickname
                )
            )
        )

    /**
     * Sends only the fields that are not null; the server keeps the others.
     */
    fun updateUserInfo(
        birth_year: Int?,
        nickname: String?,
        gender: Int?,
        country: String?,
        register_method: String?,
        language: String?,
        country_display_enabled: Int?
    ): Observable<BaseResponse<ResponseUserInfo>> =
        ApiCallback.wrap(
            userApi.registerUserInfo(
                UpdateUserProfileRequest(
                    birth_year = birth_year,
                    nickname = nickname,
                    gender = gender,
                    country = country,
                    register_method = register_method,
                    language = language,
                    country_display_enabled = country_display_enabled
                )
            )
        )

    /**
     * This builds an untyped map instead of a request class, so the key strings must match what
     * the endpoint expects, and like countryList it returns the proxy's Observable without
     * ApiCallback.wrap.
     */
    fun updateRelation(
        targetUid: Long,
        relationOperationType: Int
    ): Observable<BaseResponse<ResponseUserInfo?>> {
        val params = HashMap<String, Any>()
        params["target_uid"] = targetUid
        params["relation_operation_type"] = relationOperationType
        return userApi.updateRelation(params)
    }
}
