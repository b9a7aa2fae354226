// Stand-in for Zego Express SDK (im.zego:express-audio, not served): a stream listed in onRoomStreamUpdate.
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
}
