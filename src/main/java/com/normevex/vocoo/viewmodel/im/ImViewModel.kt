/*
 * Runs the chat screen's network requests: paid-chat pricing, the greeter trigger, say-hi
 * messages, and sending, unlocking and fetching private photos. Each public call starts a
 * coroutine on viewModelScope, waits for a Retrofit observable, and publishes the outcome to a
 * LiveData the UI observes. Paid-chat state is cached in _paidChatLiveData. requestPaidChat fills
 * the cache, messageSendSuccess merges partial server payloads into it, and handlePaidChatResults
 * reduces it to the (needPay, price, freeNum) triple. targetUid is written by requestPaidChat and
 * read by the merge and refresh paths. A boolean in-flight flag per action drops repeat calls
 * until the running coroutine ends.
 */
package com.normevex.vocoo.viewmodel.im

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.normevex.vocoo.App
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.im.ImApi
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.models.remote.request.im.PaidChatRequest
import com.normevex.vocoo.models.remote.request.im.PrivatePhotoGetRequest
import com.normevex.vocoo.models.remote.request.im.PrivatePhotoSendRequest
import com.normevex.vocoo.models.remote.request.im.PrivatePhotoUnlockRequest
import com.normevex.vocoo.models.remote.request.im.SayHiSendRequest
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.models.remote.response.im.PrivatePhotoGetResponse
import com.normevex.vocoo.models.remote.response.im.SayHiSendResponse
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.normevex.vocoo.utils.ImageBlurHelper
import com.normevex.vocoo.utils.LanguageUtils
import com.normevex.vocoo.viewmodel.ViewModelFactory
import common.http.RetrofitManager
import common.http.exception.ApiException
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * IM ViewModel
 * 负责 IM 相关的网络请求
 */
class ImViewModel : NetworkViewModel() {
    private val TAG = "ImViewModel";
    /**
     * Created on first use from the shared default Retrofit instance, so building the ViewModel
     * does not touch the network layer.
     */
    private val imApi by lazy {
        (RetrofitManager.getInstance().defaultRetrofit).create(ImApi::class.java)
    }
    private val basicRepository: BasicRepository by lazy {
        BasicRepository()
    }
    /**
     * triggerGreeter takes this with tryLock, which does not suspend, so overlapping calls are
     * skipped rather than queued behind the running one.
     */
    private val greeterMutex = Mutex()

    //聊天用户
    private var targetUid:Long = 0
    /**
     * Acts as the paid-chat cache: while it holds a value, non-forced requests return without
     * calling the server.
     */
    private val _paidChatLiveData = MutableLiveData<PaidChatResponse>()
    val paidChatLiveData: LiveData<PaidChatResponse> = _paidChatLiveData

    /**
     * Holds (needPay, msgPrice, freeNum), filled only by handlePaidChatResults with defaults for
     * missing fields.
     */
    private val _isNeedPay = MutableLiveData<Triple<Boolean, Int, Int>>()
    val isNeedPay: LiveData<Triple<Boolean, Int, Int>> = _isNeedPay

    /**
     * Say-hi result stream; validation errors are posted here synchronously before any coroutine
     * starts.
     */
    private val _sayHiSendLiveData = MutableLiveData<NetStatus<Boolean>>()
    val sayHiSendLiveData: LiveData<NetStatus<Boolean>> = _sayHiSendLiveData

    /**
     * Send stream for private photos; loading(false) is posted before every success or error, even
     * when showLoading is false.
     */
    private val _privatePhotoSendLiveData = MutableLiveData<NetStatus<Boolean>>()
    val privatePhotoSendLiveData: LiveData<NetStatus<Boolean>> = _privatePhotoSendLiveData

    private val _privatePhotoUnlockLiveData = MutableLiveData<NetStatus<Boolean>>()
    val privatePhotoUnlockLiveData: LiveData<NetStatus<Boolean>> = _privatePhotoUnlockLiveData

    /**
     * Success values here are never null, because getPrivatePhoto substitutes an empty
     * PrivatePhotoGetResponse.
     */
    private val _privatePhotoGetLiveData = MutableLiveData<NetStatus<PrivatePhotoGetResponse>>()
    val privatePhotoGetLiveData: LiveData<NetStatus<PrivatePhotoGetResponse>> = _privatePhotoGetLiveData

    /**
     * Each flag is set before its launch and cleared in a finally, so it is released on success,
     * exception or cancellation; a second call while set returns without posting anything.
     */
    private var privatePhotoInFlight = false
    private var privatePhotoUnlockInFlight = false
    private var sayHiInFlight = false
    private var privatePhotoGetInFlight = false

