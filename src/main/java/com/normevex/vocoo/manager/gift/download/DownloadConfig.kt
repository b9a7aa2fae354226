/*
 * Holds download settings built through a nested Builder and updated in place by copyFrom. The
 * private constructor reads each Builder getter once, so a config reflects the builder's state at
 * build() time and later builder changes don't reach it. Outside the class the properties are
 * read-only; copyFrom is the only way to change an existing instance, overwriting all eight fields
 * from another config.
 */
package com.normevex.vocoo.manager.gift.download

class DownloadConfig private constructor(builder: Builder) {

    companion object {
        /**
         * 100 * 1024 * 1024 bytes, i.e. 100 MiB, kept when the builder gets no valid cache size.
         */
        private const val DEFAULT_MAX_CACHE_SIZE: Long = 100 * 1024 * 1024L
        private const val DEFAULT_MAX_CONCURRENT_DOWNLOADS = 3
        private const val DEFAULT_TIMEOUT_SECONDS = 30
        private const val DEFAULT_MAX_RETRIES = 3

        /**
         * Builds a config with every builder default: 100 MiB cache, 3 concurrent downloads, 30 s
         * timeout, 3 retries, auto-clean and duplicate checking on, Wi-Fi-only and notifications
         * off.
         */
        fun createDefaultConfig(): DownloadConfig = Builder().build()
    }

    var maxCacheSize: Long = builder.getMaxCacheSize()
        private set
    var maxConcurrentDownloads: Int = builder.getMaxConcurrentDownloads()
        private set
    var autoClean: Boolean = builder.isAutoClean()
        private set
    var checkDuplicate: Boolean = builder.isCheckDuplicate()
        private set
    var timeoutSeconds: Int = builder.getTimeoutSeconds()
        private set
    var maxRetries: Int = builder.getMaxRetries()
        private set
    var wifiOnly: Boolean = builder.isWifiOnly()
        private set
    var showNotification: Boolean = builder.isShowNotification()
        private set

    /**
     * A null source leaves this config unchanged; otherwise every field is overwritten, so anyone
     * holding this instance sees the new values.
     */
    fun copyFrom(other: DownloadConfig?) {
        other ?: return
        maxCacheSize = other.maxCacheSize
        maxConcurrentDownloads = other.maxConcurrentDownloads
        autoClean = other.autoClean
        checkDuplicate = other.checkDuplicate
        timeoutSeconds = other.timeoutSeconds
        maxRetries = other.maxRetries
        wifiOnly = other.wifiOnly
        showNotification = other.showNotification
    }

    override fun toString(): String {
        return "DownloadConfig{" +
            "maxCacheSize=" + maxCacheSize +
            ", maxConcurrentDownloads=" + maxConcurrentDownloads +
            ", autoClean=" + autoClean +
            ", checkDuplicate=" + checkDuplicate +
            ", timeoutSeconds=" + timeoutSeconds +
            ", maxRetries=" + maxRetries +
            ", wifiOnly=" + wifiOnly +
            ", showNotification=" + showNotification +
            "}"
    }

    /**
     * Each option has two mutators: the withX form returns the builder for chaining and, for
     * numeric options, ignores out-of-range values, while the setX form returns nothing and stores
     * any value unchecked.
     */
    class Builder {
        private var maxCacheSize: Long = DEFAULT_MAX_CACHE_SIZE
        private var maxConcurrentDownloads: Int = DEFAULT_MAX_CONCURRENT_DOWNLOADS
        private var autoClean: Boolean = true
        private var checkDuplicate: Boolean = true
        private var timeoutSeconds: Int = DEFAULT_TIMEOUT_SECONDS
        private var maxRetries: Int = DEFAULT_MAX_RETRIES
        private var wifiOnly: Boolean = false
        private var showNotification: Boolean = false

        fun build(): DownloadConfig = DownloadConfig(this)

        /**
         * These getters are what the DownloadConfig constructor reads to copy the builder's
         * current values.
         */
        fun getMaxCacheSize(): Long = maxCacheSize
        fun getMaxConcurrentDownloads(): Int = maxConcurrentDownloads
        fun isAutoClean(): Boolean = autoClean
        fun isCheckDuplicate(): Boolean = checkDuplicate
        fun getTimeoutSeconds(): Int = timeoutSeconds
        fun getMaxRetries(): Int = maxRetries
        fun isWifiOnly(): Boolean = wifiOnly
        fun isShowNotification(): Boolean = showNotification

        /**
         * Non-positive sizes are ignored, e.g. withMaxCacheSize(0) keeps the previous value,
         * whereas setMaxCacheSize(0) stores 0.
         */
        fun withMaxCacheSize(bytes: Long): Builder {
            if (bytes > 0) maxCacheSize = bytes
            return this
        }

        fun setMaxCacheSize(bytes: Long) {
            maxCacheSize = bytes
        }

        fun withMaxConcurrentDownloads(max: Int): Builder {
            if (max > 0) maxConcurrentDownloads = max
            return this
        }

        fun setMaxConcurrentDownloads(max: Int) {
            maxConcurrentDownloads = max
        }

        fun withAutoClean(autoClean: Boolean): Builder {
            this.autoClean = autoClean
            return this
        }

        fun setAutoClean(autoClean: Boolean) {
            this.autoClean = autoClean
        }

        fun withTimeoutSeconds(seconds: Int): Builder {
            if (seconds > 0) this.timeoutSeconds = seconds
            return this
        }

        fun setTimeoutSeconds(seconds: Int) {
            timeoutSeconds = seconds
        }

        /**
         * Unlike the other numeric limits, zero passes this check; only negative values are
         * ignored.
         */
        fun withMaxRetries(retries: Int): Builder {
            if (retries >= 0) this.maxRetries = retries
            return this
        }

        fun setMaxRetries(retries: Int) {
            maxRetries = retries
        }

        fun withWifiOnly(wifiOnly: Boolean): Builder {
            this.wifiOnly = wifiOnly
            return this
        }

        fun setWifiOnly(wifiOnly: Boolean) {
            this.wifiOnly = wifiOnly
        }

        fun withShowNotification(show: Boolean): Builder {
            this.showNotification = show
            return this
        }

        fun setShowNotification(show: Boolean) {
            showNotification = show
        }

        fun withCheckDuplicate(checkDuplicate: Boolean): Builder {
            this.checkDuplicate = checkDuplicate
            return this
        }

        fun setCheckDuplicate(checkDuplicate: Boolean) {
            this.checkDuplicate = checkDuplicate
        }
    }
}
