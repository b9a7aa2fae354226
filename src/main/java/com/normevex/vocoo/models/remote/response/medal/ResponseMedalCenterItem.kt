/*
 * Describes one medal; the getters below collapse the nullable flags into plain booleans.
 */
package com.normevex.vocoo.models.remote.response.medal

data class ResponseMedalCenterItem(
    val id: Long? = null,
    val code: String? = null,
    val name: String? = null,
    val category: Int? = null,
    val icon_url: String? = null,
    val description: String? = null,
    val lit: Boolean? = null,
    val worn: Boolean? = null,
    val worn_order: Int? = null,
    val obtained_at: Long? = null,
    val sort: Int? = null,
    val condition_type: Int? = null,
) {
    /**
     * A missing lit flag counts as not lit, just like false.
     */
    val isLit: Boolean get() = lit == true

    val isWorn: Boolean get() = worn == true

    /**
     * A null id gives an empty string rather than the text "null".
     */
    fun medalIdString(): String = id?.toString().orEmpty()
}
