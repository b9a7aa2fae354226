/*
 * Holds parsed SVGA animations in memory under a byte budget of 50MB, keyed by the string form of
 * their URL's hashCode. Callers store entities through put or putWithPriority, which size each one
 * from its dimensions and frame count and refuse any over 20MB. They read entities back through
 * getEntity or isCached, which drop entries older than 30 minutes when they find them. When the
 * budget is exceeded, the overridden trimToSize removes GIFT entries before ENTRANCE ones and,
 * within a priority, the earliest stored first. A per-key hit counter map sits beside the cache,
 * and removeEntry, clearExpired, clearAll and onTrimModerate clear it along with the entries.
 */
package com.normevex.vocoo.manager.gift.cache

import android.util.LruCache
import com.opensource.svgaplayer.SVGAVideoEntity
import common.utils.LogHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * SVGA 缓存管理器
 *
 * Features:
 * 1. Size-based LRU eviction (50MB max)
 * 2. Expiration-based eviction (30 minutes)
 * 3. Memory pressure response (TRIM_CRITICAL, TRIM_MODERATE)
 * 4. **DETAILED HIT/MISS LOGGING**
 *
 * Cache Strategy:
 * - Primary: LRU eviction by size (50MB limit)
 * - Fallback: Expiration eviction (30 min)
 * - ENTRANCE items are evicted after GIFT items
 * - Memory pressure triggers aggressive cleanup
 *
 * 详细日志说明:
 * - 每次 getEntity() 都会记录命中/未命中的 URL 后缀、类型、大小、年龄
 * - 日志中使用 URL 后缀作为标识，便于追踪
 */
object SvgaCacheManager {

    private const val TAG = "SVGACacheManager"

    /** 最大缓存条目大小: 20MB（单个SVGA最大限制） */
    private const val MAX_ENTRY_SIZE = 20 * 1024 * 1024

    /** 最大缓存大小: 50MB */
    private const val MAX_TOTAL_SIZE = 50 * 1024 * 1024

    /** 缓存过期时间: 30 分钟 */
    private const val EXPIRY_MS = 30 * 60 * 1000L

    /** 缓存优先级 */
    enum class CachePriority(val weight: Int) {
        /** 优先级1: 入场SVGA（最后清理） */
        ENTRANCE(1),

        /** 优先级2: 普通礼物SVGA（先于入场SVGA被清理） */
        GIFT(2);
    }

    /** 缓存条目 */
    private data class CacheEntry(
        val entity: SVGAVideoEntity,
        val timestamp: Long = System.currentTimeMillis(),
        val estimatedSize: Int,  // 估计大小（用于内存计算）
        val priority: CachePriority = CachePriority.GIFT  // 缓存优先级
    )

    /** 命中计数（帮助理解访问模式） */
    private val hitCounts = ConcurrentHashMap<String, Int>()

    /**
     * 根据优先级的清理顺序（优先级值越大越先被删）
     */
    private class PriorityComparator : Comparator<Map.Entry<String, CacheEntry>> {
        /**
         * Compares the arguments in reverse, so the higher weight sorts first: GIFT (2) comes
         * before ENTRANCE (1) and is removed first.
         */
        override fun compare(
            o1: Map.Entry<String, CacheEntry>,
            o2: Map.Entry<String, CacheEntry>
        ): Int =
            compareValues(o2.value.priority.weight, o1.value.priority.weight)
    }

    /**
     * 同优先级内：创建时间越早越先删
     */
    private class TimestampTieBreaker(
        private val base: Comparator<Map.Entry<String, CacheEntry>>
    ) : Comparator<Map.Entry<String, CacheEntry>> {
        override fun compare(
            o1: Map.Entry<String, CacheEntry>,
            o2: Map.Entry<String, CacheEntry>
        ): Int {
            // Insertion time decides only when the base comparator ties. Ascending order puts the
            // entry stored earliest first. The timestamp is set when the entry is created, not
            // when it is read, so a frequently read old entry still goes before a newer unread
            // one.
            val c = base.compare(o1, o2)
            if (c != 0) return c
            return compareValues(o1.value.timestamp, o2.value.timestamp)
        }
    }

