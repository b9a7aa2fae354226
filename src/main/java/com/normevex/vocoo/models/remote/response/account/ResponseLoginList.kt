/*
 * Response model listing login methods: an optional mobile phone entry (an empty MobilePhone by
 * default) plus third-party platforms, empty by default.
 */
package com.normevex.vocoo.models.remote.response.account

data class ResponseLoginList(
    val mobile_phone: MobilePhone? = MobilePhone(),
    val third_platform: List<ThirdPlatform> = listOf()
)
