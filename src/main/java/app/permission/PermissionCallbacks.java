/*
 * Fragment pause and resume hooks must be implemented, while the permission and activity result
 * hooks default to doing nothing.
 */
package app.permission;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface PermissionCallbacks {
	
	void onFragmentPause();
	
	void onFragmentResume();
	
	default void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
	}
	
	default void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
	}
}
