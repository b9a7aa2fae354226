/*
 * Holds a gift-panel selection to restore later: the tab, whether it came from the bag, and the
 * gift and backpack ids. All four fields are final and set only in the constructor; copy builds
 * changed variants instead of altering an instance. equals and hashCode both cover all four
 * fields, so records with the same values compare equal and hash alike. Each field has two getters
 * that return the same value, a componentN or isFromBag one and a getX one.
 */
package com.normevex.vocoo.ui.gift;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 记录待恢复的礼物面板选择
 */
public final class PendingGiftMemory {
    private final int targetTabIndex;
    private final boolean isFromBag;
    private final int giftId;
    private final int backpackId;

    public PendingGiftMemory(int targetTabIndex, boolean isFromBag, int giftId, int backpackId) {
        this.targetTabIndex = targetTabIndex;
        this.isFromBag = isFromBag;
        this.giftId = giftId;
        this.backpackId = backpackId;
    }

    // 掩码中置位的参数沿用原对象的值
    public static PendingGiftMemory copy(PendingGiftMemory pendingGiftMemory, int targetTabIndex, boolean isFromBag, int giftId, int backpackId, int mask, Object o) {
        // Bit 1 keeps the tab, 2 isFromBag, 4 giftId and 8 backpackId from the original. For
        // example, mask 13 (1+4+8) keeps the tab, giftId and backpackId and takes only the new
        // isFromBag. The trailing Object is not used.
        return pendingGiftMemory.copy((mask & 1) != 0 ? pendingGiftMemory.targetTabIndex : targetTabIndex,
                (mask & 2) != 0 ? pendingGiftMemory.isFromBag : isFromBag,
                (mask & 4) != 0 ? pendingGiftMemory.giftId : giftId,
                (mask & 8) != 0 ? pendingGiftMemory.backpackId : backpackId);
    }

    public final int component1() {
        return this.targetTabIndex;
    }

    public final boolean isFromBag() {
        return this.isFromBag;
    }

    public final int component3() {
        return this.giftId;
    }

    public final int component4() {
        return this.backpackId;
    }

    @NotNull
    public final PendingGiftMemory copy(int targetTabIndex, boolean isFromBag, int giftId, int backpackId) {
        // Always returns a new instance and leaves the receiver unchanged.
        return new PendingGiftMemory(targetTabIndex, isFromBag, giftId, backpackId);
    }

    public int getBackpackId() {
        return backpackId;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getTargetTabIndex() {
        return targetTabIndex;
    }

    public boolean getIsFromBag() {
        return isFromBag;
    }

    @Override
    public boolean equals(@Nullable Object that) {
        if (this == that) return true;
        if (!(that instanceof PendingGiftMemory)) return false;

        PendingGiftMemory other = (PendingGiftMemory) that;
        if (this.targetTabIndex != other.targetTabIndex) return false;
        if (this.isFromBag != other.isFromBag) return false;
        if (this.giftId != other.giftId) return false;
        return this.backpackId == other.backpackId;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares with a 31 multiplier, so equal objects
        // always get equal hashes.
        int result = Integer.hashCode(targetTabIndex);
        result = 31 * result + Boolean.hashCode(isFromBag);
        result = 31 * result + Integer.hashCode(giftId);
        result = 31 * result + Integer.hashCode(backpackId);
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "PendingGiftMemory(targetTabIndex=" + targetTabIndex +
                ", isFromBag=" + isFromBag +
                ", giftId=" + giftId +
                ", backpackId=" + backpackId + ")";
    }
}
