/*
 * Template content of a pending item, holding title, actor info, texts and a nullable list of
 * buttons.
 */
package com.normevex.vocoo.models.remote.response

data class PendingTemplate(
    val title: String?,
    val actor_info: PendingActorInfo?,
    val content: String?,
    val tip_text_1: String?,
    val tip_text_2: String?,
    val button_list: List<PendingButton>?
)
