// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room client. There is no chat-room server: entering
// joins an in-memory room on this device (shared by all clients of the same room id). Callbacks run on the main thread.
package com.netease.nimlib.sdk.v2.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomStatus;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomEnterParams;
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMChatroomEnterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the real SDK, enter connects to none of the addresses the link provider returns; it only
 * needs at least one, and with none, or with an empty room id or no account, it fails with 191004.
 */
public class V2NIMChatroomClient {
    private static final Map<Integer, V2NIMChatroomClient> instances = new HashMap<>();
    private static int nextId;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2NIMChatroomClientListener> listeners = new CopyOnWriteArrayList<>();
    private final int instanceId;
    private final V2NIMChatroomService service = new V2NIMChatroomService(this);

    private V2NIMChatroomClient(int instanceId) { this.instanceId = instanceId; }

    public static synchronized V2NIMChatroomClient newInstance() {
        V2NIMChatroomClient client = new V2NIMChatroomClient(++nextId);
        instances.put(client.instanceId, client);
        return client;
    }

    /** Leaves the room (if in one) and forgets the instance. */
    public static void destroyInstance(int instanceId) {
        V2NIMChatroomClient client;
        synchronized (V2NIMChatroomClient.class) { client = instances.remove(instanceId); }
        if (client != null) client.exit();
    }

    public static void destroyAll() {
        List<V2NIMChatroomClient> all;
        synchronized (V2NIMChatroomClient.class) { all = new ArrayList<>(instances.values()); instances.clear(); }
        for (V2NIMChatroomClient c : all) c.exit();
    }

    public int getInstanceId() { return instanceId; }

    public V2NIMChatroomService getChatroomService() { return service; }

    /** Info of the room entered, or null. */
    public V2NIMChatroomInfo getChatroomInfo() { return service.info(); }

    public void addChatroomClientListener(V2NIMChatroomClientListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeChatroomClientListener(V2NIMChatroomClientListener l) { listeners.remove(l); }

    public void enter(String roomId, V2NIMChatroomEnterParams params,
                      V2NIMSuccessCallback<V2NIMChatroomEnterResult> success, V2NIMFailureCallback failure) {
        String account = params == null ? null : params.getAccountId();
        if (account == null || account.isEmpty()) account = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        List<String> links = params == null || params.getLinkProvider() == null ? null : params.getLinkProvider().getLinkAddress(roomId, account);
        if (roomId == null || roomId.isEmpty() || account == null || links == null || links.isEmpty()) {
            V2NIMError error = new V2NIMError(191004, "invalid roomId, account or link address");
            main.post(() -> { if (failure != null) failure.onFailure(error); });
            return;
        }
        if (params.getLoginOption() != null && params.getLoginOption().getTokenProvider() != null) {
            params.getLoginOption().getTokenProvider().getToken(roomId, account); // asked as the SDK would; any token is accepted
        }
        status(V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_ENTERING);
        V2NIMChatroomMember self = new V2NIMChatroomMember();
        self.setAccountId(account);
        self.setRoomNick(params.getRoomNick());
        self.setRoomAvatar(params.getRoomAvatar());
        self.setOnline(true);
        self.setEnterTime(System.currentTimeMillis());
        V2NIMChatroomEnterResult result = new V2NIMChatroomEnterResult();
        result.setSelfMember(self);
        result.setChatroom(service.join(roomId, self));
        status(V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_ENTERED);
        main.post(() -> {
            for (V2NIMChatroomClientListener l : listeners) l.onChatroomEntered();
            if (success != null) success.onSuccess(result);
        });
    }

    /** Leaves the room; does nothing when not in one. */
    public void exit() {
        if (!service.leave()) return;
        status(V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_EXITED);
        main.post(() -> { for (V2NIMChatroomClientListener l : listeners) l.onChatroomExited(null); });
    }

    /** Called by the service when this client's member was kicked out of its room. */
    void kicked(V2NIMChatroomKickedInfo info) {
        status(V2NIMChatroomStatus.V2NIM_CHATROOM_STATUS_EXITED);
        main.post(() -> { for (V2NIMChatroomClientListener l : listeners) l.onChatroomKicked(info); });
    }

    private void status(V2NIMChatroomStatus s) {
        main.post(() -> { for (V2NIMChatroomClientListener l : listeners) l.onChatroomStatus(s, null); });
    }
}
