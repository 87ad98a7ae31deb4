/*
 * Checks a set of runtime permissions against both the app-op state and the permission grant. It
 * either reports success to a PermissionCallback or asks the system for the permissions. The
 * callback is called here only when all are granted; after a system request, the answer goes to
 * the activity's permission result with request code 10.
 */
package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequester
{
    public Activity activity;

    public Context context;

    public PermissionCallback callback;

    /**
     * Maps a permission name to its app-op name. It is filled only on API 23 and later, and an
     * unlisted permission skips the app-op check.
     */
    public static final Map<String, String> permissionOpMap;

    static {
        permissionOpMap = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //存储
            permissionOpMap.put("android.permission.READ_EXTERNAL_STORAGE", "android:read_external_storage");
            permissionOpMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "android:write_external_storage");
            //相机
            permissionOpMap.put("android.permission.CAMERA", "android:camera");
        }
    }

    public PermissionRequester(Activity activity, PermissionCallback callback)
    {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    public void checkAndRequest(String[] permissions)
    {
        boolean granted = true;
        // The first permission that fails stops the loop. An empty array leaves granted true and
        // calls back at once.
        check:
        for (String permission : permissions) {
            //先通过AppOpsManager检查是否被系统禁止
            int opResult = -1;
            AppOpsManager appo = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String op = permissionOpMap.get(permission);
            if (appo != null && op != null) {
                opResult = appo.checkOp(op, Process.myUid(), context.getPackageName());
            }
            // MODE_IGNORED means the system blocks the operation even if the permission reads as
            // granted, so it counts as a denial.
            if (opResult == AppOpsManager.MODE_IGNORED) {
                granted = false;
                break check;
            }
            //权限检查，granted初始为true，检查过程中只要有一个权限未通过，跳出循环且值置为false
            granted = granted
                    && (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED);
            if (!granted) {
                break check;
            }
        }

        if (!granted) {
            if (activity != null) {
                // The whole array is requested again, including permissions already held. With no
                // activity, nothing is requested and the callback is not called.
                ActivityCompat.requestPermissions(activity, permissions, 10);
            }
        } else if (callback != null) {
            callback.onResult(true);
        }
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }
}
