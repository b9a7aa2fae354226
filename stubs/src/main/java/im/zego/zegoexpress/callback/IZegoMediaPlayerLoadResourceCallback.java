// Stand-in for Zego Express SDK (im.zego:express-audio, not served): callback IZegoMediaPlayerLoadResourceCallback.
package im.zego.zegoexpress.callback;

public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
