/*
 * Groups a Long amount, a list of ints and a nullable seconds value.
 */
package com.normevex.vocoo.viewmodel.luckBag

data class LuckBagTier(
    val amount: Long,
    val nums: List<Int>,
    val grabAfterSeconds: Long?,
)
