/*
 * Reports and clears Glide's image caches. The disk-cache size is the recursive sum of file
 * lengths under Glide's default folder in the app cache dir, shown in megabytes using the current
 * activity's locale. clearDiskCache runs on the IO dispatcher and returns that text after
 * clearing.
 */
package com.normevex.vocoo.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.normevex.vocoo.App
import com.normevex.vocoo.ktx.getAppLocale
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GlideCacheManager {

    /** 清除磁盘缓存：子线程 */
    suspend fun clearDiskCache(context: Context): String = withContext(Dispatchers.IO) {
        Glide.get(context).clearDiskCache()
        // Measured after clearing, so the caller gets the size that remains.
        getCacheSizeText(context)
    }

    /** 清除内存缓存：主线程 */
    fun clearMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    /** Glide 默认磁盘缓存目录名称 */
    fun getDiskCachePath(context: Context): String {
        return File(context.cacheDir, "image_manager_disk_cache").absolutePath
    }

    fun getCacheSizeText(context: Context): String {
        val cacheDir = File(getDiskCachePath(context))
        val size = directorySize(cacheDir)
        return formatSize(size)
    }

    private fun formatSize(size: Long): String {
        // Divides by 1024 twice, so 5,242,880 bytes gives 5.00 MB.
        val mb = size / 1024.0 / 1024.0
        val locale = App.app?.getCurrentActivity().getAppLocale()
        return String.format(locale, "%.2f MB", mb)
    }

    private fun directorySize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        // A null listing, from a plain file or an unreadable folder, counts as zero.
        return file.listFiles()?.sumOf { if (it.isDirectory) directorySize(it) else it.length() } ?: 0
    }
}
