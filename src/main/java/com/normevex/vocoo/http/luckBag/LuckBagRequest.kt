/*
 * One body is shared by listing and sending luck bags, and listing leaves amount and num null.
 */
package com.normevex.vocoo.http.luckBag

data class LuckBagRequest(
    val rid: Long,
    val amount: Long? = null,
    val num: Int? = null
)
