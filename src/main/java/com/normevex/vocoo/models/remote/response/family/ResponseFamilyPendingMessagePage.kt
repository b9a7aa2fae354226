/*
 * Holds one page of pending items plus optional paging totals; the list defaults to empty.
 */
package com.normevex.vocoo.models.remote.response.family

import com.normevex.vocoo.models.remote.response.PendingItem

data class ResponseFamilyPendingMessagePage(
    val list: List<PendingItem> = emptyList(),
    val page: ResponseFamilyPendingPageInfo? = null
)
