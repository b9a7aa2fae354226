// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): audio player. A sound device, so a plain stand-in: no sound
// is made; start() reports prepared and then completion on the main thread, stop() reports an interrupt.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String dataSource;
    private OnPlayListener listener;
    private boolean playing;

    public AudioPlayer(Context context) {}

    public void setDataSource(String path) { dataSource = path; }

    public void setOnPlayListener(OnPlayListener l) { listener = l; }

    public boolean isPlaying() { return playing; }

    public void start(int audioStreamType) {
        if (dataSource == null || dataSource.isEmpty()) {
            main.post(() -> { if (listener != null) listener.onError("no data source"); });
            return;
        }
        playing = true;
        main.post(() -> {
            if (!playing) return;
            if (listener != null) listener.onPrepared();
            playing = false;
            if (listener != null) listener.onCompletion();
        });
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        main.post(() -> { if (listener != null) listener.onInterrupt(); });
    }
}
