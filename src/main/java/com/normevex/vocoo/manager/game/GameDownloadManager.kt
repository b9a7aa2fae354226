/*
 * Fetches a remote list of game zip packages and makes sure each listed game is unpacked under the
 * app's files directory, as a directory named after its id and version. A singleton holds three
 * shared maps: per-game state in gameInfos, listeners per game id, and in-flight OkHttp calls in
 * activeCalls. Every listener callback except addListener's replay is posted to the main looper.
 * startDownloadAll fetches the list, processGameList registers each game as PENDING or COMPLETED,
 * and downloadInBatches starts the pending ones two at a time. startDownload streams each zip to a
 * temp file, checks it, renames it and hands it to startUnzip, which extracts on an IO thread.
 * startSingleGameDownload takes the same path for one id, while cancel, retry and release act on
 * the shared maps.
 */
package com.normevex.vocoo.manager.game

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.normevex.vocoo.http.game.GameRepository
import com.normevex.vocoo.models.remote.response.ResponseGameZip
import common.http.models.BaseResponse
import common.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipInputStream

/**
 * 游戏下载管理器
 * 
 * 功能：
 * 1. 从远程接口获取游戏列表信息（GameZip）
 * 2. 校验现有版本，判断是否需要更新
 * 3. 批量下载游戏zip包文件
 * 4. 下载完成后自动解压到对应目录
 * 5. 解压完成时通知回调
 * 6. 支持单个游戏按需下载（startSingleGameDownload）
 * 
 * 使用流程：
 * - 批量下载：startDownloadAll() → 自动检测版本 → 下载未下载的游戏 → 解压完成后回调
 * - 按需下载：startSingleGameDownload(gameId) → 校验现有版本 → 如有更新则下载 → 若已下载则直接回调
 * 
 * 目录结构：
 * /files/baishun_games/
 * ├── zips/           # zip文件存放目录
 * │   └── game_<id>_<version>.zip
 * └── games/          # 解压后的游戏目录
 *     └── game_<id>_<version>/
 * 
 * 配置参数：
 * - BATCH_SIZE = 2：每批下载2个游戏
 * - BATCH_DELAY_MS = 2000：批次间隔2秒
 */
class GameDownloadManager private constructor(context: Context) {

