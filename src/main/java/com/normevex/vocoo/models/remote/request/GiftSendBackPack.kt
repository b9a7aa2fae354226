/*
 * Request pairing an Int id with a Long num, both required without defaults.
 */
package com.normevex.vocoo.models.remote.request

data class GiftSendBackPack(
    val id:Int,
    val num: Long
)
