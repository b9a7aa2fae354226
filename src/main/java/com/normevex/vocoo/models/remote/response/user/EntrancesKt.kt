/*
 * Helpers for entrance entries: checking whether a link's host is relationships, comparing two
 * lists where null equals only null, and opening a link or toasting the disabled reason.
 */
@file:JvmName("EntrancesKt")

package com.normevex.vocoo.models.remote.response.user

import android.content.Context
import android.net.Uri
import com.normevex.vocoo.scheme.SchemeRouter
import common.utils.ToastUtils

fun EntranceData.isRelationshipsEntrance(): Boolean {
    return try {
        // A null link is parsed as an empty string, and any parse error returns false.
        val uri = Uri.parse(link.orEmpty())
        uri.host == "relationships"
    } catch (e: Throwable) {
        false
    }
}

fun isSameList(list1: List<EntranceData>?, list2: List<EntranceData>?): Boolean {
    if (list1 == null && list2 == null) {
        return true
    }
    if (list1 == null || list2 == null) {
        return false
    }
    if (list1.size != list2.size) {
        return false
    }
    // Lists of equal size are compared element by element using data class equality.
    return list1 == list2
}

fun EntranceData.startLink(context: Context) {
    // A disabled entrance only shows why it cannot be opened
    if (this.disable == true) {
        ToastUtils.showToastMessage(this.disabledReason ?:"")
        return
    }
    // A null link reaches the router as an empty string.
    SchemeRouter.openLink(context, link ?: "")
}
