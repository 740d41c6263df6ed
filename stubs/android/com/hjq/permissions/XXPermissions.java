/*
 * Stand-in for XXPermissions (com.hjq.permissions, not on Maven Central): runtime permissions.
 * request() checks each permission as it stands and asks no system dialog: all granted ->
 * hasPermission(granted, true); otherwise hasPermission(granted, false) when some are granted and
 * noPermission(denied, false). A run (or a Robolectric test) grants permissions beforehand.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            boolean has = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            (has ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        if (!granted.isEmpty()) callback.hasPermission(granted, false);
        callback.noPermission(denied, false);
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
