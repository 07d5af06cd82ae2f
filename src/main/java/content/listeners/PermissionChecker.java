package content.listeners;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

import androidx.core.util.ObjectsCompat;

public final class PermissionChecker {
    /**
     * Checks whether you have been granted a particular permission.
     *
     * @param context    Context for accessing resources.
     * @param permission The name of the permission being checked.
     * @param pid        The process ID for which you are checking the permission.
     * @param uid        The user ID for which you are checking the permission.
     * @param packageName The package name making the IPC call, if known else null.
     * @return 0 if the permission has been granted, -1 if it is denied, -2 if it is denied
     * by the app op.
     */
    public static int checkPermissionForPackage(Context context, String permission,
            int pid, int uid, String packageName) {
        // A plain denial returns -1 before any app op is consulted.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return -1;
        }

        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            // A permission with no app op counts as granted once the plain check passes.
            return 0;
        }

        if (packageName == null) {
            // Without a package name, the first package for the uid is used; a uid with no
            // packages is denied.
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return -1;
            }
            packageName = packageNames[0];
        }

        // Only the own process and package take the checkOpForUid path; any other caller goes
        // through noteOp.
        boolean skipChecks = Process.myUid() == uid
                && ObjectsCompat.equals(context.getPackageName(), packageName);

        int result = skipChecks
                ? AppOpsManagerCompat.checkOpForUid(context, uid, op, packageName)
                : AppOpsManagerCompat.noteOp(context, op, packageName);
        // Any nonzero op result maps to -2, so callers cannot tell different op outcomes apart.
        return (result == 0)
                ? 0 : -2;
    }

    /**
     * Checks whether the current process has a permission.
     *
     * @param context Context for accessing resources.
     * @param permission The permission to check.
     * @return Whether the current process is granted the permission.
     */
    public static int checkCurrentProcessPermission(Context context,
            String permission) {
        return checkPermissionForPackage(context, permission, Process.myPid(), Process.myUid(),
                context.getPackageName());
    }
}
