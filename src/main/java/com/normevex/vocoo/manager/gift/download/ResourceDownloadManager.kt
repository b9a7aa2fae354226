/*
 * Downloads and caches resource files by two routes: background WorkManager requests run by
 * ResourceDownloadWorker, and an immediate OkHttp stream on a thread pool with progress callbacks
 * and a cancel handle. Both routes get the target path from ResourceFileManager, and both can skip
 * work when an intact cached copy already exists. Background requests are grouped into
 * DownloadBatch records keyed by batch id. Main-thread observers update each task as its WorkInfo
 * changes and log a summary once every task in the batch has ended. A successful immediate
 * download sends a local broadcast that this same instance receives to mark the file accessed and
 * trim the cache. init must run before any other public call, because ensureInitialized throws
 * until it does.
 */
package com.normevex.vocoo.manager.gift.download

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.normevex.vocoo.manager.gift.filemanage.ResourceFileManager
import resource.ResourceCategory
import com.normevex.vocoo.models.remote.response.ResponsePreloadGift
import com.normevex.vocoo.utils.ImageHelper
import common.utils.LogHelper
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.buffer
import okio.sink
import java.io.File
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * 资源下载管理器
 *
 * 功能特性：
 * 1. 支持文件大小限制和自动清理
 * 2. 支持WiFi/移动网络下载控制
 * 3. 基于WorkManager的下载任务管理
 * 4. 重复文件检测与跳过下载
 * 5. 实时下载进度监控
 * 6. 超时控制与多并发下载
 * 7. 单例 + LocalBroadcast方式通知
 */

class ResourceDownloadManager private constructor(context: Context) {

    private val logTag = "ResourceDownloadManagerTag"
    private val appContext: Context = context.applicationContext
    /**
     * Requests built here carry the "download" tag, so clearAll and release can cancel them all
     * with one call.
     */
    private val workManager = WorkManager.getInstance(context) // 使用WorkManager进行后台任务管理
    private val fileManager = ResourceFileManager(context)
    /**
     * The pool grows as needed, so the semaphore below is what caps concurrent immediate
     * downloads.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Fair semaphore with MAX_IMMEDIATE_DOWNLOADS permits. downloadImmediate uses tryAcquire, so a
     * call over the limit is rejected at once instead of waiting. Each permit is released either
     * in the worker's finally block or in the outer catch when execute throws.
     */
    private val downloadSemaphore = Semaphore(MAX_IMMEDIATE_DOWNLOADS, true)
    /**
     * Single downloads are stored under the negated task id (for example id 7 under -7), apart
     * from positive preload batch ids. An entry is removed once all of its tasks reach a terminal
     * state.
     */
    private val batches = ConcurrentHashMap<Int, DownloadBatch>() // 批次信息管理
    /**
     * observeForever must be called on the main thread, and createDownloadWork may run on any
     * caller thread, so observers are attached through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) // 用于observeForever需要在主线程执行

    /**
     * Set by init and cleared by release; ensureInitialized checks it.
     */
    private var initialized = false // 初始化状态标记
    /**
     * Builder defaults apply until init replaces them. The value is read when building requests
     * and HTTP clients and when deciding whether to clean.
     */
    private var config = DownloadConfig.Builder().build() //下载配置

