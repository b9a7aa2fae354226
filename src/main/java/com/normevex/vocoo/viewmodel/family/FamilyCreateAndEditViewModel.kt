/*
 * Creates and edits a family and loads the configuration for creating one, publishing each result
 * as a loading, success or error NetStatus in its own LiveData. A cover image is uploaded first:
 * an STS token is requested, the shared upload manager is set up with it, and the uploaded file
 * URL is then placed in the create or update request. Every subscription goes into the inherited
 * disposables container. Each failure path turns its message into readable text through
 * fallbackErrorMessage, so observers never get an empty message.
 */
package com.normevex.vocoo.viewmodel.family

import app.rx.RxSchedulers
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.models.remote.request.family.CreateFamilyRequest
import com.normevex.vocoo.models.remote.request.family.UpdateFamilyRequest
import com.normevex.vocoo.models.remote.response.family.ResponseCreateFamily
import com.normevex.vocoo.models.remote.response.family.ResponseCreateFamilyConfig
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.http.models.NetStatus
import io.reactivex.Observable

class FamilyCreateAndEditViewModel : NetworkViewModel() {
    private val basicRepository = BasicRepository()
    private val familyRepository = FamilyRepository()

    val createFamilyLiveData = UnPeekLiveData<NetStatus<ResponseCreateFamily>>()
    val updateFamilyLiveData = UnPeekLiveData<NetStatus<Unit>>()
    val createFamilyConfigLiveData = UnPeekLiveData<NetStatus<ResponseCreateFamilyConfig>>()

    /**
     * A null or blank message such as "  " becomes the localized fallback_error text; any other
     * message is returned unchanged.
     */
    private fun fallbackErrorMessage(message: String?): String {
        return message.orEmpty().ifBlank { getFormattedString(AppResources.StringIds.fallback_error) }
    }

    /**
     * Emits one uploaded file URL and then completes. A fresh STS token is fetched on every call,
     * and the upload manager's OSS client is set up from it before uploadFile runs. A failed token
     * request or a failed upload reaches the subscriber as an error.
     */
    private fun uploadCover(coverLocalPath: String): Observable<String> {
        return basicRepository.getAliyunUploadStsToken().flatMap { stsResp ->
            AliyunUploadManager.getInstance().initOssClient(stsResp.data)
            // Bridges the upload callback into the stream. The isDisposed checks drop results that
            // arrive after the subscriber has gone.
            Observable.create { emitter ->
                AliyunUploadManager.getInstance().uploadFile(coverLocalPath, null, object : AliyunUploadManager.UploadCallback {
                    override fun onSuccess(fileUrl: String) {
                        if (!emitter.isDisposed) {
                            emitter.onNext(fileUrl)
                            emitter.onComplete()
                        }
                    }

                    // Progress is not reported; observers only see loading until the whole chain
                    // finishes.
                    override fun onProgress(progress: Int) {}

                    override fun onError(e: Exception) {
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                        }
                    }
                })
            }
        }
    }

    fun createFamily(
        coverLocalPath: String,
        name: String,
        tagText: String,
        introduction: String,
        partyJoinEnabled: Boolean
    ) {
        // LiveData.value is set directly, so this method must be called on the main thread.
        createFamilyLiveData.value = NetStatus.loading(true)
        // The chain uploads the cover, then creates the family with the returned URL. An
        // ApiException keeps its server code. Any other throwable, such as an upload error, is
        // published with only a message.
        disposables.add(
            uploadCover(coverLocalPath)
                .flatMap { coverUrl ->
                    familyRepository.createFamily(
                        CreateFamilyRequest(
                            name,
                            coverUrl,
                            tagText,
                            introduction,
                            partyJoinEnabled
                        )
                    )
                }
                .compose(RxSchedulers.ioTransformer())
                .subscribe({ response ->
                    val data = response.data
                    // A missing data, family or familyId counts as 0L.
                    val createdFamilyId = data?.family?.familyId ?: 0L
                    // Success needs both the success flag and a positive id. For example,
                    // isSuccess true with a null family still publishes an error carrying
                    // response.code.
                    if (response.isSuccess && createdFamilyId > 0L) {
                        createFamilyLiveData.value = NetStatus.success(data)
                    } else {
                        createFamilyLiveData.value =
                            NetStatus.error(response.code, fallbackErrorMessage(response.message))
                    }
                }, { error ->
                    createFamilyLiveData.value = when (error) {
                        is ApiException -> NetStatus.error(error.code, fallbackErrorMessage(error.message))
                        else -> NetStatus.error(fallbackErrorMessage(error.message))
                    }
                })
        )
    }

    /**
     * Posts no loading status before the request. A successful response with null data yields a
     * default ResponseCreateFamilyConfig.
     */
    fun requestCreateFamilyConfig() {
        disposables.add(
            familyRepository.getCreateFamilyConfig()
                .compose(RxSchedulers.ioTransformer())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        createFamilyConfigLiveData.value = NetStatus.success(
                            response.data ?: ResponseCreateFamilyConfig()
                        )
                    } else {
                        createFamilyConfigLiveData.value =
                            NetStatus.error(response.code, fallbackErrorMessage(response.message))
                    }
                }, { error ->
                    createFamilyConfigLiveData.value = when (error) {
                        is ApiException -> NetStatus.error(error.code, fallbackErrorMessage(error.message))
                        else -> NetStatus.error(fallbackErrorMessage(error.message))
                    }
                })
        )
    }

    /**
     * familyId is sent both as the repository's first argument and inside the request body.
     */
    fun updateFamily(
        familyId: Long,
        coverLocalPath: String,
        coverUrl: String,
        name: String,
        tagText: String,
        introduction: String,
        partyJoinEnabled: Boolean
    ) {
        updateFamilyLiveData.value = NetStatus.loading(true)
        // A blank coverLocalPath keeps the existing coverUrl and skips the upload; otherwise the
        // newly uploaded URL replaces coverUrl.
        val resolveCoverUrl = if (coverLocalPath.isBlank()) {
            Observable.just(coverUrl)
        } else {
            uploadCover(coverLocalPath)
        }
        disposables.add(
            resolveCoverUrl
                .flatMap { finalCoverUrl ->
                    familyRepository.updateFamily(
                        familyId,
                        UpdateFamilyRequest(
                            familyId,
                            name,
                            finalCoverUrl,
                            tagText,
                            introduction,
                            partyJoinEnabled
                        )
                    )
                }
                .compose(RxSchedulers.ioTransformer())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        // Success carries Unit, so any data in the response is discarded.
                        updateFamilyLiveData.value = NetStatus.success(Unit)
                    } else {
                        updateFamilyLiveData.value =
                            NetStatus.error(response.code, fallbackErrorMessage(response.message))
                    }
                }, { error ->
                    updateFamilyLiveData.value = when (error) {
                        is ApiException -> NetStatus.error(error.code, fallbackErrorMessage(error.message))
                        else -> NetStatus.error(fallbackErrorMessage(error.message))
                    }
                })
        )
    }
}
