// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): login service. Sign-in is not rebuilt: any account and token
// log in. Status, connection and sync events are reported to the listeners on the main thread, in the SDK's order.
package com.netease.nimlib.sdk.v2.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMConnectStatus;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncState;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncType;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;
import com.netease.nimlib.sdk.v2.conversation.V2NIMLocalConversationService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Never reports kicks, disconnects, connect failures or login-client changes, which the real SDK
 * raises on server events, so the status stays logged in from login until logout.
 */
public class V2NIMLoginService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<V2NIMLoginListener> listeners = new CopyOnWriteArrayList<>();
    private final List<V2NIMLoginDetailListener> detailListeners = new CopyOnWriteArrayList<>();
    private volatile V2NIMLoginStatus status = V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT;
    private volatile String loginUser;

    public V2NIMLoginStatus getLoginStatus() { return status; }

    /** The logged-in account, or null. */
    public String getLoginUser() { return loginUser; }

    public void addLoginListener(V2NIMLoginListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }
    public void removeLoginListener(V2NIMLoginListener l) { listeners.remove(l); }
    public void addLoginDetailListener(V2NIMLoginDetailListener l) { if (l != null && !detailListeners.contains(l)) detailListeners.add(l); }
    public void removeLoginDetailListener(V2NIMLoginDetailListener l) { detailListeners.remove(l); }

    public void login(String accountId, String token, V2NIMLoginOption option,
                      V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        if (accountId == null || accountId.isEmpty()) {
            V2NIMError error = new V2NIMError(191004, "accountId is empty");
            main.post(() -> {
                for (V2NIMLoginListener l : listeners) l.onLoginFailed(error);
                if (failure != null) failure.onFailure(error);
            });
            return;
        }
        // forceMode, offlineMode, authType and syncLevel are never read here, while the real SDK
        // applies them to the login.
        if (token == null && option != null && option.tokenProvider != null) {
            option.tokenProvider.invoke(accountId); // asked as the SDK would; any token is accepted
        }
        loginUser = accountId;
        setStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINING);
        connect(V2NIMConnectStatus.V2NIM_CONNECT_STATUS_CONNECTING);
        connect(V2NIMConnectStatus.V2NIM_CONNECT_STATUS_CONNECTED);
        setStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED);
        sync(V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_SYNCING);
        NIMClient.getService(V2NIMLocalConversationService.class).onLoginSynced(accountId);
        sync(V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_COMPLETED);
        main.post(() -> { if (success != null) success.onSuccess(null); });
    }

    public void logout(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        loginUser = null;
        setStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT);
        connect(V2NIMConnectStatus.V2NIM_CONNECT_STATUS_DISCONNECTED);
        main.post(() -> { if (success != null) success.onSuccess(null); });
    }

    /** There is no chat-room server: the single "address" names the room locally and is never dialled. */
    public void getChatroomLinkAddress(String roomId, V2NIMSuccessCallback<List<String>> success, V2NIMFailureCallback failure) {
        if (status != V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED) {
            V2NIMError error = new V2NIMError(191001, "not logged in");
            main.post(() -> { if (failure != null) failure.onFailure(error); });
            return;
        }
        List<String> links = Collections.singletonList("local-chatroom:" + roomId);
        main.post(() -> { if (success != null) success.onSuccess(links); });
    }

    private void setStatus(V2NIMLoginStatus s) {
        status = s;
        main.post(() -> { for (V2NIMLoginListener l : listeners) l.onLoginStatus(s); });
    }

    private void connect(V2NIMConnectStatus s) {
        main.post(() -> { for (V2NIMLoginDetailListener l : detailListeners) l.onConnectStatus(s); });
    }

    private void sync(V2NIMDataSyncState s) {
        main.post(() -> { for (V2NIMLoginDetailListener l : detailListeners) l.onDataSync(V2NIMDataSyncType.V2NIM_DATA_SYNC_TYPE_MAIN, s, null); });
    }
}
