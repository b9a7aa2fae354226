// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): message creator. Messages are created unsent, with a fresh client id.
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageFileAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageInner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public final class V2NIMMessageCreator {
    private V2NIMMessageCreator() {}

    public static V2NIMMessage createTextMessage(String text) {
        return create(V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT, text, null);
    }

    public static V2NIMMessage createImageMessage(String imagePath, String name, String sceneName, int width, int height) {
        V2NIMMessageImageAttachment a = new V2NIMMessageImageAttachment();
        a.setWidth(width);
        a.setHeight(height);
        file(a, imagePath, name, sceneName, json().put("w", width).put("h", height));
        return create(V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE, null, a);
    }

    public static V2NIMMessage createAudioMessage(String audioPath, String name, String sceneName, int duration) {
        V2NIMMessageAudioAttachment a = new V2NIMMessageAudioAttachment();
        a.setDuration(duration);
        file(a, audioPath, name, sceneName, json().put("dur", duration));
        return create(V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO, null, a);
    }

    /** rawAttachment is the app's own attachment text (JSON), kept as the attachment's raw. */
    public static V2NIMMessage createCustomMessage(String text, String rawAttachment) {
        V2NIMMessageAttachment a = new V2NIMMessageAttachment();
        a.setRaw(rawAttachment);
        return create(V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM, text, a);
    }

    private static V2NIMMessage create(V2NIMMessageType type, String text, V2NIMMessageAttachment attachment) {
        V2NIMMessageInner m = new V2NIMMessageInner();
        m.setMessageClientId(UUID.randomUUID().toString());
        m.setMessageType(type);
        m.setText(text);
        m.setAttachment(attachment);
        m.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_UNKNOWN);
        m.setSelf(true);
        return m;
    }

    private static void file(V2NIMMessageFileAttachment a, String path, String name, String sceneName, Json raw) {
        File f = new File(path == null ? "" : path);
        a.setPath(path);
        a.setName(name);
        a.setSceneName(sceneName);
        a.setSize(f.length());
        a.setRaw(raw.put("path", path).put("name", name).put("size", f.length()).toString());
    }

    private static Json json() { return new Json(); }

    /** JSONObject whose put does not throw (keys are never null here). */
    private static final class Json {
        private final JSONObject o = new JSONObject();
        Json put(String k, Object v) {
            try { o.put(k, v == null ? JSONObject.NULL : v); } catch (JSONException ignored) { }
            return this;
        }
        @Override public String toString() { return o.toString(); }
    }
}
