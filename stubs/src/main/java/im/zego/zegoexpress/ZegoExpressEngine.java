// Stand-in for Zego Express SDK (im.zego:express-audio, not served): the RTC engine. There is no
// cloud and no audio device here: room login/logout, publishing and playing keep their state on this
// device and report the same callbacks, in order, on the main thread; no sound, sound levels are 0.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

public final class ZegoExpressEngine {
    /** Error reported when publishing or playing is asked for outside a room. */
    private static final int ERROR_NOT_LOGGED_IN = 1000002;

    private static ZegoEngineConfig engineConfig = new ZegoEngineConfig();
    private static ZegoExpressEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ZegoEngineProfile profile;
    private final ZegoEngineConfig config;
    private final IZegoEventHandler eventHandler;

    // Device settings, kept as set.
    private boolean cameraEnabled = true;
    private boolean trafficControlEnabled;
    private int trafficControlProperty;
    private ZegoAudioDeviceMode audioDeviceMode;
    private boolean aecEnabled;
    private ZegoAECMode aecMode;
    private boolean ansEnabled;
    private ZegoANSMode ansMode;
    private boolean audioMixingEnabled;
    private boolean microphoneMuted;
    private boolean speakerMuted;
    private final Map<String, int[]> playBufferRanges = new HashMap<>();

    // Room, publish and play state.
    private String roomID;
    private ZegoUser user;
    private ZegoRoomConfig roomConfig;
    private String publishingStreamID;
    private final Set<String> playingStreams = new LinkedHashSet<>();
    private final List<ZegoMediaPlayer> mediaPlayers = new ArrayList<>();

    private Runnable soundLevelTask;

    private ZegoExpressEngine(ZegoEngineProfile profile, ZegoEngineConfig config, IZegoEventHandler eventHandler) {
        this.profile = profile;
        this.config = config;
        this.eventHandler = eventHandler;
    }

