// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): audio playback callbacks.
package com.netease.nimlib.sdk.media.player;

public interface OnPlayListener {
    void onPrepared();
    void onCompletion();
    void onInterrupt();
    void onError(String error);
    void onPlaying(long curPosition);
}
