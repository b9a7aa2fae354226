// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): chat-room service of one client. Rooms live in memory on this
// device: info, members (in entry order) and messages (in time order). A sent message is stored, and reaches its
// sender through the send result and the listeners' onSendMessage; the listeners of every other client in the room
// receive it (directed messages only reach their receivers). Callbacks run on the main thread.
package com.netease.nimlib.sdk.v2.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomKickedInfo;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage;
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMemberQueryOption;
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMessageListOption;
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomSelfMemberUpdateParams;
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomUpdateParams;
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMSendChatroomMessageParams;
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMChatroomMemberListResult;
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMSendChatroomMessageResult;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2NIMChatroomService {
    private static final class Room {
        final V2NIMChatroomInfo info = new V2NIMChatroomInfo();
        final Map<String, V2NIMChatroomMember> members = new LinkedHashMap<>();
        final List<V2NIMChatroomMessage> messages = new ArrayList<>();
    }

    private static final Object lock = new Object();
    /**
     * Static, so every client in this process shares these rooms, and only clients in the same
     * process ever see each other's rooms, members or messages; in the real SDK, room state is
     * held by the server.
     */
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final List<V2NIMChatroomService> inRooms = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2NIMChatroomListener> listeners = new CopyOnWriteArrayList<>();
    private final V2NIMChatroomClient client;
    private volatile String roomId;
    private volatile String account;

    V2NIMChatroomService(V2NIMChatroomClient client) { this.client = client; }

    public void addChatroomListener(V2NIMChatroomListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeChatroomListener(V2NIMChatroomListener l) { listeners.remove(l); }

    // ---- used by V2NIMChatroomClient

    V2NIMChatroomInfo join(String room, V2NIMChatroomMember self) {
        leave();
        V2NIMChatroomInfo info;
        synchronized (lock) {
            Room r = rooms.get(room);
            if (r == null) {
                rooms.put(room, r = new Room());
                r.info.setRoomId(room);
            }
            self.setRoomId(room);
            r.members.put(self.getAccountId(), self);
            r.info.setOnlineUserCount(r.members.size());
            info = r.info;
            roomId = room;
            account = self.getAccountId();
            inRooms.add(this);
        }
        for (V2NIMChatroomService s : peers(room)) s.post(l -> l.onChatroomMemberEnter(self));
        return info;
    }

    /** False when not in a room. */
    boolean leave() {
        String room = roomId, who = account;
        if (room == null) return false;
        synchronized (lock) {
            Room r = rooms.get(room);
            if (r != null) { r.members.remove(who); r.info.setOnlineUserCount(r.members.size()); }
            inRooms.remove(this);
            roomId = null;
        }
        for (V2NIMChatroomService s : peers(room)) s.post(l -> l.onChatroomMemberExit(who));
        return true;
    }

    V2NIMChatroomInfo info() {
        synchronized (lock) { Room r = room(); return r == null ? null : r.info; }
    }

    // ---- messages

    public void sendMessage(V2NIMChatroomMessage message, V2NIMSendChatroomMessageParams params,
                            V2NIMSuccessCallback<V2NIMSendChatroomMessageResult> success, V2NIMFailureCallback failure,
                            V2NIMProgressCallback progress) {
        String room = roomId;
        if (room == null || message == null) { fail(failure, 113004, "not in a chatroom"); return; }
        synchronized (lock) {
            message.setRoomId(room);
            message.setSenderId(account);
            message.setSelf(true);
            message.setCreateTime(System.currentTimeMillis());
            // The state is set to succeeded at once with no network step, so in this stub a send
            // fails only when the client is not in a room or the message is null; the real SDK
            // sends to the server and reports failures through the failure callback.
            message.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED);
            rooms.get(room).messages.add(message);
        }
        List<String> receivers = params == null ? null : params.getReceiverIds();
        List<V2NIMChatroomMessage> batch = Collections.singletonList(message);
        V2NIMSendChatroomMessageResult result = new V2NIMSendChatroomMessageResult(message);
        main.post(() -> {
            if (progress != null) progress.onProgress(100);
            if (success != null) success.onSuccess(result);
            for (V2NIMChatroomListener l : listeners) l.onSendMessage(message);
        });
        for (V2NIMChatroomService s : peers(room)) {
            if (s == this) continue;
            if (receivers == null || receivers.isEmpty() || receivers.contains(s.account)) s.post(l -> l.onReceiveMessages(batch));
        }
    }

    /** Stored messages from beginTime (0: any) up to endTime (0: now), in option's direction, at most limit. */
    public void getMessageList(V2NIMChatroomMessageListOption option,
                               V2NIMSuccessCallback<List<V2NIMChatroomMessage>> success, V2NIMFailureCallback failure) {
        List<V2NIMChatroomMessage> all;
        synchronized (lock) {
            Room r = room();
            if (r == null) { fail(failure, 113004, "not in a chatroom"); return; }
            all = new ArrayList<>(r.messages);
        }
        if (option.getDirection() != V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC) Collections.reverse(all);
        List<V2NIMChatroomMessage> page = new ArrayList<>();
        for (V2NIMChatroomMessage m : all) {
            if (page.size() >= (option.getLimit() > 0 ? option.getLimit() : 100)) break;
            if (option.getBeginTime() > 0 && m.getCreateTime() < option.getBeginTime()) continue;
            if (option.getEndTime() > 0 && m.getCreateTime() > option.getEndTime()) continue;
            if (option.getMessageTypes() != null && !option.getMessageTypes().isEmpty() && !option.getMessageTypes().contains(m.getMessageType())) continue;
            page.add(m);
        }
        main.post(() -> { if (success != null) success.onSuccess(page); });
    }

    // ---- members

    /** Members in entry order; pageToken is the offset reached so far ("" or null for the first page). */
    public void getMemberListByOption(V2NIMChatroomMemberQueryOption option,
                                      V2NIMSuccessCallback<V2NIMChatroomMemberListResult> success, V2NIMFailureCallback failure) {
        List<V2NIMChatroomMember> matching = new ArrayList<>();
        synchronized (lock) {
            Room r = room();
            if (r == null) { fail(failure, 113004, "not in a chatroom"); return; }
            for (V2NIMChatroomMember m : r.members.values()) {
                if (option.getMemberRoles() != null && !option.getMemberRoles().isEmpty() && !option.getMemberRoles().contains(m.getMemberRole())) continue;
                if (option.isOnlyBlocked() && !m.isBlocked()) continue;
                if (option.isOnlyChatBanned() && !m.isChatBanned()) continue;
                if (option.isOnlyOnline() && !m.isOnline()) continue;
                matching.add(m);
            }
        }
        int from;
        try {
            from = option.getPageToken() == null || option.getPageToken().isEmpty() ? 0 : Integer.parseInt(option.getPageToken());
        } catch (NumberFormatException e) {
            fail(failure, 191004, "invalid pageToken");
            return;
        }
        from = Math.min(Math.max(from, 0), matching.size());
        int to = Math.min(from + (option.getLimit() > 0 ? option.getLimit() : 100), matching.size());
        V2NIMChatroomMemberListResult result = new V2NIMChatroomMemberListResult();
        result.setMemberList(new ArrayList<>(matching.subList(from, to)));
        result.setFinished(to >= matching.size());
        result.setPageToken(String.valueOf(to));
        main.post(() -> { if (success != null) success.onSuccess(result); });
    }

    public void getMemberByIds(List<String> accountIds, V2NIMSuccessCallback<List<V2NIMChatroomMember>> success, V2NIMFailureCallback failure) {
        List<V2NIMChatroomMember> found = new ArrayList<>();
        synchronized (lock) {
            Room r = room();
            if (r == null) { fail(failure, 113004, "not in a chatroom"); return; }
            if (accountIds != null) for (String id : accountIds) { V2NIMChatroomMember m = r.members.get(id); if (m != null) found.add(m); }
        }
        main.post(() -> { if (success != null) success.onSuccess(found); });
    }

    public void kickMember(String accountId, String notificationExtension, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        String room = roomId;
        V2NIMChatroomMember m = member(accountId);
        if (m == null) { fail(failure, 113404, "member not in the chatroom"); return; }
        for (V2NIMChatroomService s : peers(room)) {
            if (accountId.equals(s.account) && s.leave()) {
                V2NIMChatroomKickedInfo info = new V2NIMChatroomKickedInfo();
                info.setServerExtension(notificationExtension);
                s.client.kicked(info);
            }
        }
        synchronized (lock) { Room r = rooms.get(room); if (r != null && r.members.remove(accountId) != null) r.info.setOnlineUserCount(r.members.size()); }
        main.post(() -> { if (success != null) success.onSuccess(null); });
    }

    public void setMemberBlockedStatus(String accountId, boolean blocked, String notificationExtension,
                                       V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMChatroomMember m = member(accountId);
        if (m == null) { fail(failure, 113404, "member not in the chatroom"); return; }
        m.setBlocked(blocked);
        memberUpdated(m, success);
    }

    public void setMemberChatBannedStatus(String accountId, boolean chatBanned, String notificationExtension,
                                          V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMChatroomMember m = member(accountId);
        if (m == null) { fail(failure, 113404, "member not in the chatroom"); return; }
        m.setChatBanned(chatBanned);
        for (V2NIMChatroomService s : peers(roomId)) if (accountId.equals(s.account)) s.post(l -> l.onSelfChatBannedUpdated(chatBanned));
        memberUpdated(m, success);
    }

    public void updateSelfMemberInfo(V2NIMChatroomSelfMemberUpdateParams params, Object antispamConfig,
                                     V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMChatroomMember m = member(account);
        if (m == null || params == null) { fail(failure, 113004, "not in a chatroom"); return; }
        if (params.getRoomNick() != null) m.setRoomNick(params.getRoomNick());
        if (params.getRoomAvatar() != null) m.setRoomAvatar(params.getRoomAvatar());
        if (params.getServerExtension() != null) m.setServerExtension(params.getServerExtension());
        memberUpdated(m, success);
    }

    public void updateChatroomInfo(V2NIMChatroomUpdateParams params, Object antispamConfig,
                                   V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        String room = roomId;
        V2NIMChatroomInfo info;
        synchronized (lock) {
            Room r = room();
            if (r == null || params == null) { fail(failure, 113004, "not in a chatroom"); return; }
            info = r.info;
            if (params.getRoomName() != null) info.setRoomName(params.getRoomName());
            if (params.getAnnouncement() != null) info.setAnnouncement(params.getAnnouncement());
            if (params.getLiveUrl() != null) info.setLiveUrl(params.getLiveUrl());
            if (params.getServerExtension() != null) info.setServerExtension(params.getServerExtension());
            info.setNotificationEnabled(params.isNotificationEnabled());
            info.setNotificationExtension(params.getNotificationExtension());
        }
        main.post(() -> { if (success != null) success.onSuccess(null); });
        for (V2NIMChatroomService s : peers(room)) s.post(l -> l.onChatroomInfoUpdated(info));
    }

    // ---- helpers

    private Room room() { String r = roomId; return r == null ? null : rooms.get(r); }

    private V2NIMChatroomMember member(String accountId) {
        synchronized (lock) { Room r = room(); return r == null || accountId == null ? null : r.members.get(accountId); }
    }

    private void memberUpdated(V2NIMChatroomMember m, V2NIMSuccessCallback<Void> success) {
        main.post(() -> { if (success != null) success.onSuccess(null); });
        for (V2NIMChatroomService s : peers(roomId)) s.post(l -> l.onChatroomMemberInfoUpdated(m));
    }

    private static List<V2NIMChatroomService> peers(String room) {
        List<V2NIMChatroomService> list = new ArrayList<>();
        if (room != null) for (V2NIMChatroomService s : inRooms) if (room.equals(s.roomId)) list.add(s);
        return list;
    }

    private interface Event { void deliver(V2NIMChatroomListener l); }

    private void post(Event e) {
        main.post(() -> { for (V2NIMChatroomListener l : listeners) e.deliver(l); });
    }

    private void fail(V2NIMFailureCallback failure, int code, String desc) {
        V2NIMError error = new V2NIMError(code, desc);
        main.post(() -> { if (failure != null) failure.onFailure(error); });
    }
}
