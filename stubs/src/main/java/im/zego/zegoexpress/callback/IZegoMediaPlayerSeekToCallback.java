// Stand-in for Zego Express SDK (im.zego:express-audio, not served): callback IZegoMediaPlayerSeekToCallback.
package im.zego.zegoexpress.callback;

public interface IZegoMediaPlayerSeekToCallback {
    void onSeekToTimeCallback(int errorCode);
}