    companion object {
        // Sent after each successful immediate download and also received by downloadReceiver on
        // this instance.
        const val ACTION_DOWNLOAD_COMPLETE = "com.hazar.chat.ACTION_DOWNLOAD_COMPLETE"
        const val EXTRA_URL = "url"
        const val EXTRA_FILE_PATH = "file_path"
        const val EXTRA_RESOURCE_TYPE = "resource_type"

        // Maximum bytes requested per source read in the immediate copy loop.
        private const val BUFFER_SIZE = 8_192L
        // Immediate progress is reported about every 10 percent.
        private const val PROGRESS_STEP = 10
        private const val MAX_IMMEDIATE_DOWNLOADS = 4

        // Volatile so the double-checked lock in getInstance sees a fully built instance.
        @Volatile
        private var instance: ResourceDownloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): ResourceDownloadManager {
            // The first check skips the lock once an instance exists; the second check stops two
            // threads that passed it together from building two instances.
            if (instance == null) {
                synchronized(ResourceDownloadManager::class.java) {
                    if (instance == null) {
                        // Only the application context is kept, so the singleton holds no
                        // Activity.
                        instance = ResourceDownloadManager(context.applicationContext)
                    }
                }
            }
            return instance!!
        }

    }

    // 广播接收器，用于获取下载完成广播通知
    private val downloadReceiver = object : BroadcastReceiver() {
        // Runs for every ACTION_DOWNLOAD_COMPLETE on the local broadcast manager, including the
        // broadcasts this instance sends itself.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            val filePath = intent.getStringExtra(EXTRA_FILE_PATH)
            if (!TextUtils.isEmpty(filePath)) {
                // The file's access record is updated before checkAndClean measures and trims the
                // cache.
                fileManager.markAccessed(filePath)
                checkAndClean()
            }
        }
    }

    /**
     * Registered at construction, so the receiver is active even before init; release unregisters
     * it.
     */
    init {
        // 注册广播接收器
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(downloadReceiver, IntentFilter(ACTION_DOWNLOAD_COMPLETE))
    }


    /*****************************初 始 化*************************************************/

    /**
     * 同步配置
     */
    @Synchronized
    fun init(config: DownloadConfig) {
        // The new config is stored first so checkAndClean below uses its autoClean and
        // maxCacheSize.
        this.config = config
        fileManager.ensureDirectories()
        checkAndClean()
        // Set last, so public calls pass ensureInitialized only after the directories exist and a
        // clean has run.
        initialized = true
    }

    /**
     * After release, calls on this instance fail ensureInitialized, and the next getInstance
     * builds a fresh manager that registers its receiver again.
     */
    @Synchronized
    fun release() {
        // 取消广播接收
        LocalBroadcastManager.getInstance(appContext)
            .unregisterReceiver(downloadReceiver)

        // 取消所有下载任务
        workManager.cancelAllWorkByTag("download")

        // 关闭线程池
        executor.shutdownNow()
        initialized = false
        instance = null
    }



    /*************************下载 Worker************************************************/


    private fun createDownloadWork(batchId: Int, taskId: Int, url: String?, type: ResourceCategory): OneTimeWorkRequest {
        // Throws IllegalStateException with this message when no target file can be resolved;
        // enqueueDownload and preloadGifts do not catch it.
        val targetFile = checkNotNull(fileManager.getCachedFile(url, type)) {
            "[${taskId}]Failed to create the target directory: $url"
        }

        // Task id, URL, absolute target path and category name are passed to the worker as its
        // input data.
        val inputData = workDataOf(
            "id" to taskId,
            "url" to url,
            "file_path" to targetFile.absolutePath,
            "resource_type" to type.name
        )

        // With wifiOnly the request waits for an unmetered network; otherwise any connected
        // network is enough.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(
                if (config.wifiOnly) NetworkType.UNMETERED
                else NetworkType.CONNECTED
            )
            .build()

        // Linear backoff starts at 10 seconds and grows with the attempt count. The "download" tag
        // lets clearAll and release cancel every such request.
        val workRequest = OneTimeWorkRequestBuilder<ResourceDownloadWorker>()
            .setInputData(inputData)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
            .addTag("download")
            .build()

        // 使用 observeForever 监听任务状态（需要在主线程）
        batches[batchId]?.let { batch ->
            val workId = workRequest.id.toString()
            // The task is registered before the observer is posted, so the observer can find it by
            // taskId. If no batch is stored under batchId, no task or observer is created, but the
            // request is still returned.
            val task = DownloadTask(url = url, workId = workId)
            batch.tasks[taskId] = task

            mainHandler.post {
                observeWorkInfo(workRequest, batch, taskId, workId, url)
            }
        }

        return workRequest
    }

    /**
     * 监听WorkManager任务状态变化
     */
    @SuppressLint("DefaultLocale")
    private fun observeWorkInfo(
        workRequest: OneTimeWorkRequest,
        batch: DownloadBatch,
        taskId: Int,
        workId: String,
        url: String?
    ) {
        val liveData = workManager.getWorkInfoByIdLiveData(workRequest.id)
        // lateinit lets the lambda refer to itself so it can unregister.
        lateinit var observer: Observer<WorkInfo?>
        observer = Observer { workInfo ->
            workInfo ?: return@Observer
            // On SUCCEEDED, FAILED or CANCELLED the observer detaches, but the current event is
            // still handled below.
            if (workInfo.state.isFinished) liveData.removeObserver(observer)

            val task = batch.tasks[taskId] ?: return@Observer
            // LiveData can deliver the same state again; without this check a repeated terminal
            // state would increase completedCount twice.
            if (task.lastState == workInfo.state) return@Observer
            task.lastState = workInfo.state

            // Measured from DownloadTask creation, that is when the request was built, so queue
            // time is included.
            val costMs = System.currentTimeMillis() - task.startTime
            // "-" when the worker returned no error_message.
            val error = workInfo.outputData.getString("error_message") ?: "-"
            LogHelper.info(
                logTag,
                "DOWNLOAD_WORK_STATE id=${taskId} state=${workInfo.state} attempt=${workInfo.runAttemptCount} elapsed=${costMs}ms workId=${workId} error=${error} url=${url}"
            )

            // Each terminal state increases completedCount exactly once per task, thanks to the
            // lastState check above.
            when (workInfo.state) {
                WorkInfo.State.ENQUEUED -> {}  // 已进入队列
                WorkInfo.State.RUNNING -> {}   // 下载中

                WorkInfo.State.SUCCEEDED -> {
                    task.finished = true
                    batch.completedCount++
                    batch.logs.add(String.format("[%d] ✓ Download Ok: %s", taskId, url))
                }

                WorkInfo.State.FAILED -> {
                    task.finished = true
                    task.failed = true
                    task.errorMessage = error
                    batch.completedCount++
                    batch.logs.add(String.format("[%d] ✗ Download Fail: %s (Message: %s)", taskId, url, task.errorMessage))
                }

                WorkInfo.State.CANCELLED -> {
                    task.finished = true
                    task.failed = true
                    task.errorMessage = "Task Cancel"
                    batch.completedCount++
                    batch.logs.add(String.format("[%d] ⚠ Download Cancel: %s", taskId, url))
                }

                WorkInfo.State.BLOCKED -> {}   // 阻塞（可能有依赖）
            }

            // 如果全部任务都完成了，打印日志
            if (batch.completedCount == batch.totalCount) {
                logBatchResult(batch)
                // Removes the entry only if it still maps to this batch, so a newer batch stored
                // under the same id stays.
                batches.remove(batch.batchId, batch)
            }
        }
        liveData.observeForever(observer)
    }

    /**
     * 打印批次下载结果
     */
    @SuppressLint("DefaultLocale")
    private fun logBatchResult(batch: DownloadBatch) {
        LogHelper.info(logTag, "")

        // A negative id comes from enqueueDownload, and negating it again prints the original task
        // id: -(-7) is 7.
        val title = if (batch.batchId < 0) {
            String.format("Single【%d】Download Result", -batch.batchId)
        } else {
            String.format("Batch【%d】Download Result", batch.batchId)
        }
        LogHelper.info(logTag, "=========== $title ===========")
        LogHelper.info(logTag, String.format("TotalTask: %d\n", batch.totalCount))

        // Counts come from the log markers: ✓ for success and ✗ for failure. Cancel entries use ⚠
        // and are counted in neither, so Success plus Fail can be less than TotalTask.
        var successCount = 0
        var failCount = 0
        for (log in batch.logs) {
            LogHelper.info(logTag, log)
            if (log.contains("✓")) successCount++
            if (log.contains("✗")) failCount++
        }

        LogHelper.info(logTag, "-----------")
        LogHelper.info(logTag, String.format("Success Count: %d\n", successCount))
        LogHelper.info(logTag, String.format("Fail Count: %d\n", failCount))
    }


    /****************************************************************************************/

    fun downloadImmediate(taskId: Int, url: String?, type: ResourceCategory, callback: DownloadCallback): DownloadHandle {
        ensureInitialized()
        // Filled from the worker thread once the call is created. A cancel before that only sets
        // the flag, which the copy loop and reportImmediateFailure check.
        val callRef = AtomicReference<Call>()
        val cancelled = AtomicBoolean(false)
        val handle = DownloadHandle(callRef, cancelled)
        val targetFile = fileManager.getCachedFile(url, type)
        // A bad URL or an unresolvable target fails at once on the caller's thread, and the handle
        // returned has no call to cancel.
        if (TextUtils.isEmpty(url) || targetFile == null) {
            val reason = "params_error url=${url} targetFile=${targetFile?.absolutePath ?: "-"}"
            LogHelper.error(logTag, "DOWNLOAD_IMMEDIATE_FAILED id=${taskId} type=${type.name} reason=${reason}")
            callback.onFailure(reason)
            return handle
        }
        // A cache hit calls onSuccess on the caller's thread without taking a permit or sending a
        // broadcast.
        if (config.checkDuplicate && targetFile.exists() && fileManager.isIntact(targetFile)) {
            LogHelper.info(
                logTag,
                "DOWNLOAD_IMMEDIATE_SOURCE id=${taskId} type=${type.name} source=file path=${targetFile.absolutePath} size=${targetFile.length()}B url=${url}"
            )
            callback.onSuccess(targetFile.absolutePath)
            return handle
        }
        if (!downloadSemaphore.tryAcquire()) {
            val reason = "immediate_download_limit max=${MAX_IMMEDIATE_DOWNLOADS}"
            LogHelper.error(logTag, "DOWNLOAD_IMMEDIATE_REJECT id=${taskId} type=${type.name} reason=${reason} url=${url}")
            callback.onFailure(reason)
            return handle
        }
        // If the executor rejects the task, for example after shutdown, the outer catch returns
        // the permit and reports the failure.
        try {
            executor.execute {
                val startAt = System.currentTimeMillis()
                // Data goes to a sibling .temp file, so the target is replaced only after the
                // download is verified.
                val tempFile = File(targetFile.absolutePath + ".temp")
                try {
                    LogHelper.info(
                        logTag,
                        "DOWNLOAD_IMMEDIATE_START id=${taskId} type=${type.name} url=${url} targetPath=${targetFile.absolutePath}"
                    )
                    // url cannot be null here, because the isEmpty check above returned for null.
                    val request = Request.Builder().url(url!!).build()
                    // A new client is built per call using the current timeoutSeconds.
                    val call = createHttpClient().newCall(request)
                    // Stored so DownloadHandle.cancel can abort a blocked execute or read. That
                    // abort surfaces as an exception in the catch below, which
                    // reportImmediateFailure logs as a cancel without calling onFailure.
                    callRef.set(call)
                    // use closes the response on every exit, including the early returns.
                    call.execute().use { response ->
                        if (!response.isSuccessful) {
                            reportImmediateFailure(taskId, type, url, "http_failed code=${response.code} message=${response.message}", callback, cancelled)
                            // Leaves the Runnable; the finally block still releases the permit.
                            return@execute
                        }
                        val body = response.body
                        if (body == null) {
                            reportImmediateFailure(taskId, type, url, "empty_body", callback, cancelled)
                            return@execute
                        }
                        // OkHttp returns -1 when the length is unknown.
                        val totalBytes = body.contentLength()
                        var downloaded = 0L
                        body.source().use { source ->
                            tempFile.sink().buffer().use { sink ->
                                val buffer = Buffer()
                                // Next percentage at which progress is reported; starts at 10.
                                var lastProgress = PROGRESS_STEP
                                // The cancel flag is checked once per chunk.
                                while (!cancelled.get()) {
                                    val read = source.read(buffer, BUFFER_SIZE)
                                    if (read == -1L) break
                                    sink.write(buffer, read)
                                    downloaded += read
                                    if (totalBytes > 0) {
                                        // Multiplying before dividing keeps integer precision.
                                        // Example: total 1000, downloaded 257 gives 25. That is at
                                        // least the threshold 20, so progress is reported and the
                                        // threshold becomes (25/10+1)*10 = 30.
                                        val progress = ((downloaded * 100) / totalBytes).toInt().coerceIn(0, 100)
                                        // 100 always passes, so chunks past the declared length,
                                        // which coerceIn holds at 100, still report.
                                        if (progress >= lastProgress || progress == 100) {
                                            callback.onProgress(downloaded, totalBytes, progress)
                                            lastProgress = (progress / PROGRESS_STEP + 1) * PROGRESS_STEP
                                        }
                                    }
                                }
                                sink.flush()
                            }
                        }
                        // A cancelled download deletes its partial file and ends without any
                        // callback.
                        if (cancelled.get()) {
                            tempFile.delete()
                            LogHelper.info(
                                logTag,
                                "DOWNLOAD_IMMEDIATE_CANCEL id=${taskId} type=${type.name} url=${url} bytes=${downloaded}/${totalBytes}"
                            )
                            return@execute
                        }
                        // With unknown length no percentages were sent, so one call with -1 marks
                        // the end.
                        if (totalBytes <= 0) {
                            callback.onProgress(downloaded, totalBytes, -1)
                        }
                    }
                    // Checked after the response and sink are closed, so the temp file is complete
                    // on disk.
                    if (!fileManager.isIntact(tempFile)) {
                        tempFile.delete()
                        reportImmediateFailure(taskId, type, url, "verify_failed size=${tempFile.length()}", callback, cancelled)
                        return@execute
                    }
                    // The old target is deleted first because File.renameTo onto an existing file
                    // is platform-dependent.
                    if (targetFile.exists() && !targetFile.delete()) {
                        tempFile.delete()
                        reportImmediateFailure(
                            taskId,
                            type,
                            url,
                            "delete_old_file_failed path=${targetFile.absolutePath}",
                            callback,
                            cancelled
                        )
                        return@execute
                    }
                    if (!tempFile.renameTo(targetFile)) {
                        tempFile.delete()
                        reportImmediateFailure(
                            taskId,
                            type,
                            url,
                            "rename_failed temp=${tempFile.absolutePath} target=${targetFile.absolutePath}",
                            callback,
                            cancelled
                        )
                        return@execute
                    }
                    val costMs = System.currentTimeMillis() - startAt
                    LogHelper.info(
                        logTag,
                        "DOWNLOAD_IMMEDIATE_SUCCESS id=${taskId} type=${type.name} cost=${costMs}ms path=${targetFile.absolutePath} size=${targetFile.length()}B url=${url}"
                    )
                    // The local broadcast is delivered later on the main thread, where
                    // downloadReceiver marks the file accessed and cleans the cache.
                    broadcastDownloadComplete(url, targetFile.absolutePath, type)
                    callback.onSuccess(targetFile.absolutePath)
                } catch (e: Exception) {
                    // Catches every failure, including the one thrown by a cancelled call, and
                    // removes the partial temp file.
                    tempFile.delete()
                    reportImmediateFailure(
                        taskId,
                        type,
                        url,
                        "${e.javaClass.simpleName}: ${e.message ?: "unknown"}",
                        callback,
                        cancelled
                    )
                } finally {
                    // Runs once per executed Runnable, so each acquired permit is returned exactly
                    // once.
                    downloadSemaphore.release()
                }
            }
        } catch (e: Exception) {
            downloadSemaphore.release()
            reportImmediateFailure(taskId, type, url, "${e.javaClass.simpleName}: ${e.message ?: "unknown"}", callback, cancelled)
        }
        return handle
    }

    private fun createHttpClient(): OkHttpClient {
        // The same seconds apply separately to connect, read and write; the read timeout limits
        // each read, not the whole download.
        val timeout = config.timeoutSeconds
        return OkHttpClient.Builder()
            .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .build()
    }

    /**
     * Once the handle is cancelled, failures are logged as cancellations and no callback is
     * called.
     */
    private fun reportImmediateFailure(taskId: Int, type: ResourceCategory, url: String?, reason: String, callback: DownloadCallback, cancelled: AtomicBoolean) {
        if (cancelled.get()) {
            LogHelper.info(
                logTag,
                "DOWNLOAD_IMMEDIATE_CANCEL id=${taskId} type=${type.name} reason=${reason} url=${url}"
            )
            return
        }
        LogHelper.error(
            logTag,
            "DOWNLOAD_IMMEDIATE_FAILED id=${taskId} type=${type.name} reason=${reason} url=${url}"
        )
        callback.onFailure(reason)
    }

    /**
     * Extras carry the URL, absolute path and category name under the public EXTRA_ keys.
     */
    private fun broadcastDownloadComplete(url: String?, filePath: String, type: ResourceCategory) {
        val intent = Intent(ACTION_DOWNLOAD_COMPLETE).apply {
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_FILE_PATH, filePath)
            putExtra(EXTRA_RESOURCE_TYPE, type.name)
        }
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
    }

    /**
     *  检查是否需要清理文件
     */
    @SuppressLint("DefaultLocale")
    @Synchronized
    private fun checkAndClean() {
        // Called from init, which already holds this lock (reentrant), and from the receiver on
        // the main thread.
        if (!config.autoClean) return
        val totalSize = fileManager.getTotalSize()
        if (totalSize > config.maxCacheSize) {
            // Example: total 120 MB with a 100 MB limit gives excess 20 MB, which is passed to
            // evictOldFiles.
            val excess = totalSize - config.maxCacheSize
            LogHelper.info(logTag, String.format("CheckAndClean: TotalSize：%d, MaxSize：%d", totalSize, config.maxCacheSize))
            fileManager.evictOldFiles(excess)
        }
    }


    /*****************************对 外 提 供 接 口****************************************************/

    /**
     * 取消所有下载任务
     */
    @Synchronized
    fun clearAll() {
        // Cancels both single and preload requests, since all carry the tag. Batch records stay;
        // their observers receive CANCELLED and count each task as ended.
        ensureInitialized()
        workManager.cancelAllWorkByTag("download")
        fileManager.clearAll()
        LogHelper.info(logTag, "clearAll()")
    }


    /**
     * 下载单个文件
     */
    fun enqueueDownload(id: Int, url: String?, type: ResourceCategory) {
        ensureInitialized()

        // On a cache hit it returns before any batch or request is created.
        if (config.checkDuplicate) {
            // 如果缓存文件已经存在，则直接返回
            val existing = fileManager.getCachedFile(url, type)
            if (existing != null && existing.exists() && fileManager.isIntact(existing)) {
                LogHelper.debug(logTag, "DOWNLOAD_SOURCE id=${id} type=${type.name} source=file path=${existing.absolutePath} size=${existing.length()}B url=${url}")
                return
            }
        }

        // Single downloads use the negated id as batch id; for example id 7 becomes -7.
        val batchId = -id
        val batch = DownloadBatch(batchId, 1)
        batches[batchId] = batch

        // The batch is stored first because createDownloadWork only records tasks and attaches
        // observers for batches already in the map.
        val work = createDownloadWork(batchId, id, url, type)
        // The name is built from the category and the URL's hash, or 0 for a null URL. With
        // REPLACE, a pending or running request of the same name is cancelled and replaced, and
        // its observer sees CANCELLED.
        val uniqueName = "download_${type.name}_${url?.hashCode() ?: 0}"
        val targetPath = fileManager.getCachedFile(url, type)?.absolutePath ?: "-"
        LogHelper.info(
            logTag,
            "DOWNLOAD_ENQUEUE id=${id} type=${type.name} url=${url} targetPath=${targetPath} workName=${uniqueName} workId=${work.id} constraints=${(if (config.wifiOnly) "UNMETERED" else "CONNECTED")}"
        )
        workManager.beginUniqueWork(
            uniqueName,
            ExistingWorkPolicy.REPLACE, // REPLACE-覆盖
            work
        ).enqueue()
    }

    /**
     * 预加载礼物资源
     */
    fun preloadGifts(batchId: Int, giftList: List<ResponsePreloadGift?>?) {

        // These lines are logged before ensureInitialized, so they appear even when the call then
        // throws.
        LogHelper.info(logTag, "")
        LogHelper.info(logTag, "-->")

        LogHelper.info(logTag, "start preload step【$batchId】gifts~")

        ensureInitialized()

        if (giftList.isNullOrEmpty()) {
            LogHelper.error(logTag, "preload list empty！")
            return
        }

        var finalList: List<ResponsePreloadGift?> = giftList

        // [Step 1]下载前先进行检查本地是否存在文件
        if (config.checkDuplicate) {

            // Null entries are dropped before checking.
            val tmpList = giftList.filterNotNull()
            val filtered = mutableListOf<ResponsePreloadGift>() // 收集需要下载的文件

            for (gift in tmpList) {

                // Entries without gift_effects are neither checked nor downloaded.
                if (TextUtils.isEmpty(gift.gift_effects)) continue  // app中礼物url是 gift_effects 字段

                val targetFile = fileManager.getCachedFile(gift.gift_effects, ResourceCategory.GIFT)
                val isCompleted = fileManager.isIntact(targetFile)
                // gift.url only feeds the log text; the download itself uses gift_effects.
                val completeUrl = ImageHelper.resolveUrl(gift.url, true)

                if (targetFile != null && targetFile.exists() && isCompleted) {
                    LogHelper.debug(logTag, "【${gift.gid}】 $completeUrl download ok!")
                    continue
                }

                // Splits the log message into a corrupt existing file versus a missing file.
                if (targetFile != null && targetFile.exists()) {
                    if (!isCompleted) {
                        LogHelper.error(logTag, "【${gift.gid}】 $completeUrl verify error!")
                    }
                } else {
                    LogHelper.error(logTag, "【${gift.gid}】 $completeUrl file not exist!")
                }

                // 需要下载的整个元素都加入到列表中
                filtered.add(gift)
            }

            // When every gift is already cached, it returns before a batch is created.
            if (filtered.isEmpty()) {
                LogHelper.info(logTag, "All gift finish download!")
                return
            }

            finalList = filtered
        }

        // [Step 2]
        val batch = DownloadBatch(batchId, finalList.count { it != null && !TextUtils.isEmpty(it.gift_effects) })
        // totalCount counts non-null entries with gift_effects, the same ones the loop below turns
        // into requests, so completedCount can reach it. With checkDuplicate off, nulls and blanks
        // stay in finalList but are skipped in both places.
        batches[batchId] = batch

        LogHelper.info(logTag, String.format("start download work，batch：%d", batch.totalCount))

        // At least 1, because a step of 0 throws.
        val concurrent = config.maxConcurrentDownloads.coerceAtLeast(1)
        // Example: 10 gifts with concurrent 4 give index ranges 0–3, 4–7 and 8–9. Each range is
        // enqueued as its own continuation, with its requests as parallel first steps.
        for (i in finalList.indices step concurrent) {
            val chunkWork = mutableListOf<OneTimeWorkRequest>()
            for (j in i until min(i + concurrent, finalList.size)) {
                val it = finalList[j]
                if (it != null && !TextUtils.isEmpty(it.gift_effects)) {
                    // app中礼物url是 gift_effects 字段
                    val work = createDownloadWork(batchId, it.gid, it.gift_effects, ResourceCategory.GIFT)
                    chunkWork.add(work)
                }
            }
            // A chunk is empty when none of its entries has gift_effects.
            if (chunkWork.isNotEmpty()) {
                workManager.beginWith(chunkWork).enqueue()
            }
        }
    }

    /**
     *  获取本地文件路径，如果文件不存在返回null
     */
    fun getCachedFilePath(url: String?, type: ResourceCategory): String? {
        ensureInitialized()

        val file = fileManager.getCachedFile(url, type)
        // A path is returned only for an existing intact file, and a hit refreshes its access
        // record.
        return if (file != null && file.exists() && fileManager.isIntact(file)) {
            fileManager.markAccessed(file.absolutePath) // 刷新最近访问时间
            file.absolutePath
        } else {
            null
        }
    }

    /******************** 公开配置获取接口 ********************/

    /** 目标保存路径（无论是否存在） */
    fun getTargetFilePath(url: String?, type: ResourceCategory): String? {
        ensureInitialized()
        // The path is returned whether or not the file exists.
        return fileManager.getCachedFile(url, type)?.absolutePath
    }

    /** 资源根目录 */
    fun getCachePath(): String {
        ensureInitialized()
        // Returns the text built by getDirectoryReport.
        return fileManager.getDirectoryReport()
    }

    /** 当前资源总大小 */
    fun getCacheSize(): Long {
        ensureInitialized()
        return fileManager.getTotalSize()
    }

    /**
     * 确保 manager 已初始化
     */
    private fun ensureInitialized() {
        // Every public method except getInstance, init and release calls this first.
        if (!initialized) {
            throw IllegalStateException("ResourceDownloadManager必须先初始化再使用！")
        }
    }


    private class DownloadBatch(val batchId: Int, val totalCount: Int) {
        /**
         * A plain Int, changed only in observer callbacks, which LiveData runs on the main thread.
         */
        var completedCount: Int = 0
        /**
         * Keyed by task id; filled by createDownloadWork and read by observeWorkInfo.
         */
        val tasks: ConcurrentHashMap<Int, DownloadTask> = ConcurrentHashMap()
        /**
         * Synchronized list; logBatchResult reads it in insertion order.
         */
        val logs: MutableList<String> = Collections.synchronizedList(ArrayList<String>())  // 协调收集各个worker的日志，并且在全部完成时统一打印
    }

    /**
     * 单个下载任务（几乎以gid为标准，含有下载路径、开始时间、任务状态等）
     */
    private class DownloadTask(
        val url: String?,
        val workId: String
    ) {
        /**
         * Set when createDownloadWork builds the record, before the request is enqueued.
         */
        val startTime: Long = System.currentTimeMillis()
        var finished: Boolean = false
        var failed: Boolean = false
        var errorMessage: String? = null
        /**
         * Last state handled, used to ignore repeated deliveries.
         */
        var lastState: WorkInfo.State? = null
    }

    /**
     * Callbacks for downloadImmediate. Early failures, cache hits and limit rejections arrive on
     * the caller's thread; everything else arrives on an executor thread.
     */
    interface DownloadCallback {
        fun onSuccess(path: String)
        fun onFailure(reason: String)
        fun onProgress(downloaded: Long, total: Long, progress: Int)
    }

    class DownloadHandle(
        private val callRef: AtomicReference<Call>,
        private val cancelled: AtomicBoolean
    ) {
        /**
         * The flag is set first so the copy loop stops and later failures are treated as a cancel.
         * The call is then cancelled only if it has already been created.
         */
        fun cancel() {
            cancelled.set(true)
            callRef.get()?.cancel()
        }

        val isCancelled: Boolean
            get() = cancelled.get()
    }

}
