/*
 * Lazily created singleton of permission helpers built on ActivityCompat and ContextCompat. The
 * checks report granted for null inputs and below API 23. getNoGrantedPermission sorts missing
 * permissions into those that need a rationale and those that don't. requestMultiPermissions
 * requests the plain missing ones first, and asks for the rationale ones only when none of those
 * remain, after an OK/Cancel dialog.
 */
package com.melranor.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TinaPermissionUtils {

    private static TinaPermissionUtils instance = null;
    public final static int CODE_SINGLE_PERMISSION = 150;
    public final static int CODE_MULTI_PERMISSION = 200;
    /**
     * Zero unless set by a caller; requestDefaultPermissions uses it as the request code.
     */
    public int CODE_DEFAULT_PERMISSION;//游戏启动权限需要申请
    /**
     * Grows across permission() calls; duplicates are kept as given.
     */
    private List<String> mPermissions;

    /**
     * The fixed set requested by requestDefaultPermissions.
     */
    public static String[] permissionArray = new String[] {
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static TinaPermissionUtils getInstance(){
        if( null == instance){
            instance = new TinaPermissionUtils();
        }
        return instance;
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
    public static boolean isOverOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public TinaPermissionUtils permission(String... permissions) {
        if (mPermissions == null) {
            mPermissions = new ArrayList<>(permissions.length);
        }
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Stops at the first permission that isn't granted; a null or empty array counts as all
     * granted.
     */
    public boolean checkPermissions(Activity activity, String[] permissionNames){
        if (null != permissionNames) {
            for (String permission : permissionNames) {
                if (!checkSelfPermission(activity, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean checkSelfPermission(Activity activity, String requestPermission) {
        if (activity != null && requestPermission != null) {
            // Runtime checks apply only from API 23; below that, and for a null activity or
            // permission, the method returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = ContextCompat.checkSelfPermission(activity, requestPermission);
                Log.e("checkSelfPermission:", requestPermission+"--"+result);
                if(result != PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            }
        }
        return true;
    }


    /**
     * 判断是否许权限被永久禁止了申请
     */
    @SuppressLint("NewApi")
    public boolean checkSinglePermissionPermanentDenied(Activity activity, String permission) {
        if (activity == null || permission == null) {
            return false;
        }

        // ANSWER_PHONE_CALLS and READ_PHONE_NUMBERS exist only from API 26, so below Oreo they are
        // never reported as permanently denied.
        if (
            ((permission.equals(android.Manifest.permission.ANSWER_PHONE_CALLS)
            || (permission.equals(android.Manifest.permission.READ_PHONE_NUMBERS)))
            && !isOverOreo()) )
        {
            return false;
        }

        // "Permanent" means denied with no rationale to show. This also matches a permission that
        // has never been requested, because the rationale is false then too.
        if (isOverMarshmallow()
                && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return true;
        }else{
            return false;
        }
    }

    public void requestPermissions(Activity activity, String permissions, int requestCode) {
        // Wraps the single name in a one-element array.
        ActivityCompat.requestPermissions(activity, new String[]{permissions}, requestCode);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode){
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestMultiPermissions(final Activity activity, String[] multiPermissions) {
        // Two passes over the same input: false collects missing permissions without a rationale,
        // true collects those with one. If either pass returns null, nothing is requested.
        final List<String> permissionsList = getNoGrantedPermission(activity, multiPermissions, false);
        final List<String> shouldRationalePermissionsList = getNoGrantedPermission(activity, multiPermissions, true);
        if(null == permissionsList || null == shouldRationalePermissionsList){
            return;
        }
        // Example: A missing without a rationale and B missing with one requests only [A]; B waits
        // for a later call when the first list is empty.
        if (permissionsList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), CODE_MULTI_PERMISSION);
        } else {//只剩需要先说明理由的权限
            if (shouldRationalePermissionsList.size() > 0) {
                showMessageOKCancel(activity, "需要以下权限才可正常运行游戏",
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              ActivityCompat.requestPermissions(
                                    activity,
                                    shouldRationalePermissionsList.toArray(new String[shouldRationalePermissionsList.size()]),
                                    CODE_MULTI_PERMISSION);
                          }
                      });
            }
        }
    }

    public void requestDefaultPermissions(Activity activity){
        // Uses this instance's CODE_DEFAULT_PERMISSION, which is 0 unless set.
        ActivityCompat.requestPermissions(activity, permissionArray, CODE_DEFAULT_PERMISSION);
    }

    public static ArrayList<String> getNoGrantedPermission(Activity activity, String[] requestPermissions, boolean isShouldRationale) {
        ArrayList<String> permissions = new ArrayList<>();
        String reqPermission;
        int checkSelfPermission;
        // A granted permission is skipped. A denied one goes to exactly one of the two lists,
        // chosen by shouldShowRequestPermissionRationale, and is added only in the matching
        // isShouldRationale mode.
        for (int i = 0; i < requestPermissions.length; i++) {
            reqPermission = requestPermissions[i];
            try {
                checkSelfPermission = ContextCompat.checkSelfPermission(activity, reqPermission);
            } catch (RuntimeException e) {
                return null;
            }
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, reqPermission)) {
                    if(isShouldRationale) {
                        permissions.add(reqPermission);
                    }
                } else {
                    if(!isShouldRationale) {
                        permissions.add(reqPermission);
                    }
                }
            }
        }
        return permissions;
    }

    /**
     * Creates and shows the dialog at once; Cancel only closes it, and the returned builder is not
     * needed for display.
     */
    private static AlertDialog.Builder showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
              .setPositiveButton("确定", okListener)
              .setNegativeButton("取消", null)
              .create()
              .show();

        return builder;
    }
}
