/*
 * Tab name and id parsed from JSON.
 */
package com.normevex.vocoo.models.remote.response

/*
    {
          "tab": "Gift",
          "tab_id": 2
    }
* */
data class TabData(
    val tab: String,
    val tab_id: Int
){
    fun isLuckGiftTab(): Boolean {
        // Only tab_id 3 returns true.
        return tab_id == 3
    }
}
