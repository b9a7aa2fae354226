/*
 * Holds one stored exposure tally: six identity fields that BannerExposureAggregator matches on,
 * plus the exposureCount it accumulates and reports.
 */
package com.normevex.vocoo.thinkdata

data class BannerExposureRecord(
    val entryId: String = "",
    val activityName: String = "",
    val entryType: String = "banner",
    val entryPosition: String = "",
    val bannerIndex: Int? = null,
    val roomId: String? = null,
    val exposureCount: Int = 0,
)