    companion object {
        fun newInstance(): ImViewModel {
            // Scopes the ViewModel to the application's ViewModelStore, so every caller receives
            // the same instance and shares its LiveData and in-flight flags.
            return ViewModelProvider(App.app as ViewModelStoreOwner, ViewModelFactory.getInstance(App.app))
                .get(ImViewModel::class.java)
        }
    }

    /**
     * 触发欢迎语
     * 使用互斥锁确保同一时间只有一个调用在进行
     */
    fun triggerGreeter() {
        viewModelScope.launch {
            if (!greeterMutex.tryLock()) {
                LogHelper.verbose(TAG, "triggerGreeter skipped (already running)")
                // The return sits before the try, so the finally's unlock only ever runs after a
                // successful tryLock.
                return@launch
            }
            try {
                // The response carries no data of interest; failures and exceptions are only
                // logged, and nothing is published to observers.
                val result = imApi.imTriggerGreeter().awaitObservable()
                if (result.isSuccess) {
                    LogHelper.verbose(TAG, "triggerGreeter success")
                    // 不需要返回数据，成功即可
                } else {
                    LogHelper.verbose(TAG, "triggerGreeter failed msg:${result.message}")
                }
            } catch (e: Exception) {
                LogHelper.info(TAG, "triggerGreeter exception:${e.message}")
            } finally {
                greeterMutex.unlock()
            }
        }
    }

    /**
     * A null result falls back to triggerPaidChat, which is non-forced and so does nothing once
     * the cache holds a value. Otherwise missing fields default: response {need_pay:true,
     * msg_price:null, free_num:null} yields Triple(true, the cold-boot private message price, 0).
     */
    private fun handlePaidChatResults(result: PaidChatResponse?) {
        if (result == null) {
            triggerPaidChat(targetUid)
            return
        }

        val needPay = result.need_pay ?: false
        val msgPrice = result.msg_price ?: AppColdBootConfigManager.getInstance().getPrivateMsgPrice()
        val freeNum = result.free_num ?: 0
        _isNeedPay.setValue(
            Triple(
                needPay,
                msgPrice,
                freeNum
            )
        )
    }

    /**
     * Overwrites a field only when its key appears in the raw JSON, because the typed object
     * cannot tell an absent key from a null one. An explicit JSON null does count as present.
     * Example: previous free_num=3, msg_price=10; payload {"free_num":2} merges to free_num=2,
     * msg_price=10.
     */
    private fun mergePaidChatCallback(
        previous: PaidChatResponse?,
        current: PaidChatResponse?,
        payloadJson: JsonObject?
    ): PaidChatResponse? {
        if (current == null) {
            // An unparsable payload leaves the cached value as it was.
            return previous
        }
        if (previous == null) {
            // With nothing cached, the partial payload is taken as is, and a forced fetch is
            // started to obtain the full state.
            if (targetUid > 0L) {
                refreshPaidChat(targetUid)
            }
            return current
        }

        return previous.copy(
            need_pay = if (payloadJson?.has("need_pay") == true) current.need_pay else previous.need_pay,
            free_num = if (payloadJson?.has("free_num") == true) current.free_num else previous.free_num,
            msg_price = if (payloadJson?.has("msg_price") == true) current.msg_price else previous.msg_price,
            intimacy_value = if (payloadJson?.has("intimacy_value") == true) current.intimacy_value else previous.intimacy_value,
            chat_round_value = if (payloadJson?.has("chat_round_value") == true) current.chat_round_value else previous.chat_round_value,
            gift_gold_per_point = if (payloadJson?.has("gift_gold_per_point") == true) current.gift_gold_per_point else previous.gift_gold_per_point
        )
    }

    /**
     * The cache is checked both before the request and after the await, because another request
     * may fill it while this one is suspended. A forced refresh skips both checks and overwrites.
     * targetUid is recorded only when the request actually proceeds.
     */
    private fun requestPaidChat(targetUid: Long, forceRefresh: Boolean) {
        if (!forceRefresh && _paidChatLiveData.value != null) {
            return
        }
        this.targetUid = targetUid
        viewModelScope.launch {
            try {
                val request = PaidChatRequest(UserSessionManager.getInstance().getUserId(),targetUid)
                val observable = imApi.imPaidChat(request)
                // Empty data or an exception is only logged; the cache and _isNeedPay stay
                // unchanged.
                val result = awaitData(observable) ?: run {
                    LogHelper.info(TAG, "requestPaidChat empty data, forceRefresh=$forceRefresh")
                    return@launch
                }
                if (!forceRefresh && _paidChatLiveData.value != null) {
                    return@launch
                }
                _paidChatLiveData.setValue(result)
                // Runs after the cache update, so observers of paidChatLiveData see the new
                // response before isNeedPay changes.
                handlePaidChatResults(result)
            } catch (e: Exception) {
                LogHelper.info(TAG, "requestPaidChat exception:${e.message}, forceRefresh=$forceRefresh")
            }
        }
    }

