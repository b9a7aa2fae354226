/*
 * Callback contract for MediaPlayerManager: onPlayingProgress must be implemented, while every
 * state callback defaults to doing nothing.
 */
package com.normevex.vocoo.zim;

public interface PlaybackListener {
    void onPlayingProgress(long position, long duration);
    default void onIdle() {
    }

    default void onLoading() {
    }

    default void onLoadSuccess() {
    }

    default void onLoadFailed(int errorCode) {
    }

    default void onPlaying() {
    }

    default void onPaused() {
    }

    default void onCompleted() {
    }
}
