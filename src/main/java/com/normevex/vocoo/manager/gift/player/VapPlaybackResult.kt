package com.normevex.vocoo.manager.gift.player

/**
 * One record per playback attempt. Optional fields default to null, so a failed or aborted result
 * needs only the required fields.
 */
data class VapPlaybackResult(
    /** 是否播放成功。 */
    val success: Boolean,
    /** 礼物 id。 */
    val gid: Int,
    /** 礼物发送者 userId。 */
    val userId: Long?,
    /** 礼物发送者昵称。 */
    val nickname: String,
    /** 房间 ID，没有则 null。 */
    val roomId: String?,
    /** 资源 URL。 */
    val url: String,
    /** 来源。 */
    val source: String,
    /** 最终阶段。 */
    val stage: String,
    /** 总耗时，毫秒。 */
    val elapsedMs: Long,
    /** 失败或中止原因，没有则 null。 */
    val reason: String? = null,
    /** 错误码，没有则 null。 */
    val errorType: Int? = null,
    /** 错误信息，没有则 null。 */
    val errorMsg: String? = null,
    /** 准备耗时，毫秒，没有则 null。 */
    val prepareMs: Long? = null,
    /** 实际播放耗时，毫秒，没有则 null。 */
    val playMs: Long? = null,
    /** 本地文件路径，没有则 null。 */
    val filePath: String? = null
)
