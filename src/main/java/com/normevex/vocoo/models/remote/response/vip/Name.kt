/*
 * Holds one display string per language; all four fields are non-null.
 */
package com.normevex.vocoo.models.remote.response.vip

data class Name(
    val en: String,
    val tr: String,
    val zh_cn: String,
    val ar: String
)
