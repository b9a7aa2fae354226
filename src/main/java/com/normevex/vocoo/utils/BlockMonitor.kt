/*
 * Detects main-thread stalls from a background thread. The ticker re-stamps lastTickTime on the
 * main looper every 500 ms, and monitorLoop samples that stamp every 200 ms. When the stamp is
 * older than thresholdMs, the loop reads the main thread's stack and counts the stall. It dedupes
 * dumps by stack hash. The main thread writes lastTickTime and the monitor thread reads it, so
 * that field and running are volatile. The counters are guarded by the instance lock, which
 * summary and reset also take. start must run before any sampling happens, and stop ends both the
 * ticker and the thread.
 */
package com.normevex.vocoo.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 主线程卡顿监控工具
 * 在后台线程检测主线程卡顿
 */
class BlockMonitor(
    private val thresholdMs: Long = 2000L,
    private val tag: String = "MainThreadBlock",
    private val dedupeEnabled: Boolean = true
) {
    /**
     * Runs ticker on the main thread, so a busy main thread delays the tick and leaves
     * lastTickTime stale.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the uptime of the last main-thread tick. The value 0 means no tick yet, and the check
     * in monitorLoop skips that case.
     */
    @Volatile private var lastTickTime = 0L
    @Volatile private var running = false

    // 卡顿去重：记录最近 dump 的堆栈
    private val lastDumpTimes = ConcurrentHashMap<Int, Long>()
    /**
     * Sets the age in uptime ms after which an entry in lastDumpTimes no longer suppresses a dump
     * and is evicted.
     */
    private val dedupeWindowMs = 10000L  // 10秒内相同堆栈不重复dump

    private var blockCount = 0
    private var totalBlockTime = 0L
    /**
     * Identifies the current stall by the tick time it started from, so repeated samples of one
     * stall are grouped.
     */
    private var stallTick = 0L
    /**
     * Holds the part of the current stall's delta that is already added to totalBlockTime.
     */
    private var stallCounted = 0L

    val isRunning: Boolean get() = running

    /**
     * 应用包名前缀，用于过滤堆栈
     */
    private val ignorePrefixes: List<String> = listOf("com.normevex.vocoo", "common.", "base.")

    /**
     * Reposts itself after each run, so the stamp advances about every 500 ms while the main
     * looper is free.
     */
    private val ticker = object : Runnable {
        override fun run() {
            lastTickTime = SystemClock.uptimeMillis()
            mainHandler.postDelayed(this, 500)
        }
    }

    private val monitorLoop = Runnable {
        while (!Thread.currentThread().isInterrupted && running) {
            try {
                val now = SystemClock.uptimeMillis()
                // Measures the time since the last tick. With a free main thread, this stays near
                // 500 ms or below.
                val delta = now - lastTickTime

                // Example with thresholdMs 2000: last tick at 10000 and now at 12300 give delta
                // 2300, which counts as a stall.
                if (lastTickTime != 0L && delta > thresholdMs) {
                    val stack = Looper.getMainLooper().thread.stackTrace

                    // 检测是否是后台卡（主线程在 nativePollOnce 等待）
                    val isIdleWait = stack.any { e ->
                        e.methodName == "nativePollOnce" && e.className.contains("MessageQueue")
                    }

                    // A main thread parked in nativePollOnce is waiting for messages, not busy.
                    // Below twice the threshold (under 4000 ms for the default), the sample is
                    // dropped.
                    if (isIdleWait) {
                        // 后台卡且卡顿不严重，忽略
                        if (delta < thresholdMs * 2) {
                            // The continues in this branch skip the 200 ms sleep at the bottom, so
                            // the next sample is taken immediately.
                            continue
                        }
                        // 严重后台卡时 dump 所有线程
                        dumpBlockedThreads()
                        continue
                    } else {
                        // 前台卡，记录
                        val tick = now - delta
                        synchronized(this@BlockMonitor) {
                            // A new key starts a new stall, so blockCount rises once per stall,
                            // not once per sample.
                            if (tick != stallTick) {
                                stallTick = tick
                                stallCounted = 0L
                                blockCount++
                            }
                            // Adds only the growth of delta. Samples of one stall at 2100, 2300
                            // and 2500 add 2100, 200 and 200, for a total of 2500.
                            totalBlockTime += delta - stallCounted
                            stallCounted = delta
                        }

                        // 去重检查
                        val stackHash = stackHash(stack)
                        // Sleeps here explicitly because this continue would otherwise skip the
                        // 200 ms sleep at the bottom of the loop.
                        if (dedupeEnabled) {
                            val lastDump = lastDumpTimes[stackHash]
                            if (lastDump != null && now - lastDump < dedupeWindowMs) {
                                Thread.sleep(200)
                                continue  // 10秒内相同堆栈不重复dump
                            }
                        }
                        // Records the dump time before evicting. Eviction also runs when dedupe is
                        // off, so the map only keeps stacks seen within the window.
                        lastDumpTimes[stackHash] = now
                        evictOldEntries(now)

                        // 分类卡顿类型
                        val stallType = classifyStall(stack)

                        // 过滤应用层堆栈
                        val filteredStack = filterAppFrames(stack)

                        val timestamp = timestamp(now)

                        if (filteredStack.isNotEmpty()) {
                            filteredStack.forEach { line ->
                            }
                        }

                        // 遍历原始堆栈前 50 帧
                        try {
                            stack.take(50).forEachIndexed { index, e ->
                                try {
                                    val className = e.className ?: "Unknown"
                                    val methodName = e.methodName
                                    val fileName = e.fileName
                                    val lineNumber = e.lineNumber
                                    val isApp = isIgnored(className)
                                    val inSvga = className.contains("android.os") || className.contains("android.animation")
                                    val inRecycler = className.contains("androidx.recyclerview")
                                } catch (e: Exception) {
                                }
                            }
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                }

                // Sets the sampling period, which is also how finely stall lengths are measured.
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                break
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * A Java Thread can only be started once, so start replaces this object before each run.
     */
    private var monitorThread = Thread(monitorLoop)

    /**
     * 获取卡顿类型描述
     */
    private fun classifyStall(stack: Array<StackTraceElement>): String {
        // Joins the top 20 frames as class.method and tests them with case-sensitive substring
        // checks. The first matching branch wins, so a stack holding both ValueAnimator and
        // RecyclerView is labelled as animation. Any name containing uppercase GC matches the GC
        // branch.
        val stackStr = stack.take(20).joinToString("\n") { it.className + "." + it.methodName }

        return when {
            stackStr.contains("android.animation.AnimatorSet") ||
            stackStr.contains("android.animation.ValueAnimator") ||
            stackStr.contains("android.animation.ObjectAnimator") ->
                "🎨 动画系统卡顿 (AnimatorSet/ValueAnimator)"

            stackStr.contains("svga") || stackStr.contains("SVGA") ->
                "🎬 SVGA 动画加载卡顿"

            stackStr.contains("androidx.recyclerview.widget.RecyclerView") ||
            stackStr.contains("android.widget.RecyclerView") ->
                "📋 列表滚动/刷新卡顿"

            stackStr.contains("java.io.") ||
            stackStr.contains("FileInputStream") ||
            stackStr.contains("FileOutputStream") ->
                "💾 文件 IO 操作卡顿"

            stackStr.contains("okhttp3") ||
            stackStr.contains("HttpURLConnection") ||
            stackStr.contains("Socket") ->
                "🌐 网络请求卡顿"

            stackStr.contains("Bitmap") || stackStr.contains("BitmapFactory") ->
                "🖼️ 图片加载/处理卡顿"

            stackStr.contains("SQLite") || stackStr.contains("database") ->
                "🗄️ 数据库操作卡顿"

            stackStr.contains("Gson") ||
            stackStr.contains("json") ||
            stackStr.contains("JSONObject") ->
                "📦 JSON 解析卡顿"

            stackStr.contains("onMeasure") ||
            stackStr.contains("onLayout") ||
            stackStr.contains("onDraw") ->
                "🎨 UI 测量/绘制卡顿"

            stackStr.contains("GC") ->
                "🗑️ GC (垃圾回收) 卡顿"

            else ->
                "❓ 未知类型卡顿"
        }
    }

    /**
     * 计算堆栈哈希（用于去重）
     */
    private fun stackHash(stack: Array<StackTraceElement>): Int {
        // Hashes only class and method of the top 10 frames, so stalls at different lines in the
        // same methods share a hash.
        val sb = StringBuilder()
        stack.take(10).forEach { e ->
            sb.append(e.className).append(e.methodName).append(";")
        }
        return sb.toString().hashCode()
    }

    /**
     * 清理过期去重记录
     */
    private fun evictOldEntries(now: Long) {
        // The ConcurrentHashMap iterator tolerates concurrent writes and supports remove during
        // iteration.
        val it = lastDumpTimes.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (now - entry.value > dedupeWindowMs) {
                it.remove()
            }
        }
    }

    /**
     * 卡顿时 dump 所有线程的堆栈
     */
    private fun dumpBlockedThreads() {
        // Splits every live thread by a keyword heuristic, then logs up to 5 lock-like threads and
        // 10 others. Thread.getAllStackTraces gives no defined order, so the set that gets picked
        // is not fixed.
        try {
            // 获取所有线程的堆栈
            val allThreads = Thread.getAllStackTraces()

            // 分类记录
            val lockThreads = mutableListOf<Pair<Thread, Array<StackTraceElement>>>()
            val otherThreads = mutableListOf<Pair<Thread, Array<StackTraceElement>>>()

            allThreads.forEach { (thread, stack) ->
                // 检查是否是可能的锁竞争
                val hasLock = stack.any { e ->
                    val cls = e.className ?: ""
                    val mtd = e.methodName ?: ""
                    // A frame like Object.wait matches through its method name. Any class name
                    // containing Lock, Binder or IPC also matches.
                    cls.contains("Lock") || mtd.contains("lock") ||
                    mtd.contains("wait") || mtd.contains("synchronized") ||
                    cls.contains("Binder") || cls.contains("IPC")
                }

                if (hasLock) {
                    lockThreads.add(thread to stack)
                } else {
                    otherThreads.add(thread to stack)
                }
            }

            // 处理可能有锁竞争的线程
            if (lockThreads.isNotEmpty()) {
                lockThreads.take(5).forEach { (thread, stack) ->
                    logThreadStack(thread, stack, true)
                }
            }

            // 处理其他线程
            otherThreads.take(10).forEach { (thread, stack) ->
                logThreadStack(thread, stack, false)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    private fun logThreadStack(thread: Thread, stack: Array<StackTraceElement>, detailed: Boolean) {
        try {
            val name = thread.name
            val state = thread.state.toString()

            stack.take(10).forEach { e ->
                val className = e.className
                val methodName = e.methodName
                val fileName = e.fileName ?: ""
                // StackTraceElement uses non-positive line numbers when the line is unknown or the
                // frame is native, so those get no suffix.
                val lineNumber = if (e.lineNumber > 0) ":${e.lineNumber}" else ""
            }
            val size = stack.size
        } catch (e: Exception) {
        }
    }

    /**
     * 过滤出应用层堆栈（排除系统库）
     */
    private fun filterAppFrames(stack: Array<StackTraceElement>): List<String> {
        // isIgnored returns true for the app prefixes, so these frames are kept, not dropped, and
        // their order is preserved.
        val appFrames = mutableListOf<StackTraceElement>()
        for (e in stack) {
            val className = e.className ?: ""
            if (isIgnored(className)) {
                appFrames.add(e)
            }
        }

        // 最多取 10 帧
        return appFrames.take(10).map { e ->
            val className = e.className ?: "Unknown"
            val methodName = e.methodName ?: "unknown"
            val fileName = e.fileName ?: "Unknown"
            val lineNumber = e.lineNumber
            // Produces, for example, "at com.normevex.vocoo.X.run(X.kt:42)", or the same text
            // without ":42" when the line is unknown.
            if (lineNumber > 0) {
                "at $className.$methodName($fileName:$lineNumber)"
            } else {
                "at $className.$methodName($fileName)"
            }
        }
    }

    /**
     * Formats the current wall-clock time, because the uptime passed in does not map to a clock
     * time.
     */
    private fun timestamp(@Suppress("UNUSED_PARAMETER") now: Long): String {
        return SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
            .format(Date(System.currentTimeMillis()))
    }

    /**
     * Matches by prefix, so "common." matches only packages that start with exactly that text.
     */
    private fun isIgnored(className: String): Boolean {
        if (ignorePrefixes.isEmpty()) return false
        for (p in ignorePrefixes) {
            if (className.startsWith(p)) return true
        }
        return false
    }

    /**
     * Calling start while running does nothing. Seeding lastTickTime measures the first samples
     * from now, not from a stamp left by an earlier run.
     */
    fun start() {
        if (running) return
        running = true
        lastTickTime = SystemClock.uptimeMillis()
        mainHandler.post(ticker)
        monitorThread = Thread(monitorLoop)
        monitorThread.start()
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending post on this handler, which stops the
     * ticker's self-rescheduling.
     */
    fun stop() {
        if (!running) return
        running = false
        mainHandler.removeCallbacksAndMessages(null)
        try {
            monitorThread.interrupt()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 获取卡顿统计信息
     */
    @Synchronized
    fun summary(): String {
        // Uses integer division for the average: 5000 ms over 2 stalls gives 2500, and zero stalls
        // gives 0.
        return "总卡顿次数: $blockCount, 累计卡顿时长: ${totalBlockTime}ms, " +
               "平均卡顿时长: ${if (blockCount > 0) totalBlockTime / blockCount else 0}ms"
    }

    /**
     * 重置统计数据
     */
    @Synchronized
    fun reset() {
        // stallTick and stallCounted are kept, so a stall still in progress adds only its further
        // growth and is not counted again.
        blockCount = 0
        totalBlockTime = 0L
        lastDumpTimes.clear()
    }
}