    /** Applies to engines created afterwards. */
    public static void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config == null ? new ZegoEngineConfig() : config;
    }

    /** One engine per process: a second call returns the engine already created. */
    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile, engineConfig, eventHandler);
        }
        return engine;
    }

    public static synchronized void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine current = engine;
        engine = null;
        Handler handler = current != null ? current.main : new Handler(Looper.getMainLooper());
        if (current != null) {
            current.stopSoundLevelMonitor();
            for (ZegoMediaPlayer player : new ArrayList<>(current.mediaPlayers)) {
                current.destroyMediaPlayer(player);
            }
            current.main.removeCallbacksAndMessages(null);
        }
        if (callback != null) {
            handler.post(callback::onDestroyCompletion);
        }
    }

    /**
     * This setter and the others down to muteSpeaker only store the value, and no audio or video
     * changes here; in the SDK they change camera use, traffic control, echo cancellation, noise
     * suppression, audio mixing, microphone capture or speaker playback.
     */
    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
    }

    public void enableTrafficControl(boolean enable, int property) {
        trafficControlEnabled = enable;
        trafficControlProperty = property;
    }

    public void setAudioDeviceMode(ZegoAudioDeviceMode mode) {
        audioDeviceMode = mode;
    }

    public void enableAEC(boolean enable) {
        aecEnabled = enable;
    }

    public void setAECMode(ZegoAECMode mode) {
        aecMode = mode;
    }

    public void enableANS(boolean enable) {
        ansEnabled = enable;
    }

    public void setANSMode(ZegoANSMode mode) {
        ansMode = mode;
    }

    public void enableAudioMixing(boolean enable) {
        audioMixingEnabled = enable;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    // ---- room ----

    /** Reports LOGINING, LOGINED, then the login result. */
    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, IZegoRoomLoginCallback callback) {
        // Login always succeeds with error code 0, whatever the room, user or token, and no other
        // member or stream is ever reported, so onRoomUserUpdate and onRoomStreamUpdate never fire
        // from this stub; the SDK checks the login with its server and reports the users and
        // streams of the room.
        this.roomID = roomID;
        this.user = user;
        this.roomConfig = config;
        roomState(roomID, ZegoRoomStateChangedReason.LOGINING);
        roomState(roomID, ZegoRoomStateChangedReason.LOGINED);
        if (callback != null) {
            main.post(() -> callback.onRoomLoginResult(0, new JSONObject()));
        }
    }

    /** Stops what the room was publishing and playing, then reports LOGOUT and the result. */
    public void logoutRoom(String roomID, IZegoRoomLogoutCallback callback) {
        stopPublishingStream();
        for (String streamID : new ArrayList<>(playingStreams)) {
            stopPlayingStream(streamID);
        }
        if (roomID != null && roomID.equals(this.roomID)) {
            this.roomID = null;
            this.user = null;
            this.roomConfig = null;
        }
        roomState(roomID, ZegoRoomStateChangedReason.LOGOUT);
        if (callback != null) {
            main.post(() -> callback.onRoomLogoutResult(0, new JSONObject()));
        }
    }

    private void roomState(String roomID, ZegoRoomStateChangedReason reason) {
        if (eventHandler != null) {
            main.post(() -> eventHandler.onRoomStateChanged(roomID, reason, 0, new JSONObject()));
        }
    }

    // ---- publish / play ----

    public void startPublishingStream(String streamID) {
        if (roomID == null) {
            publisherState(streamID, ZegoPublisherState.NO_PUBLISH, ERROR_NOT_LOGGED_IN);
            return;
        }
        publishingStreamID = streamID;
        publisherState(streamID, ZegoPublisherState.PUBLISH_REQUESTING, 0);
        publisherState(streamID, ZegoPublisherState.PUBLISHING, 0);
    }

    public void stopPublishingStream() {
        String streamID = publishingStreamID;
        if (streamID == null) {
            return;
        }
        publishingStreamID = null;
        publisherState(streamID, ZegoPublisherState.NO_PUBLISH, 0);
    }

    private void publisherState(String streamID, ZegoPublisherState state, int errorCode) {
        if (eventHandler != null) {
            main.post(() -> eventHandler.onPublisherStateUpdate(streamID, state, errorCode, new JSONObject()));
        }
    }

    /** Minimum and maximum buffer in milliseconds for a stream played later. */
    public void setPlayStreamBufferIntervalRange(String streamID, int minBufferInterval, int maxBufferInterval) {
        // The range is stored only and no stream is buffered here, unlike the SDK, where it bounds
        // the playback buffer of that stream.
        playBufferRanges.put(streamID, new int[]{minBufferInterval, maxBufferInterval});
    }

    /**
     * Once logged in, any stream ID goes to PLAYING whether or not anyone publishes it, and no
     * audio is received, unlike the SDK, which plays audio it gets from the server.
     */
    public void startPlayingStream(String streamID) {
        if (roomID == null) {
            playerState(streamID, ZegoPlayerState.NO_PLAY, ERROR_NOT_LOGGED_IN);
            return;
        }
        if (!playingStreams.add(streamID)) {
            return;
        }
        playerState(streamID, ZegoPlayerState.PLAY_REQUESTING, 0);
        playerState(streamID, ZegoPlayerState.PLAYING, 0);
    }

    public void stopPlayingStream(String streamID) {
        if (playingStreams.remove(streamID)) {
            playerState(streamID, ZegoPlayerState.NO_PLAY, 0);
        }
    }

    private void playerState(String streamID, ZegoPlayerState state, int errorCode) {
        if (eventHandler != null) {
            main.post(() -> eventHandler.onPlayerStateUpdate(streamID, state, errorCode, new JSONObject()));
        }
    }

    // ---- sound levels ----

    /** Every period: the captured level, then the level of each played stream; all are 0 here. */
    public void startSoundLevelMonitor(int millisecond) {
        stopSoundLevelMonitor();
        long period = Math.max(100, millisecond);
        soundLevelTask = new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onCapturedSoundLevelUpdate(0f);
                    HashMap<String, Float> levels = new HashMap<>();
                    for (String streamID : playingStreams) {
                        levels.put(streamID, 0f);
                    }
                    eventHandler.onRemoteSoundLevelUpdate(levels);
                }
                main.postDelayed(this, period);
            }
        };
        main.postDelayed(soundLevelTask, period);
    }

    public void stopSoundLevelMonitor() {
        if (soundLevelTask != null) {
            main.removeCallbacks(soundLevelTask);
            soundLevelTask = null;
        }
    }

    // ---- logs and media players ----

    /** No log server here: the upload reports success. */
    public void uploadLog(IZegoUploadLogResultCallback callback) {
        if (callback != null) {
            main.post(() -> callback.onUploadLogResult(0));
        }
    }

    public ZegoMediaPlayer createMediaPlayer() {
        ZegoMediaPlayer player = new ZegoMediaPlayer();
        mediaPlayers.add(player);
        return player;
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        if (mediaPlayer != null && mediaPlayers.remove(mediaPlayer)) {
            mediaPlayer.destroy();
        }
    }
}
