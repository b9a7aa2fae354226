package com.normevex.vocoo

/**
 * Fixed web pages the app opens in its WebView, and the default avatar per gender.
 */
object AppConstants {
    private const val H5_BASE = "https://h5.vocoo.example"

    const val agreementUrl = "$H5_BASE/agreement/privacy.html"
    const val supportUrl = "$H5_BASE/agreement/user.html"
    const val enjoyUrl = "$H5_BASE/share/room"
    const val rewardsCenterUrl = "$H5_BASE/rewards/center"

    @JvmStatic
    fun getRewardsHistoryUrl(): String = "$H5_BASE/rewards/history"

    @JvmStatic
    fun getTransferHistoryUrl(): String = "$H5_BASE/rewards/transfer-history"

    /** Gender 1 is male, 2 female; anything else gets the neutral placeholder. */
    @JvmStatic
    fun getTitleRes(gender: Int): Int = when (gender) {
        1 -> R.drawable.default_avatar_male
        2 -> R.drawable.default_avatar_female
        else -> R.drawable.default_avatar_placeholder
    }
}
