// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoANSMode.
package im.zego.zegoexpress.constants;

public enum ZegoANSMode {
    AI
}
