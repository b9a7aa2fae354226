/*
 * Callback for picking a backpack item, passing a non-null code, an index and the chosen BackPack.
 */
package com.normevex.vocoo.ui.gift.adapter;

import com.normevex.vocoo.models.remote.response.BackPack;

import org.jetbrains.annotations.NotNull;

public interface BackpackGiftListener {
    void onBackpackGiftSelected(@NotNull String code, int index, @NotNull BackPack backPack);
}
