// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoAudioDeviceMode.
package im.zego.zegoexpress.constants;

public enum ZegoAudioDeviceMode {
    GENERAL
}