    fun triggerPaidChat(targetUid: Long) {
        requestPaidChat(targetUid = targetUid, forceRefresh = false)
    }

    /**
     * The payload is parsed twice: as a JsonObject to see which keys are present, and as a
     * PaidChatResponse for typed values. Either parse failing yields null instead of throwing.
     */
    fun messageSendSuccess(payloadJson: String?) {
        if (payloadJson.isNullOrBlank()) {
            return
        }
        LogHelper.logJson(TAG, payloadJson)

        val payload = try {
            GsonUtils.fromJson(payloadJson, JsonObject::class.java)
        } catch (e: Throwable) {
            null
        }

        val incoming = try {
            GsonUtils.fromJson(payloadJson, PaidChatResponse::class.java)
        } catch (e: Throwable) {
            null
        }
        val mergedResult = mergePaidChatCallback(
            previous = _paidChatLiveData.value,
            current = incoming,
            payloadJson = payload
        )
        if (mergedResult != null) {
            _paidChatLiveData.setValue(mergedResult)
        }

        // mergedResult is null only when both the cache and the payload are null;
        // handlePaidChatResults then falls back to a non-forced fetch.
        handlePaidChatResults(mergedResult ?: incoming)
        // Forces a server fetch after the local merge, so the cached state is reconciled with the
        // backend.
        if (targetUid>0) {
            refreshPaidChat(targetUid)
        }

    }

    fun refreshPaidChat(targetUid: Long) {
        requestPaidChat(targetUid = targetUid, forceRefresh = true)
    }

    /**
     * 发送私密图片
     * @param localImagePath 本地原图路径
     * @param targetUid 接收方用户 ID
     * @param showLoading 是否显示 loading
     */
    fun sendPrivatePhoto(localImagePath: String?, targetUid: Long, showLoading: Boolean = true) {
        // Argument checks post errors before the in-flight check, so they are reported even while
        // another send is running.
        if (localImagePath.isNullOrBlank()) {
            _privatePhotoSendLiveData.setValue(NetStatus.error("image path empty"))
            return
        }
        if (targetUid <= 0) {
            _privatePhotoSendLiveData.setValue(NetStatus.error("target uid empty"))
            return
        }
        if (privatePhotoInFlight) {
            return
        }
        privatePhotoInFlight = true
        viewModelScope.launch {
            var tmpBlurFile: File? = null
            try {
                // 手动控制 loading
                if (showLoading) {
                    _privatePhotoSendLiveData.setValue(NetStatus.loading(true))
                }
                // Order: check the file, read its dimensions, fetch an STS token, initialise the
                // OSS client, write the blurred copy, upload the original and then the blurred
                // copy, and only then notify the server.
                val sourceFile = File(localImagePath)
                if (!sourceFile.exists() || !sourceFile.isFile) {
                    throw IllegalArgumentException("image file not found")
                }
                val imageSize = ImageBlurHelper.getImageSize(localImagePath)
                val stsToken = awaitData(basicRepository.getAliyunUploadStsToken())
                val aliyunUploadManager = AliyunUploadManager.getInstance()
                aliyunUploadManager.initOssClient(stsToken)
                // A missing app context becomes an IllegalStateException, reported through the
                // generic catch below.
                val context = App.app ?: throw IllegalStateException("app context empty")
                val blurFile = ImageBlurHelper.saveBlurredFile(context, localImagePath)
                tmpBlurFile = blurFile
                val originalUrl = aliyunUploadManager.uploadFileAwait(localImagePath)
                val prevUrl = aliyunUploadManager.uploadFileAwait(blurFile.absolutePath)
                // Both URLs are required, because the request carries the original alongside the
                // blurred preview.
                if (originalUrl.isNullOrBlank() || prevUrl.isNullOrBlank()) {
                    throw IllegalStateException("image upload failed")
                }
                val request = PrivatePhotoSendRequest(
                    UserSessionManager.getInstance().getUserId(),
                    targetUid,
                    originalUrl,
                    prevUrl,
                    imageSize.aliasWidth,
                    imageSize.aliasHeight
                )
                val observable = imApi.imSendPrivatePhoto(request)
                // The response body is discarded; reaching the next line without an exception is
                // what counts as success.
                awaitData<Any>(observable)
                // 手动关闭 loading 并发送成功状态
                _privatePhotoSendLiveData.setValue(NetStatus.loading(false))
                _privatePhotoSendLiveData.setValue(NetStatus.success(true))
            } catch (e: ApiException) {
                // 手动关闭 loading 并发送错误状态
                _privatePhotoSendLiveData.setValue(NetStatus.loading(false))
                // ApiException keeps its server code in the error status; other exceptions below
                // report only their message.
                _privatePhotoSendLiveData.setValue(NetStatus.error(e.code, e.message))
            } catch (e: Exception) {
                LogHelper.info(TAG, "sendPrivatePhoto exception:${e.message}")
                // 手动关闭 loading 并发送错误状态
                _privatePhotoSendLiveData.setValue(NetStatus.loading(false))
                _privatePhotoSendLiveData.setValue(NetStatus.error(e.message))
            } finally {
                // 删除临时模糊图并释放发送标记
                tmpBlurFile?.delete()
                privatePhotoInFlight = false
            }
        }
    }

