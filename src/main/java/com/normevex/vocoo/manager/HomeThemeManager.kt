/*
 * Fetches a home-screen theme config from the server, downloads and unpacks its zip into
 * app-private storage, and tells registered listeners on the main thread which theme to show.
 * refresh starts one request at a time, guarded by an atomic flag, and its response runs on an io
 * scheduler through prepareTheme. prepareTheme either reuses a cache that passes validation or
 * downloads, verifies, unzips, writes a manifest and swaps staged files into place by rename with
 * a backup. Each config gets a directory and a zip named by the SHA-256 hex of its configId. A
 * JSON manifest records file paths and sizes, and validateCache compares them against disk;
 * loadBestCachedTheme and getCachedThemeDir read the same layout without network access.
 */
package com.normevex.vocoo.manager

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.normevex.vocoo.ApiConfig
import com.normevex.vocoo.App
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.models.remote.response.ResponseHomeConfig
import common.http.HttpClientHolder
import common.http.models.BaseResponse
import common.utils.LogHelper
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipInputStream
import okhttp3.Request

/**
 *
 *    Desc : 首页主题配置与本地解压缓存管理
 *
 */
object HomeThemeManager {

    const val LOG_TAG = "HomeThemeConfigTag"

    /**
     * Value handed to listeners. The two required files are non-null but come from
     * resolveResourceFile, which can fall back to a path that does not exist. Each tab file is
     * null when no matching non-empty file was extracted. The explore fields also accept the
     * community keys as a second choice.
     */
    data class HomeTheme(
        val configId: String? = null,
        val zipUrl: String? = null,
        val downloadUrl: String? = null,
        val tabColorUnselected: String? = null,
        val tabColorSelected: String? = null,
        val cachedAt: Long? = null,
        val bottomBarBgFile: File,
        val topBannerFile: File,
        val tabHomeUnselectedFile: File?,
        val tabHomeSelectedFile: File?,
        val tabExploreUnselectedFile: File?,
        val tabExploreSelectedFile: File?,
        val tabMessageUnselectedFile: File?,
        val tabMessageSelectedFile: File?,
        val tabActivityUnselectedFile: File?,
        val tabActivitySelectedFile: File?,
        val tabMeUnselectedFile: File?,
        val tabMeSelectedFile: File?
    )

    /**
     * On-disk layout is filesDir/home_theme/configs/<hash>/ for the extracted resources plus their
     * manifest, and filesDir/home_theme/zips/<hash>.zip for the archive. Staging copies add a
     * ".download" or ".backup" suffix.
     */
    private const val THEME_DIR_NAME = "home_theme"
    private const val CONFIGS_DIR_NAME = "configs"
    private const val ZIPS_DIR_NAME = "zips"
    private const val MANIFEST_FILE_NAME = "home_theme_cache.json"
    private const val BUFFER_SIZE = 8 * 1024

    /**
     * Resource keys are matched against extracted file names, either exactly or as the part before
     * a dot. For example, "img/top_banner.webp" satisfies TOP_BANNER_KEY, and the folder part is
     * ignored.
     */
    private const val BOTTOM_BAR_BG_KEY = "bottom_bar_bg"
    private const val TOP_BANNER_KEY = "top_banner"
    private const val TAB_HOME_UNSELECTED_KEY = "tab_home_unselected"
    private const val TAB_HOME_SELECTED_KEY = "tab_home_selected"
    private const val TAB_EXPLORE_UNSELECTED_KEY = "tab_explore_unselected"
    private const val TAB_EXPLORE_SELECTED_KEY = "tab_explore_selected"
    private const val TAB_COMMUNITY_UNSELECTED_KEY = "tab_community_unselected"
    private const val TAB_COMMUNITY_SELECTED_KEY = "tab_community_selected"
    private const val TAB_MESSAGE_UNSELECTED_KEY = "tab_message_unselected"
    private const val TAB_MESSAGE_SELECTED_KEY = "tab_message_selected"
    private const val TAB_ACTIVITY_UNSELECTED_KEY = "tab_activity_unselected"
    private const val TAB_ACTIVITY_SELECTED_KEY = "tab_activity_selected"
    private const val TAB_ME_UNSELECTED_KEY = "tab_me_unselected"
    private const val TAB_ME_SELECTED_KEY = "tab_me_selected"
    /**
     * Only these two keys can reject a download or a cache. A missing tab icon just leaves the
     * matching HomeTheme field null.
     */
    private val REQUIRED_RESOURCES = setOf(BOTTOM_BAR_BG_KEY, TOP_BANNER_KEY)