    /** LRU 缓存实现 */
    private val cache = object : LruCache<String, CacheEntry>(MAX_TOTAL_SIZE) {
        // Each entry weighs its estimated byte count, so the 50MB maxSize given to LruCache is a
        // byte budget and size() reports bytes, not entries.
        override fun sizeOf(key: String, value: CacheEntry): Int {
            // LruCache会自动使用此大小进行驱逐决策
            return value.estimatedSize
        }

        // LruCache passes evicted=true only for its own evictions. Entries dropped through
        // remove(), including those removed by the trimToSize override below, arrive with
        // evicted=false and are not logged. Nothing here touches hitCounts.
        override fun entryRemoved(
            evicted: Boolean,
            key: String?,
            oldValue: CacheEntry?,
            newValue: CacheEntry?
        ) {
            // 仅记录LRU驱逐的条目
            if (key != null && oldValue != null && evicted) {
                val sizeMb = oldValue.estimatedSize / (1024.0 * 1024.0)
                val typeStr = when (oldValue.priority) {
                    CachePriority.ENTRANCE -> "Entrance"
                    CachePriority.GIFT -> "Gift"
                }
                LogHelper.verbose(TAG, "📦 Cache evicted: [$typeStr] $key (%.2fMB) → ${memorySummary()}".format(sizeMb))
            }
        }

        // LruCache calls this after each put, and evictAll calls it with maxSize -1, which makes
        // every entry eligible. snapshot() returns a copy, so calling remove while walking it is
        // allowed.
        override fun trimToSize(maxSize: Int) {
            // 按优先级主动清理条目
            if (size() > maxSize) {
                val snapshot = snapshot()
                if (snapshot.isEmpty()) return

                // 先按优先级（GIFT > ENTRANCE），再按创建时间（早的先删）
                val comparator =
                    TimestampTieBreaker(PriorityComparator())

                // Example: with GIFT entries stored at t=100 and t=200 and an ENTRANCE entry at
                // t=50, the removal order is GIFT@100, GIFT@200, then ENTRANCE@50, stopping as
                // soon as size() is within maxSize.
                snapshot.entries
                    .sortedWith( comparator)
                    .forEach { entry ->
                        if (size() <= maxSize) return
                        // The return inside the inlined forEach leaves trimToSize itself, so once
                        // the cache is under budget the fallback below is skipped.
                        remove(entry.key)
                    }

                // 如果清理后仍然超限，让Lru引擎处理（fail-safe）
                if (size() > maxSize) {
                    // Reached when the sorted pass finishes still above maxSize. The base
                    // implementation then evicts in least-recently-used order and reports
                    // evicted=true.
                    super.trimToSize(maxSize)
                }
            }
        }
    }

    /**
     * 估计SVGA的内存占用
     *
     * 计算公式：宽 × 高 × 4字节/像素 × 帧数 × (1 + 10%容差)
     */
    private fun estimateSize(entity: SVGAVideoEntity): Int {
        // Any exception while reading the entity falls back to a fixed 1MB estimate, so sizing
        // never makes a put throw.
        return try {
            val width = entity.videoSize.width.toInt()
            val height = entity.videoSize.height.toInt()
            val frames = entity.frames

            // Multiplying as Long keeps the product from overflowing Int before the cap below.
            // Example: 300×300 pixels × 4 bytes × 50 frames = 18,000,000 bytes, plus a 1,800,000
            // buffer gives 19,800,000, just under the 20,971,520-byte single-entry limit.
            val rawSize = width.toLong() * height * 4 * frames
            val safetyBuffer = rawSize / 10  // 10% 容差

            (rawSize + safetyBuffer).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        } catch (e: Exception) {
            LogHelper.warn(TAG, "Failed to estimate entity size: ${e.message}")
            1024 * 1024  // 默认1MB
        }
    }

    /**
     * 获取缓存键值
     *
     * 使用 SVGA URL 的哈希值作为缓存键，url 为 null 时返回 "unknown"。
     * - 存内存中：用 URL.hashCode() 作为 LruCache 的 key
     * - 删除操作同样使用该 key
     * - 日志中：用 url.takeLast(40) 来展示 URL 后缀更便于定位
     */
    fun cacheKey(url: String?): String = url?.hashCode()?.toString() ?: "unknown"

