// Stand-in for Zego Express SDK (im.zego:express-audio, not served): callback IZegoRoomLoginCallback.
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

public interface IZegoRoomLoginCallback {
    void onRoomLoginResult(int errorCode, JSONObject extendedData);
}
