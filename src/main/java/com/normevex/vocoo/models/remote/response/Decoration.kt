/*
 * Decoration record from a remote response that picks which image path to show.
 */
package com.normevex.vocoo.models.remote.response

data class Decoration(
    val cid: Int?,
    val image: String?,
    val type: Int?,
    val icon: String?,
    val image_pag: String?,
    val relationship_entitlement_code: Int? = null
) {
    /**
     * Blank or empty image_pag falls back to image, which may be null.
     */
    fun getImagePath(): String? {
        return image_pag?.takeIf { it.isNotBlank() } ?: image
    }
}
