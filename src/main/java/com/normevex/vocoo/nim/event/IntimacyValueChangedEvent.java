/*
 * Immutable value object carrying a user id and an intimacy value. Equality, hashing and toString
 * all use exactly these two fields, and copy or copy$default produce a new instance rather than
 * changing this one.
 */
package com.normevex.vocoo.nim.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntimacyValueChangedEvent {
    private final long uid;
    private final int intimacyValue;

    public IntimacyValueChangedEvent(long uid, int intimacyValue) {
        this.uid = uid;
        this.intimacyValue = intimacyValue;
    }

    /**
     * Each set bit in mask replaces the passed argument with the source event's field, bit 1 for
     * uid and bit 2 for intimacyValue; for example, mask 2 with uid 5 yields an event with uid 5
     * and the source's intimacy value.
     */
    public static IntimacyValueChangedEvent copy$default(IntimacyValueChangedEvent event, long uid, int intimacyValue, int mask, Object unused) {
        if ((mask & 1) != 0) {
            uid = event.uid;
        }
        if ((mask & 2) != 0) {
            intimacyValue = event.intimacyValue;
        }
        return event.copy(uid, intimacyValue);
    }

    public final long component1() {
        return this.uid;
    }

    public final int component2() {
        return this.intimacyValue;
    }

    public final long getUid() {
        return this.uid;
    }

    public final int getIntimacyValue() {
        return this.intimacyValue;
    }

    @NotNull
    public final IntimacyValueChangedEvent copy(long uid, int intimacyValue) {
        return new IntimacyValueChangedEvent(uid, intimacyValue);
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntimacyValueChangedEvent)) {
            return false;
        }
        IntimacyValueChangedEvent intimacyValueChangedEvent = (IntimacyValueChangedEvent) obj;
        if (this.uid != intimacyValueChangedEvent.uid) {
            return false;
        }
        return this.intimacyValue == intimacyValueChangedEvent.intimacyValue;
    }

    /**
     * Combines the fields as 31 times the uid hash plus the intimacy value hash, so events that
     * are equal hash equally.
     */
    public int hashCode() {
        return Integer.hashCode(this.intimacyValue) + (Long.hashCode(this.uid) * 31);
    }

    @NotNull
    public String toString() {
        return "IntimacyValueChangedEvent(uid=" + this.uid + ", intimacyValue=" + this.intimacyValue + ")";
    }
}
