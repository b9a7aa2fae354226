/*
 * Contract for a fragment-like host exposing its activity, arguments, attachment state, permission
 * requests and instance retention.
 */
package app.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FragmentHost<A extends Activity> extends host.BaseHost {
	@Nullable
	A getActivity();
	
	@Nullable
	Bundle getArguments();
	
	void setArguments(@NonNull Bundle args);
	
	boolean isAdded();
	
	boolean isRemoving();
	
	/**
	 * The annotation limits requestCode to 1 through 65535.
	 */
	void requestPermissions(@NonNull String[] permissions, @IntRange(from = 1, to = 65535) int requestCode);
	
	void setRetainInstance(boolean retain);
}