    /**
     * 判断缓存中是否存在未过期的条目，已过期的条目会被移除
     *
     * @param url SVGA 资源 URL
     * @return 存在且未过期时返回 true
     */
    fun isCached(url: String?): Boolean {
        // A null or empty URL counts as not cached and never reaches LruCache, so it leaves the
        // hit and miss counters unchanged.
        if (url.isNullOrEmpty()) {
            return false
        }

        val key = cacheKey(url)
        // LruCache.get counts a hit or miss and marks the entry recently used, so this check
        // affects hitRate and the fallback eviction order just as getEntity does.
        val entry = cache.get(key) ?: return false

        // Age is measured from when the entry was stored, and an expired entry is removed together
        // with its hit counter.
        if (System.currentTimeMillis() - entry.timestamp > EXPIRY_MS) {
            removeEntry(url)
            return false
        }
        return true
    }

    /**
     * 从缓存中获取SVGA实体
     *
     * 此函数包含详细的命中/未命中日志，用于监控和调试缓存行为。
     *
     * 命中流程:
     * 1. Key生成 (hashCode)
     * 2. 缓存查询
     * 3. 命中判断
     * 4. 过期校验
     * 5. 详细日志输出
     *
     * @param url SVGA 资源 URL
     * @return 缓存的SVGAVideoEntity，若未命中或已过期返回null
     */
    fun getEntity(url: String?): SVGAVideoEntity? {
        if (url.isNullOrEmpty()) {
            return null
        }

        // The key is the URL's hashCode; the 40-character suffix below is used only in log text.
        val key = cacheKey(url)
        val urlSuffix = url.takeLast(40)  // 显示URL后缀便于识别
        val entry = cache.get(key)

        return if (entry == null) {
            // ━━━ 未命中 [MISS] ━━━
            // 包含：URL后缀、内存摘要

            LogHelper.verbose(
                TAG,
                "⚠️CACHE MISS $urlSuffix | ${memorySummary()}"
            )
            null
        } else {
            // ━━━ 缓存存在，检查过期 ━━━
            val nowMs = System.currentTimeMillis()
            val ageTime = nowMs - entry.timestamp

            if (ageTime > EXPIRY_MS) {
                // ━━━ 已过期 [EXPIRED] ━━━
                // 包含：URL后缀、缓存年龄

                val ageTimeMins = ageTime / 60000
                // Minutes come from integer division, so an expired entry aged 1,859,000 ms logs
                // as 30min.
                LogHelper.verbose(
                    TAG,
                    "⏰ Cache EXPIRED: $urlSuffix (age: ${ageTimeMins}min) | ${memorySummary()}"
                )
                // Dropping the expired entry also clears its per-key hit counter, so a later put
                // starts counting from zero.
                removeEntry(url)
                null
            } else {
                // ━━━ 命中！[HIT] ━━━
                // 包含：类型、URL后缀、缓存大小、缓存年龄、命中次数

                hitCounts[key] = (hitCounts[key] ?: 0) + 1

                val ageTimeMins = ageTime / 60000
                val sizeMb = entry.estimatedSize / (1024.0 * 1024.0)
                val typeStr = when (entry.priority) {
                    CachePriority.ENTRANCE -> "Entrance"
                    CachePriority.GIFT -> "Gift"
                }
                // The counter was just incremented. The fallback of 1 only applies if another
                // thread removed the key in between.
                val hitCount = hitCounts[key] ?: 1

                LogHelper.verbose(TAG,
                    "☑️CACHE HIT [$typeStr] $urlSuffix → %.2fMB (age:${ageTimeMins}min, hits:$hitCount) | ${memorySummary()}".format(sizeMb)
                )

                // The stored entity reference itself is returned, so every caller that hits this
                // URL gets the same instance.
                entry.entity
            }
        }
    }

    /**
     * 缓存SVGA实体（使用默认GIFT优先级）
     *
     * @param url SVGA 资源 URL
     * @param entity 已解析的SVGAVideoEntity
     */
    fun put(url: String?, entity: SVGAVideoEntity?) {
        // Defaults to GIFT, so entries stored this way are the first dropped under budget pressure
        // and by onTrimModerate.
        putWithPriority(url, entity, CachePriority.GIFT)
    }

