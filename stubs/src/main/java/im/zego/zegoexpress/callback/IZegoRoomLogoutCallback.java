// Stand-in for Zego Express SDK (im.zego:express-audio, not served): callback IZegoRoomLogoutCallback.
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

public interface IZegoRoomLogoutCallback {
    void onRoomLogoutResult(int errorCode, JSONObject extendedData);
}
