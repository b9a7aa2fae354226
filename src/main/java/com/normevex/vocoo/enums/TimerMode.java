/*
 * Maps timer modes to fixed integer codes and back.
 */
package com.normevex.vocoo.enums;

public enum TimerMode {
    NONE(0), MANUAL(1), COUNT_DOWN(2);

    private final int value;

    TimerMode(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(); an unknown code such as 3 yields null, so callers must check.
     */
    public static TimerMode fromValue(int value) {
        for (TimerMode mode : TimerMode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