    /**
     * 缓存SVGA实体并设置优先级
     *
     * @param url SVGA 资源 URL
     * @param entity 已解析的SVGAVideoEntity
     * @param priority 缓存优先级（ENTRANCE最后清理，GIFT先清理）
     */
    fun putWithPriority(url: String?, entity: SVGAVideoEntity?, priority: CachePriority = CachePriority.GIFT) {
        // Invalid input is logged and ignored, and whatever is already cached under that URL stays
        // as it was.
        if (url.isNullOrEmpty() || entity == null) {
            LogHelper.warn(TAG, "⚠️ Invalid cache input: url=$url, entity=$entity")
            return
        }

        try {
            val key = cacheKey(url)
            val urlSuffix = url.takeLast(40)
            val estimatedSize = estimateSize(entity)
            val sizeMb = estimatedSize / (1024.0 * 1024.0)
            val priorityStr = when (priority) {
                CachePriority.ENTRANCE -> "Entrance"
                CachePriority.GIFT -> "Gift"
            }

            // ⑴ 检查单条大小限制：20MB
            if (estimatedSize > MAX_ENTRY_SIZE) {
                // An oversize entity is not stored, so getEntity keeps missing for this URL. Any
                // older entry under the same key stays in place.
                val maxSizeMb = MAX_ENTRY_SIZE / (1024.0 * 1024.0)
                LogHelper.warn(TAG,
                    "[PUT受限] [$priorityStr] $urlSuffix → %.2fMB (max single: %.0fMB) | ${memorySummary()}".format(sizeMb, maxSizeMb)
                )
                return
            }

            // ⑵ 检查单条是否超过缓存总容量：50MB
            if (estimatedSize > MAX_TOTAL_SIZE) {
                val maxSizeMb = MAX_TOTAL_SIZE / (1024.0 * 1024.0)
                LogHelper.warn(TAG,
                    "[PUT受限] [$priorityStr] $urlSuffix → %.2fMB (max total: %.0fMB) | ${memorySummary()}".format(sizeMb, maxSizeMb)
                )
                return
            }

            // A new CacheEntry takes the current time. Storing a URL again replaces the old entry
            // and restarts its 30-minute expiry, and the replaced value reaches entryRemoved with
            // evicted=false.
            val entry = CacheEntry(entity, estimatedSize = estimatedSize, priority = priority)
            // This put can trigger the trimToSize override, which may remove other entries to stay
            // within 50MB.
            cache.put(key, entry)

            LogHelper.verbose(
                TAG,
                "[PUT]==> [$priorityStr] $urlSuffix → %.2fMB | ${memorySummary()}".format(sizeMb)
            )

        } catch (e: Exception) {
            // Exceptions are logged at info level and swallowed, so a failed put just leaves the
            // URL uncached.
            LogHelper.info(TAG, "Failed to put cache: ${e.message}")
        }
    }

    /**
     * 从缓存中删除条目
     *
     * 用 hashCode() 作为 key 来匹配 put 操作。
     */
    fun removeEntry(url: String?) {
        if (url.isNullOrEmpty()) return

        val key = cacheKey(url)
        // Removing the hit counter as well keeps topHitEntries from listing this key after it
        // leaves the cache.
        cache.remove(key)
        hitCounts.remove(key)

        val urlSuffix = url.takeLast(40)
        // The log line is written even when the key was not present.
        LogHelper.verbose(
            TAG,
            "[Remove]==> $urlSuffix | ${memorySummary()}"
        )
    }

    /**
     * 清空过期条目
     */
    fun clearExpired() {
        val nowMs = System.currentTimeMillis()
        // Expired entries are removed from the live cache while iterating this copy. Unlike the
        // lazy checks in getEntity and isCached, this sweep runs only when a caller invokes it.
        val snapshot = cache.snapshot()

        var count = 0
        snapshot.entries.forEach { (key, entry) ->
            if (nowMs - entry.timestamp > EXPIRY_MS) {
                cache.remove(key)
                hitCounts.remove(key)
                count++
            }
        }

        if (count > 0) {
            val summary = memorySummary()
            LogHelper.verbose(TAG, "[Clean]==> Cleaned $count expired entries | $summary")
        }
    }