    /**
     * 解锁私密图片
     * @param msgClientId 消息唯一ID
     * @param showLoading 是否显示 loading
     */
    fun unlockPrivatePhoto(msgClientId: String?, showLoading: Boolean = true) {
        if (msgClientId.isNullOrBlank()) {
            _privatePhotoUnlockLiveData.setValue(NetStatus.error("message client id empty"))
            return
        }
        if (privatePhotoUnlockInFlight) {
            return
        }
        privatePhotoUnlockInFlight = true
        viewModelScope.launch {
            try {
                val request = PrivatePhotoUnlockRequest(
                    msg_client_id = msgClientId
                )
                // The mapping lambda turns any response into true, so observers only learn that
                // the unlock finished.
                executeToLiveData(imApi.imUnlockPrivatePhoto(request), _privatePhotoUnlockLiveData, showLoading) {
                    true
                }
            } finally {
                privatePhotoUnlockInFlight = false
            }
        }
    }

    fun sendSayHi(showLoading: Boolean = true, targetUid: Long) {
        if (targetUid <= 0) {
            _sayHiSendLiveData.setValue(NetStatus.error("target uid empty"))
            return
        }
        if (sayHiInFlight) {
            return
        }
        sayHiInFlight = true
        viewModelScope.launch {
            try {
                val savedLocale = LanguageUtils.getUserSetLanguage()
                // Matches the saved language string case-insensitively against Language enum
                // names, falling back to En. For example, "en" selects En, and an unknown or null
                // value also selects En.
                val locale = Language.entries.firstOrNull { it.name.equals(savedLocale, ignoreCase = true) } ?: Language.En
                val request = SayHiSendRequest(
                    UserSessionManager.getInstance().getUserId(),
                    targetUid,
                    locale.code
                )
                val observable = imApi.imSendSayHi(request)
                // The toast is shown from inside the mapping lambda, before true is returned as
                // the status value.
                executeToLiveData(observable, _sayHiSendLiveData, showLoading) { response ->
                    showSayHiSuccessToast(response)
                    true
                }
            } finally {
                sayHiInFlight = false
            }
        }
    }

    /**
     * When the free quota was used, the toast shows left_free_num (null counts as 0); otherwise
     * the plain success text is shown.
     */
    private fun showSayHiSuccessToast(response: SayHiSendResponse?) {
        if (response?.used_free_msg == true) {
            val freeNum = response.left_free_num ?: 0
            ToastUtils.showFormattedToast(AppResources.StringIds.say_hi_success_free_left, freeNum)
        } else {
            ToastUtils.showToastResId(AppResources.StringIds.say_hi_success)
        }
    }

    fun getPrivatePhoto(msgClientId: String?, showLoading: Boolean = true) {
        if (msgClientId.isNullOrBlank()) {
            _privatePhotoGetLiveData.setValue(NetStatus.error("message client id empty"))
            return
        }
        if (privatePhotoGetInFlight) {
            return
        }
        privatePhotoGetInFlight = true
        viewModelScope.launch {
            try {
                // The request carries only the message client id; the sender's user id is not
                // included.
                val request = PrivatePhotoGetRequest(msgClientId)
                executeToLiveData(
                    imApi.imGetPrivatePhoto(request),
                    _privatePhotoGetLiveData,
                    showLoading
                ) { it ?: PrivatePhotoGetResponse() }
            } finally {
                privatePhotoGetInFlight = false
            }
        }
    }
}
