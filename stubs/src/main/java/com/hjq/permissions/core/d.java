// Stand-in for an XXPermissions core type (com.hjq.permissions.core, minified d): the requester type
// that app/permission/PermissionDelegate.getPermissionRequester returns. The app calls no member on it.
package com.hjq.permissions.core;

public interface d {
}