    /**
     * 清空所有缓存
     *
     * 此方法会清理所有缓存条目。
     */
    fun clearAll() {
        // evictAll goes through the trimToSize override with -1 and removes entries in priority
        // order through remove(), so entryRemoved logs none of them.
        cache.evictAll()
        hitCounts.clear()
        LogHelper.verbose(TAG, "[Clear]==> All cache cleared | ${memorySummary()}")
    }

    /**
     * 内存压力响应 - TRIM_CRITICAL
     *
     * 激进清理：清空所有缓存条目以最大化内存释放
     */
    fun onTrimCritical() {
        // Size and count are read before clearAll, so the log reports what was freed rather than
        // the emptied state.
        val sizeMb = cache.size() / (1024.0 * 1024.0)
        val entryCount = cache.snapshot().size
        clearAll()
        LogHelper.info(TAG, "[TRIM_CRITICAL]==> Cleared ALL $entryCount entries, freed %.2fMB | ${memorySummary()}".format(sizeMb))
    }

    /**
     * 内存压力响应 - TRIM_MODERATE
     *
     * 中等清理：仅清理GIFT优先级条目，保留入场SVGA
     */
    fun onTrimModerate() {
        var cleanCount = 0
        var freedSize = 0

        // The first component is the hashed cache key, which is also the hitCounts key. ENTRANCE
        // entries are kept whatever their size.
        cache.snapshot().forEach { (url, entry) ->
            if (entry.priority == CachePriority.GIFT) {
                cache.remove(url)
                hitCounts.remove(url)
                // Sums estimated bytes; for example, GIFT entries of 2MB and 3.5MB log as 5.50MB
                // freed.
                freedSize += entry.estimatedSize
                cleanCount++
            }
        }

        if (cleanCount > 0) {
            val freedMb = freedSize / (1024.0 * 1024.0)
            LogHelper.warn(TAG, "[TRIM_MODERATE]==> Cleaned $cleanCount GIFT entries, freed %.2fMB | ${memorySummary()}".format(freedMb))
        }
    }

    /**
     * 获取缓存统计信息
     *
     * 包含按优先级（入场/礼物）划分的条目数量和占用大小。
     *
     * @return 缓存统计数据（基于 snapshot）
     */
    fun getStats(): Map<String, Any> {
        // The grouped counts and sizes come from this snapshot, while totalSize and the hit and
        // miss counters are read from the live cache.
        val snapshot = cache.snapshot()
        val nowMs = System.currentTimeMillis()

        // With only two priorities, each entry falls into exactly one of these groups.
        val entranceItems = snapshot.filter { it.value.priority == CachePriority.ENTRANCE }
        val giftItems = snapshot.filter { it.value.priority == CachePriority.GIFT }

        val entranceSize = entranceItems.map { it.value.estimatedSize }.sum()
        val giftSize = giftItems.map { it.value.estimatedSize }.sum()

        return mapOf(
            "totalSize" to cache.size(),
            "maxSize" to MAX_TOTAL_SIZE,
            "itemCount" to snapshot.size,
            "hitCount" to cache.hitCount(),
            "missCount" to cache.missCount(),
            "hitRate" to hitRate(),
            "entrance" to mapOf("count" to entranceItems.size, "size" to entranceSize),
            "gift" to mapOf("count" to giftItems.size, "size" to giftSize)
        )
    }

    /**
     * 计算缓存命中率（百分比）
     */
    fun hitRate(): Int {
        // These LruCache counters include every get, including isCached calls and lookups that
        // turn out expired, so they differ from the per-key hitCounts.
        val hits = cache.hitCount()
        val misses = cache.missCount()
        val total = hits + misses
        // The percentage is truncated to an integer: 2 hits and 1 miss give 66. With no lookups it
        // returns 0, so there is no division by zero.
        return if (total > 0) (hits.toFloat() / total * 100).toInt() else 0
    }