    /**
     * Holds the directory names, the batch settings and the lazily created singleton.
     */
    companion object {
        private const val TAG = "GameDownloadManager"

        // 目录配置
        private const val ROOT_DIR_NAME = "baishun_games"
        private const val ZIPS_DIR_NAME = "zips"
        private const val GAMES_DIR_NAME = "games"

        // 批量下载配置
        private const val BATCH_SIZE = 2
        private const val BATCH_DELAY_MS = 2000L

        /**
         * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
         * manager.
         */
        @Volatile
        private var instance: GameDownloadManager? = null

        /**
         * 获取单例实例
         */
        @JvmStatic
        fun getInstance(context: Context): GameDownloadManager {
            // Double-checked locking: the second null check inside the lock keeps two racing
            // callers from each building a manager. The context argument is ignored once an
            // instance exists.
            return instance ?: synchronized(GameDownloadManager::class.java) {
                // Only the application context is kept, so an Activity passed in is not retained
                // by the singleton.
                instance ?: GameDownloadManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * 下载状态枚举
     */
    enum class DownloadStatus {
        /**
         * Normal path is PENDING, DOWNLOADING, DOWNLOADED, UNZIPPING, COMPLETED; FAILED is set
         * from any download, verification, rename or unzip error and by cancellation.
         */
        PENDING,      // 等待下载
        DOWNLOADING,  // 下载中
        DOWNLOADED,   // 下载完成
        UNZIPPING,    // 解压中
        COMPLETED,    // 完成
        FAILED        // 失败
    }

    /**
     * 下载进度回调
     */
    interface DownloadListener {
        /**
         * Progress runs 0 to 100 within each phase and restarts at 0 when UNZIPPING begins.
         */
        fun onStatusChanged(gameId: Int, status: DownloadStatus, progress: Int)
        fun onCompleted(gameId: Int, unzipPath: String)
        fun onError(gameId: Int, error: String)
    }

    /**
     * 游戏下载信息
     */
    data class GameDownloadInfo(
        val gameId: Int,
        val gameName: String,
        val version: String,
        val downloadUrl: String,
        var status: DownloadStatus = DownloadStatus.PENDING,
        var progress: Int = 0,
        var zipFilePath: String? = null,
        var unzipDirPath: String? = null,
        var errorMessage: String? = null
    )

    private val appContext: Context = context.applicationContext
    private val gameRepository = GameRepository()
    /**
     * Holds the list-fetch and batch-scheduling subscriptions so cancelAll can stop them; the
     * unzip subscription is not added here.
     */
    private val disposables = CompositeDisposable()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set while a startDownloadAll run is fetching or scheduling; compareAndSet in
     * startDownloadAll uses it to refuse a second concurrent run.
     */
    private val batchRunning = AtomicBoolean(false)

    /**
     * Read and write timeouts apply per socket operation, not to the whole transfer, so a large
     * zip may take longer than 300 s in total.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(300, TimeUnit.SECONDS)
        .writeTimeout(300, TimeUnit.SECONDS)
        .build()

    /**
     * Keyed by game id; values are mutable objects changed from OkHttp and IO threads.
     */
    private val gameInfos = ConcurrentHashMap<Int, GameDownloadInfo>()
    private val listeners = ConcurrentHashMap<Int, MutableList<DownloadListener>>()
    /**
     * At most one call per game id; startDownload adds with putIfAbsent and the callbacks remove
     * the entry before handling the result.
     */
    private val activeCalls = ConcurrentHashMap<Int, Call>()

    // ==================== 核心：版本校验 ====================

    /**
     * 检查游戏是否需要下载
     * @return true=需要下载（不存在或版本过低），false=已是最新版本
     */
    private fun needsDownload(gameZip: ResponseGameZip): Boolean {
        // Only the directory for this exact version is checked; any non-empty directory counts as
        // current and its contents are not inspected. Example: id 7, version "1.2" looks at
        // files/baishun_games/games/game_7_1.2.
        val gameDir = File(getGameDirPath(gameZip.game_id, gameZip.game_version))

        return if (!gameDir.exists() || !gameDir.isDirectory || gameDir.listFiles().isNullOrEmpty()) {
            true
        } else {
            LogHelper.i(TAG, "Game ${gameZip.game_id} v${gameZip.game_version} already exists")
            false
        }
    }

    /**
     * 获取游戏解压目录路径
     */
    private fun getGameDirPath(gameId: Int, version: String): String {
        // The version string is used verbatim in the directory name, so the same format appears in
        // the zip names and in cleanOldVersions.
        return File(appContext.filesDir, "$ROOT_DIR_NAME/$GAMES_DIR_NAME/game_${gameId}_$version").absolutePath
    }

    // ==================== 核心：下载流程 ====================

    /**
     * 按批次下载
     */
    @SuppressLint("CheckResult")
    private fun downloadInBatches(games: List<ResponseGameZip>) {
        // Ceiling division: 5 games give (5 + 2 - 1) / 2 = 3 batches, covering indexes [0,2),
        // [2,4) and [4,5).
        val totalBatches = (games.size + BATCH_SIZE - 1) / BATCH_SIZE
        LogHelper.i(TAG, "Downloading ${games.size} games in $totalBatches batches, batch size=$BATCH_SIZE")

        // concatMap subscribes to each batch only after the previous one completes, so the
        // per-batch delays add up. Batches start at about 0, 2, 6 and 12 seconds. startDownload
        // only enqueues a call, so downloads from different batches can overlap.
        val disposable = Observable.range(0, totalBatches)
            .concatMap { batchIndex ->
                Observable.just(
                    games.subList(
                        batchIndex * BATCH_SIZE,
                        minOf((batchIndex + 1) * BATCH_SIZE, games.size)
                    )
                )
                    .delay(
                        batchIndex * BATCH_DELAY_MS,
                        java.util.concurrent.TimeUnit.MILLISECONDS
                    )
                    .doOnNext { batch ->
                        LogHelper.d(TAG, "Downloading batch ${batchIndex + 1}/$totalBatches, gameIds=[${batch.joinToString(",") { it.game_id.toString() }}]")
                        // Only games still registered in gameInfos and still pending are started;
                        // entries removed or started in the meantime are skipped.
                        batch.forEach { game ->
                            gameInfos[game.game_id]?.takeIf { it.status == DownloadStatus.PENDING }?.let { startDownload(it) }
                        }
                    }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                { error -> LogHelper.e(TAG, "Batch download error: ${error.message}"); batchRunning.set(false); },
                { LogHelper.d(TAG, "All batches started") }
            )
        // Only the error handler resets batchRunning; after all batches start the flag stays set
        // until cancelAll or release.
        disposables.add(disposable)
    }

    /**
     * 开始下载单个游戏
     */
    private fun startDownload(gameInfo: GameDownloadInfo) {
        // Callers must have put gameInfo in gameInfos; the callbacks mutate this same object, and
        // getGameInfo and addListener read it.
        LogHelper.i(TAG, "Start downloading game ${gameInfo.gameId}: ${gameInfo.gameName} v${gameInfo.version}")
        LogHelper.d(TAG, "  URL: ${gameInfo.downloadUrl}")

        // Status is set and posted before the call is registered, so listeners see DOWNLOADING at
        // 0 as soon as the work is scheduled.
        gameInfo.status = DownloadStatus.DOWNLOADING
        postStatusUpdate(gameInfo.gameId, DownloadStatus.DOWNLOADING, 0)

        // 确保目录存在
        val zipDir = File(appContext.filesDir, "$ROOT_DIR_NAME/$ZIPS_DIR_NAME")
        // mkdirs creates the root and zips directories together; failure is only logged, and a
        // missing directory then surfaces as an exception when the temp file is opened.
        if (!zipDir.exists()) {
            val created = zipDir.mkdirs()
            LogHelper.d(TAG, "Created zip dir: $created, path=${zipDir.absolutePath}")
        }

        val fileName = "game_${gameInfo.gameId}_${gameInfo.version}.zip"
        val targetFile = File(zipDir, fileName)
        // Writing to a ".temp" name means a zip appears under its final name only after it has
        // been fully written and verified.
        val tempFile = File(zipDir, "$fileName.temp")

        LogHelper.d(TAG, "Temp file path: ${tempFile.absolutePath}")
        LogHelper.d(TAG, "Dir writable: ${zipDir.canWrite()}, exists: ${zipDir.exists()}")

        val request = Request.Builder()
            .url(gameInfo.downloadUrl)
            .build()

        val call = httpClient.newCall(request)
        // A second request for the same id while one is in flight is dropped, and the newly built
        // call is never enqueued.
        if (activeCalls.putIfAbsent(gameInfo.gameId, call) != null) {
            LogHelper.w(TAG, "Game ${gameInfo.gameId} is already downloading")
            return
        }

        // Both callbacks run on OkHttp's dispatcher threads, so listener notification goes through
        // the post helpers rather than direct calls.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Removed first so that retryDownload or startSingleGameDownload can register a
                // new call for this id right away.
                activeCalls.remove(gameInfo.gameId)
                // Cancellation through cancelAll or cancelGame marks DOWNLOADING entries as failed
                // and posts its own error, so no error is posted here.
                if (call.isCanceled()) {
                    LogHelper.w(TAG, "Download cancelled for game ${gameInfo.gameId}")
                } else {
                    LogHelper.e(TAG, "Download failed for game ${gameInfo.gameId}: ${e.message}")
                    gameInfo.status = DownloadStatus.FAILED
                    gameInfo.errorMessage = e.message
                    postError(gameInfo.gameId, e.message ?: "Download failed")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                activeCalls.remove(gameInfo.gameId)

                if (!response.isSuccessful) {
                    LogHelper.e(TAG, "Download failed with code ${response.code} for game ${gameInfo.gameId}")
                    gameInfo.status = DownloadStatus.FAILED
                    gameInfo.errorMessage = "HTTP ${response.code}"
                    postError(gameInfo.gameId, "HTTP error: ${response.code}")
                    // Closes the response so the connection is released; the success path closes
                    // only the body, in the finally block.
                    response.close()
                    return
                }

                val body = response.body
                if (body == null) {
                    LogHelper.e(TAG, "Empty response body for game ${gameInfo.gameId}")
                    gameInfo.status = DownloadStatus.FAILED
                    postError(gameInfo.gameId, "Empty response body")
                    return
                }

                try {
                    // contentLength is -1 when the server sends no length; then progress is never
                    // computed and listeners get no intermediate updates, only DOWNLOADED at 100.
                    val contentLength = body.contentLength()
                    val totalSizeMB = contentLength / (1024f * 1024f)
                    LogHelper.d(TAG, "Game ${gameInfo.gameId} file size: ${"%.2f".format(totalSizeMB)} MB")
                    var downloadedBytes = 0L
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var lastLoggedProgress = 0
                    var lastUpdateProgress = 0

                    body.byteStream().use { inputStream ->
                        tempFile.outputStream().use { outputStream ->
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                                downloadedBytes += bytesRead

                                if (contentLength > 0) {
                                    // Long arithmetic before division avoids overflow on large
                                    // files. Example: 3,145,728 of 10,485,760 bytes gives
                                    // 314,572,800 / 10,485,760 = 30.
                                    val progress = (downloadedBytes * 100 / contentLength).toInt()
                                    gameInfo.progress = progress

                                    // 每10%打印一次日志
                                    if (progress >= lastLoggedProgress + 10) {
                                        lastLoggedProgress = progress
                                        val downloadedMB = downloadedBytes / (1024f * 1024f)
                                        val downloadedMBStr = "%.2f".format(downloadedMB)
                                        val totalSizeMBStr = "%.2f".format(totalSizeMB)

                                        LogHelper.d(TAG, "Game ${gameInfo.gameId} downloading: $progress% ($downloadedMBStr MB / $totalSizeMBStr MB)")
                                    }

                                    // Thresholds are relative to the last emitted value, so a jump
                                    // from 3 to 17 posts once and the next post waits for 22 or
                                    // more; logs use a step of 10, listeners a step of 5.
                                    if (progress >= lastUpdateProgress + 5) {
                                        lastUpdateProgress = progress
                                        postStatusUpdate(gameInfo.gameId, DownloadStatus.DOWNLOADING, progress)
                                    }
                                }
                            }
                        }
                    }

                    // Rejects bodies such as an HTML error page served with status 200, which
                    // would otherwise be renamed and fed to the unzipper.
                    if (!isZipValid(tempFile)) {
                        LogHelper.e(TAG, "Zip file verification failed for game ${gameInfo.gameId}")
                        tempFile.delete()
                        gameInfo.status = DownloadStatus.FAILED
                        gameInfo.errorMessage = "File verification failed"
                        postError(gameInfo.gameId, "File verification failed")
                        return
                    }

                    // Deleted first because File.renameTo may fail when the destination already
                    // exists, depending on the platform.
                    if (targetFile.exists()) {
                        targetFile.delete()
                    }

                    if (!tempFile.renameTo(targetFile)) {
                        LogHelper.e(TAG, "Failed to rename temp file for game ${gameInfo.gameId}")
                        gameInfo.status = DownloadStatus.FAILED
                        postError(gameInfo.gameId, "Failed to save file")
                        return
                    }

                    LogHelper.i(TAG, "Download completed for game ${gameInfo.gameId}")
                    gameInfo.status = DownloadStatus.DOWNLOADED
                    gameInfo.zipFilePath = targetFile.absolutePath
                    // DOWNLOADED is posted before unzip starts; startUnzip is called on this
                    // OkHttp thread but moves the extraction onto an IO scheduler.
                    postStatusUpdate(gameInfo.gameId, DownloadStatus.DOWNLOADED, 100)

                    startUnzip(gameInfo, targetFile)

                } catch (e: Exception) {
                    LogHelper.e(TAG, "Error saving file for game ${gameInfo.gameId}: ${e.javaClass.simpleName} - ${e.message}")
                    e.printStackTrace()
                    tempFile.delete()
                    gameInfo.status = DownloadStatus.FAILED
                    gameInfo.errorMessage = e.message
                    postError(gameInfo.gameId, e.message ?: "Error saving file")
                } finally {
                    // Runs for every exit from the try, including the early returns after failed
                    // verification or rename.
                    body.close()
                }
            }
        })
    }

