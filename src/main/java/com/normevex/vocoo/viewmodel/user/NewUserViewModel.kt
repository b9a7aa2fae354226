/*
 * Holds the state for the account screens: login by phone code or Google token, phone and
 * login-method binding, profile updates, photo wall, block list, account deletion and recovery,
 * and log upload. Each public method launches a coroutine in viewModelScope, calls AccountApi or a
 * repository, and posts NetStatus values (loading, then success or error) into a private
 * MutableLiveData that the UI reads through a read-only LiveData. Successful logins and profile
 * changes are also written to UserSessionManager and AppPreferences, so other screens see the new
 * user data. A frozen account found at login is stored in userFrozenLiveData and read back by
 * recoverAccount, so handleTheLoginResult has to run before recoverAccount can restore anything.
 */
package com.normevex.vocoo.viewmodel.user

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.normevex.vocoo.App
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.account.AccountApi
import com.normevex.vocoo.http.account.AccountRepository
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.ktx.awaitRequest
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.ktx.getHours
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.models.remote.request.GetUserInfoRequest
import com.normevex.vocoo.models.remote.request.PhotoWallAddRequest
import com.normevex.vocoo.models.remote.request.PhotoWallDeleteRequest
import com.normevex.vocoo.models.remote.request.account.AccountDeleteRequest
import com.normevex.vocoo.models.remote.request.NewPhoneCodeLoginRequest
import com.normevex.vocoo.models.remote.request.PhoneCode
import com.normevex.vocoo.models.remote.request.ThirdPartyToken
import com.normevex.vocoo.models.remote.response.CountryInfo
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse
import com.normevex.vocoo.models.remote.response.account.ResponseDeleteConfig
import com.normevex.vocoo.models.remote.response.account.ResponseLoginList
import com.normevex.vocoo.models.remote.response.user.Entrances
import com.normevex.vocoo.thinkdata.ThinkingDataConstants
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.http.RetrofitManager
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogHelper
import config.AppConfig
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Repositories come in through the constructor, while userApi is built by the class itself.
 * Several backing MutableLiveData fields are internal, so other code in the same module can post
 * into them as well.
 */
