/*
 * Sends the app's logging to XLog, which writes it to date-named files in an xlog folder under the
 * app's external files directory, and can pack that folder into a zip. init must run first. It
 * fills both folder paths and sets up the file printer, and flushLogFile returns null while
 * xlogDir is still blank. Each level method calls XLog with a tag. The many short or older names
 * below only forward to those level methods, and some of them use the shared default tag.
 */
package common.utils

import android.app.Application
import backup.SizeBasedBackupPolicy
import com.blankj.utilcode.util.GsonUtils
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogUtils
import filter.MaxAgeFilter
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.elvishew.xlog.XLog

/**
 * Desc: xlog 初始化
 */

object LogHelper {

    /**
     * Both paths stay empty until init sets them together, from the same external files directory.
     */
    var compressDir = ""
    var xlogDir = ""

    /**
     * Suspends while LogUtils.compress, on the IO dispatcher, packs the files under xlogDir into
     * compressDir/zipLogFileName, then returns that zip's absolute path. A blank folder or a blank
     * name gives null without touching the disk.
     */
    suspend fun flushLogFile(zipLogFileName: String): String? {
        if (xlogDir.isBlank() || zipLogFileName.isBlank()) return null
        return withContext(Dispatchers.IO) {
            val compressFile = File(compressDir, zipLogFileName)
            LogUtils.compress(xlogDir, compressFile.absolutePath)
            compressFile.absolutePath
        }
    }
    
    /**
     * Debug log
     * @param tag tag
     * @param msg msg
     */
    @JvmStatic
    fun debug(tag: String, msg: String?) = XLog.tag(tag).d(msg)

    /**
     * Info log
     * @param tag tag
     * @param msg msg
     */
    @JvmStatic
    fun info(tag: String, msg: String?) = XLog.tag(tag).i(msg)

    /**
     * warning log
     * @param tag tag
     * @param msg msg
     */
    @JvmStatic
    fun warn(tag: String, msg: String?) = XLog.tag(tag).w(msg)

    /**
     * error log
     * @param tag tag
     * @param msg msg
     * @param tr  Throwable
     */
    @JvmStatic
    fun error(tag: String, msg: String?, tr: Throwable) = XLog.tag(tag).e(msg, tr)

    @JvmStatic
    fun verbose(tag: String, msg: String?) = XLog.tag(tag).v(msg)

    /** error log without a Throwable. */
    @JvmStatic
    fun error(tag: String, msg: String?) = XLog.tag(tag).e(msg)

    // The same levels under the other names the callers use (android Log style and older names).
    @JvmStatic fun d(tag: String, msg: String?) = debug(tag, msg)
    @JvmStatic fun i(tag: String, msg: String?) = info(tag, msg)
    @JvmStatic fun w(tag: String, msg: String?) = warn(tag, msg)
    @JvmStatic fun e(tag: String, msg: String?) = error(tag, msg)
    @JvmStatic fun v(tag: String, msg: String?) = verbose(tag, msg)
    @JvmStatic fun log(tag: String, msg: String?) = debug(tag, msg)
    /**
     * The overloads that take only a message use DEFAULT_TAG, which is the same string that init
     * sets as XLog's global tag.
     */
    @JvmStatic fun log(msg: String?) = debug(DEFAULT_TAG, msg)
    @JvmStatic fun debug(msg: String?) = debug(DEFAULT_TAG, msg)
    /** Info log of an object, by its toString. */
    @JvmStatic fun info(tag: String, obj: Any?) = info(tag, obj?.toString())
    @JvmStatic fun print(tag: String, msg: String?) = debug(tag, msg)
    @JvmStatic fun logInfo(tag: String, msg: String?) = info(tag, msg)
    @JvmStatic fun logTagged(tag: String, msg: String?) = info(tag, msg)
    @JvmStatic fun logError(tag: String, msg: String?) = error(tag, msg)
    @JvmStatic fun logError(msg: String?) = error(DEFAULT_TAG, msg)
    @JvmStatic fun loge(tag: String, msg: String?) = error(tag, msg)
    @JvmStatic fun logMessage(msg: String?) = info(DEFAULT_TAG, msg)
    @JvmStatic fun logRaw(tag: String, raw: String?) = debug(tag, raw)
    /** Crash-path write: error level under the default tag. */
    @JvmStatic fun write(msg: String?) = error(DEFAULT_TAG, msg)

    private const val DEFAULT_TAG = "App-Log"

    fun logList(tag: String, array: ArrayList<String>) = XLog.tag(tag).d(array)
    fun logArray(tag: String, array: Array<String>) = XLog.tag(tag).d(array)

    /**
     * Gson first turns the object into a JSON string, so XLog's json output formats it the same
     * way as logJson input.
     */
    fun logObject(tag: String, msg: Any) = XLog.tag(tag).json(GsonUtils.toJson(msg))
    fun logJson(tag: String, msg: String) = XLog.tag(tag).json(msg)

    /**
     * Call this once at startup, before any log call or flushLogFile. The file printer gets a size
     * policy of 1024 * 1024 * 10 = 10,485,760 bytes with a count of 3. It also gets an age filter
     * of 24 * 60 * 60 * 1000 * 2 = 172,800,000 ms, which is two days. That product is computed in
     * Int and still fits, so toLong loses nothing.
     */
    fun init(application: Application) {
        // Int.MIN_VALUE is below every XLog level, so no message is dropped because of its level.
        val config = LogConfiguration.Builder().logLevel(Int.MIN_VALUE).tag("App-Log").build() // 指定全局保留的日志级别

        // getExternalFilesDir(null) returns a value only when external storage is available. If it
        // returns null, the !! throws here and XLog is never set up.
        compressDir = "${application.getExternalFilesDir(null)!!.absolutePath}${File.separator}compress"
        // compressDir sits beside xlogDir, not inside it, so earlier zips are not swept into later
        // ones when flushLogFile packs xlogDir.
        xlogDir = "${application.getExternalFilesDir(null)!!.absolutePath}${File.separator}xlog"

        // Initialize xLog
        XLog.init(config
                , com.elvishew.xlog.printer.file.FilePrinter.Builder(xlogDir)
                        .fileNameGenerator(com.elvishew.xlog.printer.file.naming.DateFileNameGenerator())
                        .backupStrategy(SizeBasedBackupPolicy(1024 * 1024 * 10L, 3))//根据日志文件大小
                        .flattener(com.elvishew.xlog.flattener.ClassicFlattener())
                        .cleanStrategy(MaxAgeFilter((24 * 60 * 60 * 1000 * 2).toLong())) // 保留的日志文件的最大天数
                        .build())
    }
}
