package com.normevex.vocoo.manager.gift.filemanage

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import common.utils.FileUtils
import common.utils.HashUtils
import common.utils.LogHelper
import resource.ResourceCategory
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * File management — paths, cache reads, recency, eviction, and structure rebuild.
 *
 * Scope:
 * - Directory and path construction
 * - Cache presence/integrity checks
 * - Recency bookkeeping and eviction of old files
 * - Clearing and rebuilding structure
 */
class ResourceFileManager(context: Context) {
    private val logTag = "ResourceFileManager"
    private val baseFolderName = "resources"
    private val baseDir = File(context.filesDir, baseFolderName)
    /**
     * Keyed by absolute path. Values start as each file's lastModified from the startup scan, and
     * markAccessed later replaces them with the current time. Eviction uses these values, so a
     * smaller value is deleted sooner.
     */
    private val fileTimestamps = ConcurrentHashMap<String, Long>() // filePath to timestamp

    init {
        // Runs in the constructor, so eviction order is already seeded from disk before any call.
        scanExistingFiles()
    }

    /**
     * The same URL always maps to the same file name, so a cache hit is just an existence check.
     */
    private fun fileNameFor(url: String): String = HashUtils.hash(url) + extensionOf(url)

    private fun extensionOf(url: String): String {
        if (TextUtils.isEmpty(url)) return ""
        val dot = url.lastIndexOf(".")
        // No dot, a leading dot, or a trailing dot gives no extension.
        if (dot <= 0 || dot >= url.length - 1) return ""
        val ext = url.substring(dot).lowercase(Locale.ROOT)
        // The length includes the dot, so at most four characters survive (".jpeg", ".svga"). A
        // URL like "a.png?v=1" yields ".png?v=1", which is 8 characters, so it is dropped.
        return if (ext.length > 5) "" else ext
    }

    private fun fileInTypeDir(type: ResourceCategory, name: String): File? {
        val dir = File(baseDir, type.folderName)
        // Returns null instead of a path that cannot be written.
        if (!dir.exists() && !dir.mkdirs()) {
            LogHelper.error(logTag, "Failed to create directory: ${dir.absolutePath}")
            return null
        }
        return File(dir, name)
    }

    /** Scans all directories for existing files and initializes their timestamps. */
    private fun scanExistingFiles() {
        ResourceCategory.values().forEach { type ->
            val dir = File(baseDir, type.folderName)
            if (dir.exists()) {
                // Only non-empty files directly inside each type folder are tracked. Files in
                // child subfolders from getFile are not picked up.
                val files = dir.listFiles { file -> file.isFile && file.length() > 0 }
                files?.forEach { file -> fileTimestamps[file.absolutePath] = file.lastModified() }
            }
        }
    }

    /** Compares two entries by their recorded timestamp. */
    private class EntryTimeComparator : Comparator<Map.Entry<String, Long>> {
        override fun compare(a: Map.Entry<String, Long>, b: Map.Entry<String, Long>): Int =
            a.value.compareTo(b.value)
    }

    /**
     * Checks if an image file is valid by attempting to decode bounds.
     *
     * @param file The file to check.
     * @return true if the file is a valid image.
     */
    private fun isValidImage(file: File?): Boolean {
        if (file == null || !file.exists() || file.length() == 0L) return false
        return try {
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds the decode returns no bitmap and only fills in outWidth and
            // outHeight. These stay non-positive when the header cannot be parsed.
            BitmapFactory.decodeFile(file.absolutePath, opts)
            (opts.outWidth > 0 && opts.outHeight > 0)
        } catch (e: Exception) {
            LogHelper.error(logTag, "Error verifying image file: ${file.name}")
            false
        }
    }

    private fun validateByExtension(target: File?, extension: String): Boolean {
        if (target == null || !target.exists() || target.length() == 0L) return false
        return try {
            when (extension.lowercase(Locale.ROOT)) {
                ".gif", ".jpg", ".png", ".jpeg", ".webp" -> isValidImage(target)
                ".svga" -> hasContent(target)
                else -> target.length() > 0
            }
        } catch (e: Exception) {
            LogHelper.error(logTag, "Error validating file: ${target.name}")
            false
        }
    }

    private fun hasContent(file: File?): Boolean = file != null && file.exists() && file.length() != 0L

    /**
     * Calculates the total size of all cached gift resources.
     *
     * @return Total size in bytes.
     */
    fun getTotalSize(): Long{
        return ResourceCategory.values().sumOf { type ->
            File(baseDir, type.folderName).takeIf { it.exists() }?.let { dir ->
                FileUtils.dirSize(dir)
            } ?: 0L
        }
    }

    /**
     * Evicts the oldest files until at least the requested number of bytes is freed.
     *
     * @param requiredBytes Number of bytes to free (best effort).
     * @return Total bytes freed.
     */
    fun evictOldFiles(requiredBytes: Long): Long {
        return try {
            val entries = fileTimestamps.entries.toMutableList()
            // Sorts ascending, so the oldest timestamp is deleted first.
            if (entries.size > 1) entries.sortWith(EntryTimeComparator())

            var freed = 0L
            for (entry in entries) {
                val file = File(entry.key)
                if (file.exists()) {
                    // The size is read before delete, because length() is 0 once the file is gone.
                    val size = file.length()
                    if (file.delete()) {
                        freed += size
                        fileTimestamps.remove(entry.key)
                        LogHelper.info(logTag, String.format("Cleaned file: %s, size: %d bytes", file.name, size))
                    }
                }
                // The check comes after each entry, so even a requiredBytes of 0 deletes the
                // oldest existing file.
                if (freed >= requiredBytes) break
            }
            freed
        } catch (e: Exception) {
            LogHelper.error(logTag, "Error cleaning old files: ${e.message}")
            // An exception returns 0 even if some files were already deleted before it was thrown.
            0L
        }
    }

