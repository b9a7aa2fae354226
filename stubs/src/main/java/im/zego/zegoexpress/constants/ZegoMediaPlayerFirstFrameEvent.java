// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoMediaPlayerFirstFrameEvent.
package im.zego.zegoexpress.constants;

/** Reported once playback of a loaded resource renders its first audio frame. */
public enum ZegoMediaPlayerFirstFrameEvent {
    AUDIO_RENDERED
}
