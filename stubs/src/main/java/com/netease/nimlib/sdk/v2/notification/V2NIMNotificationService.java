// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): notification service. A custom notification reaches this
// device's listeners (on the main thread) only when its receiver is the logged-in account, as the server delivers it
// to its receiver alone; one to any other account leaves this device.
package com.netease.nimlib.sdk.v2.notification;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2NIMNotificationService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2NIMNotificationListener> listeners = new CopyOnWriteArrayList<>();

    public void addNotificationListener(V2NIMNotificationListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeNotificationListener(V2NIMNotificationListener l) { listeners.remove(l); }

    public void sendCustomNotification(String conversationId, String content,
                                       V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        String target = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        if (target == null || content == null) {
            V2NIMError error = new V2NIMError(191004, "invalid conversationId or content");
            main.post(() -> { if (failure != null) failure.onFailure(error); });
            return;
        }
        String self = NIMClient.getService(V2NIMLoginService.class).getLoginUser();
        V2NIMCustomNotification n = new V2NIMCustomNotification();
        n.setSenderId(self);
        n.setReceiverId(target);
        n.setConversationType(V2NIMConversationIdUtil.conversationType(conversationId));
        n.setTimestamp(System.currentTimeMillis());
        n.setContent(content);
        List<V2NIMCustomNotification> batch = Collections.singletonList(n);
        main.post(() -> {
            if (success != null) success.onSuccess(null);
            if (target.equals(self)) for (V2NIMNotificationListener l : listeners) l.onReceiveCustomNotifications(batch);
        });
    }
}