class NewUserViewModel(
    internal val basicRepository: BasicRepository,
    private val accountRepository: AccountRepository
) : NetworkViewModel() {

    private val TAG = "NewUserViewModel"
    
    // 延迟获取 AccountApi
    internal val userApi: AccountApi by lazy { 
        // Built on first access from the default Retrofit instance; because of lazy, later
        // accesses reuse the same proxy.
        RetrofitManager.getInstance().getDefaultRetrofit().create(AccountApi::class.java) 
    }

    /**
     * Both updateUserInfo overloads post here, so a screen observing it receives results from
     * either one.
     */
    internal val _registerInfoLiveData = MutableLiveData<NetStatus<ResponseUserInfo>>()
    val registerInfoLiveData: LiveData<NetStatus<ResponseUserInfo>> = _registerInfoLiveData

    private val _countryListLiveData = MutableLiveData<NetStatus<List<CountryInfo>>>()
    val countryListLiveData: LiveData<NetStatus<List<CountryInfo>>> = _countryListLiveData

    private val _addPhotoWallLiveData = MutableLiveData<NetStatus<ResponseUserInfo>>()
    val addPhotoWallLiveData: LiveData<NetStatus<ResponseUserInfo>> = _addPhotoWallLiveData

    internal val _deletePhotoWallLiveData = MutableLiveData<NetStatus<String>>()
    val deletePhotoWallLiveData: LiveData<NetStatus<String>> = _deletePhotoWallLiveData

    private val _userDeregisterLiveData = MutableLiveData<NetStatus<Any>>()
    val userDeregisterLiveData: LiveData<NetStatus<Any>> = _userDeregisterLiveData

    private val _blackUserLiveData = MutableLiveData<NetStatus<ResponseUserInfo>>()
    val blackUserLiveData: LiveData<NetStatus<ResponseUserInfo>> = _blackUserLiveData

    private val _removeBlackUserLiveData = MutableLiveData<NetStatus<Pair<Int, Int>>>()
    val removeBlackUserLiveData: LiveData<NetStatus<Pair<Int, Int>>> = _removeBlackUserLiveData

    private val _userLoginTypeLiveData = MutableLiveData<NetStatus<ResponseLoginList>>()
    val userLoginTypeLiveData: LiveData<NetStatus<ResponseLoginList>> = _userLoginTypeLiveData

    internal val _verifyPhoneCodeLiveData = MutableLiveData<NetStatus<String>>()
    val verifyPhoneCodeLiveData: LiveData<NetStatus<String>> = _verifyPhoneCodeLiveData

    internal val _bindPhoneLiveData = MutableLiveData<NetStatus<Boolean>>()
    val bindPhoneLiveData: LiveData<NetStatus<Boolean>> = _bindPhoneLiveData

    private val _blackUserListLiveData: MutableLiveData<NetStatus<List<ResponseUserInfo>>> = MutableLiveData()
    val blackUserListLiveData: LiveData<NetStatus<List<ResponseUserInfo>>> = _blackUserListLiveData

    internal val _unbindLoginMethodLiveData = MutableLiveData<NetStatus<Boolean>>()
    val unbindLoginMethodLiveData: LiveData<NetStatus<Boolean>> = _unbindLoginMethodLiveData

    internal val _bindLoginMethodLiveData = MutableLiveData<NetStatus<Boolean>>()
    val bindLoginMethodLiveData: LiveData<NetStatus<Boolean>> = _bindLoginMethodLiveData

    private val _dynamicLinkLiveData = MutableLiveData<Entrances>()
    val dynamicLinkLiveData: LiveData<Entrances> = _dynamicLinkLiveData

    private val _newUserGiftRewardDisplayLiveData = MutableLiveData<NetStatus<NewUserGiftRewardDisplayResponse>>()
    val newUserGiftRewardDisplayLiveData: LiveData<NetStatus<NewUserGiftRewardDisplayResponse>> = _newUserGiftRewardDisplayLiveData

    val _uploadLogLiveData: MutableLiveData<NetStatus<Boolean>> = MutableLiveData()
    val uploadLogLiveData: LiveData<NetStatus<Boolean>> = _uploadLogLiveData

    internal val _userLoginLiveData: MutableLiveData<NetStatus<UserBasicInfo>> = MutableLiveData()
    val userLoginLiveData: LiveData<NetStatus<UserBasicInfo>> = _userLoginLiveData

    /**
     * UnPeekLiveData is meant to hand a frozen-account value to its current observers without
     * replaying it to observers that attach later. It is written only by the 1100021 branch of
     * handleTheLoginResult.
     */
    private val _userFrozenLiveData: UnPeekLiveData<ResponseUserInfo> = UnPeekLiveData()
    val userFrozenLiveData: LiveData<ResponseUserInfo> = _userFrozenLiveData

    private val _deregisterReasonLiveData: MutableLiveData<NetStatus<ResponseDeleteConfig>> = MutableLiveData()
    val deregisterReasonLiveData: LiveData<NetStatus<ResponseDeleteConfig>> = _deregisterReasonLiveData

    fun verifyPhoneCode(
        country: String,
        phone: String,
        code: String,
        type: String,
        needJsonRequest: Boolean = true
    ) {
        viewModelScope.launch {
            _verifyPhoneCodeLiveData.value = NetStatus.loading(needJsonRequest)
            try {
                val request = NewPhoneCodeLoginRequest.PhoneLogin(PhoneCode(country, phone, code), type)
                // A missing response body or a null access_token both become an empty string, and
                // that empty string is still posted as success.
                val data = awaitData(userApi.verifyCode(request))?.access_token ?: ""
                _verifyPhoneCodeLiveData.value = NetStatus.success(data)
            } catch (t: Throwable) {
                _verifyPhoneCodeLiveData.value = NetStatus.error(t.message)
            }
        }
    }

    fun bindPhone(
        country: String,
        phone: String,
        code: String,
        token: String? = null,
        needJsonRequest: Boolean = true
    ) {
        viewModelScope.launch {
            _bindPhoneLiveData.value = NetStatus.loading(needJsonRequest)
            try {
                // The type "bind" and the optional token are sent with the phone and code, and the
                // server call is bindPhone rather than verifyCode.
                val request = NewPhoneCodeLoginRequest.PhoneLogin(PhoneCode(country, phone, code), "bind", token)
                awaitData(userApi.bindPhone(request))
                // Success is posted before the follow-up refreshes run. Failures in those
                // refreshes are only logged and never turn the bind result into an error.
                _bindPhoneLiveData.value = NetStatus.success(true)
                // bind 成功后更新登录方式列表
                try {
                    updateLoginType()
                } catch (e: Throwable) {
                    LogHelper.info(TAG, "bindPhone updateLoginType failed: ${e.message}")
                }
                // 尝试更新用户信息
                try {
                    val register = UserSessionManager.getInstance().getUserId()
                    // The refresh is skipped when there is no logged-in uid (0 or below), because
                    // getUserInfoById needs a real target.
                    if (register > 0) {
                        val info = getUserInfoById(register)
                        UserSessionManager.getInstance().updateUserBasicInfo(info.user_base_info)
                        UserSessionManager.getInstance().updateUserInfoResponse(info)
                    }
                } catch (e: Throwable) {
                    LogHelper.info(TAG, "bindPhone getUserInfoById failed: ${e.message}")
                }
            } catch (t: Throwable) {
                _bindPhoneLiveData.value = NetStatus.error(t.message)
            }
        }
    }

    fun updateUserInfo(
        needJsonRequest: Boolean,
        birth_year: String?,
        nickname: String?,
        gender: Int?,
        country: String?,
        register_method: String?,
        isFirstTimeRegister: Boolean,
        language: String? = null,
        country_display_enabled_value: Int? = null
    ) {
        viewModelScope.launch {
            birth_year?.let {
                // Only the length is checked here. For example, "1995" passes and "95" posts an
                // error. A four-character value that is not a number passes this check and is sent
                // as null through toIntOrNull below.
                if (it.length != 4) {
                    _registerInfoLiveData.value = NetStatus.error("Invalid year format")
                    return@launch
                }
            }

            try {
                // Loading is posted only after validation passes, so an invalid year goes straight
                // to error with no loading state first.
                _registerInfoLiveData.value = NetStatus.loading(needJsonRequest)
                val data = awaitData(
                    accountRepository.updateUserInfo(
                        birth_year = birth_year?.toIntOrNull(),
                        nickname = nickname,
                        gender = gender,
                        country = country,
                        register_method = register_method,
                        language = language,
                        country_display_enabled = country_display_enabled_value
                    )
                )

                // The session is updated before the analytics events and before success is posted,
                // so observers that read UserSessionManager on success already see the new data.
                UserSessionManager.getInstance().updateUserInfoResponse(data)
                // Registration events fire only on a first-time registration whose response
                // carries a positive uid. A null register_method is reported as "unknown" to
                // AppsFlyer and as an empty string to ThinkingData.
                if (isFirstTimeRegister && data.user_base_info.uid > 0) {
                    LogHelper.info(TAG, "updateUserInfo_af_uid_" + data.user_base_info.uid)
                    AppsFlyerLib.getInstance().logEvent(
                        App.projectContext,
                        AFInAppEventType.COMPLETE_REGISTRATION,
                        mapOf(
                            AFInAppEventParameterName.REGISTRATION_METHOD to (register_method ?: "unknown"),
                            AFInAppEventParameterName.CUSTOMER_USER_ID to data.user_base_info.uid.toString()
                        )
                    )

                    ThinkingDataManager.onEvent(
                        ThinkingDataConstants.SIGN_UP,
                        mapOf(
                            ThinkingDataConstants.IP_ADDRESS to (data.user_account_info?.user_ip ?: ""),
                            ThinkingDataConstants.SIGN_UP_METHOD to (register_method ?: ""),
                            ThinkingDataConstants.SIGN_UP_REGION to (country ?: ""),
                            ThinkingDataConstants.VOCA_UID to data.user_base_info.uid,
                            ThinkingDataConstants.SIGN_UP_AGE_GROUP to "${data.user_base_info.age}",
                            ThinkingDataConstants.SIGN_UP_GENDER to "${data.user_base_info.gender}",
                            ThinkingDataConstants.IS_APT_PURCHASER to false,
                        )
                    )
                }
                _registerInfoLiveData.value = NetStatus.success(data)
            } catch (t: Throwable) {
                _registerInfoLiveData.value = NetStatus.error(t.message)
            }
        }
    }

    /**
     * Profile edit and profile completion: uploads the avatar first when isAvatarUpload is set,
     * then sends only the non-null fields (runUpdateUserInfo). The result goes to
     * registerInfoLiveData. base64Image is always null at the callers; the avatar travels by path.
     */
    fun updateUserInfo(
        isUpdateInfo: Boolean,
        nickname: String?,
        avatar: String?,
        gender: Int? = null,
        birthday: String?,
        signature: String?,
        isAvatarUpload: Boolean,
        countryCode: String? = null,
        changeSource: Int? = null,
        base64Image: String? = null
    ) {
        // Arguments are passed by position in a different order from this method's parameters:
        // isAvatarUpload and avatar come before gender, birthday and nickname. Any change to
        // runUpdateUserInfo's signature must keep this call matched.
        viewModelScope.launch {
            runUpdateUserInfo(isUpdateInfo, isAvatarUpload, avatar, gender, birthday, nickname, signature, countryCode, changeSource)
        }
    }

    fun getCountryList(showLoading: Boolean = true) {
        viewModelScope.launch {
            executeForLiveData(
                accountRepository.countryList(),
                _countryListLiveData,
                showLoading
            )
        }
    }

    fun addPhotoWall(
        showLoading: Boolean,
        localImagePath: String?
    ) {
        // This check runs before launch, so the error is set synchronously on the calling thread.
        // Setting LiveData.value that way requires the main thread.
        if (localImagePath.isNullOrBlank()) {
            _addPhotoWallLiveData.value = NetStatus.error("image path empty")
            return
        }

        viewModelScope.launch {
            try {
                if (showLoading) {
                    _addPhotoWallLiveData.value = NetStatus.loading(true)
                }
                // The order matters: the STS token must initialise the upload client before
                // uploadFileAwait can run.
                val response = awaitData(basicRepository.getAliyunUploadStsToken())
                AliyunUploadManager.getInstance().initOssClient(response)
                // The value returned by the upload is sent as image_url in the photo-wall request.
                val uh = AliyunUploadManager.getInstance().uploadFileAwait(localImagePath)
                awaitData(userApi.addPhotoWall(PhotoWallAddRequest(image_url = uh)))
                val uid = UserSessionManager.getInstance().getUserId()
                // After adding, the whole profile is fetched again and the session is replaced,
                // rather than patching the photo list locally. The posted success value is that
                // refreshed profile.
                val requestUserInfoResponse = getUserInfoById(uid)
                UserSessionManager.getInstance().updateUserBasicInfo(requestUserInfoResponse.user_base_info)
                UserSessionManager.getInstance().updateUserInfoResponse(requestUserInfoResponse)
                _addPhotoWallLiveData.value = NetStatus.success(requestUserInfoResponse)
            } catch (e: Exception) {
                _addPhotoWallLiveData.value = NetStatus.error(e.message)
            }
        }
    }

    fun deletePhotoWall(
        needJsonRequest: Boolean,
        photo: String?
    ) {
        if (photo.isNullOrBlank()) {
            _deletePhotoWallLiveData.value = NetStatus.error("photo id empty")
            return
        }
        viewModelScope.launch {
            try {
                _deletePhotoWallLiveData.value = NetStatus.loading(needJsonRequest)
                awaitData(userApi.deletePhotoWall(PhotoWallDeleteRequest(photo)))
                // The success value is the same photo string that was sent, so the screen knows
                // which photo to remove from its list.
                _deletePhotoWallLiveData.value = NetStatus.success(photo)
            } catch (t: Throwable) {
                _deletePhotoWallLiveData.value = NetStatus.error(t.message)
            }
        }
    }

    fun blackUser(
        targetUid: Long,
        needJsonRequest: Boolean = false
    ) {
        // The response is passed through unchanged ({ it }) into blackUserLiveData.
        executeRequest(userApi.blackUser(hashMapOf("target_uid" to targetUid)), _blackUserLiveData, { it }, null, needJsonRequest)
    }

    fun removeBlackUser(targetUid: Long, needJsonRequest: Boolean = false, pos: Int = -1) {
        // The response is mapped to a pair of the caller's list position and the returned
        // relation_type. For example, pos 3 yields (3, relation_type), so a list screen can update
        // that row. With the default pos of -1, the pair still carries -1.
        executeRequest(userApi.removeBlackUser(hashMapOf("target_uid" to targetUid)), _removeBlackUserLiveData, { Pair(pos, it.relation_type) }, null, needJsonRequest)
    }

    fun userDeregister(showLoading: Boolean = true, reasonType: Int, reason: String?) {
        viewModelScope.launch {
            _userDeregisterLiveData.value = NetStatus.loading(showLoading)
            // Room state is checked through CurrentRoomCache but left through RoomManager. The
            // deregister request goes out only after a fixed 3 s pause. Loading is already posted,
            // so the UI shows it through the wait.
            if (CurrentRoomCache.getInstance().isInRoom){
                RoomManager.getInstance().exitCurrentRoom()
                delay(3000)
            }
            // Any response is mapped to true, so observers only need to tell success from error.
            executeRequest(userApi.userDeregister(AccountDeleteRequest(reasonType, reason)), _userDeregisterLiveData, { true }, null, showLoading)
        }
    }

    /**
     * Suspends and lets anything awaitData throws propagate. All shown callers wrap it in
     * try/catch.
     */
    suspend fun getUserInfoById(targetUid: Long): ResponseUserInfo {
        return awaitData(userApi.getUserInfo(GetUserInfoRequest().apply { uid = targetUid }))
    }

    fun getUserLoginType(showLoading: Boolean = true) {
        viewModelScope.launch {
            try {
                // executeForLiveData both posts to the LiveData and returns the data used below.
                // Any exception is only printed, so the preference and the bus event are skipped
                // on failure.
                val data = executeForLiveData(
                    userApi.getUserLoginType(),
                    _userLoginTypeLiveData,
                    showLoading
                )
                AppPreferences.getInstance().loginType = data
                // Broadcast under the same "KEY_LOGIN_TYPE" key that updateLoginType uses, so
                // listeners get one kind of event from either path.
                EventBus.post("KEY_LOGIN_TYPE", data, viewModelScope)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun phoneCodeLogin(
        needJsonRequest: Boolean,
        country: String,
        cellphone: String,
        code: String,
        token: String?
    ) {
        viewModelScope.launch {
            _userLoginLiveData.value = NetStatus.loading(needJsonRequest)
            try {
                // Unlike verifyPhoneCode and bindPhone, no type is given here, so the request's
                // default type applies.
                val request = NewPhoneCodeLoginRequest.PhoneLogin(PhoneCode(country, cellphone, code), access_token = token)
                // awaitRequest returns the whole BaseResponse, not just its data. That lets
                // handleTheLoginResult inspect response.code.
                val response = awaitRequest(userApi.phoneCodeLogin(request))
                // 2 marks a phone login for the AppsFlyer method names in handleTheLoginResult.
                handleTheLoginResult(response, 2)
            } catch (t: Throwable){
                if (t is ApiException){
                    LogHelper.error(TAG, "api error ${t.code}: ${t.message}")
                    // ApiException code 1100023 maps to needRegister
                    // instead of an error. Other ApiException codes are posted as the code text,
                    // not as a message.
                    if (t.code == 1100023){
                        _userLoginLiveData.value = NetStatus.needRegister()
                        return@launch
                    }
                    _userLoginLiveData.value = NetStatus.error(t.code.toString())
                }else
                    _userLoginLiveData.value = NetStatus.error(t.message)
            }
        }
    }

    /**
     * Routes a login response into one of three outcomes: a normal login (session saved, success
     * posted, analytics sent), a frozen account (code 1100021, handed to userFrozenLiveData), or
     * an error carrying response.message.
     */
    internal fun handleTheLoginResult(
        response: BaseResponse<ResponseUserInfo>,
        registerMethod: Int = 0
    ) {
        // Posted before any branch, so a loading value set earlier by the caller is replaced. In
        // the frozen branch this stays the last value on userLoginLiveData.
        _userLoginLiveData.value = NetStatus.loading(false)
        if (response.isSuccess()) {
            val tmp = response.data
            UserSessionManager.getInstance().updateUserBasicInfo(tmp.user_base_info)
            UserSessionManager.getInstance().updateUserInfoResponse(tmp)
            // Persists uid, tokens and expiry so later requests and app restarts can use this
            // session.
            AppPreferences.getInstance().saveSession(
                tmp.user_base_info.uid,
                tmp.access_token,
                tmp.refresh_token,
                tmp.expires_in
            )

            _userLoginLiveData.value = NetStatus.success(response.data.user_base_info)

            // 是否是新用户
            val status = tmp.user_base_info.status
            if (status == 0) {
                // 2: 手机号登录, 4: Google 登录
                AppsFlyerLib.getInstance().logEvent(
                    App.projectContext, "af_app_register",
                    mapOf(
                        "af_register_method" to when (registerMethod) {
                            2 -> "phone"
                            4 -> "google"
                            else -> "unknown"
                        },
                    )
                )
            }
            // Sent on every successful response, after the register event when one is sent. For
            // example, a new Google user (status 0, registerMethod 4) produces af_app_register
            // with "google", then af_app_login with "google" and the uid.
            AppsFlyerLib.getInstance().logEvent(
                App.projectContext, "af_app_login",
                mapOf(
                    "af_login_method" to when (registerMethod) {
                        2 -> "phone"
                        4 -> "google"
                        else -> "unknown"
                    },
                    "af_user_id" to tmp.user_base_info.uid
                )
            )
        } else if (response.code == 1100021) {
            // The session is saved even for a frozen account, so recoverAccount can call the API
            // as that user. The account data goes to userFrozenLiveData rather than to
            // userLoginLiveData.
            val data = response.data
            AppPreferences.getInstance().saveSession(
                data.user_base_info.uid,
                data.access_token,
                data.refresh_token,
                data.expires_in
            )
            _userFrozenLiveData.value = data
        } else {
            // Any other non-success code becomes an error carrying the server message.
            _userLoginLiveData.value = NetStatus.error(response.message)
        }
    }

    fun recoverAccount(showLoad: Boolean = true) {

        viewModelScope.launch {
            // When no frozen account is stored, the analytics event is skipped, but the recover
            // request is still sent.
            val account = _userFrozenLiveData.value
            account?.apply {
                // A null cooling_countdown is reported as 0.
                val days = account.cooling_countdown?.getHours()?: 0
                ThinkingDataManager.onEvent(
                    "login_restore_account_click",
                    mapOf("cool_down_days_remaining" to days)
                )
            }
            // A 300 ms pause runs before the recover request goes out.
            delay(300)
            // On success, the stored frozen account is copied into UserSessionManager and its
            // basic info is posted as the login success value.
            executeToLiveData(userApi.recoverAccount(), _userLoginLiveData, showLoad){
                val value = _userFrozenLiveData.value
                UserSessionManager.getInstance().updateUserBasicInfo(value?.user_base_info)
                UserSessionManager.getInstance().updateUserInfoResponse(value)
                // Falls back to an empty UserBasicInfo when no frozen account was stored.
                _userFrozenLiveData.value?.user_base_info ?: UserBasicInfo()
            }
        }
    }


    fun googleLogin(needJsonRequest: Boolean, token: String) {

        viewModelScope.launch {
            _userLoginLiveData.value = NetStatus.loading(needJsonRequest)
            try {
                val request = NewPhoneCodeLoginRequest.GoogleLogin(ThirdPartyToken(token))
                val response = awaitRequest(userApi.googleLogin(request))
            // 4 marks a Google login for the analytics method names.
            handleTheLoginResult(response, 4)
        } catch (t: Throwable){
                if (t is ApiException){
                    LogHelper.error(TAG, "api error ${t.code}: ${t.message}")
                    // Same code handling as phoneCodeLogin: 1100023 posts needRegister, and other
                    // API codes are posted as the code text.
                    if (t.code == 1100023){
                        _userLoginLiveData.value = NetStatus.needRegister()
                        return@launch
                    }
                    _userLoginLiveData.value = NetStatus.error(t.code.toString())
                }else
                    _userLoginLiveData.value = NetStatus.error(t.message)
            }
        }

    }

    fun bindGoogleLoginMethod(token: String, needJsonRequest: Boolean = true) {

        viewModelScope.launch {
            _bindLoginMethodLiveData.value = NetStatus.loading(needJsonRequest)
            try {
                // The same GoogleLogin request body used for login is sent to bindLoginMethod.
                awaitData(userApi.bindLoginMethod(NewPhoneCodeLoginRequest.GoogleLogin(ThirdPartyToken(token))))
                _bindLoginMethodLiveData.value = NetStatus.success(true)
                // bind 成功后更新登录方式列表
                try {
                    updateLoginType()
                } catch (e: Throwable) {
                    LogHelper.info(TAG, "bindGoogleLoginMethod updateLoginType failed: ${e.message}")
                }
            } catch (t: Throwable) {
                _bindLoginMethodLiveData.value = NetStatus.error(t.message)
            }
        }

    }

    /**
     * Joins the uid and the current local time. For example, uid "42" gives "42_" followed by a
     * yyyy-MM-dd_HH-mm-ss stamp. Two calls within the same second return the same name.
     */
    fun generateName(uid: String): String {
        val currentTime = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
        val timestamp = dateFormat.format(currentTime)
        return uid + "_" + timestamp
    }

    fun uploadLog() {
        viewModelScope.launch {
            try {
                delay(200)
                // Posted with postValue after a 200 ms wait. The later results are set directly,
                // so this method expects viewModelScope's main dispatcher.
                _uploadLogLiveData.postValue(NetStatus.loading(true))
                // The request headers are only written to the log, as context for the upload.
                val ops: HashMap<String, String> = AppConfig.getHeaders()
                LogHelper.logObject("uploadLog",ops)
                // Waits for the voice SDK's own log upload to finish first. The returned error
                // code is not used here, and the flow continues whatever it is.
                uploadZegoLogSuspend()
                val response = awaitData(basicRepository.getAliyunUploadStsToken())
                // base_path is changed on the token object before it initialises the client, so
                // the zip goes under log/android.
                response.base_path = "log"+ File.separator+"android"

                AliyunUploadManager.getInstance().initOssClient(response)

                // A fixed 1 s pause runs between client setup and flushing the log file.
                delay(1000)

                val name = generateName(UserSessionManager.getInstance().getUserId().toString())+".zip"
                // A null result means no zip was produced, and that leads to the "compress failed"
                // error below.
                val zip = LogHelper.flushLogFile(name)
                zip?.apply {
                    // Uploaded under the generated name, so the stored object matches the local
                    // file name, e.g. "42_<stamp>.zip".
                    AliyunUploadManager.getInstance().uploadFileAwait(zip,name)
                    withContext(Dispatchers.IO){
                        LogHelper.verbose("uploadLog", "log file uploaded: $zip")
                    }
                    _uploadLogLiveData.value = NetStatus.success(true)
                }
                zip ?: let {
                    _uploadLogLiveData.value = NetStatus.error("compress failed")
                }
            } catch (e: Exception) {
                LogHelper.info(TAG, "uploadLog error: ${e.message ?: ""}")
                _uploadLogLiveData.value = NetStatus.error(e.message)
            }
        }
    }

    /**
     * Turns the voice SDK's callback into a suspend call that returns the SDK's error code.
     */
    suspend fun uploadZegoLogSuspend(): Int = suspendCancellableCoroutine { continuation ->
        ZegoVoiceManager.getInstance().uploadLog(object : IZegoUploadLogResultCallback {
            override fun onUploadLogResult(errorCode: Int) {
                LogHelper.verbose(TAG, "uploadZegoLogSuspend errorCode: $errorCode")
                // The isActive guard keeps a callback that arrives after cancellation from
                // resuming the continuation a second time.
                if (continuation.isActive) {
                    continuation.resume(errorCode) { }
                }
            }
        })
        // The cancellation handler is empty, so cancelling the coroutine does not stop the SDK's
        // upload.
        continuation.invokeOnCancellation { }
    }

    /**
     * Throwing variant of getUserLoginType with no LiveData. The shown callers wrap it and only
     * log failures, so their own bind or unbind result stays as posted.
     */
    internal suspend fun updateLoginType(){
        val data = awaitData(userApi.getUserLoginType())
        AppPreferences.getInstance().loginType = data
        EventBus.post("KEY_LOGIN_TYPE", data, viewModelScope)
    }

    fun getBlackUserList(showLoading: Boolean = true) {
        viewModelScope.launch {
            executeForLiveData(
                userApi.getBlackUserList(),
                _blackUserListLiveData,
                showLoading
            )
        }
    }

    fun bindInvitationCode(invitationCode: String?) {
        // Trims the code and returns without any request when it is null or blank. For example, "
        // AB12 " sends "AB12".
        val code = invitationCode?.trim()?.takeIf { it.isNotBlank() } ?: return
        viewModelScope.launch {
            try {
                // The outcome is only logged and is not posted to any LiveData, so callers get no
                // success or failure signal.
                accountRepository.bindInvitationCode(code).awaitObservable()
                LogHelper.verbose(TAG, "bind invitation code request completed")
            } catch (e: Exception) {
                LogHelper.info(TAG, "bind invitation code request failed: ${e.message}")
            }
        }
    }

    fun getNewUserGiftRewardDisplay(showLoading: Boolean = false) {
        viewModelScope.launch {
            executeForLiveData(
                accountRepository.getNewUserGiftRewardDisplay(),
                _newUserGiftRewardDisplayLiveData,
                showLoading
            )
        }
    }


    fun unbindLoginMethod(authType: Int, needJsonRequest: Boolean = true) {

        LogHelper.verbose(TAG,"11")
        viewModelScope.launch {
            _unbindLoginMethodLiveData.value = NetStatus.loading(needJsonRequest)
            try {
                // The login type is sent under the "login_type" key. A successful unbind then
                // refreshes the stored login types.
                awaitData(userApi.unbindLoginMethod(mapOf("login_type" to authType)))
                _unbindLoginMethodLiveData.value = NetStatus.success(true)
                try {
                    updateLoginType()
                } catch (e: Throwable) {
                    LogHelper.info(TAG, "unbindLoginMethod updateLoginType failed: ${e.message}")
                }
            } catch (t: Throwable) {
                _unbindLoginMethodLiveData.value = NetStatus.error(t.message)
            }
        }

    }


    fun getDeregisterReason(showLoad: Boolean = true) {
        viewModelScope.launch {
            executeForLiveData(userApi.deregisterReason(), _deregisterReasonLiveData, showLoad)
        }
    }

    fun getEntrances() {
        viewModelScope.launch {
            try {
                // The fetched entrances are compared with the cached copy using ==. The LiveData
                // is only posted when they differ or when nothing is cached.
                val data = awaitData(userApi.getEntrances())
                val cached = AppPreferences.getInstance().entrances
                if (cached != null) {
                    if (data == cached) {
                        // Equal data returns early, with no preference write and no post, so
                        // observers see no repeat emission.
                        return@launch
                    }
                    AppPreferences.getInstance().entrances = data
                    _dynamicLinkLiveData.value = data
                } else {
                    // On a first run with no cache, the data is both stored and posted.
                    AppPreferences.getInstance().entrances = data
                    _dynamicLinkLiveData.value = data
                }
            } catch (e: Exception) {
                LogHelper.info(TAG, "getDynamicLink error: ${e.message ?: ""}")
            }
        }
    }

    companion object {

        /**
         * The ViewModel is scoped to the Application's ViewModelStore, which requires the
         * Application to implement ViewModelStoreOwner. Every Activity of the app therefore gets
         * the same instance and the same LiveData state.
         */
        fun newInstance(activity: Activity): NewUserViewModel {
            return ViewModelProvider(
                activity.application as ViewModelStoreOwner,
                ViewModelFactory.getInstance(activity.application)
            )[NewUserViewModel::class.java]
        }

    }
}
