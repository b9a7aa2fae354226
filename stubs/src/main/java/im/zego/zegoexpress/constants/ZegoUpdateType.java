// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoUpdateType.
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
