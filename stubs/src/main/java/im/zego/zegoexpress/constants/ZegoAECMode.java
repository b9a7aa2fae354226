// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoAECMode.
package im.zego.zegoexpress.constants;

public enum ZegoAECMode {
    AI
}
