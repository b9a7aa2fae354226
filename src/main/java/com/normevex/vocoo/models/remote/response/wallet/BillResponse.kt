package com.normevex.vocoo.models.remote.response.wallet

/**
 * 账单响应数据类
 * @param id 账单唯一标识
 * @param account_type 账单出入账类型
 * @param amount 账单金额字符串
 * @param dateline 账单时间字符串
 * @param text 账单描述文本，可含 {{.key}} 占位符
 * @param text_extra 占位符对应的富文本信息，key 为标识符
 * @param amount_prefix 金额前缀字符串
 * @param show_dollar 是否显示美元金额
 * @param dollar_amount 美元金额字符串
 */
data class BillResponse(
    val id: String,
    val account_type: String,
    val amount: String,
    val dateline: String,
    val text: String,
    val text_extra: Map<String, Extra>?,
    val amount_prefix: String,
    val show_dollar: Boolean = false,
    val dollar_amount: String? = null
) {
    /**
     * 将 text + text_extra 解析为 PlaceholderData（升序占位符处理）
     * @return PlaceholderData? 当 text_extra 为空时返回 null
     */
    fun getRichText(): PlaceholderData? {
        // An empty map is treated like null, so callers get null rather than a PlaceholderData
        // with no arguments.
        return if (!text_extra.isNullOrEmpty()) {
            // The check above guarantees text_extra is non-null here.
            buildRichTextData(this.text, this.text_extra!!) // 解析富文本
        } else {
            null // 无额外数据，返回 null
        }
    }
}
