/*
 * Downloads one remote resource as a WorkManager job. doWork reads the id, URL, target path and
 * type from input data, streams the response into a sibling ".temp" file via downloadFile, checks
 * it with isValidFile, then replaces the target by renaming and sends a local broadcast with the
 * URL, path and type. HTTP errors, empty bodies and files that fail the check return retry so
 * WorkManager can run the job again; missing parameters, rename failures and exceptions return
 * failure carrying the id and an error message. onStopped removes the temp file when the work is
 * stopped.
 */
package com.normevex.vocoo.manager.gift.download

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters

import common.http.HttpClientHolder
import common.utils.LogHelper

import java.io.File
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.Buffer
import okio.buffer
import okio.sink

/**
 * 资源下载 Worker - 负责下载网络资源到本地
 * 
 * <p>功能：
 * <ul>
 *   <li>下载网络资源到本地</li>
 *   <li>输出下载进度日志</li>
 *   <li>下载失败返回重试</li>
 * </ul>
 */
class ResourceDownloadWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    /**
     * These keys are used both to read input Data and to write output Data and broadcast extras.
     */
    companion object {
        /** 输入参数：任务ID */
        const val KEY_ID = "id"
        
        /** 输入参数：下载URL */
        const val KEY_URL = "url"
        
        /** 输入参数：文件保存路径 */
        const val KEY_FILE_PATH = "file_path"
        
        /** 输入参数：资源类型 */
        const val KEY_RESOURCE_TYPE = "resource_type"
        
        /** 输出参数：错误信息 */
        const val KEY_ERROR_MESSAGE = "error_message"
        
        /** 默认缓冲区大小：8KB */
        private const val BUFFER_SIZE = 8192L
        
        /** 日志进度步长：10% */
        private const val PROGRESS_STEP = 10
    }

    private val tag = "ResourceDownloadWorkerTag"
    /**
     * Reuses the shared client from HttpClientHolder rather than building one per worker.
     */
    private val httpClient: OkHttpClient = HttpClientHolder.client

    override fun doWork(): Result {
        // A missing id defaults to -1 and is still echoed in logs and result data.
        val id = inputData.getInt(KEY_ID, -1)
        val url = inputData.getString(KEY_URL)
        val filePath = inputData.getString(KEY_FILE_PATH)
        val resourceType = inputData.getString(KEY_RESOURCE_TYPE)

        // 参数校验
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            val message = "params_error url=$url filePath=$filePath"
            LogHelper.error(tag, "DOWNLOAD_FAILED id=$id type=${resourceType ?: "-"} reason=$message")
            return failureResult(id, message)
        }

        // Declared outside the try so the catch block can delete a partial temp file.
        var tempFile: File? = null
        return try {
            val targetFile = File(filePath!!)
            tempFile = File("$filePath.temp")
            downloadAndPublish(id, url!!, filePath, resourceType, targetFile, tempFile)
        } catch (e: Exception) {
            val message = "${e.javaClass.simpleName}: ${e.message ?: "unknown"}"
            LogHelper.error(tag, "DOWNLOAD_FAILED id=$id type=${resourceType ?: "-"} reason=$message url=${url ?: "-"}")
            tempFile?.takeIf { it.exists() }?.delete()
            failureResult(id, message)
        }
    }

    /**
     * 下载文件并流式保存到本地
     * 
     * <p>按进度步长输出进度日志
     * 
     * @param id 任务ID（用于日志）
     * @param url 下载URL
     * @param resourceType 资源类型（用于日志）
     * @param file 本地文件对象
     * @return 下载结果
     */
    private fun downloadFile(id: Int, url: String, resourceType: String?, file: File): Boolean {
        val request = Request.Builder()
            .url(url)
            .build()
        // Next percentage threshold to log; it starts at the first step and moves to the next
        // multiple of PROGRESS_STEP after each log line.
        var lastLoggedProgress = PROGRESS_STEP
        val type = resourceType ?: "-"

        // use closes the response on every path, including the early false returns.
        httpClient.newCall(request).execute().use { response ->
            val body = response.body

            if (!response.isSuccessful) {
                LogHelper.error(tag, "DOWNLOAD_HTTP_FAILED id=$id type=$type code=${response.code} message=${response.message} url=$url")
                return false
            }

            if (body == null) {
                LogHelper.error(tag, "DOWNLOAD_EMPTY_BODY id=$id type=$type url=$url")
                return false
            }

            // contentLength is -1 when the server sends no length; then per-chunk progress is
            // skipped and a single 100% line is logged after flushing.
            val totalBytes = body.contentLength()
            var bytesWritten = 0L

            body.source().use { source ->
                file.sink().buffer().use { sink ->
                    val buffer = Buffer()
                    var readBytes: Long

                    // read returns -1 at end of stream; each chunk of up to BUFFER_SIZE bytes is
                    // moved from the buffer into the file sink.
                    while (source.read(buffer, BUFFER_SIZE).also { readBytes = it } != -1L) {
                        sink.write(buffer, readBytes)
                        bytesWritten += readBytes

                        if (totalBytes > 0) {
                            val progress = ((bytesWritten * 100) / totalBytes).toInt().coerceIn(0, 100)
                            if (progress >= lastLoggedProgress || progress == 100) {
                                LogHelper.info(tag, "DOWNLOAD_PROGRESS id=$id type=$type progress=$progress% bytes=$bytesWritten/$totalBytes url=$url")
                                // E.g. progress 23 logs and sets the next threshold to (2 + 1) *
                                // 10 = 30, so a large jump logs once rather than once per skipped
                                // step.
                                lastLoggedProgress = (progress / PROGRESS_STEP + 1) * PROGRESS_STEP
                            }
                        }
                    }

                    sink.flush()
                    if (totalBytes <= 0) {
                        LogHelper.info(tag, "DOWNLOAD_PROGRESS id=$id type=$type progress=100% bytes=$bytesWritten/unknown url=$url")
                    }
                }
            }

            return true
        }
    }

    /**
     * 构建失败返回结果
     * 
     * @param id 任务ID
     * @param message 错误信息
     * @return 失败结果
     */
    private fun failureResult(id: Int, message: String): Result {
        return Result.failure(
            Data.Builder()
                .putInt(KEY_ID, id)
                .putString(KEY_ERROR_MESSAGE, message)
                .build()
        )
    }

    /**
     * 判断是否为图片文件
     * 
     * @param fileName 文件名
     * @return true-图片文件，false-其他文件
     */
    private fun isImageFile(fileName: String): Boolean {
        val ext = fileName.lowercase(Locale.ROOT)
        return ext.endsWith(".jpg") || ext.endsWith(".jpeg") ||
                ext.endsWith(".png") || ext.endsWith(".webp")
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get it.
     */
    private fun sendDownloadBroadcast(url: String, filePath: String, resourceType: String?) {
        val intent = Intent("com.hazar.chat.ACTION_DOWNLOAD_COMPLETE").apply {
            putExtra(KEY_URL, url)
            putExtra(KEY_FILE_PATH, filePath)
            putExtra(KEY_RESOURCE_TYPE, resourceType)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    private fun isValidFile(file: File): Boolean {
        // Files under 100 bytes are rejected whatever their type.
        if (file.length() < 100) return false

        // The .temp suffix is stripped so the extension check sees the real name.
        val fileName = file.name.removeSuffix(".temp")
        if (isImageFile(fileName)) {
            return try {
                // Only the bounds are decoded; a header that can't be parsed leaves width or
                // height non-positive, which fails the check. Non-image files pass once past the
                // size test.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.absolutePath, options)
                options.outWidth > 0 && options.outHeight > 0
            } catch (e: Exception) {
                false
            }
        }

        return true
    }

    private fun downloadAndPublish(
        id: Int,
        url: String,
        filePath: String,
        resourceType: String?,
        targetFile: File,
        tempFile: File
    ): Result {
        val type = resourceType ?: "-"
        LogHelper.info(tag, "DOWNLOAD_START id=$id type=$type url=$url")
        if (!downloadFile(id, url, resourceType, tempFile)) {
            LogHelper.error(tag, "DOWNLOAD_FAILED id=$id type=$type reason=download_failed url=$url")
            return Result.retry()
        }

        if (!isValidFile(tempFile)) {
            LogHelper.error(tag, "DOWNLOAD_VERIFY_FAILED id=$id type=$type path=${tempFile.absolutePath} size=${tempFile.length()} url=$url")
            tempFile.delete()
            return Result.retry()
        }

        // An older copy is removed first so the rename is not blocked by an existing target.
        if (targetFile.exists()) {
            targetFile.delete()
        }

        if (!tempFile.renameTo(targetFile)) {
            val message = "rename_failed temp=${tempFile.absolutePath} target=${targetFile.absolutePath}"
            LogHelper.error(tag, "DOWNLOAD_RENAME_FAILED id=$id type=$type reason=$message url=$url")
            tempFile.delete()
            return failureResult(id, message)
        }

        LogHelper.info(tag, "DOWNLOAD_SUCCESS id=$id type=$type path=$filePath size=${targetFile.length()}B url=$url")
        sendDownloadBroadcast(url, filePath, resourceType)
        // Success output carries only the id.
        return Result.success(Data.Builder().putInt(KEY_ID, id).build())
    }

    /**
     * Removes the partial temp file for this path when the work is stopped; the finished target
     * file is not touched.
     */
    override fun onStopped() {
        super.onStopped()
        val filePath = inputData.getString(KEY_FILE_PATH)
        if (!TextUtils.isEmpty(filePath)) {
            val tempFile = File("$filePath.temp")
            if (tempFile.exists()) {
                tempFile.delete()
            }
        }
    }
}
