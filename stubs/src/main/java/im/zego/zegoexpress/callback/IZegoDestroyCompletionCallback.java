// Stand-in for Zego Express SDK (im.zego:express-audio, not served): callback IZegoDestroyCompletionCallback.
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
