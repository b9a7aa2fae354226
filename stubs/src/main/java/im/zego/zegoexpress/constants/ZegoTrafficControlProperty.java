// Stand-in for Zego Express SDK (im.zego:express-audio, not served): enum ZegoTrafficControlProperty.
package im.zego.zegoexpress.constants;

/** Bit flags combined into the int passed to enableTrafficControl. */
public enum ZegoTrafficControlProperty {
    ADAPTIVE_AUDIO_BITRATE(4);

    private final int value;

    ZegoTrafficControlProperty(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
