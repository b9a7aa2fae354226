/*
 * Contract for a delegate bound to a nullable target of type M, with cancelability, pending
 * dismissal, a callback and a requester getter.
 */
package app.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PermissionDelegate<M> {
	void attachTarget(@Nullable M target);
	
	void setCancelable(boolean cancelable);
	
	void dismissPending();
	
	void setCallback(@Nullable com.hjq.permissions.core.a_2 callback);
	
	@NonNull
	com.hjq.permissions.core.d getPermissionRequester();
}
