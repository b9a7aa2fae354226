// Stand-in for XXPermissions' IPermission (com.hjq.permissions.permission.base.IPermission, v26+):
// one runtime permission, named by its Android manifest name.
package com.hjq.permissions.permission.base;

import androidx.annotation.NonNull;

public interface IPermission {

    @NonNull
    String getPermissionName();
}