    /** Deletes all cached files and recreates the directory structure. */
    fun clearAll() {
        if (baseDir.exists()) {
            FileUtils.deleteDir(baseDir)
        }
        // The map is cleared along with the disk, so eviction never targets deleted paths.
        fileTimestamps.clear()
        ensureDirectories()
    }

    /** Ensures type-specific directories exist under the base directory. */
    fun ensureDirectories() {
        try {
            // If the base folder cannot be made, the type folders are not attempted.
            if (!baseDir.exists() && !baseDir.mkdirs()) {
                LogHelper.error(logTag, "Failed to create base directory: ${baseDir.absolutePath}")
                return
            }
            ResourceCategory.values().forEach { type ->
                val typeDir = File(baseDir, type.folderName)
                if (!typeDir.exists() && !typeDir.mkdirs()) {
                    LogHelper.error(logTag, "Failed to create directory for type: $type")
                }
            }
            LogHelper.info(logTag, "Directory structure created successfully")
        } catch (e: Exception) {
            LogHelper.error(logTag, "Error creating directory structure: ${e.message}")
        }
    }

    /**
     * 获取指定资源类型下的文件路径
     * @param type 资源类型
     * @param child 子目录名称
     * @param fileName 文件名称
     * @return 文件路径
     */
    fun getFile(type: ResourceCategory, child: String, fileName: String): File {
        // child is joined with a separator, so it may hold nested segments. All of them are
        // created on demand.
        val directory = File(baseDir, type.folderName + File.separator + child)
        if (!directory.exists()) directory.mkdirs()
        return File(directory, fileName)
    }

    /**
     * 获取指定资源类型下的目录路径
     * @param type 资源类型
     * @param child 子目录名称
     * @return 目录路径
     */
    fun getDirectoryPath(type: ResourceCategory, child: String): String {
        val directory = File(baseDir, type.folderName + File.separator + child)
        if (!directory.exists()) directory.mkdirs()
        return directory.absolutePath
    }

    /**
     * 获取目录结构报告
     * 用于调试和显示目录状态
     */
    fun getDirectoryReport(): String {
        val report = StringBuilder()
        report.append("Resource directories:\n")

        ResourceCategory.values().forEach { type ->
            val typeDir = File(baseDir, type.folderName)
            report.append("${type.name}: ${typeDir.absolutePath} (exists: ${typeDir.exists()})\n")

            if (typeDir.exists()) {
                // The count includes subfolders, while the size comes from dirSize.
                val files = typeDir.listFiles()
                if (files != null) {
                    report.append("- Files: ${files.size}\n")
                    // Integer division truncates, e.g. 1536 bytes shows as 1KB.
                    val sizeKB = FileUtils.dirSize(typeDir) / 1024
                    report.append("- Size: ${sizeKB}KB\n")
                }
            }
        }

        return report.toString()
    }

    /**
     * 获取用户的所有音乐文件列表
     * 列出用户目录下的所有音乐文件，按修改时间倒序排序
     *
     * @param uid 用户ID
     * @return 音乐文件列表，按修改时间倒序排列
     */
    fun listFilesForUid(uid: String): List<File> {
        val userDir = File(baseDir, ResourceCategory.MUSIC.folderName + File.separator + uid)
        if (!userDir.exists() || !userDir.isDirectory) return emptyList()

        // 列出所有已完成的文件
        val files = userDir.listFiles { file ->
            file.isFile && !file.name.endsWith(".temp") && !file.name.endsWith(".tmp")
        } ?: return emptyList()

        // 按修改时间倒序排序（最新的在前面）
        return files.sortedWith(NewestFirstComparator())
    }

    /** 比较器：按修改时间降序（最新在前） */
    private class NewestFirstComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int {
            val ta = a.lastModified()
            val tb = b.lastModified()
            // Arguments are reversed (tb vs ta), which gives newest first.
            return tb.compareTo(ta)
        }
    }

    /**
     * Returns the cache file location for the given URL and type.
     *
     * @param url Source URL.
     * @param type Resource type.
     * @return Cache file or null.
     */
    fun getCachedFile(url: String?, type: ResourceCategory): File? {
        if (url.isNullOrEmpty()) return null
        // May be null if the type folder cannot be created. The returned file may not exist yet.
        return fileInTypeDir(type, fileNameFor(url))
    }

    /**
     * Updates the last accessed timestamp for a cache path.
     * @param path Cache file path.
     */
    fun markAccessed(path: String?) {
        // Stamping the current time moves this path to the end of the eviction order. The path is
        // not checked to exist.
        if (!path.isNullOrEmpty()) fileTimestamps[path] = System.currentTimeMillis()
    }

    /**
     * Performs an integrity check on the file based on its extension.
     * For images, it attempts to decode bounds; for other types, it verifies non-zero size.
     *
     * @param file The file to verify.
     * @return `true` if the file passes integrity checks, `false` otherwise.
     */
    fun isIntact(file: File?): Boolean {
        if (file == null || !file.exists() || file.length() == 0L) return false

        return try {
            val name = file.name
            // Cache names come from fileNameFor, so the extension is the URL's one. Files without
            // one only need a non-zero size.
            val ext = extensionOf(name)
            if (ext.isEmpty()) {
                file.length() > 0
            } else {
                validateByExtension(file, ext)
            }
        } catch (e: Exception) {
            LogHelper.error(logTag, "Error verifying file integrity: ${file.name}")
            false
        }
    }
}
