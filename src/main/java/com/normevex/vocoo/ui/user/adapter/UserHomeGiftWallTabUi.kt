/*
 * Holds one gift wall tab's id and name, with getId returning tabId.
 */
package com.normevex.vocoo.ui.user.adapter

data class UserHomeGiftWallTabUi(
    val tabId: Int,
    val name: String
) {
    fun getId(): Int = tabId
}