    // ==================== 辅助方法 ====================

    private fun isZipValid(file: File): Boolean {
        // Files under 100 bytes are rejected outright; otherwise only the first entry header is
        // read, so damage in later entries shows up during unzip instead.
        if (!file.exists() || file.length() < 100) return false
        return try {
            ZipInputStream(file.inputStream()).use { zipIn ->
                zipIn.nextEntry != null
            }
        } catch (e: Exception) {
            LogHelper.e(TAG, "Zip verification error: ${e.message}")
            false
        }
    }

    @SuppressLint("CheckResult")
    private fun startUnzip(gameInfo: GameDownloadInfo, zipFile: File) {
        LogHelper.i(TAG, "Start unzipping game ${gameInfo.gameId}")
        gameInfo.status = DownloadStatus.UNZIPPING
        postStatusUpdate(gameInfo.gameId, DownloadStatus.UNZIPPING, 0)

        Observable.fromCallable {
            val unzipDir = File(getGameDirPath(gameInfo.gameId, gameInfo.version))
            // Clears any earlier or partial extraction so stale files don't mix with the new
            // version's files.
            if (unzipDir.exists()) unzipDir.deleteRecursively()
            unzipDir.mkdirs()

            // ZipInputStream 只能单次消费，先单独打开一次流统计 entry 数量
            var totalEntries = 0
            // Counting pass over the entries; the count is only used for the percentage in the
            // extraction pass below.
            ZipInputStream(zipFile.inputStream()).use { zipIn ->
                while (zipIn.nextEntry != null) {
                    totalEntries++
                    zipIn.closeEntry()
                }
            }

            // Canonical paths resolve ".." and symlinks, so an entry named "../x" resolves outside
            // unzipDir and throws, which sends control to the error handler below.
            val unzipRootPath = unzipDir.canonicalPath
            var extractedEntries = 0
            ZipInputStream(zipFile.inputStream()).use { zipIn ->
                var entry = zipIn.nextEntry
                while (entry != null) {
                    val entryFile = File(unzipDir, entry.name)
                    // 拒绝路径逃逸出解压目录的条目
                    val entryPath = entryFile.canonicalPath
                    // The separator suffix stops a sibling such as game_7_1.2x from passing the
                    // prefix test against game_7_1.2.
                    if (entryPath != unzipRootPath && !entryPath.startsWith(unzipRootPath + File.separator)) {
                        throw IOException("Invalid zip entry: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        entryFile.parentFile?.mkdirs()
                        entryFile.outputStream().use { output ->
                            zipIn.copyTo(output)
                        }
                    }
                    zipIn.closeEntry()
                    extractedEntries++

                    if (totalEntries > 0) {
                        // Posted after each entry with no throttling. Example: 3 of 12 entries
                        // gives 3 * 100 / 12 = 25.
                        postStatusUpdate(gameInfo.gameId, DownloadStatus.UNZIPPING, extractedEntries * 100 / totalEntries)
                    }
                    entry = zipIn.nextEntry
                }
            }

            // Becomes the onNext value handed to the success handler below.
            unzipDir.absolutePath
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { unzipPath: String ->
                    LogHelper.i(TAG, "Unzip completed for game ${gameInfo.gameId}")
                    // Runs on an IO thread; the fields are set before notifyCompleted so a later
                    // addListener or getCompletedGamePath sees COMPLETED with a path.
                    gameInfo.status = DownloadStatus.COMPLETED
                    gameInfo.progress = 100
                    gameInfo.unzipDirPath = unzipPath
                    notifyCompleted(gameInfo.gameId, unzipPath)
                },
                { error: Throwable ->
                    LogHelper.e(TAG, "Unzip failed for game ${gameInfo.gameId}: ${error.message}")
                    // The partial directory is removed so needsDownload treats the game as missing
                    // next time; the zip file itself is left in place.
                    File(getGameDirPath(gameInfo.gameId, gameInfo.version)).deleteRecursively()
                    gameInfo.status = DownloadStatus.FAILED
                    gameInfo.errorMessage = error.message
                    postError(gameInfo.gameId, error.message ?: "Unzip failed")
                }
            )
    }

    // ==================== 回调通知 ====================

    private fun postStatusUpdate(gameId: Int, status: DownloadStatus, progress: Int) {
        // The listener list is read when the runnable runs on the main thread, not when it is
        // posted, so listeners added or removed in between are taken into account.
        mainHandler.post {
            listeners[gameId]?.forEach { it.onStatusChanged(gameId, status, progress) }
        }
    }

    private fun notifyCompleted(gameId: Int, path: String) {
        mainHandler.post {
            listeners[gameId]?.forEach { it.onCompleted(gameId, path) }
        }
    }

    private fun postError(gameId: Int, error: String) {
        mainHandler.post {
            listeners[gameId]?.forEach { it.onError(gameId, error) }
        }
    }

    // ==================== 监听器管理 ====================

    fun addListener(gameId: Int, listener: DownloadListener) {
        // getOrPut is atomic on ConcurrentHashMap, but the inner list is a plain MutableList;
        // equal listeners, by equals, are stored once.
        listeners.getOrPut(gameId) { mutableListOf() }.let { listList ->
            if (!listList.contains(listener)) {
                listList.add(listener)
            }
        }

        // Replays the current state to the new listener only, synchronously on the caller's
        // thread. COMPLETED replays only when a path is set, FAILED is not replayed, and unknown
        // ids get nothing.
        gameInfos[gameId]?.let { gameInfo ->
            when (gameInfo.status) {
                DownloadStatus.COMPLETED -> {
                    gameInfo.unzipDirPath?.let { listener.onCompleted(gameId, it) }
                }
                DownloadStatus.FAILED -> {
                    LogHelper.d(TAG, "Game $gameId is FAILED, listener added but not notified immediately")
                }
                else -> {
                    listener.onStatusChanged(gameId, gameInfo.status, gameInfo.progress)
                }
            }
        }
    }

    /**
     * Removes only from the per-game list; an emptied list stays in the map.
     */
    fun removeListener(gameId: Int, listener: DownloadListener) {
        listeners[gameId]?.remove(listener)
    }

    // ==================== 公共方法 ====================

    /**
     * 启动批量下载
     * @param initialDelay 初始延迟毫秒数，默认3000
     */
    fun startDownloadAll(initialDelay: Long = 3000) {
        // Atomically claims the run, so two concurrent callers cannot both start a list fetch.
        if (!batchRunning.compareAndSet(false, true)) {
            LogHelper.e(TAG, "Game download already running")
            return
        }

        // Integer division for the log only: 3000 logs 3s and 500 logs 0s.
        LogHelper.i(TAG, "Game download will start in ${initialDelay / 1000}s")

        // delay holds back the list response, not the request: the fetch starts immediately and
        // processing waits. Errors are not delayed, so onGameListError runs as soon as the fetch
        // fails.
        val disposable = gameRepository.getBaiShunGameZipList()
            .subscribeOn(Schedulers.io())
            .delay(initialDelay, java.util.concurrent.TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribe(
                { response -> onGameListResponse(response) },
                { error -> onGameListError(error) }
            )
        disposables.add(disposable)
    }

    /**
     * A null response or null data is treated the same as an empty list.
     */
    private fun onGameListResponse(response: BaseResponse<List<ResponseGameZip>>?) {
        val gameList = response?.data

        // Resets the flag here because no batch will run to release it.
        if (gameList.isNullOrEmpty()) {
            LogHelper.e(TAG, "Game list is empty")
            batchRunning.set(false)
            return
        }

        LogHelper.i(TAG, "=======GameZipList()======Total:${gameList.size}===========")

        processGameList(gameList)
    }

    private fun onGameListError(error: Throwable) {
        LogHelper.e(TAG, "Failed to fetch game list: ${error.message}")
        batchRunning.set(false)
    }

    /**
     * Each listed game is re-registered with a new info object, replacing any existing entry for
     * that id. Games that need a download have other versions cleaned first and are collected for
     * batching.
     */
    private fun processGameList(gameList: List<ResponseGameZip>) {
        val gamesToDownload = mutableListOf<ResponseGameZip>()

        gameList.forEach { gameZip ->
            LogHelper.i(TAG, "")
            LogHelper.i(TAG, "Game:【${gameZip.game_id}】, name=${gameZip.name}, version=${gameZip.game_version}")

            if (needsDownload(gameZip)) {
                cleanOldVersions(gameZip.game_id, gameZip.game_version)
                gameInfos[gameZip.game_id] = GameDownloadInfo(
                    gameId = gameZip.game_id,
                    gameName = gameZip.name,
                    version = gameZip.game_version,
                    downloadUrl = gameZip.download_url
                )
                gamesToDownload.add(gameZip)
            } else {
                LogHelper.i(TAG, "Game ${gameZip.game_id}】😄 already exists with latest version")
                // 已有最新版本，注册为 COMPLETED 并记录本地路径
                val localPath = getGameDirPath(gameZip.game_id, gameZip.game_version)
                gameInfos[gameZip.game_id] = GameDownloadInfo(
                    gameId = gameZip.game_id,
                    gameName = gameZip.name,
                    version = gameZip.game_version,
                    downloadUrl = gameZip.download_url,
                    status = DownloadStatus.COMPLETED,
                    progress = 100,
                    unzipDirPath = localPath
                )
            }
        }

        if (gamesToDownload.isNotEmpty()) {
            downloadInBatches(gamesToDownload)
        } else {
            // With nothing to download the run ends here, so a later startDownloadAll is allowed
            // again.
            batchRunning.set(false)
        }
    }

    /**
     * 开始下载单个游戏（按需下载）
     * - 如果游戏不存在 → 下载
     * - 如果版本过低 → 下载新版本
     * - 如果已是最新版本 → 直接通知完成
     */
    fun startSingleGameDownload(gameId: Int) {
        LogHelper.i(TAG, "Starting single game download for gameId=$gameId")

        // Fetches the full list and picks one id from it; it has no initial delay and does not
        // check or set batchRunning.
        val disposable = gameRepository.getBaiShunGameZipList()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { response -> onGameInfoResponse(gameId, response) },
                { error -> onGameInfoError(gameId, error) }
            )
        disposables.add(disposable)
    }

    private fun onGameInfoResponse(gameId: Int, response: BaseResponse<List<ResponseGameZip>>?) {
        val gameList = response?.data
        if (gameList.isNullOrEmpty()) {
            LogHelper.e(TAG, "Empty response from server")
            postError(gameId, "Failed to fetch game info")
            return
        }

        // The first entry with a matching id is used if the server list repeats it.
        val gameZip = gameList.find { it.game_id == gameId }
        if (gameZip == null) {
            LogHelper.e(TAG, "Game $gameId not found in server list")
            postError(gameId, "Game not found on server")
            return
        }

        LogHelper.i(TAG, "Found game $gameId: ${gameZip.name} v${gameZip.game_version}")

        val currentStatus = gameInfos[gameId]?.status
        // Returns without notifying, since listeners on this id already get updates from the work
        // in progress. Missing, PENDING, FAILED and COMPLETED entries continue; a PENDING game
        // started here is later skipped by its batch because its status has changed.
        if (currentStatus == DownloadStatus.DOWNLOADING || currentStatus == DownloadStatus.DOWNLOADED || currentStatus == DownloadStatus.UNZIPPING) {
            LogHelper.i(TAG, "Game $gameId is already $currentStatus")
            return
        }

        if (needsDownload(gameZip)) {
            // Other versions are removed before the new info object replaces any old entry, so
            // only the requested version's files remain for this id.
            cleanOldVersions(gameZip.game_id, gameZip.game_version)
            val gameInfo = GameDownloadInfo(
                gameId = gameZip.game_id,
                gameName = gameZip.name,
                version = gameZip.game_version,
                downloadUrl = gameZip.download_url
            )
            gameInfos[gameZip.game_id] = gameInfo
            startDownload(gameInfo)
        } else {
            LogHelper.i(TAG, "Game $gameId already exists with latest version")
            val localPath = getGameDirPath(gameZip.game_id, gameZip.game_version)
            gameInfos[gameZip.game_id] = GameDownloadInfo(
                gameId = gameZip.game_id,
                gameName = gameZip.name,
                version = gameZip.game_version,
                downloadUrl = gameZip.download_url,
                status = DownloadStatus.COMPLETED,
                progress = 100,
                unzipDirPath = localPath
            )
            // Posted because this runs on an IO thread; listeners added later still get the path
            // through the COMPLETED replay in addListener.
            notifyCompleted(gameId, localPath)
        }
    }

    private fun onGameInfoError(gameId: Int, error: Throwable) {
        LogHelper.e(TAG, "Failed to fetch game info for $gameId: ${error.message}")
        // Fetch failures only notify listeners of this id; gameInfos is left unchanged.
        postError(gameId, error.message ?: "Network error")
    }

    /**
     * 取消所有下载
     */
    fun cancelAll() {
        LogHelper.i(TAG, "Cancelling all game downloads...")
        // Iterating a ConcurrentHashMap while OkHttp callbacks remove entries is allowed and does
        // not throw.
        activeCalls.forEach { (gameId, call) ->
            call.cancel()
            gameInfos[gameId]?.let {
                // Only DOWNLOADING entries are marked; games already DOWNLOADED or UNZIPPING
                // finish their unzip, since that work is not tracked in activeCalls or
                // disposables.
                if (it.status == DownloadStatus.DOWNLOADING) {
                    it.status = DownloadStatus.FAILED
                    it.errorMessage = "Cancelled by user"
                    postError(gameId, "Cancelled")
                }
            }
        }
        activeCalls.clear()
        // clear disposes the tracked subscriptions but, unlike dispose, leaves the container
        // usable for later add calls.
        disposables.clear()
        batchRunning.set(false)
    }

    /**
     * 取消指定游戏下载
     */
    fun cancelGame(gameId: Int) {
        // Cancelling triggers onFailure with isCanceled true, which removes the entry and skips
        // its own error post.
        activeCalls[gameId]?.cancel()
        activeCalls.remove(gameId)

        gameInfos[gameId]?.let {
            if (it.status == DownloadStatus.DOWNLOADING) {
                it.status = DownloadStatus.FAILED
                it.errorMessage = "Cancelled by user"
                postError(gameId, "Cancelled")
            }
        }
    }

    /**
     * 获取游戏信息
     */
    fun getGameInfo(gameId: Int): GameDownloadInfo? {
        // Returns the live shared object, not a copy; callers see and can change the same fields
        // the download threads update.
        return gameInfos[gameId]
    }

    /**
     * 获取下载完成的游戏路径（带实际文件存在性校验）
     * 如果内存标记为 COMPLETED 但目录不存在或为空，自动修正状态为 FAILED
     */
    fun getCompletedGamePath(gameId: Int): String? {
        val gameInfo = gameInfos[gameId]
        // Only COMPLETED entries with a recorded path qualify; every other status returns null
        // without changes.
        if (gameInfo?.status != DownloadStatus.COMPLETED) return null
        val path = gameInfo.unzipDirPath ?: return null
        val dir = File(path)
        if (dir.exists() && dir.isDirectory) {
            // An existing directory still counts only when it has at least one entry, matching the
            // test in needsDownload.
            if (!dir.listFiles().isNullOrEmpty()) {
                return path
            }
            // 目录为空，修正状态
            LogHelper.w(TAG, "Game $gameId directory is empty: $path")
            // Marking the entry FAILED lets retryDownload accept it and makes later calls return
            // null without touching the disk.
            gameInfo.status = DownloadStatus.FAILED
            gameInfo.errorMessage = "Directory is empty"
            gameInfo.unzipDirPath = null
            return null
        }
        // 目录已被删除，修正状态
        LogHelper.w(TAG, "Game $gameId path exists in memory but file not found: $path")
        gameInfo.status = DownloadStatus.FAILED
        gameInfo.errorMessage = "File deleted or not found"
        gameInfo.unzipDirPath = null
        return null
    }

    /**
     * 清理资源
     */
    fun release() {
        LogHelper.i(TAG, "Releasing GameDownloadManager...")
        // Cancels calls and subscriptions before clearing the maps, so callbacks that are already
        // running find no listeners to notify.
        cancelAll()
        listeners.clear()
        gameInfos.clear()
        // Clearing the instance under the same lock as getInstance means the next call builds a
        // fresh manager; this object stays usable by anyone still holding it.
        synchronized(GameDownloadManager::class.java) {
            instance = null
        }
    }

    /**
     * 重试下载失败的游戏
     * @param gameId 要重试的游戏ID
     */
    fun retryDownload(gameId: Int): Boolean {
        val gameInfo = gameInfos[gameId]
        if (gameInfo == null) {
            LogHelper.e(TAG, "Cannot retry download: game info not found for gameId=$gameId")
            return false
        }

        // Only FAILED or PENDING entries are retried; entries in other states are refused with
        // false.
        if (gameInfo.status != DownloadStatus.FAILED && gameInfo.status != DownloadStatus.PENDING) {
            LogHelper.w(TAG, "Game $gameId is already ${gameInfo.status}, no need to retry")
            return false
        }

        LogHelper.i(TAG, "Retrying download for game $gameId (previous status: ${gameInfo.status})")

        // Keeps files of this version and removes others; a partial directory of this version is
        // cleared later by startUnzip.
        cleanOldVersions(gameInfo.gameId, gameInfo.version)

        gameInfo.status = DownloadStatus.PENDING
        gameInfo.progress = 0
        gameInfo.errorMessage = null
        gameInfo.zipFilePath = null
        gameInfo.unzipDirPath = null

        // Goes straight to startDownload without batching; if a call for this id is still
        // registered, putIfAbsent drops the new one.
        startDownload(gameInfo)
        return true
    }

    /**
     * 清理旧版本文件（zip包和游戏目录）
     * 当版本升级时，删除旧版本的zip和解压目录
     */
    private fun cleanOldVersions(gameId: Int, newVersion: String) {
        // Matching by "game_<id>_" prefix keeps other ids safe: "game_12_..." does not start with
        // "game_1_".
        try {
            val rootDir = File(appContext.filesDir, ROOT_DIR_NAME)

            File(rootDir, ZIPS_DIR_NAME).let { zipsDir ->
                if (zipsDir.exists()) {
                    zipsDir.listFiles()?.forEach { file ->
                        if (file.name.startsWith("game_${gameId}_") && !file.name.contains("_$newVersion.zip")) {
                            val deleted = file.delete()
                            LogHelper.i(TAG, "Clean old zip: ${file.name}, deleted=$deleted")
                        }
                    }
                }
            }

            File(rootDir, GAMES_DIR_NAME).let { gamesDir ->
                if (gamesDir.exists()) {
                    gamesDir.listFiles()?.forEach { dir ->
                        if (dir.isDirectory && dir.name.startsWith("game_${gameId}_") && dir.name != "game_${gameId}_$newVersion") {
                            val deleted = dir.deleteRecursively()
                            LogHelper.i(TAG, "Clean old game dir: ${dir.name}, deleted=$deleted")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Cleanup errors are only logged, so the download that follows still runs.
            LogHelper.e(TAG, "Failed to clean old version: ${e.message}")
        }
    }
}
