// Stand-in for an XXPermissions core type (com.hjq.permissions.core, minified a_2): the callback type
// that app/permission/PermissionDelegate.setCallback takes. The app calls no member on it.
package com.hjq.permissions.core;

public interface a_2 {
}
