package com.normevex.vocoo.viewmodel.test

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.account.AccountRepository
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import common.utils.LogHelper
import kotlinx.coroutines.launch

/**
 * Backs the developer test screen. The factory hands it the account and room repositories as
 * well; the image upload test needs only the basic one. Results go to the log.
 */
class TestViewModel(
    private val basicRepository: BasicRepository,
    accountRepository: AccountRepository,
    roomRepository: RoomRepository
) : ViewModel() {

    /** Fetches a fresh upload token, then uploads the local image at imagePath. */
    fun startUploadProcess(imagePath: String) {
        viewModelScope.launch {
            try {
                val sign = basicRepository.getAliyunUploadStsToken().awaitData()
                AliyunUploadManager.getInstance().initOssClient(sign)
                val url = AliyunUploadManager.getInstance().uploadFileAwait(imagePath)
                LogHelper.info(TAG, "upload ok: $url")
            } catch (e: Exception) {
                LogHelper.info(TAG, "upload failed: ${e.message}")
            }
        }
    }

    companion object {
        private const val TAG = "TestViewModel"
    }
}
