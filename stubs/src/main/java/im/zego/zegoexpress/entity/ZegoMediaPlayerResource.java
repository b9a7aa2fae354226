// Stand-in for Zego Express SDK (im.zego:express-audio, not served): what a media player loads.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoMultimediaLoadType;

public class ZegoMediaPlayerResource {
    public ZegoMultimediaLoadType loadType;
    public String filePath;
}
