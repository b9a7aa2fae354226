/*
 * Final class with no members, holding no state or behavior.
 */
package com.normevex.vocoo.manager.voicecall;

public final class VoiceCallEventBus {
}
