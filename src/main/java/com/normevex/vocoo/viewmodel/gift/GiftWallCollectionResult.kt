/*
 * Pairs a tab id with that tab's gift wall collection, which may be null.
 */
package com.normevex.vocoo.viewmodel.gift

import com.normevex.vocoo.models.remote.response.ResponseGiftWallCollection

data class GiftWallCollectionResult(
    val tabId: Int,
    val data: ResponseGiftWallCollection?
)
