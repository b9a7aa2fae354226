// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoMediaPlayerState.
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerState {
    NO_PLAY, PLAYING, PAUSING, PLAY_ENDED
}
