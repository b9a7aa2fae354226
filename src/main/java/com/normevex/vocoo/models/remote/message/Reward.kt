/*
 * Immutable holder of an icon string, a text and a text suffix.
 */
package com.normevex.vocoo.models.remote.message

data class Reward(
    val icon: String,
    val text: String,
    val text_suffix: String
)
