/*
 * Keeps one lazily created Zego media player inside a process-wide singleton that plays entries of
 * a room playlist and reports progress and state to one PlaybackListener. initialize must supply
 * the engine first; loadAndPlay then creates the player on demand, loads the URL and starts it
 * when the load callback succeeds. Engine events and the public controls both go through
 * changeState and dispatchState, which drop repeated states, update the shared state field and
 * call the matching listener method. When a track completes with loop on and a non-empty playlist,
 * playNext is posted to the main looper after 300 ms and advances the index, skipping unplayable
 * entries.
 */
package com.normevex.vocoo.zim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.normevex.vocoo.models.remote.response.ResponseRoomMusic;

import common.utils.LogHelper;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoMultimediaLoadType;
import im.zego.zegoexpress.entity.ZegoMediaPlayerResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerManager {
    private static final String LOG_TAG = "ZegoMediaPlayerManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is visible.
     */
    private static volatile MediaPlayerManager instance;
    
    private ZegoExpressEngine engine;
    private ZegoMediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * Local play flag kept apart from state; start, pause, resume and the same-URL toggle in
     * loadAndPlay branch on it, and it is never read back from the engine.
     */
    private boolean isPlaying = false;
    private PlayerState state = PlayerState.IDLE;
    /**
     * Only one listener is held; with none set, dispatchState still records states but skips every
     * notification and the completion auto-advance.
     */
    private PlaybackListener listener;
    /**
     * Private copy taken in setPlaylist, so later changes to the caller's list do not reach it.
     */
    private List<ResponseRoomMusic> musicList = new ArrayList<>();
    /**
     * Position in musicList, or -1 when no entry is selected; playMusic with an unlisted song
     * leaves it unchanged.
     */
    private int currentIndex = -1;
    private boolean loop = true;
    /**
     * Together with lastCompletionTime, drops a COMPLETED dispatched within 500 ms of an accepted
     * one while its auto-advance is still pending.
     */
    private boolean completionPending = false;
    private long lastCompletionTime = 0;

    /**
     * Completions counted since playback last entered PLAYING with a listener set, or since
     * playMusic began a track.
     */
    private int playRound = 0;

    /**
     * Consecutive unplayable entries skipped by playNext; reset on a playable entry, an empty
     * list, the playlist end or the skip limit.
     */
    private int skipCount = 0;

    /**
     * Total duration captured when the last load succeeded, reported whenever the engine's own
     * total is not positive; zeroed on stop or a failed load.
     */
    private long fallbackDuration = 0L;

    /**
     * setVolume forwards its argument without checking it against these values.
     */
    public static final int DEFAULT_VOLUME = 50;
    public static final int MAX_VOLUME = 200;
    
    public enum PlayerState {
        IDLE, LOADING, LOAD_SUCCESS, LOAD_FAILED, PLAYING, PAUSED, COMPLETED
    }
    
    private MediaPlayerManager() {}
    
    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * racing threads from each constructing one.
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Must run before loadAndPlay; until then createPlayer and loadAndPlay log and return. Passing
     * a new engine does not recreate a player already made from the previous one.
     */
    public void initialize(ZegoExpressEngine engine) {
        this.engine = engine;
        LogHelper.i(LOG_TAG, "ZegoMediaPlayerManager initialized");
    }
    
    /**
     * Creates the player at most once and reuses it until release; returns null only when no
     * engine is set or the engine yields no player.
     */
    private ZegoMediaPlayer createPlayer() {
        if (engine == null) {
            LogHelper.e(LOG_TAG, "Engine not initialized, cannot create media player");
            return null;
        }
        
        if (mediaPlayer == null) {
            mediaPlayer = engine.createMediaPlayer();
            if (mediaPlayer != null) {
                // Mixes the player's audio into the stream the engine publishes.
                mediaPlayer.enableAux(true);
                mediaPlayer.setEventHandler(new IZegoMediaPlayerEventHandler() {
                    @Override
                    public void onMediaPlayerFirstFrameEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerFirstFrameEvent firstFrameEvent) {
                        super.onMediaPlayerFirstFrameEvent(mediaPlayer, firstFrameEvent);
                        LogHelper.i(LOG_TAG, "Media player first frame event: " + firstFrameEvent);
                        // Promotes only LOAD_SUCCESS to PLAYING, so a first frame arriving after a
                        // pause or stop does not override that state.
                        if (state == PlayerState.LOAD_SUCCESS){
                            changeState(PlayerState.PLAYING);
                        }

                    }

                    @Override
                    public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
                        super.onMediaPlayerPlayingProgress(mediaPlayer, millisecond);
                        if (listener != null) {
                            // Example: the engine reports 0 while fallbackDuration is 215000, so
                            // the listener receives the position with 215000; if both are 0 it
                            // receives 0.
                            long totalDuration = mediaPlayer.getTotalDuration();
                            long effectiveDuration = totalDuration;
                            if (effectiveDuration <= 0 && fallbackDuration > 0) {
                                effectiveDuration = fallbackDuration;
                            }
                            listener.onPlayingProgress(millisecond, effectiveDuration);
                        }
                    }

                    @Override
                    public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
                        super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode);
                        LogHelper.i(LOG_TAG, "Media player state update: " + state + ", errorCode: " + errorCode);
                        // The state parameter here is the engine's state and shadows the field.
                        onEngineState(state, errorCode);
                    }
                });
                LogHelper.i(LOG_TAG, "Media player created and aux enabled");
            }
        }
        return mediaPlayer;
    }

    /**
     * Maps engine states onto PlayerState; the current-state checks leave isPlaying untouched when
     * a public control already made the same transition.
     */
    private void onEngineState(ZegoMediaPlayerState state, int errorCode) {
        switch (state) {
            case PLAYING:
                if (this.state != PlayerState.PLAYING) {
                    changeState(PlayerState.PLAYING);
                    isPlaying = true;
                }
                break;
            case PAUSING:
                if (this.state != PlayerState.PAUSED) {
                    changeState(PlayerState.PAUSED);
                    isPlaying = false;
                }
                break;
            // Only PLAYING or PAUSED fall back to IDLE, so NO_PLAY never erases LOADING,
            // LOAD_SUCCESS, LOAD_FAILED or COMPLETED, and after stop() the state is already IDLE.
            case NO_PLAY:
                if (this.state == PlayerState.PLAYING || this.state == PlayerState.PAUSED) {
                    changeState(PlayerState.IDLE);
                }
                break;
            case PLAY_ENDED:
                if (this.state != PlayerState.COMPLETED) {
                    changeState(PlayerState.COMPLETED);
                    isPlaying = false;
                }
                break;
            default:
                LogHelper.i(LOG_TAG, "Unhandled state: " + state);
                break;
        }
    }

    private void dispatchState(PlayerState newState, int errorCode) {
        PlayerState old = state;
        // Repeated states are dropped before anything changes, so the listener hears each
        // transition once.
        if (old == newState){
            return;
        }
        state = newState;
        LogHelper.i(LOG_TAG, "State: " + old + " -> " + newState);
        // Without a listener the state still changes, but the switch below, including the
        // playRound reset and the completion auto-advance, is skipped.
        if (listener == null){
            return;
        }
        switch (newState) {
            case LOADING:
                listener.onLoading();
                break;
            case LOAD_SUCCESS:
                listener.onLoadSuccess();
                break;
            case LOAD_FAILED:
                listener.onLoadFailed(errorCode);
                break;
            case PLAYING:
                playRound = 0;
                listener.onPlaying();
                break;
            case PAUSED:
                listener.onPaused();
                break;
            case COMPLETED:
                long currentTime = System.currentTimeMillis();
                // Example: a completion accepted at 10000 ms sets the flag; if COMPLETED is
                // dispatched again at 10400 ms after some other state, 400 < 500 so it is ignored,
                // leaving state COMPLETED without telling the listener.
                if (completionPending && (currentTime - lastCompletionTime) < 500) {
                    LogHelper.w(LOG_TAG, "Completion triggered too quickly, ignored");
                    return;
                }
                completionPending = true;
                lastCompletionTime = currentTime;
                playRound += 1;
                listener.onCompleted();
                // With loop off or an empty playlist no next track starts automatically, even when
                // entries remain after the current one.
                if (loop && !musicList.isEmpty()) {
                    // No reference to this handler is kept, so a later stop or load does not
                    // cancel the task; after 300 ms on the main thread it clears the flag and
                    // advances.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completionPending = false;
                            playNext();
                        }
                    }, 300);
                } else {
                    completionPending = false;
                }
                break;
            case IDLE:
                listener.onIdle();
                break;
        }
    }

    private void changeState(PlayerState newState) {
        dispatchState(newState, 0);
    }

    /**
     * Sets PLAYING locally before the engine reports it, so the engine's later PLAYING update
     * changes nothing; does nothing before a player exists or while isPlaying is true.
     */
    public void start() {
        if (mediaPlayer != null && !isPlaying) {
            mediaPlayer.start();
            isPlaying = true;
            changeState(PlayerState.PLAYING);
            LogHelper.i(LOG_TAG, "Music started playing");
        }
    }
    
    /**
     * Mirror of start: runs only while isPlaying, and the engine's later PAUSING update is then a
     * no-op.
     */
    public void pause() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
            changeState(PlayerState.PAUSED);
            LogHelper.i(LOG_TAG, "Music paused");
        }
    }
    
    public void resume() {
        if (mediaPlayer != null && !isPlaying) {
            mediaPlayer.resume();
            isPlaying = true;
            changeState(PlayerState.PLAYING);
            LogHelper.i(LOG_TAG, "Music resumed");
        }
    }
    
    /**
     * The seek result is only logged, with 0 meaning success; state, isPlaying and the listener
     * are not touched.
     */
    public void seekTo(long millisecond) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(millisecond,  errorCode -> {
                if (errorCode == 0) {
                    LogHelper.i(LOG_TAG, "Seek to position successfully: " + millisecond);
                } else {
                    LogHelper.e(LOG_TAG, "Failed to seek, errorCode: " + errorCode);
                }
            });
        }
    }
    
    /**
     * Clearing currentUrl makes any load still in flight discard its callback; nothing here runs
     * if no player has been created.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            isPlaying = false;
            currentUrl = null;
            fallbackDuration = 0L;
            completionPending = false;
            changeState(PlayerState.IDLE);
            LogHelper.i(LOG_TAG, "Music stopped");
        }
    }

    /**
     * Looks the song up by music_id so currentIndex points at it and playNext continues after it;
     * a song not in the list plays without moving currentIndex.
     */
    public void playMusic(ResponseRoomMusic musicItem) {
        if (musicItem == null) {
            LogHelper.e(LOG_TAG, "Music is null");
            return;
        }
        
        // 检查音乐在列表中的索引
        int targetIndex = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).getMusic_id() == musicItem.getMusic_id()) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            currentIndex = targetIndex;
            String url = musicItem.getMusic_url();
            if (!TextUtils.isEmpty(url)) {
                playRound = 0;
                loadAndPlay(url);
                LogHelper.i(LOG_TAG, "Playing: " + musicItem.getMusic_name());
            } else {
                LogHelper.e(LOG_TAG, "Music URL is empty");
            }
        } else {
            // 不在播放列表中，直接播放
            String url = musicItem.getMusic_url();
            // An empty URL for an unlisted song is dropped without a log entry.
            if (!TextUtils.isEmpty(url)) {
                playRound = 0;
                loadAndPlay(url);
                LogHelper.i(LOG_TAG, "Playing: " + musicItem.getMusic_name());
            }
        }
    }

    /**
     * Example with three entries: loop on and index 2 wraps to (2 + 1) % 3 = 0; loop off and index
     * 2 ends the playlist; index -1, or one past a shrunken list, restarts at 0.
     */
    public void playNext() {
        if (musicList.isEmpty()) {
            LogHelper.e(LOG_TAG, "Music list is empty");
            skipCount = 0;
            return;
        }
        if (currentIndex >= 0 && currentIndex < musicList.size()) {
            if (loop) {
                currentIndex = (currentIndex + 1 ) % musicList.size();
            } else {
                if (currentIndex >= musicList.size() - 1) {
                    LogHelper.i(LOG_TAG, "Playlist ended");
                    skipCount = 0;
                    return;
                }
                currentIndex = currentIndex + 1;
            }
        } else {
            currentIndex = 0;
        }
        ResponseRoomMusic item = musicList.get(currentIndex);
        String url = item.getMusic_url();
        if (!TextUtils.isEmpty(url)) {
            // An entry counts as playable when its URL starts with http or names an existing local
            // file; nothing else is checked before loading.
            if (url.startsWith("http") || new File(url).exists()) {
                skipCount = 0;
                loadAndPlay(url);
                LogHelper.i(LOG_TAG, "Playing: " + item.getMusic_name());
            } else {
                LogHelper.e(LOG_TAG, "File not exists, skip to next");
                // Each skip re-enters playNext after 100 ms, which advances the index again, so
                // unplayable entries are passed over one by one.
                if (skipLimitReached()) {
                    return;
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNext();
                    }
                }, 100);
            }
        } else {
            LogHelper.e(LOG_TAG, "URL is empty, skip to next");
            if (skipLimitReached()) {
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            }, 100);
        }
    }

    /**
     * Example with three entries: the first and second consecutive skips return false, the third
     * returns true and resets the count, so at most three entries are tried in a row.
     */
    private boolean skipLimitReached() {
        skipCount += 1;
        if (skipCount >= musicList.size()) {
            skipCount = 0;
            LogHelper.e(LOG_TAG, "No playable entry in playlist");
            return true;
        }
        return false;
    }

    /**
     * Governs both the wrap-around in playNext and whether a completion starts the next track.
     */
    public void setLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /**
     * Keeps the selection on the same music_id when the new list contains it; otherwise index,
     * currentUrl and isPlaying are reset while the engine player and state are left as they are,
     * and a load still in flight then discards its callback.
     */
    public void setPlaylist(List<ResponseRoomMusic> list) {
        int lastMusicId = -1;
        ResponseRoomMusic currentMusic = getCurrentMusic();
        if (currentMusic != null) {
            lastMusicId = currentMusic.getMusic_id();
        }
        if (list != null) {
            musicList = new ArrayList<>(list);
            LogHelper.i(LOG_TAG, "Music list set, size: " + musicList.size());
        } else {
            musicList.clear();
            LogHelper.i(LOG_TAG, "Music list cleared");
        }
        if (lastMusicId != -1 && !musicList.isEmpty()) {
            int restoredIndex = -1;
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).getMusic_id() == lastMusicId) {
                    restoredIndex = i;
                    break;
                }
            }
            if (restoredIndex >= 0) {
                currentIndex = restoredIndex;
            } else {
                currentIndex = -1;
                currentUrl = null;
                isPlaying = false;
            }
        } else {
            currentIndex = -1;
            currentUrl = null;
            isPlaying = false;
        }
    }

    /**
     * Ignored until loadAndPlay has created the player, so a volume set earlier is not applied.
     */
    public void setVolume(int volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume);
            LogHelper.i(LOG_TAG, "Music volume set to: " + volume);
        }
    }
    
    /**
     * Takes effect on the next dispatch; null also disables the completion auto-advance.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
    
    /**
     * Needs both a player and the engine; stop() runs first so the engine halts and the listener
     * can hear IDLE before it is cleared. The engine, loop flag and skipCount survive, and the
     * next loadAndPlay creates a fresh player.
     */
    public void release() {
        if (mediaPlayer != null && engine != null) {
            stop();
            engine.destroyMediaPlayer(mediaPlayer);
            mediaPlayer = null;
            currentUrl = null;
            state = PlayerState.IDLE;
            listener = null;
            musicList.clear();
            currentIndex = -1;
            fallbackDuration = 0L;
            playRound = 0;
            completionPending = false;
            LogHelper.i(LOG_TAG, "Media player destroyed");
        }
    }
    
    public boolean isPlaying() {
        return isPlaying;
    }

    public ResponseRoomMusic getCurrentMusic() {
        if (currentIndex >= 0 && currentIndex < musicList.size()) {
            return musicList.get(currentIndex);
        }
        return null;
    }

    /**
     * Null after stop, a failed load, release, or a setPlaylist that loses the selection.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public long getCurrentProgress() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentProgress();
        }
        return 0;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Example: engine 0 with fallbackDuration 180000 returns 180000; engine 200000 returns 200000;
     * with no player, or both not positive, the fallback, possibly 0, is returned.
     */
    public long getDuration() {
        if (mediaPlayer != null) {
            long duration = mediaPlayer.getTotalDuration();
            if (duration <= 0 && fallbackDuration > 0) {
                return fallbackDuration;
            } else if (duration > 0) {
                return duration;
            }
        }
        return fallbackDuration;
    }
    
    public void loadAndPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            LogHelper.e(LOG_TAG, "Music URL is empty");
            return;
        }
        if (engine == null) {
            LogHelper.e(LOG_TAG, "Engine not initialized");
            return;
        }
        // Calling this with the URL that is already playing stops playback instead of restarting,
        // so repeated calls toggle.
        if (isPlaying && url.equals(currentUrl)) {
            stop();
            return;
        }
        stop();
        // stop() resets this only when a player already exists, so the very first load needs it
        // here.
        completionPending = false;
        // Set before the asynchronous load so its callback can tell whether this request is still
        // current.
        currentUrl = url;
        ZegoMediaPlayer player = createPlayer();
        if (player == null) {
            LogHelper.e(LOG_TAG, "Failed to create media player");
            return;
        }
        changeState(PlayerState.LOADING);


        ZegoMediaPlayerResource resource = new ZegoMediaPlayerResource();
        resource.loadType = ZegoMultimediaLoadType.FILE_PATH;
        // The URL string goes in as the file path for both network and local entries.
        resource.filePath = url;


        player.loadResourceWithConfig(resource, new IZegoMediaPlayerLoadResourceCallback() {
            @Override
            public void onLoadResourceCallback(int errorCode) {
                // A stop, a setPlaylist reset or a newer loadAndPlay has changed currentUrl since
                // this request, so its result is discarded.
                if (!url.equals(currentUrl)) {
                    LogHelper.i(LOG_TAG, "Load result ignored, playback was stopped or replaced");
                    return;
                }
                if (errorCode == 0) {
                    // This duration becomes fallbackDuration; LOAD_SUCCESS is announced before
                    // start, and the first-frame event or engine PLAYING update then moves the
                    // state to PLAYING.
                    long duration = player.getTotalDuration();
                    fallbackDuration = duration;
                    LogHelper.i(LOG_TAG, "Load music successfully, duration: " + duration + "ms");
                    changeState(PlayerState.LOAD_SUCCESS);
                    player.start();
                    isPlaying = true;
                } else {
                    // Clears the URL and duration and reports LOAD_FAILED with the engine's error
                    // code.
                    LogHelper.e(LOG_TAG, "Failed to load music, errorCode: " + errorCode);
                    isPlaying = false;
                    currentUrl = null;
                    fallbackDuration = 0L;
                    dispatchState(PlayerState.LOAD_FAILED, errorCode);
                }
            }
        });
    }
}