    private val GSON = Gson()
    /**
     * Set true when refresh starts. It is cleared in onConfigResponse's finally, in onConfigError,
     * or when starting the request throws. Until one of those runs, every later refresh call is
     * skipped.
     */
    private val refreshing = AtomicBoolean(false)
    private val repository by lazy { BasicRepository() }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * CopyOnWriteArraySet lets listeners be added or removed from any thread while notifyListeners
     * iterates a snapshot. Adding the same lambda instance twice stores it once, and removal needs
     * that same instance.
     */
    private val listeners = CopyOnWriteArraySet<(HomeTheme?) -> Unit>()
    /**
     * Holds the Disposable returned by the most recent config request.
     */
    private var subscription: Disposable? = null

    /**
     * Serialized by Gson into home_theme_cache.json inside each config directory, using the Kotlin
     * field names as JSON keys. files lists every extracted regular file by '/'-separated relative
     * path and its byte size at unzip time.
     */
    private data class CacheManifest(
        val configId: String? = null,
        val zipUrl: String? = null,
        val downloadUrl: String? = null,
        val tabColorUnselected: String? = null,
        val tabColorSelected: String? = null,
        val cachedAt: Long? = null,
        val files: List<CacheFileEntry>? = null
    ) {
        /**
         * Prints snake_case labels so log lines read like the server's field names.
         */
        override fun toString(): String {
            return "CacheManifest(config_id=$configId, zip_url=$zipUrl, download_url=$downloadUrl" +
                    ", tab_color_unselected=$tabColorUnselected, tab_color_selected=$tabColorSelected" +
                    ", cached_at=$cachedAt, files=$files)"
        }
    }

    /**
     * validateCache accepts an entry only when the file on disk has exactly this size. Zero or
     * null sizes are also skipped when looking up resources.
     */
    private data class CacheFileEntry(
        val path: String? = null,
        val size: Long? = null
    )

