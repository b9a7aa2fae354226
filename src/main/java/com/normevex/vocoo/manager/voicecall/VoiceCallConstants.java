/*
 * Integer status codes for voice calls, kept as static constants beside a singleton.
 */
package com.normevex.vocoo.manager.voicecall;

import org.jetbrains.annotations.NotNull;

public final class VoiceCallConstants {

    @NotNull
    public static final VoiceCallConstants INSTANCE = new VoiceCallConstants();

    private VoiceCallConstants() { }

    /**
     * Plain int codes 0 to 2; nothing here links them to CallState.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_ENDED = 2;
}
