// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions). Requests go through Android's
// runtime permission API (a headless fragment) and report granted or denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permissions(IPermission[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Asks for the permissions not yet granted, then reports both lists. */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("No permission to request");
        }
        Activity activity = findActivity(context);
        // A plain Activity is refused because the request runs through an AndroidX fragment,
        // whereas XXPermissions also serves a plain Activity.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("Permissions can only be requested from a FragmentActivity");
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            throw new IllegalStateException("The activity is finishing or destroyed");
        }
        List<IPermission> missing = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(new ArrayList<>(permissions), new ArrayList<>());
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(PermissionFragment.create(new ArrayList<>(permissions), callback), null)
                .commitAllowingStateLoss();
    }

    /** Whether any is a denied permission whose rationale Android no longer offers. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        if (activity == null) {
            return false;
        }
        for (IPermission permission : permissions) {
            if (!isGranted(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens this app's page in the system settings. */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isGrantedPermissions(Context context, IPermission[] permissions) {
        for (IPermission permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only checkSelfPermission is consulted, while XXPermissions checks special permissions such
     * as overlay or all-files access through their own system APIs.
     */
    private static boolean isGranted(Context context, IPermission permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermissionName())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
