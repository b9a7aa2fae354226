/*
 * Wraps one process-wide ZegoExpressEngine for audio-only rooms, covering both the multi-user chat
 * room and the one-to-one voice call. init creates the engine and registers a single event
 * handler, and joinRoom and leaveRoom manage the room login through that engine. In CHAT_ROOM mode
 * the handler plays and stops remote streams by itself, but in VOICE_CALL mode it passes stream
 * and publisher events to the CallStreamListener instead. Music calls are passed on to
 * MediaPlayerManager, which gets the same engine during init. Call init before joinRoom, and call
 * destroy last; after destroy, init can run again.
 */
package com.normevex.vocoo.zim;

import android.app.Application;
import android.text.TextUtils;

import com.normevex.vocoo.data.local.sp.AppPreferences;
import com.normevex.vocoo.manager.UserSessionManager;
import com.normevex.vocoo.manager.room.CurrentRoomCache;
import com.normevex.vocoo.manager.room.RoomOnlineUserManager;
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic;
import com.normevex.vocoo.models.remote.response.ResponseRoomUser;
import com.normevex.vocoo.thinkdata.ThinkingDataManager;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import common.utils.LogHelper;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoUploadLogResultCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlProperty;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ZegoVoiceManager {

    private static final String TAG = "ZegoVoiceManagerTAG";
    private static final String XLOG_TAG = "ZegoVoiceManagerXLogTAG";

    // 单例实例
    private static volatile ZegoVoiceManager instance;

    // 初始化状态
    private boolean initialized = false;
    private long appId = 0;

    //当前房间ID
    private String roomId;
    private ZegoExpressEngine engine;
    private ZegoUser user;

    // 当前场景，默认为房间聊天
    private Scene scene = Scene.CHAT_ROOM;

    // 适用场景枚举
    public enum Scene {
        CHAT_ROOM,    // 房间聊天
        VOICE_CALL    // 语音通话
    }

    // 音乐播放器管理器
    private MediaPlayerManager mediaManager;

    //房间监听
    private RoomListener roomListener;
    private SoundLevelListener soundLevelListener;
    private CallStreamListener callListener;

    //踢出房间
    private final UnPeekLiveData<Boolean> kickOutLiveData = new UnPeekLiveData<>();

    private ZegoVoiceManager() {
    }

    /**
     * Double-checked locking: only the first caller that finds the field null takes the lock, and
     * the second null check stops two threads from each creating an instance.
     */
    public static ZegoVoiceManager getInstance() {
        if (instance == null) {
            synchronized (ZegoVoiceManager.class) {
                if (instance == null) {
                    instance = new ZegoVoiceManager();
                }
            }
        }
        return instance;
    }

    //初始化语音组件
    public void init(Application application, long appId) {
        // Repeated calls are ignored, so the appId passed to a later init has no effect until
        // destroy resets the manager.
        if (initialized) {
            LogHelper.info(TAG, "ZEGO语音引擎已经初始化~");
            return;
        }

        ZegoEngineProfile profile = new ZegoEngineProfile();
        profile.appID = appId;
        // 场景模式：标准聊天室
        profile.scenario = ZegoScenario.STANDARD_CHATROOM;
        profile.application = application;

        // The advanced config is applied with setEngineConfig before createEngine, so it is in
        // place when the engine is built.
        ZegoEngineConfig config = new ZegoEngineConfig();
        config.advancedConfig.put("max_channels", "50");
        config.advancedConfig.put("music_detection_mode", "2");
        ZegoExpressEngine.setEngineConfig(config);

        // 初始化 SDK
        engine = ZegoExpressEngine.createEngine(profile, new IZegoEventHandler() {

            @Override
            public void onCapturedSoundLevelUpdate(float soundLevel) {
                super.onCapturedSoundLevelUpdate(soundLevel);
                if (soundLevelListener != null) {
                    soundLevelListener.onCapturedSoundLevelUpdate(soundLevel);
                }
            }

            @Override
            public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
                super.onPlayerStateUpdate(streamID, state, errorCode, extendedData);
                String stateStr = "未知状态";
                if (state == ZegoPlayerState.NO_PLAY) {
                    stateStr = "停止拉流！";
                } else if (state == ZegoPlayerState.PLAY_REQUESTING) {
                    stateStr = "正在请求拉流中...";
                } else if (state == ZegoPlayerState.PLAYING) {
                    stateStr = "正在拉流状态^_^";
                }

                LogHelper.info(TAG, "");
                LogHelper.info(TAG, "<===");
                String streamDisplayName = getStreamDisplayName(streamID);
                LogHelper.info(TAG, "onPlayerStateUpdate()----> streamID:" + streamID + "(" + streamDisplayName + "), state:" + stateStr);
                LogHelper.INSTANCE.verbose(XLOG_TAG, stateStr);
                LogHelper.INSTANCE.verbose(XLOG_TAG, "【" + streamID + "】- 用户:(" + streamDisplayName + ")");
            }

            @Override
            public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
                super.onPublisherStateUpdate(streamID, state, errorCode, extendedData);
                // Logging happens only for PUBLISHING, but in VOICE_CALL mode the listener still
                // gets every state, including failures along with their errorCode.
                if (state == ZegoPublisherState.PUBLISHING) {
                    LogHelper.info(TAG, "");
                    LogHelper.info(TAG, "===>");
                    String streamDisplayName = getStreamDisplayName(streamID);
                    LogHelper.info(TAG, "onPublisherStateUpdate()----> streamID:" + streamID + "(" + streamDisplayName + "), state:正在推流状态^_^");
                    LogHelper.INSTANCE.verbose(XLOG_TAG, "⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆正在推流⬆⬆⬆⬆⬆⬆⬆⬆⬆⬆");
                    LogHelper.INSTANCE.verbose(XLOG_TAG, "【" + streamID + "】- 用户:(" + streamDisplayName + ")");
                }

                // 语音通话模式下，通知 CallStreamListener
                if (ZegoVoiceManager.this.scene == Scene.VOICE_CALL && callListener != null) {
                    callListener.onPublisherStateChanged(streamID, state, errorCode);
                }
            }

            @Override
            public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
                super.onRemoteSoundLevelUpdate(soundLevels);
                if (soundLevelListener != null) {
                    soundLevelListener.onRemoteSoundLevelUpdate(soundLevels);
                }
            }

            /**
             * 房间内流动态（新增流/流删除）回调
             *
             * 注意：拉流之前，需要先登录房间。
             */
            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
                super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData);
                LogHelper.info(TAG, "");
                LogHelper.info(TAG, "==================流列表更新======================");
                // 语音通话模式下，通知 CallStreamListener
                if (ZegoVoiceManager.this.scene == Scene.VOICE_CALL && callListener != null) {
                    for (ZegoStream stream : streamList) {
                        if (stream == null) continue;
                        if (updateType == ZegoUpdateType.ADD) {
                            callListener.onStreamAdded(roomID, stream.streamID);
                        } else if (updateType == ZegoUpdateType.DELETE) {
                            callListener.onStreamRemoved(roomID, stream.streamID);
                        }
                    }
                    LogHelper.info(TAG, "===============================================");
                    return;
                }

                // The Zego room ID is matched against the cached room id as text, so a cached rid
                // of 1234 accepts only roomID "1234"; on a mismatch the streams are only logged
                // and are never played or stopped.
                long currentRoomId = CurrentRoomCache.Companion.getInstance().getRid();
                if (!TextUtils.isEmpty(roomID) && roomID.equals(String.valueOf(currentRoomId))) {
                    for (ZegoStream stream : streamList) {
                        if (stream == null) continue;
                        String streamID = stream.streamID;
                        // Every added stream, including the stream list delivered after login, is
                        // played automatically, and every deleted stream is stopped.
                        if (updateType == ZegoUpdateType.ADD) {//新增流/全量流
                            // 新增流，需要拉流
                            LogHelper.info(TAG, "新增流，streamID：" + streamID);
                            startPlay(streamID);
                        } else if (updateType == ZegoUpdateType.DELETE) {//删除流
                            // 删除流，需要停止拉流
                            LogHelper.info(TAG, "删除流，streamID：" + streamID);
                            stopPlay(streamID);
                        }
                    }
                } else {
                    LogHelper.INSTANCE.verbose(TAG, "❌❌❌严重错误⚠️❌❌❌");
                    LogHelper.INSTANCE.verbose(TAG, "Zego RoomId:" + roomID + "   currentRoomId:" + currentRoomId);
                }

                LogHelper.info(TAG, "===============================================");
            }

            @Override
            public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            }

            /**
             * 房间状态更新
             */
            @Override
            public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
                // The listener is told first, for every reason, before the reason is logged and
                // before a kick-out is posted.
                if (roomListener != null) {
                    roomListener.onRoomStateChanged(roomID, reason, errorCode);
                }

                if (reason == ZegoRoomStateChangedReason.LOGINING) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 登录中...");
                } else if (reason == ZegoRoomStateChangedReason.LOGINED) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 登录成功！");
                } else if (reason == ZegoRoomStateChangedReason.LOGIN_FAILED) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 登录失败！");
                } else if (reason == ZegoRoomStateChangedReason.RECONNECTING) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 重连中...");
                } else if (reason == ZegoRoomStateChangedReason.RECONNECTED) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 重连成功!");
                } else if (reason == ZegoRoomStateChangedReason.RECONNECT_FAILED) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 重连失败！");
                } else if (reason == ZegoRoomStateChangedReason.KICK_OUT) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 被踢出房间！");

                    LogHelper.INSTANCE.verbose("onRoomStateChanged()", "KICK_OUT ChatRoom~");
                    // postValue hands the value to the main thread, so observers can react even
                    // though this callback comes from the engine.
                    kickOutLiveData.postValue(true);
                } else if (reason == ZegoRoomStateChangedReason.LOGOUT) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 登出成功！");
                } else if (reason == ZegoRoomStateChangedReason.LOGOUT_FAILED) {
                    LogHelper.info(TAG, "onRoomStateChanged() -->房间状态: 登出失败！");
                }
            }
        });
        //关闭视频通话（仅音频模式）
        engine.enableCamera(false);
        //开启流量自动控制
        engine.enableTrafficControl(true, ZegoTrafficControlProperty.ADAPTIVE_AUDIO_BITRATE.value());
        //声音设备切换模式设置
        engine.setAudioDeviceMode(ZegoAudioDeviceMode.GENERAL);

        //噪声抑制
        setNoiseSuppression(AppPreferences.getInstance().isSwitchMusicMicAnsEnabled());

        engine.enableAEC(true);
        engine.setAECMode(ZegoAECMode.AI);

        initialized = true;
        this.appId = appId;

        //音乐播放器管理器
        mediaManager = MediaPlayerManager.getInstance();
        mediaManager.initialize(engine);

        LogHelper.info(TAG, "ZEGO语音引擎初始化成功~");
    }

    /**
     * Receives the loginRoom result on whatever thread the engine uses; errorCode 0 means success,
     * and any other code is passed to the listener together with the extended data as text.
     */
    private void onJoinRoomResult(String rtcRoomId, int errorCode, JSONObject extendedData) {
        if (errorCode == 0) {
            LogHelper.info(TAG, "加入房间成功~");
            if (roomListener != null) {
                roomListener.onJoinSucceeded(rtcRoomId);
            }
        } else {
            LogHelper.info(TAG, "加入房间失败：" + errorCode);
            if (roomListener != null) {
                roomListener.onJoinFailed(errorCode, extendedData.toString());
            }
        }
    }

    /**
     * 加入语言聊天室
     * @param rtcRoomId 房间Id
     * @param rtcToken 房间Token
     */
    public void joinRoom(String rtcRoomId, String rtcToken, String userId, String userName) {
        // Records the user and room ID, starts the login, and enables mixing and sound-level
        // monitoring right away without waiting for the login result, which arrives later through
        // onJoinRoomResult.
        LogHelper.info(TAG, "");
        LogHelper.info(TAG, "加入语言房间-->");
        if (!initialized) {
            LogHelper.info(TAG, "ZEGO语音引擎未初始化");
            LogHelper.INSTANCE.info(TAG, "ZEGO语音引擎未初始化");
            return;
        }

        if (TextUtils.isEmpty(rtcRoomId) || TextUtils.isEmpty(rtcToken)) {
            LogHelper.error(TAG, "初始化参数错误");
            LogHelper.INSTANCE.info(TAG, "加入语言房间-> 初始化参数错误:rtcRoomId:$rtcRoomId");
            LogHelper.INSTANCE.info(TAG, "加入语言房间-> 初始化参数错误:rtcToken:rtcToken");
            return;
        }

        // A null or empty userName becomes "", while userId is passed to ZegoUser unchecked.
        user = new ZegoUser(userId, TextUtils.isEmpty(userName) ? "" : userName);
        this.roomId = rtcRoomId;

        ZegoRoomConfig roomConfig = new ZegoRoomConfig();
        roomConfig.token = rtcToken;
        roomConfig.isUserStatusNotify = true; // 接收用户状态更新通知

        // The callback keeps the room ID it was called with, so a later joinRoom that changes
        // roomId does not change which room this result reports.
        engine.loginRoom(rtcRoomId, user, roomConfig, (errorCode, extendedData) -> {
            onJoinRoomResult(rtcRoomId, errorCode, extendedData);
        });

        engine.enableAudioMixing(true); // 启用混音
        // Level callbacks arrive every 500 ms and go to soundLevelListener through the local and
        // remote sound-level callbacks in the handler.
        engine.startSoundLevelMonitor(500); // 音频采集声音大小，周期500ms
    }

    /**
     * 离开房间
     */
    public void leaveRoom() {
        // Publishing is stopped and the speaker unmuted every time, even when no room is joined;
        // only the logout depends on roomId.
        LogHelper.INSTANCE.verbose(XLOG_TAG, "leaveRoom");

        stopPublishing();
        muteSpeaker(false);

        if (engine != null && roomId != null) {
            engine.stopSoundLevelMonitor();
            // The room ID is copied because roomId is cleared a few lines below, before the
            // asynchronous logout callback runs.
            final String tempRoomId = roomId;
            engine.logoutRoom(tempRoomId, (errorCode, extendedData) -> {
                LogHelper.INSTANCE.verbose(XLOG_TAG, "leaveRoom tempRoomId=" + tempRoomId + " callback errorCode:" + errorCode + ", extendedData:" + extendedData);
                ThinkingDataManager.INSTANCE.onEvent("logoutRoom",
                        MapUtils.pairsToMap("RoomId", tempRoomId, "errorCode", errorCode, "extendedData", extendedData));
            });
            // Fields are cleared as soon as the logout is requested, not when it is confirmed, so
            // a second leaveRoom does not log out again.
            roomId = null;
            user = null;
            LogHelper.info(TAG, "离开房间~");
        }
    }

    /**
     * 设置房间回调
     */
    public void setRoomListener(RoomListener roomListener1) {
        this.roomListener = roomListener1;
    }

    /**
     * Returns false when there is no engine, so callers cannot tell "not muted" apart from "no
     * engine".
     */
    public boolean isMicrophoneMuted() {
        if (engine != null) {
            boolean muted = engine.isMicrophoneMuted();
            LogHelper.info(TAG, "检查当前的麦克风状态是否为静音：" + muted);
            return muted;
        }
        return false;
    }

    /**
     * 静音麦克风
     */
    public void muteMicrophone(boolean isMute) {
        if (engine != null) {
            LogHelper.info(TAG, "");
            boolean mute = isMicrophoneMuted();
            if (mute != isMute) {
                if (isMute) {
                    LogHelper.info(TAG, "设置麦克风状态为：【静音】");
                } else {
                    LogHelper.info(TAG, "设置麦克风状态为：【非静音】");
                }

                engine.muteMicrophone(isMute);
            }
        }
    }

    public boolean isSpeakerMuted() {
        if (engine != null) {
            boolean muted = engine.isSpeakerMuted();
            LogHelper.info(TAG, "检查当前的扬声器是否静音状态：" + muted);
            return muted;
        }
        return false;
    }

    /**
     * 开启/关闭 扬声器
     */
    public void muteSpeaker(boolean isMute) {
        if (engine != null) {
            LogHelper.info(TAG, "");
            boolean mute = isSpeakerMuted();
            if (mute != isMute) {
                if (isMute) {
                    LogHelper.info(TAG, "设置扬声器状态为：【关闭】");
                } else {
                    LogHelper.info(TAG, "设置扬声器状态为：【打开】");
                }

                engine.muteSpeaker(isMute);
            }
        }
    }

    //#################################################################################################
    //###################################### 拉流、推流 ################################
    //#################################################################################################

    private void startPlay(String streamID) {
        if (engine != null) {
            engine.setPlayStreamBufferIntervalRange(streamID, 300, 4000);
            engine.startPlayingStream(streamID);

            LogHelper.info(TAG, "开始拉流：" + streamID);
        }
    }

    private void stopPlay(String streamID) {
        if (engine != null) {
            engine.stopPlayingStream(streamID);
            LogHelper.info(TAG, "停止拉流：" + streamID);
        }
    }

    /**
     * Public entry points for callers such as the voice-call flow, which in VOICE_CALL mode decide
     * themselves which streams to play.
     */
    public void startPlayStream(String streamId) {
        startPlay(streamId);
    }

    public void stopPlayStream(String streamId) {
        stopPlay(streamId);
    }

    /**
     * 开启推流
     */
    public void startPublishing() {
        if (engine != null) {
            String streamID = getPublishStreamId();

            engine.startPublishingStream(streamID);
            LogHelper.info(TAG, "");
            LogHelper.info(TAG, "开始推流 ●▂● -> StreamId:" + streamID + "(" + getStreamDisplayName(streamID) + ")");
        }
    }

    /**
     * 开启自定义推流
     */
    public void startPublishingStream(String streamID) {
        // An empty ID is ignored here, unlike startPublishing, which always builds its own ID.
        if (engine != null && !TextUtils.isEmpty(streamID)) {
            engine.startPublishingStream(streamID);
            LogHelper.info(TAG, "开始自定义推流 -> StreamId:" + streamID);
        }
    }

    /**
     * 停止推流
     */
    public void stopPublishing() {
        // Stops the default publish stream only; streams started under other channels are not
        // touched.
        if (engine != null) {
            engine.stopPublishingStream();
            LogHelper.info(TAG, "停止推流!");
        }
    }

    //#################################################################################################
    //######################################背景、播放音乐################################
    //#################################################################################################

    public void playRoomMusic(ResponseRoomMusic roomMusic) {
        if (mediaManager != null) {
            mediaManager.playMusic(roomMusic);
        }
    }

    public void playMusic(String musicUrl) {
        if (mediaManager != null) {
            mediaManager.loadAndPlay(musicUrl);
        }
    }

    public void skipMusic() {
        if (mediaManager != null) {
            mediaManager.playNext();
        }
    }

    public void seekMusic(long position) {
        if (mediaManager != null) {
            mediaManager.seekTo(position);
        }
    }

    public void pauseMusic() {
        if (mediaManager != null) {
            mediaManager.pause();
        }
    }

    public void resumeMusic() {
        if (mediaManager != null) {
            mediaManager.resume();
        }
    }

    public void stopMusic() {
        if (mediaManager != null) {
            mediaManager.stop();
        }
    }

    /**
     * 设置循环播放
     */
    public void setMusicEnabled(boolean enable) {
        if (mediaManager != null) {
            mediaManager.setLoop(enable);
        }
    }

    /**
     * 设置播放列表
     */
    public void setMusicPlaylist(List<ResponseRoomMusic> roomMusics) {
        if (mediaManager != null) {
            mediaManager.setPlaylist(roomMusics);
        }
    }

    /**
     * Does the same as stopMusic; no queue of its own is cleared here.
     */
    public void clearMusicQueue() {
        if (mediaManager != null) {
            mediaManager.stop();
        }
    }

    /////////////////////////////////////////////////////////////////////
    //////////////////////////// `getter`/`setter`  /////////////////////
    /////////////////////////////////////////////////////////////////////

    public void setCallListener(CallStreamListener listener) {
        this.callListener = listener;
    }

    public void setSoundLevelListener(SoundLevelListener listener) {
        this.soundLevelListener = listener;
    }

    public String getMusicUrl() {
        if (mediaManager != null) {
            return mediaManager.getCurrentUrl();
        }
        return null;
    }

    public MediaPlayerManager.PlayerState getPlayState() {
        if (mediaManager != null) {
            return mediaManager.getState();
        }
        return MediaPlayerManager.PlayerState.IDLE;
    }

    public long getAppId() {
        return appId;
    }

    public long getMusicPosition() {
        if (mediaManager != null) {
            return mediaManager.getCurrentProgress();
        }
        return 0;
    }

    public ResponseRoomMusic getCurrentMusic() {
        if (mediaManager != null) {
            return mediaManager.getCurrentMusic();
        }
        return null;
    }

    public long getMusicDuration() {
        if (mediaManager != null) {
            return mediaManager.getDuration();
        }
        return 0;
    }

    /**
     * Reads the user id each time, so a session change is picked up on the next publish.
     */
    public String getPublishStreamId() {
        long userId = UserSessionManager.getInstance().getUserId();
        String streamID = String.valueOf(userId);
        return streamID;
    }

    //获取房间的StreamId
    public String getRoomStreamId() {
        return roomId + "_" + UserSessionManager.getInstance().getUserId();
    }

    /**
     * 添加音乐播放监听器
     */
    public void addMusicListener(PlaybackListener listener) {
        if (mediaManager != null) {
            mediaManager.setListener(listener);
        }
    }

    /**
     * 设置音量
     */
    public void setMusicVolume(int volume) {
        if (mediaManager != null) {
            mediaManager.setVolume(volume);
        }
    }

    public boolean isMusicPlaying() {
        if (mediaManager != null) {
            return mediaManager.isPlaying();
        }
        return false;
    }

    /**
     * 激活噪音抑制功能
     *
     * @param isEnabled true 开启, false 关闭
     */
    public void setNoiseSuppression(boolean isEnabled) {
        if (engine == null){
            return;
        }
        engine.enableANS(isEnabled);
        if (isEnabled){
            // AI 降噪模式
            engine.setANSMode(ZegoANSMode.AI);
        }

        LogHelper.info(TAG, "setNoiseSuppressionEnabled enable=" + isEnabled);
    }

    //获得SDK流别名
    public String getStreamDisplayName(String streamId) {
        if (!TextUtils.isEmpty(streamId) && streamId.startsWith("voice_call_")) {
            return "1v1语音通话";
        }

        if (!TextUtils.isEmpty(streamId) && streamId.contains("_")) {
            return "背景音乐";
        }

        String userName = "";
        try {
            // 尝试将字符串转为数字
            long uid = Long.parseLong(streamId);
            ResponseRoomUser roomUser = RoomOnlineUserManager.Companion.obtain().getUserInfoByCache(uid);
            if (roomUser != null && roomUser.getUser_info() != null && roomUser.getUser_info().getUser_base_info() != null) {
                userName = roomUser.getUser_info().getUser_base_info().getNickname();
            }
            // Falls back to the session nickname when the room cache has no name and the id is the
            // logged-in user.
            if (TextUtils.isEmpty(userName) && UserSessionManager.getInstance().isCurrentUser(uid)) {
                userName = UserSessionManager.getInstance().getNickname();
            }
        } catch (Exception e) {
            // 出错时返回已取得的名称
            e.printStackTrace();
        }

        return userName;
    }

    public UnPeekLiveData<Boolean> getKickOutLiveData() {
        return kickOutLiveData;
    }

    // 上报日志；引擎未创建时直接回调错误码
    public void uploadLog(IZegoUploadLogResultCallback callback) {
        if (engine != null) {
            engine.uploadLog(callback);
        } else {
            callback.onUploadLogResult(99999);
        }
    }

    /**
     * 设置当前场景
     *
     * @param scene 场景
     */
    public void setScene(Scene scene) {
        // null resets the mode to CHAT_ROOM, so the callbacks always see a valid mode.
        this.scene = (scene == null) ? Scene.CHAT_ROOM : scene;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 重置音乐播放器
     */
    public void resetMusic() {
        if (mediaManager != null) {
            mediaManager.release();
        }
    }

    /**
     * 销毁引擎
     */
    public void destroy() {
        resetMusic();

        if (initialized) {
            // 销毁SDK实例
            ZegoExpressEngine.destroyEngine(null);
            engine = null;
            initialized = false;
            appId = 0;
            mediaManager = null;
            LogHelper.info(TAG, "销毁引擎~");
        }
    }

    /**
     * Called only while the mode is VOICE_CALL; in that mode the manager plays nothing on its own,
     * so the implementer must start and stop streams.
     */
    public interface CallStreamListener {
        void onPublisherStateChanged(String streamId, ZegoPublisherState pubState, int state);

        void onStreamRemoved(String roomID, String streamId);

        void onStreamAdded(String roomID, String streamId);
    }

    /**
     * onJoinSucceeded and onJoinFailed come from the loginRoom result, while onRoomStateChanged is
     * called for every room state event before it is handled here.
     */
    public interface RoomListener {
        void onJoinSucceeded(String rid);

        void onJoinFailed(int errorCode, String extendedData);

        void onRoomStateChanged(String rid, ZegoRoomStateChangedReason reason, int errorCode);
    }
}