    /**
     * 内存使用摘要
     *
     * 提供了缓存的内存使用概览，包括：
     * - 当前内存使用大小 (MB)
     * - 最大内存限制 (MB)
     * - 当前缓存条目数量
     *
     * @return 格式化的内存摘要字符串
     */
    private fun memorySummary(): String {
        val currentMb = cache.size() / (1024.0 * 1024.0)
        val maxMb = MAX_TOTAL_SIZE / (1024.0 * 1024.0)
        // Each call copies the whole map via snapshot(), and nearly every log line in this object
        // calls it.
        val itemCount = cache.snapshot().size
        return "Memory: %.2f/%.0fMB (%d items)".format(currentMb, maxMb, itemCount)
    }

    /**
     * 详细的缓存统计摘要
     *
     * 提供了详细的缓存统计信息，包括：
     * - 内存使用情况
     * - 缓存命中/未命中统计
     * - 命中率百分比
     *
     * @return 详细的统计摘要字符串
     */
    fun detailedSummary(): String {
        val currentMb = cache.size() / (1024.0 * 1024.0)
        val maxMb = MAX_TOTAL_SIZE / (1024.0 * 1024.0)
        val itemCount = cache.snapshot().size
        val hits = cache.hitCount()
        val misses = cache.missCount()
        val hitRate = hitRate()

        return "Memory: %.2f/%.0fMB (%d items), Hits: %d, Misses: %d, Hit rate: %d%%"
            .format(currentMb, maxMb, itemCount, hits, misses, hitRate)
    }

    /**
     * 获取最热门的缓存条目（按命中次数排序）
     *
     * 有助于理解哪些条目命中最多
     *
     * @param topN 返回前N个条目
     * @return 热门缓存列表
     */
    fun topHitEntries(topN: Int = 10): List<Pair<String, Int>> {
        // Keys are hashed cache keys, not URLs. Counters for entries dropped by trimToSize stay in
        // the map, because entryRemoved does not touch hitCounts.
        return hitCounts.entries
            .sortedByDescending { it.value }
            .take(topN)
            .map { Pair(it.key, it.value) }
    }

    /**
     * 格式化统计信息输出
     *
     * 直接输出可读的缓存统计信息到日志
     */
    fun logStatistics() {
        // The casts below depend on the exact keys and Int types that getStats builds.
        val stats = getStats()
        val totalSize = stats["totalSize"] as Int
        val maxSize = stats["maxSize"] as Int
        val sizeMb = totalSize / (1024.0 * 1024.0)
        val maxMb = maxSize / (1024.0 * 1024.0)

        LogHelper.verbose(TAG, "========== Cache Statistics ==========")
        LogHelper.verbose(TAG, "Memory: %.2f/%.0fMB".format(sizeMb, maxMb))
        LogHelper.verbose(TAG, "Items: ${stats["itemCount"]}")
        LogHelper.verbose(TAG, "Hit Rate: ${stats["hitRate"]}% (Hits: ${stats["hitCount"]}, Misses: ${stats["missCount"]})")

        // getStats() 不提供 avatarFrame 统计，缺失时按空统计处理
        @Suppress("UNCHECKED_CAST")
        val avatarFrameStats = stats["avatarFrame"] as? Map<String, Any> ?: mapOf()
        @Suppress("UNCHECKED_CAST")
        val entranceStats = stats["entrance"] as Map<String, Any>
        @Suppress("UNCHECKED_CAST")
        val giftStats = stats["gift"] as Map<String, Any>

        LogHelper.verbose(TAG, "--- By Priority ---")
        LogHelper.verbose(TAG, "AvatarFrame: ${avatarFrameStats["count"]} items (%.2fMB)".format((avatarFrameStats["size"] as? Int ?: 0) / (1024.0 * 1024.0)))
        LogHelper.verbose(TAG, "Entrance: ${entranceStats["count"]} items (%.2fMB)".format((entranceStats["size"] as Int) / (1024.0 * 1024.0)))
        LogHelper.verbose(TAG, "Gift: ${giftStats["count"]} items (%.2fMB)".format((giftStats["size"] as Int) / (1024.0 * 1024.0)))

        LogHelper.verbose(TAG, "======================================")
    }

}
