package common.utils

import android.app.Application
import backup.SizeBasedBackupPolicy
import com.blankj.utilcode.util.j0_2
import com.elvishew.xlog.b_2
import com.elvishew.xlog.e_2
import com.elvishew.xlog.h
import filter.MaxAgeFilter
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.j1_2
import kotlinx.coroutines.withContext

/**
 * Desc: xlog 初始化
 */

object LogHelper {

    /**
     * Both paths stay empty until init().
     */
    var compressDir = ""
    var xlogDir = ""

    suspend fun flushLogFile(zipLogFileName: String): String? {
        // A blank xlogDir means init() has not run. Either case, or a blank file name, returns
        // null.
        if (xlogDir.isBlank() || zipLogFileName.isBlank()) return null
        return withContext(j1_2.c()) {
            val compressFile = File(compressDir, zipLogFileName)
            e_2.b(xlogDir, compressFile.absolutePath)
            compressFile.absolutePath
        }
    }
    
    /**
     * Debug log
     * @param tag tag
     * @param msg msg
     */
    fun debug(tag: String, msg: String) = h.Z(tag).z(msg)

    /**
     * Info log
     * @param tag tag
     * @param msg msg
     */
    fun info(tag: String, msg: String) = h.Z(tag).H(msg)

    /**
     * warning log
     * @param tag tag
     * @param msg msg
     */
    fun warn(tag: String, msg: String) = h.Z(tag).t0(msg)

    /**
     * error log
     * @param tag tag
     * @param msg msg
     * @param tr  Throwable
     */
    fun error(tag: String, msg: String, tr: Throwable) = h.Z(tag).I(msg, tr)

    fun verbose(tag: String, msg: String) = h.Z(tag).Q(msg)

    fun logList(tag: String, array: ArrayList<String>) = h.Z(tag).P(array)
    fun logArray(tag: String, array: Array<String>) = h.Z(tag).T(array)

    fun logObject(tag: String, msg: Any) = h.Z(tag).U(j0_2.v(msg))
    fun logJson(tag: String, msg: String) = h.Z(tag).U(msg)

    /**
     * The size policy threshold is 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB). The age limit is
     * 24 * 60 * 60 * 1000 * 2 = 172,800,000 ms (two days), which still fits in Int before
     * toLong().
     */
    fun init(application: Application) {
        // Int.MIN_VALUE is the lowest possible level, so no log level is filtered out.
        val config = b_2.a_2().E(Int.MIN_VALUE).N("App-Log").t() // 指定全局保留的日志级别

        // getExternalFilesDir(null) returns null when external storage is unavailable, and the !!
        // then throws.
        compressDir = "${application.getExternalFilesDir(null)!!.absolutePath}${File.separator}compress"
        xlogDir = "${application.getExternalFilesDir(null)!!.absolutePath}${File.separator}xlog"

        // Initialize xLog
        h.H(config
                , com.elvishew.xlog.printer.file.a_2.b_2(xlogDir)
                        .e(com.elvishew.xlog.printer.file.naming.b_2())
                        .a(SizeBasedBackupPolicy(1024 * 1024 * 10L, 3))//根据日志文件大小
                        .g(com.elvishew.xlog.flattener.a_2())
                        .c(MaxAgeFilter((24 * 60 * 60 * 1000 * 2).toLong())) // 保留的日志文件的最大天数
                        .b())
    }
}
