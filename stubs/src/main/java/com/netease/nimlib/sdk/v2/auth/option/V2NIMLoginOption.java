// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): login option (the token provider is a Kotlin function so callers can assign a lambda).
package com.netease.nimlib.sdk.v2.auth.option;

import kotlin.jvm.functions.Function1;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncLevel;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginAuthType;

public class V2NIMLoginOption {
    public boolean forceMode;
    public V2NIMLoginAuthType authType;
    public Function1<String, String> tokenProvider;
    public V2NIMDataSyncLevel syncLevel;
    public boolean offlineMode;
}
