// Stand-in for Zego Express SDK (im.zego:express-audio, not served): the engine's media player.
// Nothing is heard: a loaded resource "plays" on the clock, reporting state, first frame and
// progress (every second) on the main thread, and PLAY_ENDED when its duration is known and reached.
package im.zego.zegoexpress;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.entity.ZegoMediaPlayerResource;

public final class ZegoMediaPlayer {
    /** Reported when the resource is empty or a local file that does not exist. */
    private static final int ERROR_RESOURCE_NOT_FOUND = 1008001;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerEventHandler eventHandler;
    private boolean auxEnabled;
    private int volume = 60;

    private String filePath;
    /** In milliseconds; 0 when it cannot be read (remote URLs), and then playback runs until stopped. */
    private long totalDuration;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private long position;
    private long playingSince = -1;
    private final Runnable progressTask = this::onProgressTick;

    ZegoMediaPlayer() {
    }

    /**
     * enableAux and setVolume only store their values because nothing is decoded here; in the SDK,
     * aux mixes the player's sound into the published stream and the volume sets how loud it
     * plays.
     */
    public void enableAux(boolean enable) {
        auxEnabled = enable;
    }

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        eventHandler = handler;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }

    public void loadResourceWithConfig(ZegoMediaPlayerResource resource, IZegoMediaPlayerLoadResourceCallback callback) {
        halt();
        position = 0;
        state = ZegoMediaPlayerState.NO_PLAY;
        String path = resource == null ? null : resource.filePath;
        boolean remote = path != null && path.contains("://");
        int errorCode = 0;
        if (path == null || path.isEmpty() || (!remote && !new File(path).isFile())) {
            errorCode = ERROR_RESOURCE_NOT_FOUND;
            filePath = null;
            totalDuration = 0;
        } else {
            filePath = path;
            totalDuration = remote ? 0 : readDuration(path);
        }
        final int result = errorCode;
        if (callback != null) {
            main.post(() -> callback.onLoadResourceCallback(result));
        }
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    /**
     * AUDIO_RENDERED is posted on every start without decoding anything, where the SDK sends it
     * once the first audio frame is actually rendered.
     */
    public void start() {
        if (filePath == null) {
            return;
        }
        if (state == ZegoMediaPlayerState.PLAY_ENDED) {
            position = 0;
        }
        run();
        report(ZegoMediaPlayerState.PLAYING, 0);
        main.post(() -> {
            if (eventHandler != null) {
                eventHandler.onMediaPlayerFirstFrameEvent(this, ZegoMediaPlayerFirstFrameEvent.AUDIO_RENDERED);
            }
        });
    }

    public void pause() {
        if (state != ZegoMediaPlayerState.PLAYING) {
            return;
        }
        halt();
        report(ZegoMediaPlayerState.PAUSING, 0);
    }

    public void resume() {
        if (state != ZegoMediaPlayerState.PAUSING) {
            return;
        }
        run();
        report(ZegoMediaPlayerState.PLAYING, 0);
    }

    public void stop() {
        halt();
        position = 0;
        if (state != ZegoMediaPlayerState.NO_PLAY) {
            report(ZegoMediaPlayerState.NO_PLAY, 0);
        }
    }

    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback) {
        long target = Math.max(0, millisecond);
        if (totalDuration > 0) {
            target = Math.min(target, totalDuration);
        }
        position = target;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
        if (callback != null) {
            main.post(() -> callback.onSeekToTimeCallback(0));
        }
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurrentProgress() {
        long current = playingSince < 0 ? position : position + SystemClock.uptimeMillis() - playingSince;
        return totalDuration > 0 ? Math.min(current, totalDuration) : current;
    }

    /** Called by the engine's destroyMediaPlayer. */
    void destroy() {
        halt();
        main.removeCallbacksAndMessages(null);
        eventHandler = null;
        filePath = null;
        state = ZegoMediaPlayerState.NO_PLAY;
    }

    private void run() {
        state = ZegoMediaPlayerState.PLAYING;
        playingSince = SystemClock.uptimeMillis();
        main.removeCallbacks(progressTask);
        main.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    /** Freezes the position where it is. */
    private void halt() {
        position = getCurrentProgress();
        playingSince = -1;
        main.removeCallbacks(progressTask);
    }

    private void onProgressTick() {
        long current = getCurrentProgress();
        if (totalDuration > 0 && current >= totalDuration) {
            halt();
            report(ZegoMediaPlayerState.PLAY_ENDED, 0);
            return;
        }
        if (eventHandler != null) {
            eventHandler.onMediaPlayerPlayingProgress(this, current);
        }
        main.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    /** Sets the state now and tells the handler on the main thread, after what is already queued. */
    private void report(ZegoMediaPlayerState newState, int errorCode) {
        state = newState;
        main.post(() -> {
            if (eventHandler != null) {
                eventHandler.onMediaPlayerStateUpdate(this, newState, errorCode);
            }
        });
    }
}
