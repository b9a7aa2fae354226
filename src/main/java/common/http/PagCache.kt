package common.http

import android.app.Application
import common.utils.HashUtils
import java.io.File
import okhttp3.OkHttpClient

/**
 * Disk cache for PAG files in front of fetchBytes: a url is downloaded once, kept under the
 * app's cache dir by the MD5 of its url, and read from there afterwards.
 */
object PagCache {

    class Info(val exists: Boolean, val filePath: String, val fileSize: Long)

    private var app: Application? = null

    fun setApp(app: Application) {
        this.app = app
    }

    private fun fileFor(url: String): File {
        val base = app?.cacheDir ?: File(System.getProperty("java.io.tmpdir") ?: ".")
        return File(File(base, "pag_cache"), HashUtils.hash(url) + ".pag")
    }

    /** What the cache holds for url; an empty file counts as absent. */
    fun getInfo(url: String): Info {
        val file = fileFor(url)
        val exists = file.isFile && file.length() > 0L
        return Info(exists, file.absolutePath, if (exists) file.length() else 0L)
    }

    /**
     * The file's bytes: from the cache when present, else downloaded (reporting progress) and
     * then stored. A failed store still returns the downloaded bytes.
     */
    suspend fun fetchBytes(
        url: String,
        client: OkHttpClient = HttpClientHolder.client,
        onProgress: ((downloadedBytes: Long, totalBytes: Long) -> Unit)? = null
    ): ByteArray {
        val file = fileFor(url)
        if (file.isFile && file.length() > 0L) {
            return file.readBytes()
        }
        val bytes = common.http.fetchBytes(client, url, onProgress)
        runCatching {
            file.parentFile?.mkdirs()
            val tmp = File(file.parentFile, file.name + ".tmp")
            tmp.writeBytes(bytes)
            if (!tmp.renameTo(file)) tmp.delete()
        }
        return bytes
    }
}
