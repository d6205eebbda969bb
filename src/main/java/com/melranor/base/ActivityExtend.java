/*
 * Extends the Unity player activity with screen-size capture, device and notch queries, and a
 * runtime-permission flow the game can drive. onCreate stores the display size in static fields
 * and applies full-screen mode. Start-up permissions are registered through
 * RequestGameStartNeedPermissions, which saves the array and request code and asks for them.
 * Results for that code go to onRequestDefaultPermissionResult, which either shows a
 * go-to-settings dialog for a permanently denied permission or re-runs CheckDefaultPermission
 * until everything is granted and the static flag is set. Returning from the settings screen
 * re-runs the same check, and other request codes get per-permission notices or a toast.
 */
package com.melranor.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.melranor.notchtools.DeviceTools;
import com.melranor.notchtools.TinaNotchTools;

public class ActivityExtend extends UnityPlayerActivity {

    /**
     * Request code for the app-details settings screen opened by goToAppSetting; onActivityResult
     * matches it to re-check the start-up permissions.
     */
    private static final int requestCodeSer = 123;

    /**
     * Static so GetScreenHeight/GetScreenWidth work without an instance; both stay -1 until
     * initScreenSize runs in onCreate.
     */
    private static int mScreenHeight = -1;
    private static int mScreenWidth = -1;
    /**
     * Becomes true once every start-up permission is granted (CheckDefaultPermission), or at
     * creation on devices below API 23; CheckStartPermissionGranted reports it.
     */
    private static boolean mGetNeedPermissions = false;

    /**
     * Kept so showPermissionSettingDialog can skip building a second settings dialog while this
     * one is visible.
     */
    private AlertDialog mDialog;
    /**
     * Holds only the most recently built notice dialog from showPermissionDialog.
     */
    private AlertDialog alertDialog;

    //游戏启动扫描权限
    public String[] GameStartNeedPermissionArray;
    /**
     * Request code of the start-up batch; it is 0 until RequestGameStartNeedPermissions sets it,
     * so before then a result with code 0 is routed as the start-up batch.
     */
    public int CODE_DEFAULT_PERMISSION;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Fills the static size fields read by GetScreenWidth/GetScreenHeight.
        initScreenSize();

        TinaNotchTools.getFullScreenTools().fullScreenUseStatus(this);

