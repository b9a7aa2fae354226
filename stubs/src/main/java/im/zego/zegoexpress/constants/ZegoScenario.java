// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoScenario.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    STANDARD_CHATROOM
}
