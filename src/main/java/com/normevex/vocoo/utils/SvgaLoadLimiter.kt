/*
 * Caps concurrent SVGA loads at three with a fair semaphore, so blocked callers get permits in
 * arrival order. The waiting and loading counters are read only by describeStatus. Each successful
 * acquire or tryAcquire has to be matched by exactly one release.
 */
package com.normevex.vocoo.utils

import java.util.concurrent.Semaphore

object SvgaLoadLimiter {
    private const val TAG = "SVGALoadLimiter"
    private const val MAX_CONCURRENT = 3
    private val semaphore = Semaphore(MAX_CONCURRENT, true) // 设置公平策略，先进先出
    @Volatile
    private var waitingCount = 0 // 等待计数
    @Volatile
    private var loadingCount = 0 // 加载中计数
    
    /**
     * 尝试获取许可，如果达到最大并发数会等待
     * @param tag 标识
     * @return 是否成功获取许可
     */
    fun acquire(tag: String = ""): Boolean {
        return try {
            synchronized(this) { waitingCount++ }
            // Blocks until a permit frees up, and waitingCount covers the time spent here.
            semaphore.acquire()
            synchronized(this) {
                waitingCount--
                loadingCount++
            }
            true
        } catch (e: InterruptedException) {
            // After an interrupt no permit is held, so the caller must not call release. The
            // thread's interrupt flag is set again for code further up.
            synchronized(this) { waitingCount-- }
            e.message
            Thread.currentThread().interrupt()
            false
        }
    }
    
    /**
     * 释放一个许可
     * @param tag 标识
     */
    fun release(tag: String = "") {
        synchronized(this) { loadingCount-- }
        semaphore.release()
    }
    
    /**
     * 重置信号量状态，确保所有许可都被释放
     */
    fun reset() {
        // 释放所有可能的许可
        semaphore.drainPermits() // 先清空所有许可
        // Draining first means the pool ends with exactly three free permits, whatever it held
        // before.
        semaphore.release(MAX_CONCURRENT) // 然后重新设置为最大值
        waitingCount = 0
        loadingCount = 0
    }
    
    /**
     * 获取当前状态信息
     */
    fun describeStatus(): String {
        return "SVGA 加载状态：等待 = $waitingCount, 加载中 = $loadingCount, 可用许可 = ${semaphore.availablePermits()}"
    }

    fun tryAcquire(tag: String = ""): Boolean {
        val acquired = semaphore.tryAcquire()
        if (acquired) {
            synchronized(this) { loadingCount++ }
        }
        return acquired
    }
}
