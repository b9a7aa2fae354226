/*
 * Exposes the reply parent-message key statically and through a singleton INSTANCE whose private
 * constructor blocks other instances.
 */
package com.normevex.vocoo.ktx;

import org.jetbrains.annotations.NotNull;

/**
 * 引用回复消息的扩展字段键。
 */
public final class ReplyMessageKeys {
    @NotNull
    public static final String replyParentMsgKey = "reply_parent_msg";

    @NotNull
    public static final ReplyMessageKeys INSTANCE = new ReplyMessageKeys();

    private ReplyMessageKeys() {
    }
}
