package com.normevex.vocoo.thinkdata

/**
 * Event and property names of the sign-up event sent after a new account completes its profile.
 */
object ThinkingDataConstants {
    const val SIGN_UP = "sign_up"
    const val IP_ADDRESS = "ip_address"
    const val SIGN_UP_METHOD = "sign_up_method"
    const val SIGN_UP_REGION = "sign_up_region"
    const val VOCA_UID = "voca_uid"
    const val SIGN_UP_AGE_GROUP = "sign_up_age_group"
    const val SIGN_UP_GENDER = "sign_up_gender"
    const val IS_APT_PURCHASER = "is_apt_purchaser"
}
