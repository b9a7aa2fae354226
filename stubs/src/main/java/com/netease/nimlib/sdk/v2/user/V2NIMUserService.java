// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): user service. There is no profile server: any account is known
// by its id alone (no name or avatar).
package com.netease.nimlib.sdk.v2.user;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMSyncResult;

public class V2NIMUserService {
    public V2NIMSyncResult<V2NIMUser> getUserInfo(String accountId) {
        V2NIMSyncResult<V2NIMUser> result = new V2NIMSyncResult<>();
        if (accountId == null || accountId.isEmpty()) {
            result.setError(new V2NIMError(191004, "accountId is empty"));
        } else {
            result.setSuccess(true);
            result.setData(new V2NIMUser(accountId));
        }
        return result;
    }
}
