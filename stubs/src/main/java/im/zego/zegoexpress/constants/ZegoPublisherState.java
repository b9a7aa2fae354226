// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoPublisherState.
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING
}
