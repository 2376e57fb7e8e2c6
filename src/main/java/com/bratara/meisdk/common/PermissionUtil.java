package com.bratara.meisdk.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission requests (request code 1) for the permissions not granted yet.
 */
public class PermissionUtil {

    public static void requestPermission(String permission, Activity activity) {
        requestPermission(new String[]{permission}, activity);
    }

    public static void requestPermission(String[] permissions, Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
