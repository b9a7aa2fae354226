// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions.OnPermissionCallback, v26+).
package com.hjq.permissions;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /** Called once per request with the permissions split into granted and denied. */
    void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList);
}
