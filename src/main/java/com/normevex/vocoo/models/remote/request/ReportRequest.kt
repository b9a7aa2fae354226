/*
 * Gathers the report's target, type, reason and description fields, each nullable and null unless
 * given.
 */
package com.normevex.vocoo.models.remote.request

data class ReportRequest(
    val target_uid: String? = null,
    val report_type: Int? = null,
    val target_id: String? = null,
    val reason_type: Int? = null,
    val description: String? = null
)
