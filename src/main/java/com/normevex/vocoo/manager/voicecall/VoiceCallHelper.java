/*
 * Provides only a static reset that does nothing and keeps no state.
 */
package com.normevex.vocoo.manager.voicecall;

public final class VoiceCallHelper {

    /**
     * 无操作。
     */
    public static void reset() {
    }
}
