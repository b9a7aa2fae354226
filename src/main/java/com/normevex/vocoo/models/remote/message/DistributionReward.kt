/*
 * Describes a distribution of an optional reward list with its sender, package name, image and
 * origin.
 */
package com.normevex.vocoo.models.remote.message

data class DistributionReward(
    val list: List<Reward>? = null,
    val sender_name: String? = null,
    val sender_uid: String? = null,
    val gift_package_name: String? = null,
    val image: String? = null,
    val origin: String? = null,
    val show_origin: Boolean? = false
)