    /**
     * Listeners are invoked on the main thread. A null argument means the default style should be
     * used.
     */
    fun addListener(listener: (HomeTheme?) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (HomeTheme?) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * The compareAndSet lets only one request run at a time, and a concurrent call just logs and
     * returns. observeOn(Schedulers.io()) moves both callbacks to the io scheduler, so the
     * blocking download and unzip in onConfigResponse stay off the main thread.
     */
    fun refresh() {
        if (!refreshing.compareAndSet(false, true)) {
            logInfo("首页主题配置正在刷新中，本次请求跳过")
            return
        }

        try {
            logInfo("")
            logInfo("开始请求首页主题配置-->")
            subscription = repository.getHomeConfig()
                .observeOn(Schedulers.io())
                .subscribe(
                    { response -> onConfigResponse(response) },
                    { throwable -> onConfigError(throwable) }
                )
        } catch (exception: Exception) {
            logError("首页主题配置刷新启动失败：${exception.message}")
            refreshing.set(false)
        }
    }

    /**
     * Looks up an extracted theme directory offline. Example: " 42 " is trimmed to "42", hashed to
     * the directory name, and accepted only if that directory's manifest says configId "42". If
     * zipUrl is not blank, the trimmed zipUrl must also match the manifest, and validateCache must
     * pass. A blank or "0" id returns null before touching disk.
     */
    fun getCachedThemeDir(configId: String?, zipUrl: String? = null): File? {
        val normalizedConfigId = configId?.trim()?.takeIf { it.isNotEmpty() }
        if (normalizedConfigId == null) {
            logInfo("获取首页主题缓存目录失败：configId 为空")
            return null
        }
        if (isBlankConfigId(normalizedConfigId)) {
            logInfo("获取首页主题缓存目录跳过：configId=$normalizedConfigId")
            return null
        }

        val configDirName = sha256Hex(normalizedConfigId)
        val targetDir = File(getConfigsDir(), configDirName)
        val manifest = readManifest(File(targetDir, MANIFEST_FILE_NAME)) ?: run {
            logInfo("获取首页主题缓存目录失败：manifest 不存在，configId=$normalizedConfigId")
            return null
        }
        // The directory name is a one-way hash, so the manifest's own configId is the only way to
        // confirm that the directory belongs to this id.
        if (manifest.configId != normalizedConfigId) {
            logInfo("$normalizedConfigId${manifest.configId}")
            return null
        }
        if (!zipUrl.isNullOrBlank() && manifest.zipUrl != zipUrl.trim()) {
            logInfo("${zipUrl.trim()}${manifest.zipUrl}")
            return null
        }

        val zipFile = File(getZipsDir(), "$configDirName.zip")
        if (validateCache(targetDir, zipFile, manifest, "")) {
            logInfo("获取首页主题缓存目录成功：configId=$normalizedConfigId${targetDir.absolutePath}")
            return targetDir
        }

        logInfo("获取首页主题缓存目录失败：本地缓存校验不通过，configId=$normalizedConfigId")
        return null
    }

    /**
     * Scans every config directory, skipping staging ones, and keeps those whose manifest exists,
     * has a real configId and passes validateCache. Of those, it picks the highest cachedAt, with
     * null treated as 0. Example: valid caches stamped 1000 and 2000 yield the 2000 one; with none
     * valid it returns null.
     */
    fun loadBestCachedTheme(): HomeTheme? {
        val candidates = getConfigsDir().listFiles()
            ?.filter { it.isDirectory && !it.name.endsWith(".download") && !it.name.endsWith(".backup") }
            .orEmpty()

        logInfo("开始检查本地已解压首页主题缓存：候选目录数=${candidates.size}")

        val validThemes = candidates.mapNotNull { configDir ->
            val manifestFile = File(configDir, MANIFEST_FILE_NAME)
            val manifest = readManifest(manifestFile) ?: run {
                logInfo("跳过首页主题缓存目录：manifest 缺失，dir=${configDir.name}")
                return@mapNotNull null
            }

            if (isBlankConfigId(manifest.configId)) {
                logInfo("跳过首页主题缓存目录：configId=${manifest.configId}${configDir.name}")
                return@mapNotNull null
            }

            // The zip for a directory is found from the directory name, because prepareTheme names
            // both after the same hash.
            val zipFile = File(getZipsDir(), "${configDir.name}.zip")
            if (validateCache(configDir, zipFile, manifest, "启动缓存检查")) {
                logInfo("找到可用已解压首页主题缓存：configId=${manifest.configId}${configDir.name}")
                buildTheme(configDir, manifest)
            } else {
                logInfo("跳过首页主题缓存目录：缓存校验不通过，configId=${manifest.configId}${configDir.name}")
                null
            }
        }

        val selectedTheme = validThemes.maxByOrNull { it.cachedAt ?: 0L }
        if (selectedTheme == null) {
            logInfo("本地没有可用的已解压首页主题缓存")
            return null
        }

        logInfo("启动使用本地已解压首页主题缓存：configId=${selectedTheme.configId}，cachedAt=${selectedTheme.cachedAt}")
        return selectedTheme
    }

    /**
     * Runs on the io scheduler. Null data counts as a blank config, so the whole cache is cleared
     * and listeners get null.
     */
    private fun onConfigResponse(response: BaseResponse<*>) {
        try {
            val config = response.data as ResponseHomeConfig?
            logInfo("${describeConfig(config)}")

            if (isBlankConfig(config)) {
                logInfo("首页主题为默认配置，清理本地主题缓存并使用默认样式")
                clearLocalCache()
                notifyListeners(null)
                return
            }

            // prepareTheme rethrows download and unzip failures. The catch below only logs them,
            // so listeners are not notified and the current style stays.
            val theme = prepareTheme(config)
            if (theme != null) {
                logInfo("首页主题资源准备完成，通知首页使用主题：configId=${theme.configId}")
                notifyListeners(theme)
            } else {
                logInfo("首页主题资源不可用，保持当前样式或默认样式：${describeConfig(config)}")
            }
        } catch (exception: Exception) {
            logError("${exception.message}")
        } finally {
            // Cleared in finally so that a success, a null theme and an exception all unblock the
            // next refresh.
            refreshing.set(false)
        }
    }

    private fun onConfigError(throwable: Throwable) {
        logError("${throwable.message}")
        refreshing.set(false)
    }

    /**
     * A cache hit needs a manifest whose configId, zipUrl and resolved downloadUrl all equal the
     * response's values, plus a passing validateCache. A change of the base URL for a relative
     * zipUrl therefore forces a fresh download. Tab colors alone never force a download; they are
     * patched into the existing manifest.
     */
    private fun prepareTheme(config: ResponseHomeConfig?): HomeTheme? {
        val configId = config?.config_id?.trim().orEmpty()
        val zipUrl = config?.zip_url?.trim().orEmpty()
        if (zipUrl.isEmpty()) {
            logInfo("首页主题 zipUrl 为空，本次主题不可用：${describeConfig(config)}")
            return null
        }

        val downloadUrl = toAbsoluteUrl(zipUrl)
        logInfo("${configId}，zipUrl=$zipUrl，downloadUrl=$downloadUrl")
        val configDirName = sha256Hex(configId)
        val zipFile = File(getZipsDir(), "$configDirName.zip")
        val targetDir = File(getConfigsDir(), configDirName)
        val manifestFile = File(targetDir, MANIFEST_FILE_NAME)
        val manifest = readManifest(manifestFile)

        if (
            manifest != null &&
            manifest.configId == configId &&
            manifest.zipUrl == zipUrl &&
            manifest.downloadUrl == downloadUrl &&
            validateCache(targetDir, zipFile, manifest, "接口缓存命中检查")
        ) {
            logInfo("首页主题已解压过且校验通过，直接使用缓存：configId=$configId")
            // withTabColors returns the same instance when nothing changed, and data-class
            // equality compares all fields. A changed manifest is written back so later cold
            // starts see the new colors.
            val refreshedManifest = withTabColors(manifest, config)
            if (refreshedManifest != manifest) {
                logInfo("首页主题资源未变化，仅同步 Tab 色值后继续使用缓存：configId=$configId")
                writeManifest(manifestFile, refreshedManifest)
                return buildTheme(targetDir, refreshedManifest)
            }
            return buildTheme(targetDir, manifest)
        }

        // Staging and backup paths sit beside the live ones, so the renames stay within one
        // directory tree. loadBestCachedTheme skips the ".download" and ".backup" suffixes.
        val downloadZipFile = File(getZipsDir(), "$configDirName.zip.download")
        val downloadDir = File(getConfigsDir(), "$configDirName.download")
        val backupZipFile = File(getZipsDir(), "$configDirName.zip.backup")
        val backupDir = File(getConfigsDir(), "$configDirName.backup")
        // Clears leftovers from an earlier interrupted attempt so the download, unzip and renames
        // start from empty paths.
        downloadZipFile.delete()
        downloadDir.deleteRecursively()
        backupZipFile.delete()
        backupDir.deleteRecursively()

        try {
            logInfo("开始下载首页主题 zip：configId=$configId$downloadUrl")
            // The steps run in this order: download, zip header check, unzip, required-resource
            // check, manifest written into staging, zip swap, directory swap, manifest re-read.
            // Writing the manifest before the swap means the live directory is never present
            // without one.
            downloadFile(downloadUrl, downloadZipFile)
            logInfo("首页主题 zip 下载成功：configId=$configId${downloadZipFile.length()}")

            logInfo("开始校验首页主题 zip：configId=$configId")
            if (!isValidZip(downloadZipFile)) {
                logError("${configId}，file=${downloadZipFile.absolutePath}")
                throw IOException("zip verification failed")
            }

            logInfo("开始解压首页主题 zip：configId=$configId")
            val files = unzipTo(downloadZipFile, downloadDir)
            logInfo("首页主题解压成功：configId=$configId${files.size}")
            // A zip holding only directory entries unzips to an empty list, because unzipTo
            // records regular files only.
            if (files.isEmpty()) {
                logError("首页主题 zip 没有有效文件：configId=$configId")
                throw IOException("zip has no valid files")
            }

            logInfo("开始校验首页主题必要资源：configId=$configId")
            verifyRequiredResources(downloadDir, files)
            val newManifest = CacheManifest(
                configId = configId,
                zipUrl = zipUrl,
                downloadUrl = downloadUrl,
                tabColorUnselected = normalizeColor(config?.tab_color_unselected),
                tabColorSelected = normalizeColor(config?.tab_color_selected),
                cachedAt = System.currentTimeMillis(),
                files = files
            )

            writeManifest(File(downloadDir, MANIFEST_FILE_NAME), newManifest)
            // validateCache for this hash needs both the zip and the directory, so both are moved
            // into their live names.
            swapZipFile(downloadZipFile, zipFile, backupZipFile)
            swapResourceDir(downloadDir, targetDir, backupDir)
            // The manifest is re-read from the live path to confirm the directory rename actually
            // landed before a theme is returned.
            val activeManifest = readManifest(manifestFile)
            val theme = activeManifest?.let { buildTheme(targetDir, it) }
            if (theme != null) {
                logInfo("首页主题缓存替换成功，开始使用新主题：configId=$configId")
                return theme
            }

            logError("首页主题缓存替换后读取 manifest 失败：configId=$configId")
            return null
        } catch (exception: Exception) {
            logError("首页主题下载或解压失败：configId=$configId${exception.message}")
            downloadZipFile.delete()
            downloadDir.deleteRecursively()
            throw exception
        } finally {
            // Runs on both success and failure, so no backup survives this call.
            backupZipFile.delete()
            backupDir.deleteRecursively()
        }
    }

    /**
     * Resolves every resource against the manifest's file list. Explore tabs try the explore key
     * first and then the community key.
     */
    private fun buildTheme(resourceDir: File, manifest: CacheManifest): HomeTheme {
        return HomeTheme(
            configId = manifest.configId,
            zipUrl = manifest.zipUrl,
            downloadUrl = manifest.downloadUrl,
            tabColorUnselected = manifest.tabColorUnselected,
            tabColorSelected = manifest.tabColorSelected,
            cachedAt = manifest.cachedAt,
            bottomBarBgFile = resolveResourceFile(resourceDir, manifest, BOTTOM_BAR_BG_KEY),
            topBannerFile = resolveResourceFile(resourceDir, manifest, TOP_BANNER_KEY),
            tabHomeUnselectedFile = findFirstResource(resourceDir, manifest, TAB_HOME_UNSELECTED_KEY),
            tabHomeSelectedFile = findFirstResource(resourceDir, manifest, TAB_HOME_SELECTED_KEY),
            tabExploreUnselectedFile = findFirstResource(resourceDir, manifest, TAB_EXPLORE_UNSELECTED_KEY, TAB_COMMUNITY_UNSELECTED_KEY),
            tabExploreSelectedFile = findFirstResource(resourceDir, manifest, TAB_EXPLORE_SELECTED_KEY, TAB_COMMUNITY_SELECTED_KEY),
            tabMessageUnselectedFile = findFirstResource(resourceDir, manifest, TAB_MESSAGE_UNSELECTED_KEY),
            tabMessageSelectedFile = findFirstResource(resourceDir, manifest, TAB_MESSAGE_SELECTED_KEY),
            tabActivityUnselectedFile = findFirstResource(resourceDir, manifest, TAB_ACTIVITY_UNSELECTED_KEY),
            tabActivitySelectedFile = findFirstResource(resourceDir, manifest, TAB_ACTIVITY_SELECTED_KEY),
            tabMeUnselectedFile = findFirstResource(resourceDir, manifest, TAB_ME_UNSELECTED_KEY),
            tabMeSelectedFile = findFirstResource(resourceDir, manifest, TAB_ME_SELECTED_KEY)
        )
    }

    /**
     * Blank colors normalize to null. On any change, cachedAt is bumped as well, which makes this
     * theme the newest one for loadBestCachedTheme.
     */
    private fun withTabColors(manifest: CacheManifest, config: ResponseHomeConfig?): CacheManifest {
        val unselectedColor = normalizeColor(config?.tab_color_unselected)
        val selectedColor = normalizeColor(config?.tab_color_selected)
        return if (
            manifest.tabColorUnselected == unselectedColor &&
            manifest.tabColorSelected == selectedColor
        ) {
            manifest
        } else {
            manifest.copy(
                tabColorUnselected = unselectedColor,
                tabColorSelected = selectedColor,
                cachedAt = System.currentTimeMillis()
            )
        }
    }

    /**
     * The fallback File(resourceDir, name) has no extension and may not exist. It is only reached
     * for required keys, which validateCache or verifyRequiredResources have already checked.
     */
    private fun resolveResourceFile(resourceDir: File, manifest: CacheManifest, name: String): File {
        val entries = manifest.files.orEmpty()
        return findCachedResource(resourceDir, entries, name) ?: File(resourceDir, name)
    }

    /**
     * Names are tried in the given order and the first one with an existing non-empty file wins.
     * The result is null when no name matches.
     */
    private fun findFirstResource(resourceDir: File, manifest: CacheManifest, vararg names: String): File? {
        val entries = manifest.files.orEmpty()
        return names.asSequence()
            .mapNotNull { name -> findCachedResource(resourceDir, entries, name) }
            .firstOrNull()
    }

    /**
     * Walks the manifest entries in order, skipping those with zero or null size or a null path.
     * It returns the first entry whose file name matches and that still exists on disk as a
     * non-empty regular file.
     */
    private fun findCachedResource(
        resourceDir: File,
        entries: List<CacheFileEntry>,
        name: String
    ): File? {
        return entries
            .asSequence()
            .filter { (it.size ?: 0L) > 0L }
            .mapNotNull { it.path }
            .filter { matchesResourceName(it, name) }
            .map { File(resourceDir, it) }
            .firstOrNull { it.exists() && it.isFile && it.length() > 0L }
    }

    /**
     * Example: "a/tab_me_selected.png" matches "tab_me_selected". "tab_me_selected_2.png" does
     * not, because the character after the name must be a dot.
     */
    private fun matchesResourceName(path: String, name: String): Boolean {
        val fileName = path.substringAfterLast('/')
        return fileName == name || fileName.startsWith("$name.")
    }

    /**
     * Throwing here aborts prepareTheme before any manifest is written or anything is swapped.
     */
    private fun verifyRequiredResources(resourceDir: File, entries: List<CacheFileEntry>) {
        val missing = REQUIRED_RESOURCES.filter { resourceName ->
            findCachedResource(resourceDir, entries, resourceName) == null
        }
        if (missing.isNotEmpty()) {
            logError("首页主题必要资源缺失：${missing.joinToString()}${resourceDir.absolutePath}")
            throw IOException("missing required home theme resources: ${missing.joinToString()}")
        }
        logInfo("${resourceDir.absolutePath}")
    }

    /**
     * Checks run in this order: the directory exists, the zip opens with at least one entry, the
     * manifest list is non-empty, required resources are present, and then every entry is checked.
     * Each entry needs a non-null path that is neither the manifest name nor contains "..", and a
     * file of exactly the recorded size. The returns inside the forEach and all lambdas are
     * non-local, because both are inline, so the first failure ends validateCache.
     */
    private fun validateCache(
        resourceDir: File,
        zipFile: File,
        manifest: CacheManifest,
        stageLabel: String? = null
    ): Boolean {
        val logLabel = stageLabel ?: "首页主题缓存校验"
        if (!resourceDir.exists() || !resourceDir.isDirectory) {
            logInfo("${logLabel}失败：资源目录不存在，configId=${manifest.configId}${resourceDir.absolutePath}")
            return false
        }
        if (!isValidZip(zipFile)) {
            logInfo("${logLabel}失败：zip 文件不存在或校验失败，configId=${manifest.configId}${zipFile.absolutePath}")
            return false
        }

        val entries = manifest.files.orEmpty()
        if (entries.isEmpty()) {
            logInfo("${logLabel}失败：manifest 文件列表为空，configId=${manifest.configId}")
            return false
        }

        REQUIRED_RESOURCES.forEach { resourceName ->
            if (findCachedResource(resourceDir, entries, resourceName) == null) {
                logInfo("${logLabel}${manifest.configId}")
                return false
            }
        }

        return entries.all { entry ->
            val path = entry.path ?: run {
                logInfo("${logLabel}失败：manifest 中存在空路径，configId=${manifest.configId}")
                return false
            }
            // An entry named like the manifest would collide with it. Any ".." in the path, even
            // inside a name such as "a..png", rejects the cache.
            if (path == MANIFEST_FILE_NAME || path.contains("..")) {
                logInfo("${logLabel}${manifest.configId}，path=$path")
                return false
            }

            val file = File(resourceDir, path)
            val expectedSize = entry.size
            // A null recorded size also fails, since there is nothing to compare the file length
            // against.
            val valid = file.exists() && file.isFile && expectedSize != null && file.length() == expectedSize
            if (!valid) {
                logInfo(
                    "${logLabel}失败：文件缺失或大小不一致，configId=${manifest.configId}，path=$path${file.length()}${entry.size}"
                )
            }
            valid
        }
    }

    /**
     * Uses a blocking execute, so it must be called off the main thread; here it runs on the io
     * scheduler. A non-2xx code throws. contentLength is -1 when the size is unknown, so the size
     * check runs only for positive values. Example: a declared 1048576 bytes against 1048000
     * written throws.
     */
    private fun downloadFile(url: String, zipFile: File) {
        zipFile.parentFile?.mkdirs()
        val request = Request.Builder().url(url).build()
        // use closes the response, and with it the body stream, even when a check throws.
        HttpClientHolder.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("download failed: code=${response.code}")
            }

            val body = response.body ?: throw IOException("download failed: empty body")
            val expectedSize = body.contentLength()
            body.byteStream().use { input ->
                zipFile.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }

            if (expectedSize > 0L && zipFile.length() != expectedSize) {
                throw IOException("download size mismatch: file=${zipFile.length()}, body=$expectedSize")
            }
        }
    }

    /**
     * Returns true when the file is non-empty and its first entry header parses. Later entries and
     * their checksums are not read here. Any exception counts as invalid.
     */
    private fun isValidZip(zipFile: File): Boolean {
        if (!zipFile.exists() || zipFile.length() <= 0L) return false
        return try {
            ZipInputStream(zipFile.inputStream()).use { zipInputStream ->
                zipInputStream.nextEntry != null
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Recreates the target directory, then writes each file entry and records its '/'-separated
     * relative path and its size as read from disk after writing. Directory entries create folders
     * but are not recorded.
     */
    private fun unzipTo(zipFile: File, targetDir: File): List<CacheFileEntry> {
        if (targetDir.exists()) {
            targetDir.deleteRecursively()
        }
        if (!targetDir.mkdirs()) {
            throw IOException("create unzip dir failed: ${targetDir.absolutePath}")
        }

        // The trailing separator stops a sibling such as ".../abc2" from passing as a prefix of
        // ".../abc". An entry like "../x" resolves outside the directory and throws.
        val targetDirPath = targetDir.canonicalPath + File.separator
        val entries = ArrayList<CacheFileEntry>()
        ZipInputStream(zipFile.inputStream()).use { zipInputStream ->
            while (true) {
                val entry = zipInputStream.nextEntry ?: break
                val outputFile = File(targetDir, entry.name)
                if (!outputFile.canonicalPath.startsWith(targetDirPath)) {
                    throw IOException("illegal zip entry path: ${entry.name}")
                }

                if (entry.isDirectory) {
                    outputFile.mkdirs()
                } else {
                    outputFile.parentFile?.mkdirs()
                    FileOutputStream(outputFile).use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        while (true) {
                            val read = zipInputStream.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                        }
                    }
                    entries.add(
                        CacheFileEntry(
                            path = targetDir.toPath().relativize(outputFile.toPath()).toString()
                                .replace(File.separatorChar, '/'),
                            size = outputFile.length()
                        )
                    )
                }
                zipInputStream.closeEntry()
            }
        }
        return entries
    }

    /**
     * Returns null for a missing, non-regular or empty file. runCatching turns unreadable or
     * malformed JSON into null, which callers treat as no cache.
     */
    private fun readManifest(manifestFile: File): CacheManifest? {
        if (!manifestFile.exists() || !manifestFile.isFile || manifestFile.length() <= 0L) return null
        return runCatching {
            GSON.fromJson(manifestFile.readText(), CacheManifest::class.java)
        }.getOrNull()
    }

    /**
     * Overwrites any existing manifest and creates the parent directory when needed.
     */
    private fun writeManifest(manifestFile: File, manifest: CacheManifest) {
        manifestFile.parentFile?.mkdirs()
        manifestFile.writeText(GSON.toJson(manifest))
    }

    /**
     * Moves the live directory to the backup, then the staging directory to the live name.
     * renameTo reports failure with false, so each false is turned into an IOException. On
     * failure, any partial target is deleted, the backup is renamed back, and the exception is
     * rethrown.
     */
    private fun swapResourceDir(stagingDir: File, targetDir: File, backupDir: File) {
        backupDir.deleteRecursively()
        val hadOldDir = targetDir.exists()
        if (hadOldDir && !targetDir.renameTo(backupDir)) {
            throw IOException("backup old resource dir failed: ${targetDir.absolutePath}")
        }

        try {
            if (!stagingDir.renameTo(targetDir)) {
                throw IOException("replace resource dir failed: ${targetDir.absolutePath}")
            }
            if (hadOldDir) {
                backupDir.deleteRecursively()
            }
        } catch (exception: Exception) {
            if (targetDir.exists()) {
                targetDir.deleteRecursively()
            }
            if (hadOldDir) {
                backupDir.renameTo(targetDir)
            }
            throw exception
        }
    }

    /**
     * Same backup, replace and restore sequence as swapResourceDir, applied to the single zip
     * file.
     */
    private fun swapZipFile(stagingZipFile: File, targetZipFile: File, backupZipFile: File) {
        targetZipFile.parentFile?.mkdirs()
        backupZipFile.delete()
        val hadOldZip = targetZipFile.exists()
        if (hadOldZip && !targetZipFile.renameTo(backupZipFile)) {
            throw IOException("backup old zip failed: ${targetZipFile.absolutePath}")
        }

        try {
            if (!stagingZipFile.renameTo(targetZipFile)) {
                throw IOException("replace zip failed: ${targetZipFile.absolutePath}")
            }
            if (hadOldZip) {
                backupZipFile.delete()
            }
        } catch (exception: Exception) {
            if (targetZipFile.exists()) {
                targetZipFile.delete()
            }
            if (hadOldZip) {
                backupZipFile.renameTo(targetZipFile)
            }
            throw exception
        }
    }

    /**
     * Deletes every child of both directories, staging and backup leftovers included. The
     * directories themselves remain.
     */
    private fun clearLocalCache() {
        listOf(getConfigsDir(), getZipsDir()).forEach { directory ->
            directory.listFiles()?.forEach { file ->
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
        }
        logInfo("首页主题本地缓存已清理")
    }

    /**
     * Posts one runnable to the main thread. Each listener runs inside runCatching, so one that
     * throws does not stop the others, and its exception is dropped.
     */
    private fun notifyListeners(theme: HomeTheme?) {
        mainHandler.post {
            listeners.forEach { listener -> runCatching { listener(theme) } }
        }
    }

    /**
     * Prefers App.app's context, falls back to App.projectContext, and throws
     * IllegalStateException when both are null. Every path helper goes through here, so any cache
     * access before a context exists throws.
     */
    private fun getThemeRootDir(): File {
        val app = App.app?.applicationContext
            ?: App.projectContext?.applicationContext
            ?: throw IllegalStateException("application context is null")
        return File(app.filesDir, THEME_DIR_NAME).apply { mkdirs() }
    }

    private fun getConfigsDir(): File {
        return File(getThemeRootDir(), CONFIGS_DIR_NAME).apply { mkdirs() }
    }

    private fun getZipsDir(): File {
        return File(getThemeRootDir(), ZIPS_DIR_NAME).apply { mkdirs() }
    }

    /**
     * Produces 64 lowercase hex characters, turning any configId into a file-name-safe string. The
     * string is encoded with Kotlin's default UTF-8.
     */
    private fun sha256Hex(raw: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray())
        return bytes.joinToString("") { byte -> "%02x".format(byte) }
    }

    /**
     * Absolute http or https URLs pass through unchanged. Otherwise exactly one slash joins the
     * two parts; for example, base "B/" and "/themes/a.zip" become "B/themes/a.zip".
     */
    private fun toAbsoluteUrl(zipUrl: String): String {
        return if (zipUrl.startsWith("http://") || zipUrl.startsWith("https://")) {
            zipUrl
        } else {
            ApiConfig.s3Url.trimEnd('/') + "/" + zipUrl.trimStart('/')
        }
    }

    private fun normalizeColor(color: String?): String? {
        return color?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Null, whitespace-only and "0" all count as having no theme.
     */
    private fun isBlankConfigId(configId: String?): Boolean {
        val normalized = configId?.trim().orEmpty()
        return normalized.isEmpty() || normalized == "0"
    }

    private fun isBlankConfig(config: ResponseHomeConfig?): Boolean {
        return isBlankConfigId(config?.config_id)
    }

    private fun describeConfig(config: ResponseHomeConfig?): String {
        return "configId=${config?.config_id}, zipUrl=${config?.zip_url}" +
                "${config?.tab_color_unselected}${config?.tab_color_selected}"
    }

    /**
     * Routine messages go to LogHelper's verbose level.
     */
    private fun logInfo(message: String) {
        LogHelper.verbose(LOG_TAG, message)
    }

    /**
     * Failure messages go to LogHelper's info level.
     */
    private fun logError(message: String) {
        LogHelper.info(LOG_TAG, message)
    }
}
