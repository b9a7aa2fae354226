/*
 * Holds the latest status-bar and navigation-bar heights as a pair that views observe through the
 * read-only insetsLiveData; updateInsets is the only writer.
 */
package com.normevex.vocoo.viewmodel.windowInsets;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class WindowInsetsViewModel extends ViewModel {

    private final MutableLiveData<Pair<Integer, Integer>> _insetsLiveData = new MutableLiveData<>();

    @NotNull
    private final LiveData<Pair<Integer, Integer>> insetsLiveData = _insetsLiveData;

    @NotNull
    public final LiveData<Pair<Integer, Integer>> getInsetsLiveData() {
        return insetsLiveData;
    }
    
    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public final void updateInsets(int statusBarHeight, int navBarHeight) {
        _insetsLiveData.setValue(new Pair<Integer, Integer>(statusBarHeight, navBarHeight));
    }
}
