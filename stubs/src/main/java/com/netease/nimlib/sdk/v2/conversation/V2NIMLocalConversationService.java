// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): local conversation service. Conversations of the logged-in
// account are kept in memory and follow the stored messages: last message, update time, and unread count (messages
// from others newer than the conversation's read time). Listeners are called on the main thread. As in the SDK, a
// change gives a new conversation object rather than changing one handed out before.
package com.netease.nimlib.sdk.v2.conversation;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLastMessage;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation;
import com.netease.nimlib.sdk.v2.conversation.option.V2NIMLocalConversationOption;
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMLocalConversationFilter;
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMLocalConversationOperationResult;
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMLocalConversationResult;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService;
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2NIMLocalConversationService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2NIMLocalConversationListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, V2NIMLocalConversation> conversations = new LinkedHashMap<>();
    private final Map<String, Long> readTimes = new HashMap<>();
    /** Each conversation's stored messages, oldest first, as the message service last handed them over. */
    private final Map<String, List<V2NIMMessage>> messages = new HashMap<>();
    private int lastTotalUnread;

    public void addConversationListener(V2NIMLocalConversationListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeConversationListener(V2NIMLocalConversationListener l) { listeners.remove(l); }

    // ---- queries

    public void getConversationList(long offset, int limit,
                                    V2NIMSuccessCallback<V2NIMLocalConversationResult> success, V2NIMFailureCallback failure) {
        getConversationListByOption(offset, limit, null, success, failure);
    }

    public void getConversationListByOption(long offset, int limit, V2NIMLocalConversationOption option,
                                            V2NIMSuccessCallback<V2NIMLocalConversationResult> success, V2NIMFailureCallback failure) {
        List<V2NIMLocalConversation> all = new ArrayList<>();
        for (V2NIMLocalConversation c : mine()) {
            if (option != null && option.isOnlyUnread() && c.getUnreadCount() == 0) continue;
            if (option != null && !matches(option.getConversationTypes(), c)) continue;
            all.add(c);
        }
        int from = (int) Math.min(Math.max(offset, 0), all.size());
        int to = limit > 0 ? Math.min(from + limit, all.size()) : all.size();
        V2NIMLocalConversationResult result = new V2NIMLocalConversationResult(to, to >= all.size(), new ArrayList<>(all.subList(from, to)));
        post(() -> { if (success != null) success.onSuccess(result); });
    }

    public void getConversation(String conversationId, V2NIMSuccessCallback<V2NIMLocalConversation> success, V2NIMFailureCallback failure) {
        V2NIMLocalConversation c = get(conversationId);
        if (c == null) { fail(failure, 106404, "conversation not found"); return; }
        post(() -> { if (success != null) success.onSuccess(c); });
    }

    public void getConversationListByIds(List<String> conversationIds,
                                         V2NIMSuccessCallback<List<V2NIMLocalConversation>> success, V2NIMFailureCallback failure) {
        List<V2NIMLocalConversation> list = new ArrayList<>();
        if (conversationIds != null) for (String id : conversationIds) { V2NIMLocalConversation c = get(id); if (c != null) list.add(c); }
        post(() -> { if (success != null) success.onSuccess(list); });
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (V2NIMLocalConversation c : mine()) total += c.getUnreadCount();
        return total;
    }

    public void getUnreadCountByIds(List<String> conversationIds, V2NIMSuccessCallback<Integer> success, V2NIMFailureCallback failure) {
        int total = 0;
        if (conversationIds != null) for (String id : conversationIds) { V2NIMLocalConversation c = get(id); if (c != null) total += c.getUnreadCount(); }
        int result = total;
        post(() -> { if (success != null) success.onSuccess(result); });
    }

    public void getUnreadCountByFilter(V2NIMLocalConversationFilter filter, V2NIMSuccessCallback<Integer> success, V2NIMFailureCallback failure) {
        int total = 0;
        for (V2NIMLocalConversation c : mine()) if (filter == null || matches(filter.getConversationTypes(), c)) total += c.getUnreadCount();
        int result = total;
        post(() -> { if (success != null) success.onSuccess(result); });
    }

    public void getConversationReadTime(String conversationId, V2NIMSuccessCallback<Long> success, V2NIMFailureCallback failure) {
        long t;
        synchronized (this) { Long r = readTimes.get(conversationId); t = r == null ? 0L : r; }
        post(() -> { if (success != null) success.onSuccess(t); });
    }

    // ---- changes

    public void createConversation(String conversationId, V2NIMSuccessCallback<V2NIMLocalConversation> success, V2NIMFailureCallback failure) {
        if (!isMine(conversationId)) { fail(failure, 191004, "invalid conversationId"); return; }
        refresh(conversationId, true);
        V2NIMLocalConversation c = get(conversationId);
        post(() -> { if (success != null) success.onSuccess(c); });
    }

    public void deleteConversation(String conversationId, boolean clearMessage, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMError error = delete(conversationId, clearMessage);
        if (error != null) { post(() -> { if (failure != null) failure.onFailure(error); }); return; }
        post(() -> { if (success != null) success.onSuccess(null); });
    }

    public void deleteConversationListByIds(List<String> conversationIds, boolean clearMessage,
                                            V2NIMSuccessCallback<List<V2NIMLocalConversationOperationResult>> success, V2NIMFailureCallback failure) {
        List<V2NIMLocalConversationOperationResult> results = new ArrayList<>();
        if (conversationIds != null) for (String id : conversationIds) {
            V2NIMError error = delete(id, clearMessage);
            if (error != null) results.add(new V2NIMLocalConversationOperationResult(id, error));
        }
        post(() -> { if (success != null) success.onSuccess(results); });
    }

    public void stickTopConversation(String conversationId, boolean stickTop, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        update(conversationId, c -> c.setStickTop(stickTop), success, failure);
    }

    public void updateConversationLocalExtension(String conversationId, String localExtension,
                                                 V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        update(conversationId, c -> c.setLocalExtension(localExtension), success, failure);
    }

    /** Marks everything up to now read; success gets the new read time. */
    public void markConversationRead(String conversationId, V2NIMSuccessCallback<Long> success, V2NIMFailureCallback failure) {
        if (get(conversationId) == null) { fail(failure, 106404, "conversation not found"); return; }
        long t = markRead(conversationId);
        post(() -> {
            for (V2NIMLocalConversationListener l : listeners) l.onConversationReadTimeUpdated(conversationId, t);
            if (success != null) success.onSuccess(t);
        });
    }

    public void clearTotalUnreadCount(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        for (V2NIMLocalConversation c : mine()) if (c.getUnreadCount() > 0) markRead(c.getConversationId());
        post(() -> { if (success != null) success.onSuccess(null); });
    }

    public void clearUnreadCountByIds(List<String> conversationIds,
                                      V2NIMSuccessCallback<List<V2NIMLocalConversationOperationResult>> success, V2NIMFailureCallback failure) {
        List<V2NIMLocalConversationOperationResult> results = new ArrayList<>();
        if (conversationIds != null) for (String id : conversationIds) {
            if (get(id) == null) results.add(new V2NIMLocalConversationOperationResult(id, new V2NIMError(106404, "conversation not found")));
            else markRead(id);
        }
        post(() -> { if (success != null) success.onSuccess(results); });
    }

    public void clearUnreadCountByTypes(List<V2NIMConversationType> types, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        for (V2NIMLocalConversation c : mine()) if (matches(types, c) && c.getUnreadCount() > 0) markRead(c.getConversationId());
        post(() -> { if (success != null) success.onSuccess(null); });
    }

    // ---- called by the other services

    /** After login: the (local) conversation sync starts and finishes at once. */
    public void onLoginSynced(String accountId) {
        int total = getTotalUnreadCount();
        synchronized (this) { lastTotalUnread = total; }
        post(() -> {
            for (V2NIMLocalConversationListener l : listeners) l.onSyncStarted();
            for (V2NIMLocalConversationListener l : listeners) l.onSyncFinished();
            for (V2NIMLocalConversationListener l : listeners) l.onTotalUnreadCountChanged(total);
        });
    }

    /** Recomputes a conversation from its stored messages (oldest first), creating it if needed, and tells the listeners. */
    public void onMessagesChanged(String conversationId, List<V2NIMMessage> stored) {
        synchronized (this) { messages.put(conversationId, new ArrayList<>(stored)); }
        refresh(conversationId, false);
    }

    private void refresh(String conversationId, boolean create) {
        if (!isMine(conversationId)) return;
        List<V2NIMMessage> messages = messagesOf(conversationId);
        boolean created;
        V2NIMLocalConversation c;
        synchronized (this) {
            c = conversations.get(conversationId);
            if (c == null && messages.isEmpty() && !create) return;
            created = c == null;
            if (created) {
                c = new V2NIMLocalConversation();
                c.setConversationId(conversationId);
                c.setType(V2NIMConversationIdUtil.conversationType(conversationId));
                c.setCreateTime(System.currentTimeMillis());
                c.setUpdateTime(c.getCreateTime());
                conversations.put(conversationId, c);
            } else {
                c = snapshot(c);
                conversations.put(conversationId, c);
            }
            V2NIMMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            c.setLastMessage(last == null ? null : V2NIMLastMessage.of(last));
            if (last != null) c.setUpdateTime(Math.max(c.getUpdateTime(), last.getCreateTime()));
            c.setUnreadCount(unread(conversationId, messages));
        }
        V2NIMLocalConversation conversation = c;
        List<V2NIMLocalConversation> changed = Collections.singletonList(conversation);
        post(() -> {
            if (created) for (V2NIMLocalConversationListener l : listeners) l.onConversationCreated(conversation);
            for (V2NIMLocalConversationListener l : listeners) l.onConversationChanged(changed);
        });
        totalChanged();
    }

    // ---- helpers

    /** Like the SDK, each change hands out a new conversation object; ones given out before keep their values. */
    private static V2NIMLocalConversation snapshot(V2NIMLocalConversation c) {
        V2NIMLocalConversation s = new V2NIMLocalConversation();
        s.setConversationId(c.getConversationId());
        s.setType(c.getType());
        s.setName(c.getName());
        s.setAvatar(c.getAvatar());
        s.setStickTop(c.isStickTop());
        s.setLocalExtension(c.getLocalExtension());
        s.setLastMessage(c.getLastMessage());
        s.setUnreadCount(c.getUnreadCount());
        s.setCreateTime(c.getCreateTime());
        s.setUpdateTime(c.getUpdateTime());
        return s;
    }

    private long markRead(String conversationId) {
        List<V2NIMMessage> messages = messagesOf(conversationId);
        long t = System.currentTimeMillis();
        if (!messages.isEmpty()) t = Math.max(t, messages.get(messages.size() - 1).getCreateTime());
        synchronized (this) { readTimes.put(conversationId, t); }
        refresh(conversationId, false);
        return t;
    }

    private synchronized List<V2NIMMessage> messagesOf(String conversationId) {
        List<V2NIMMessage> list = messages.get(conversationId);
        return list == null ? new ArrayList<>() : list;
    }

    private synchronized int unread(String conversationId, List<V2NIMMessage> messages) {
        Long r = readTimes.get(conversationId);
        long readTime = r == null ? 0L : r;
        int n = 0;
        for (V2NIMMessage m : messages) if (!m.isSelf() && m.getCreateTime() > readTime) n++;
        return n;
    }

    private V2NIMError delete(String conversationId, boolean clearMessage) {
        if (get(conversationId) == null) return new V2NIMError(106404, "conversation not found");
        if (clearMessage) {
            NIMClient.getService(V2NIMMessageService.class).clearHistoryMessage(
                    V2NIMClearHistoryMessageOption.V2NIMClearHistoryMessageOptionBuilder.builder(conversationId).build(), null, null);
        }
        synchronized (this) { conversations.remove(conversationId); }
        List<String> ids = Collections.singletonList(conversationId);
        post(() -> { for (V2NIMLocalConversationListener l : listeners) l.onConversationDeleted(ids); });
        totalChanged();
        return null;
    }

    private interface Change { void apply(V2NIMLocalConversation c); }

    private void update(String conversationId, Change change, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        V2NIMLocalConversation c;
        synchronized (this) {
            c = conversations.get(conversationId);
            if (c != null) { c = snapshot(c); conversations.put(conversationId, c); change.apply(c); c.setUpdateTime(System.currentTimeMillis()); }
        }
        if (c == null || !isMine(conversationId)) { fail(failure, 106404, "conversation not found"); return; }
        List<V2NIMLocalConversation> changed = Collections.singletonList(c);
        post(() -> {
            for (V2NIMLocalConversationListener l : listeners) l.onConversationChanged(changed);
            if (success != null) success.onSuccess(null);
        });
    }

    private void totalChanged() {
        int total = getTotalUnreadCount();
        synchronized (this) {
            if (total == lastTotalUnread) return;
            lastTotalUnread = total;
        }
        post(() -> { for (V2NIMLocalConversationListener l : listeners) l.onTotalUnreadCountChanged(total); });
    }

    /** The logged-in account's conversations: sticky ones first, then most recently updated first. */
    private synchronized List<V2NIMLocalConversation> mine() {
        List<V2NIMLocalConversation> list = new ArrayList<>();
        for (V2NIMLocalConversation c : conversations.values()) if (isMine(c.getConversationId())) list.add(c);
        Collections.sort(list, (a, b) -> a.isStickTop() != b.isStickTop() ? (a.isStickTop() ? -1 : 1)
                : Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        return list;
    }

    private synchronized V2NIMLocalConversation get(String conversationId) {
        return isMine(conversationId) ? conversations.get(conversationId) : null;
    }

    private static boolean isMine(String conversationId) {
        String self = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        return self != null && conversationId != null && conversationId.startsWith(self + "|")
                && V2NIMConversationIdUtil.conversationTargetId(conversationId) != null;
    }

    private static boolean matches(List<V2NIMConversationType> types, V2NIMLocalConversation c) {
        return types == null || types.isEmpty() || types.contains(c.getType());
    }

    private void post(Runnable r) { main.post(r); }

    private void fail(V2NIMFailureCallback failure, int code, String desc) {
        V2NIMError error = new V2NIMError(code, desc);
        post(() -> { if (failure != null) failure.onFailure(error); });
    }
}
