/*
 * Top-level VIP list payload holding per-level configs, privilege decorations and a rule URL;
 * every field is nullable.
 */
package com.normevex.vocoo.models.remote.response.vip

data class VipListResponse(
    val vip_configs: List<VipConfig>?,
    val privileges: List<VipDecorate>?,
    val rule_url: String?
)
