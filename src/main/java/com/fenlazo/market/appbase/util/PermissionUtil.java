package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查：包 packageName 是否已获得权限 permission
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission, String packageName) {
        return hasPermission(context, permission, packageName);
    }
}
