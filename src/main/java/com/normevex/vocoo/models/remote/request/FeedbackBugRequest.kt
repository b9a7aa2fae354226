/*
 * Request carrying two integer type codes and two required strings, none with defaults.
 */
package com.normevex.vocoo.models.remote.request

data class FeedbackBugRequest(
    val feedback_type: Int,
    val question_description: String,
    val concat_information: String,
    val feedback_page_type: Int
)
