// Stand-in for XXPermissions' PermissionLists (com.hjq.permissions.permission.PermissionLists,
// minified j2.c): k0() = the image-reading permission (READ_MEDIA_IMAGES from Android 13, before
// that READ_EXTERNAL_STORAGE), v() = CAMERA, as the album and camera callers use them.
package j2;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

public final class c {

    private c() {
    }

    public static IPermission k0() {
        return named(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission v() {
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
