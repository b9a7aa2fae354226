// Stand-in for XXPermissions' PermissionLists (com.hjq.permissions.permission.PermissionLists):
// getReadMediaImagesPermission() = the image-reading permission (READ_MEDIA_IMAGES from Android 13,
// before that READ_EXTERNAL_STORAGE), getCameraPermission() = CAMERA, as the album and camera
// callers use them.
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {

    private PermissionLists() {
    }

    public static IPermission getReadMediaImagesPermission() {
        return named(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getCameraPermission() {
        return named(Manifest.permission.CAMERA);
    }

    private static IPermission named(String name) {
        return new IPermission() {
            @NonNull
            @Override
            public String getPermissionName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
