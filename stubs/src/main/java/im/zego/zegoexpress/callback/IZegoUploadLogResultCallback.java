// Stand-in for Zego Express SDK (im.zego:express-audio, not served): callback IZegoUploadLogResultCallback.
package im.zego.zegoexpress.callback;

public interface IZegoUploadLogResultCallback {
    void onUploadLogResult(int errorCode);
}
