// Stand-in for Zego Express SDK (im.zego:express-audio, not served): options passed to loginRoom.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token;
    public boolean isUserStatusNotify;
}
