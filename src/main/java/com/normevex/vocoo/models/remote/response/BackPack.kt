/*
 * Pairs an optional gift with an optional backpack entry, both defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class BackPack(
    val gift: ResponseGift? = null,
    val backpack: ResponseBackPack? = null
)
