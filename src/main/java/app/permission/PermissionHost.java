/*
 * Merges FragmentHost and PermissionDelegate into one type without adding members.
 */
package app.permission;

import android.app.Activity;

public interface PermissionHost<A extends Activity, M> extends FragmentHost<A>, PermissionDelegate<M> {
}
