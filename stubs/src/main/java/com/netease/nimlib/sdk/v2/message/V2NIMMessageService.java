// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): message service. There is no server: messages are kept in
// memory on this device, per conversation, in time order. A sent message is stored and reaches the app as the SDK
// reports its own sends: through the send result and the listeners' onSendMessage (onReceiveMessages is for other
// accounts' messages). All callbacks run on the main thread.
package com.netease.nimlib.sdk.v2.message;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.conversation.V2NIMLocalConversationService;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption;
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption;
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageRevokeParams;
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams;
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageListResult;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;
import com.netease.nimlib.sdk.v2.message.result.V2NIMThreadMessageListResult;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2NIMMessageService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2NIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<V2NIMMessage>> store = new HashMap<>();
    private final AtomicLong rowIds = new AtomicLong();
    private final AtomicLong serverIds = new AtomicLong(System.currentTimeMillis() * 1000);

    public void addMessageListener(V2NIMMessageListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeMessageListener(V2NIMMessageListener l) { listeners.remove(l); }

    /** Stored messages of a conversation, oldest first (a copy). */
    private synchronized List<V2NIMMessage> stored(String conversationId) {
        List<V2NIMMessage> list = store.get(conversationId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Nothing leaves the device in this stub: the message is stored locally, marked succeeded and
     * reported at full progress right away, and its server id comes from a local counter. The NIM
     * SDK sends it to the NetEase server instead, and reports success and the server id only after
     * the server answers.
     */
    public void sendMessage(V2NIMMessage message, String conversationId, V2NIMSendMessageParams params,
                            V2NIMSuccessCallback<V2NIMSendMessageResult> success, V2NIMFailureCallback failure,
                            V2NIMProgressCallback progress) {
        String self = self();
        if (self == null) { fail(failure, 191001, "not logged in"); return; }
        if (message == null || V2NIMConversationIdUtil.conversationTargetId(conversationId) == null) {
            fail(failure, 191004, "invalid message or conversationId");
            return;
        }
        if (params != null && params.getPushConfig() != null) message.setPushConfig(params.getPushConfig());
        message.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SENDING);
        synchronized (this) {
            place(message, conversationId, self, 0L);
            if (message.getMessageServerId() == null) message.setMessageServerId(String.valueOf(serverIds.incrementAndGet()));
            message.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED);
        }
        V2NIMSendMessageResult result = new V2NIMSendMessageResult(message);
        main.post(() -> {
            if (progress != null) progress.onProgress(100);
            if (success != null) success.onSuccess(result);
            for (V2NIMMessageListener l : listeners) l.onSendMessage(message);
        });
        changed(conversationId);
    }

    /** Sends message as a reply in replyMessage's conversation and thread. */
    public void replyMessage(V2NIMMessage message, V2NIMMessage replyMessage, V2NIMSendMessageParams params,
                             V2NIMSuccessCallback<V2NIMSendMessageResult> success, V2NIMFailureCallback failure,
                             V2NIMProgressCallback progress) {
        if (message == null || replyMessage == null) { fail(failure, 191004, "message is null"); return; }
        message.setThreadReply(V2NIMMessageRefer.of(replyMessage));
        V2NIMMessageRefer root = replyMessage.getThreadRoot();
        message.setThreadRoot(root != null ? root : V2NIMMessageRefer.of(replyMessage));
        sendMessage(message, replyMessage.getConversationId(), params, success, failure, progress);
    }

    /** Stores a message locally only. A null senderId means this account, a zero createTime means now. */
    public void insertMessageToLocal(V2NIMMessage message, String conversationId, String senderId, long createTime,
                                     V2NIMSuccessCallback<V2NIMMessage> success, V2NIMFailureCallback failure) {
        String self = self();
        if (self == null) { fail(failure, 191001, "not logged in"); return; }
        if (message == null || V2NIMConversationIdUtil.conversationTargetId(conversationId) == null) {
            fail(failure, 191004, "invalid message or conversationId");
            return;
        }
        synchronized (this) {
            place(message, conversationId, senderId == null || senderId.isEmpty() ? self : senderId, createTime);
            if (message.getSendingState() == null || message.getSendingState() == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_UNKNOWN) {
                message.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED);
            }
        }
        main.post(() -> { if (success != null) success.onSuccess(message); });
        changed(conversationId);
    }

    /**
     * This stub only removes the local copy and notifies this device's own listeners. The NIM SDK
     * asks the server to revoke the message, and the other side is notified as well.
     */
    public void revokeMessage(V2NIMMessage message, V2NIMMessageRevokeParams params,
                              V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMMessage stored = remove(message);
        if (stored == null) { fail(failure, 107404, "message not found"); return; }
        V2NIMMessageRevokeNotification n = new V2NIMMessageRevokeNotification();
        n.setMessageRefer(V2NIMMessageRefer.of(stored));
        n.setRevokeAccountId(self());
        if (params != null) n.setServerExtension(params.getServerExtension());
        List<V2NIMMessageRevokeNotification> batch = Collections.singletonList(n);
        main.post(() -> {
            if (success != null) success.onSuccess(null);
            for (V2NIMMessageListener l : listeners) l.onMessageRevokeNotifications(batch);
        });
        changed(stored.getConversationId());
    }

    /**
     * onlyDeleteLocal and serverExtension are ignored in this stub, which holds only the local
     * copy. In the NIM SDK, passing false also deletes the message on the server.
     */
    public void deleteMessage(V2NIMMessage message, String serverExtension, boolean onlyDeleteLocal,
                              V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMMessage stored = remove(message);
        if (stored == null) { fail(failure, 107404, "message not found"); return; }
        stored.setDeleted(true);
        if (message != stored) message.setDeleted(true);
        V2NIMMessageDeletedNotification n = new V2NIMMessageDeletedNotification();
        n.setMessageRefer(V2NIMMessageRefer.of(stored));
        n.setDeleteTime(System.currentTimeMillis());
        List<V2NIMMessageDeletedNotification> batch = Collections.singletonList(n);
        main.post(() -> {
            if (success != null) success.onSuccess(null);
            for (V2NIMMessageListener l : listeners) l.onMessageDeletedNotifications(batch);
        });
        changed(stored.getConversationId());
    }

    public void clearHistoryMessage(V2NIMClearHistoryMessageOption option,
                                    V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        String cid = option == null ? null : option.getConversationId();
        if (V2NIMConversationIdUtil.conversationTargetId(cid) == null) { fail(failure, 191004, "invalid conversationId"); return; }
        // The option's deleteRoam flag is never read here, because this stub keeps no server-side
        // roaming copies. The NIM SDK clears those too when the flag is true.
        synchronized (this) { store.remove(cid); }
        V2NIMClearHistoryNotification n = new V2NIMClearHistoryNotification();
        n.setConversationId(cid);
        n.setDeleteTime(System.currentTimeMillis());
        List<V2NIMClearHistoryNotification> batch = Collections.singletonList(n);
        main.post(() -> {
            if (success != null) success.onSuccess(null);
            for (V2NIMMessageListener l : listeners) l.onClearHistoryNotifications(batch);
        });
        changed(cid);
    }

    public void updateMessageLocalExtension(V2NIMMessage message, String localExtension,
                                            V2NIMSuccessCallback<V2NIMMessage> success, V2NIMFailureCallback failure) {
        V2NIMMessage stored;
        synchronized (this) { stored = find(message); }
        if (stored == null) { fail(failure, 107404, "message not found"); return; }
        stored.setLocalExtension(localExtension);
        message.setLocalExtension(localExtension);
        main.post(() -> { if (success != null) success.onSuccess(stored); });
    }

    /**
     * History of option's conversation. Without an anchor it starts at the newest (DESC) or oldest (ASC) message;
     * with one, it continues past it. Messages come in the query direction (DESC: newest first).
     */
    public void getMessageListEx(V2NIMMessageListOption option,
                                 V2NIMSuccessCallback<V2NIMMessageListResult> success, V2NIMFailureCallback failure) {
        if (option == null || V2NIMConversationIdUtil.conversationTargetId(option.getConversationId()) == null) {
            fail(failure, 191004, "invalid conversationId");
            return;
        }
        boolean desc = option.getDirection() != V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC;
        List<V2NIMMessage> all = stored(option.getConversationId());
        if (desc) Collections.reverse(all);
        V2NIMMessage anchor = option.getAnchorMessage();
        int start = 0;
        if (anchor != null) {
            int at = indexOf(all, anchor);
            if (at >= 0) {
                start = at + 1;
            } else {
                while (start < all.size() && (desc ? all.get(start).getCreateTime() >= anchor.getCreateTime()
                        : all.get(start).getCreateTime() <= anchor.getCreateTime())) start++;
            }
        }
        int limit = option.getLimit() > 0 ? option.getLimit() : 50;
        List<V2NIMMessage> page = new ArrayList<>();
        for (int i = start; i < all.size() && page.size() < limit; i++) {
            V2NIMMessage m = all.get(i);
            if (option.getBeginTime() > 0 && m.getCreateTime() < option.getBeginTime()) continue;
            if (option.getEndTime() > 0 && m.getCreateTime() > option.getEndTime()) continue;
            if (option.getMessageTypes() != null && !option.getMessageTypes().isEmpty()
                    && !option.getMessageTypes().contains(m.getMessageType())) continue;
            page.add(m);
        }
        V2NIMMessageListResult result = new V2NIMMessageListResult(page, page.isEmpty() ? null : page.get(page.size() - 1));
        main.post(() -> { if (success != null) success.onSuccess(result); });
    }

    /** The thread root named by messageRefer (null if not stored here) and its stored replies, oldest first. */
    public void getLocalThreadMessageList(V2NIMMessageRefer messageRefer,
                                          V2NIMSuccessCallback<V2NIMThreadMessageListResult> success, V2NIMFailureCallback failure) {
        if (messageRefer == null) { fail(failure, 191004, "messageRefer is null"); return; }
        V2NIMMessage root = null;
        List<V2NIMMessage> replies = new ArrayList<>();
        for (V2NIMMessage m : stored(messageRefer.getConversationId())) {
            if (same(m, messageRefer)) root = m;
            else if (m.getThreadRoot() != null && same(m.getThreadRoot(), messageRefer)) replies.add(m);
        }
        V2NIMThreadMessageListResult result = new V2NIMThreadMessageListResult();
        result.setMessage(root);
        result.setReplyList(replies);
        result.setReplyCount(replies.size());
        result.setTimestamp(replies.isEmpty() ? 0L : replies.get(replies.size() - 1).getCreateTime());
        main.post(() -> { if (success != null) success.onSuccess(result); });
    }

    // ---- store

    /** Fills in the conversation fields and stores (or re-stores) the message in time order. Caller holds the lock. */
    private void place(V2NIMMessage m, String conversationId, String senderId, long createTime) {
        String self = self();
        String target = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        V2NIMMessage old = find(m);
        if (old != null) Objects.requireNonNull(store.get(old.getConversationId())).remove(old);
        if (m.getMessageClientId() == null) m.setMessageClientId(UUID.randomUUID().toString());
        m.setConversationId(conversationId);
        m.setConversationType(V2NIMConversationIdUtil.conversationType(conversationId));
        m.setSenderId(senderId);
        m.setSelf(senderId.equals(self));
        m.setReceiverId(m.isSelf() ? target : self);
        if (createTime > 0) m.setCreateTime(createTime);
        else if (old == null || m.getCreateTime() == 0) m.setCreateTime(System.currentTimeMillis());
        if (m.getMessageId() == 0L) m.setMessageId(rowIds.incrementAndGet());
        List<V2NIMMessage> list = store.get(conversationId);
        if (list == null) store.put(conversationId, list = new ArrayList<>());
        int i = list.size();
        while (i > 0 && list.get(i - 1).getCreateTime() > m.getCreateTime()) i--;
        list.add(i, m);
    }

    private synchronized V2NIMMessage remove(V2NIMMessage message) {
        V2NIMMessage stored = find(message);
        if (stored != null) Objects.requireNonNull(store.get(stored.getConversationId())).remove(stored);
        return stored;
    }

    /** The stored message with message's client id (or server id). Caller holds the lock. */
    private V2NIMMessage find(V2NIMMessageRefer message) {
        if (message == null) return null;
        List<V2NIMMessage> list = message.getConversationId() == null ? null : store.get(message.getConversationId());
        if (list == null) return null;
        int at = indexOf(list, message);
        return at < 0 ? null : list.get(at);
    }

    private static int indexOf(List<V2NIMMessage> list, V2NIMMessageRefer m) {
        for (int i = 0; i < list.size(); i++) if (same(list.get(i), m)) return i;
        return -1;
    }

    private static boolean same(V2NIMMessageRefer a, V2NIMMessageRefer b) {
        if (a.getMessageClientId() != null && a.getMessageClientId().equals(b.getMessageClientId())) return true;
        return a.getMessageServerId() != null && a.getMessageServerId().equals(b.getMessageServerId());
    }

    private static String self() { return NIMClient.getService(V2NIMLoginService.class).getLoginUser(); }

    /** Hands the conversation service the conversation's stored messages, which its conversation follows. */
    private void changed(String conversationId) {
        NIMClient.getService(V2NIMLocalConversationService.class).onMessagesChanged(conversationId, stored(conversationId));
    }

    private void fail(V2NIMFailureCallback failure, int code, String desc) {
        V2NIMError error = new V2NIMError(code, desc);
        main.post(() -> { if (failure != null) failure.onFailure(error); });
    }
}
