/*
 * Callback for picking a gift, passing a non-null code, an index and the chosen ResponseGift.
 */
package com.normevex.vocoo.ui.gift.adapter;

import com.normevex.vocoo.models.remote.response.ResponseGift;

import org.jetbrains.annotations.NotNull;

public interface GiftSelectListener {
    void onGiftSelected(@NotNull String code, int index, @NotNull ResponseGift gift);
}
