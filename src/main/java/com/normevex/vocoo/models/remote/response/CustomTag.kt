/*
 * Describes a custom tag, whose name and image, animation and icon variants also come as
 * string-keyed maps beside plain fields; every field defaults to null.
 */
package com.normevex.vocoo.models.remote.response

data class CustomTag(
    val cid: Long? = null,
    val name: Map<String, String>? = null,  // 多语言标签名
    val image: String? = null,
    val type: Int? = null,
    val icon: String? = null,
    val custom_tag_info: CustomTagInfo? = null,
    val desc: String? = null,
    val image_pag: String? = null,
    val image_i18n: Map<String, String>? = null,
    val image_pag_i18n: Map<String, String>? = null,
    val icon_i18n: Map<String, String>? = null
)
