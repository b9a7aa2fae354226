// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoMultimediaLoadType.
package im.zego.zegoexpress.constants;

public enum ZegoMultimediaLoadType {
    FILE_PATH
}
