/*
 * Immutable record of a coin recharge: its amount as text, the seller's and receiver's names and
 * uids, and a time.
 */
package com.normevex.vocoo.models.remote.message

data class PayRechargeCoinSeller(
    val amount: String,
    val receiver_name: String,
    val receiver_uid: Long,
    val seller_name: String,
    val seller_uid: Long,
    val recharge_time: Long
)
