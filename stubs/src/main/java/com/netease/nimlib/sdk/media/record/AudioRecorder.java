// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): audio recorder. A microphone, so a plain stand-in: it
// creates the (silent, empty) output file in the app cache and reports the callbacks in order on the main thread.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final RecordType recordType;
    private final int maxDurationSeconds;
    private final IAudioRecordCallback callback;
    private final Runnable maxTimeReached = this::onMaxTime;
    private File file;
    private long startedAt;
    private boolean recording;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDurationSeconds = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) return;
        main.post(callback::onRecordReady);
        try {
            File dir = new File(context.getCacheDir(), "nim_audio");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("mkdirs " + dir);
            file = new File(dir, System.currentTimeMillis() + ".aac");
            if (!file.exists() && !file.createNewFile()) throw new IOException("create " + file);
        } catch (IOException e) {
            main.post(callback::onRecordFail);
            return;
        }
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        File f = file;
        main.post(() -> callback.onRecordStart(f, recordType));
        if (maxDurationSeconds > 0) main.postDelayed(maxTimeReached, maxDurationSeconds * 1000L);
    }

    private void onMaxTime() {
        if (recording) callback.onRecordReachedMaxTime(maxDurationSeconds);
    }

    /** cancel=true drops the recording; false reports it with its length in ms. */
    public void completeRecord(boolean cancel) {
        if (!recording) return;
        recording = false;
        main.removeCallbacks(maxTimeReached);
        File f = file;
        long length = SystemClock.elapsedRealtime() - startedAt;
        if (cancel) {
            f.delete();
            main.post(callback::onRecordCancel);
        } else {
            main.post(() -> callback.onRecordSuccess(f, length, recordType));
        }
    }

    public boolean isRecording() { return recording; }

    /** Silence: no microphone here. */
    public int getCurrentRecordMaxAmplitude() { return 0; }

    public void destroyAudioRecorder() {
        recording = false;
        main.removeCallbacks(maxTimeReached);
    }
}
