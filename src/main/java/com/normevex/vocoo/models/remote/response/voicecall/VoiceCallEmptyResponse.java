package com.normevex.vocoo.models.remote.response.voicecall;

/**
 * 语音通话相关请求的空响应体。
 */
public final class VoiceCallEmptyResponse {
}