        // Below API 23 permissions are granted at install time, so the start-up check counts as
        // passed straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            mGetNeedPermissions = true;
    }

    /**
     * 获取屏幕高度
     */
    public static int GetScreenHeight() {
        return mScreenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public static int GetScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Reads the default display size through Display.getSize, and if either side comes back zero
     * or negative, re-reads it from DisplayMetrics.
     */
    void initScreenSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;

        if (mScreenWidth <= 0 || mScreenHeight <= 0) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            mScreenWidth = metric.widthPixels; // 屏幕宽度
            mScreenHeight = metric.heightPixels; // 屏幕高度
        }
    }

    public boolean isVivo() {
        return DeviceTools.getInstance().isVivo();
    }

    public boolean isHuaWei() {
        return DeviceTools.getInstance().isHuaWei();
    }

    public boolean isXiaoMi() {
        return DeviceTools.getInstance().isMiui();
    }

    public boolean isOppo() {
        return DeviceTools.getInstance().isOppo();
    }

    public boolean isMeizu() {
        return DeviceTools.getInstance().isMeizu();
    }

    public boolean isNotchScreen() {
        // Passes the current window so the notch tools inspect this activity's layout.
        return TinaNotchTools.getFullScreenTools().isNotchScreen(getWindow());
    }

    public int getNotchHeight() {
        return TinaNotchTools.getFullScreenTools().getNotchHeight(getWindow());
    }

    public static boolean CheckStartPermissionGranted() {
        return mGetNeedPermissions;
    }

    /**
     * Thin wrappers; the outcome arrives later in onRequestPermissionsResult under the same
     * requestCode.
     */
    public void requestPermissions(String requestPermission, int requestCode) {
        TinaPermissionUtils.getInstance().requestPermissions(this,requestPermission,requestCode);
    }

    public void RequestUserPermission(String permission, int requestCode) {
        TinaPermissionUtils.getInstance().requestPermissions(this,permission,requestCode);
    }

    public void RequestUserPermission(String[] permissions, int requestCode) {
        TinaPermissionUtils.getInstance().requestPermissions(this,permissions,requestCode);
    }

    /**
     * Requests the whole array again when any entry is missing, so the result loops back through
     * onRequestDefaultPermissionResult. With a null array checkPermissions returns true and the
     * flag is set.
     */
    public void CheckDefaultPermission() {
        if (!TinaPermissionUtils.getInstance().checkPermissions(this, GameStartNeedPermissionArray)) {
            ActivityCompat.requestPermissions(this, GameStartNeedPermissionArray, CODE_DEFAULT_PERMISSION);
        } else {
            Log.e("CheckDefaultPermission:true", "true");
            mGetNeedPermissions = true;
        }
    }

    public void RequestGameStartNeedPermissions(String[] permissionArray, int requestCode) {
        // The array and code are stored before asking, so CheckDefaultPermission and the routing
        // in onRequestPermissionsResult can recognise this batch later.
        this.GameStartNeedPermissionArray = permissionArray;
        this.CODE_DEFAULT_PERMISSION = requestCode;
        ActivityCompat.requestPermissions(this, permissionArray, requestCode);
    }

    public boolean CheckSelfPermission(String permission) {
        return TinaPermissionUtils.getInstance().checkSelfPermission(this, permission);
    }

    public boolean CheckSelfPermission(String[] permissions) {
        return TinaPermissionUtils.getInstance().checkPermissions(this, permissions);
    }

    /**
     * False both before the first request and after "don't ask again"; the handlers below only
     * call it after a denial, where false is read as a permanent refusal.
     */
    public boolean ShouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    /**
     * 权限弹窗
     */
    public void showPermissionSettingDialog(String title, String message, String okString, boolean cancelEnable) {
        // If a settings dialog is already visible, this call does nothing.
        if (mDialog == null || !mDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title)
                  .setMessage(message)
                  .setCancelable(cancelEnable)
                  .setPositiveButton(okString,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mDialog != null && mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    // Returning from settings triggers onActivityResult, which
                                    // re-checks the start-up permissions.
                                    goToAppSetting();
                                }
                            });

            mDialog = builder.create();
            // Outside touches never close it; whether Back does depends on cancelEnable.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    //权限弹窗
    public void showPermissionDialog(String title, String message, String okString) {
        // Unlike showPermissionSettingDialog there is no visibility guard, so repeated calls stack
        // dialogs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
              .setMessage(message)
              .setPositiveButton(okString, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                      if(alertDialog != null && alertDialog.isShowing()){
                          alertDialog.dismiss();
                      }
                  }
              });

        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    //默认权限检测结果的处理
    public void onRequestDefaultPermissionResult(String[] permissions, int[] grantResults) {
        // Stays true unless a denied permission is also permanently denied; the first such
        // permission shows the settings dialog and ends the loop.
        boolean notReqDefault = true;
        for (int i = 0; i < permissions.length; ++i) {
            String permissionName = permissions[i];
            String noticeName = TinaPermissions.NoticeMap.get(permissionName);
            String noticeContext = "";
            // A permission without a NoticeMap entry gets the generic start-up message.
            if (noticeName == null || noticeName.isEmpty()) {
                noticeContext = "为保证您正常地启动游戏，需要获取您设备的相关权限，请允许。";
            } else {
                noticeContext = "未获得您的" + noticeName + "使用权限，无法正常启动游戏。请前往设置页面手动打开权限，我们保证权限获取仅用于必要功能。";
            }

            // A denial that still allows a rationale shows nothing here. Example: A granted and B
            // denied with rationale leaves notReqDefault true, so CheckDefaultPermission finds B
            // missing and requests both again.
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                //被永久禁止时引导去设置页面，不再重新申请
                boolean state = ShouldShowRequestPermissionRationale(permissionName);
                if (!state) {
                    showPermissionSettingDialog("权限申请", noticeContext, "去允许", false);
                    notReqDefault = false;
                    break;
                }
            }
        }

        if (notReqDefault) {
            CheckDefaultPermission();
        }
    }

    //正常逻辑的权限检测的处理
    public void onRequestNormalPermissionResult(String[] permissions, int[] grantResults){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is examined. Example: results [GRANTED, DENIED] for code 7 still
        // send RequestPermissionsSuccess with "7" and "0".
        if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
            SDKDelegateBase.sendToUnity("RequestPermissionsSuccess", "" + requestCode, "" + grantResults[0]);
        }

        //6.0才用动态权限
        if (TinaPermissionUtils.isOverMarshmallow()) {
            // Results for the start-up batch take the retry-until-granted path; any other code
            // only gets notices.
            if(requestCode == CODE_DEFAULT_PERMISSION){
                onRequestDefaultPermissionResult(permissions, grantResults);
            }else{
                for(int i=0; i<permissions.length; ++i){
                    String permissionName = permissions[i];
                    // Each permission is handled on its own. Permanently denied leads to the
                    // settings dialog, of which only one shows because of its guard. Denied with a
                    // rationale leads to a notice dialog, and each of these stacks. Granted shows
                    // a toast.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //不能读取NoticeMap的话，直接设置noticeName为空字符''
                        String noticeName = TinaPermissions.NoticeMap.get(permissionName);
                        // A missing notice name becomes "" so the isEmpty checks below pick the
                        // generic wording.
                        if(null == noticeName || noticeName.isEmpty()) noticeName = "";

                        //不再询问禁止的弹出条
                        if(!ShouldShowRequestPermissionRationale(permissionName)){
                            if(noticeName.isEmpty()) {
                                //普通
                                showPermissionSettingDialog("权限申请", "该功能使用权限被永久禁止，为保证您正常地使用此功能，请前往设置页面手动打开权限", "去允许", false);
                            }else{
                                //会显示权限文件信息
                                showPermissionSettingDialog("权限申请", noticeName + "使用权限被永久禁止，为保证您正常地使用此功能，请前往设置页面手动打开权限", "去允许", false);
                            }
                        }else{
                            //询问过的弹出条
                            if(noticeName.isEmpty()) {
                                showPermissionDialog("权限申请", "未获得该功能的使用权限，为保证您正常地使用此功能，请允许。", "确定");
                            }else{
                                showPermissionDialog("权限申请", "未获得您的" + noticeName + "使用权限，为保证您正常地使用此功能，请允许。", "确定");
                            }
                        }
                    }else{
                        TinaToastUtil.show("权限申请成功");
                    }
                }
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 打开权限管理
     */
    protected void goToAppSetting() {

        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app makes the settings action open its own details page.
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        // Started for a result so that returning lands in onActivityResult with requestCodeSer.
        startActivityForResult(intent, requestCodeSer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored; the permission state is read again instead.
        if (requestCode == requestCodeSer) {
            CheckDefaultPermission();
        }
    }
}
