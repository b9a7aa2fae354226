// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoPlayerState.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY, PLAY_REQUESTING, PLAYING
}
