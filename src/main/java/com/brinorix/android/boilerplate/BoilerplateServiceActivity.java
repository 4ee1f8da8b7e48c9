/*
 * Transparent step that asks for storage permissions and, once every requested permission is
 * granted, starts BoilerplateService and closes itself. onCreate applies the translucent theme and
 * sends the request. onRequestPermissionsResult splits denials into those that can be asked again
 * and those the system will no longer prompt for, then shows one of two dialogs or calls
 * startService. The tip dialog asks again through the same callback, so the cycle repeats until
 * all are granted or a permanent denial ends it with the finish dialog.
 */
package com.brinorix.android.boilerplate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.brinorix.android.presentation_util.PresentationApp;

import java.util.ArrayList;

public class BoilerplateServiceActivity extends AppCompatActivity{
    private static final int REQUEST_PERMISSION_CODE = 1;
    private static final String TAG = BoilerplateServiceActivity.class.getSimpleName();
    /**
     * Permissions sent by checkPermission; only setRequestPermission replaces them, and it keeps
     * only a non-empty array.
     */
    private String requestPermission[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            // Theme and translucency are set before super.onCreate so the window is built with
            // them; a failure is only logged, so the activity still starts.
            setTheme(R.style.boilerplate_TranslucentStyle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setTranslucent(true);
            }
        }catch (Exception e){
            printErrorLog(e);
        }
        super.onCreate(savedInstanceState);
        checkPermission();

    }

    /**
     * Null or empty arrays are ignored and the previous list is kept.
     */
    public void setRequestPermission(String[] permission){
        if (permission != null && permission.length > 0){
            requestPermission = permission;
        }
    }

    /**
     * Finishes first, then starts the service from the application context so the start does not
     * depend on this activity; the service window flag is passed along as an extra.
     */
    private void startService(){
        finish();

        //start service
        Intent intent = new Intent(getApplicationContext(), BoilerplateService.class);
        intent.putExtra("action", "startPiece");
        intent.putExtra("enableServiceWindow", PresentationApp.getInstance().isEnableServiceWindow());
        // From API 26 a service started this way has to be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(intent);
        } else {
            getApplicationContext().startService(intent);
        }

        //So,tv或者box上直接return,不做exit
        if (!isTvOrBox(getApplicationContext())) {
            // On phones and tablets the whole process ends right after the start request; on
            // devices that isTvOrBox reports as TV or box it keeps running.
            System.exit(0);
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        if (requestPermission != null) {
            ActivityCompat.requestPermissions(this, requestPermission, REQUEST_PERMISSION_CODE);
        } else {
            finish();
        }
    }

    /**
     * 请求权限结果回调
     *
     * @param requestCode  requestCode
     * @param permissions  requestPermissions
     * @param grantResults requestResult
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try{
            ArrayList<String> reasons = new ArrayList<>();
            ArrayList<String> settings = new ArrayList<>();
            // The request code is not checked, so both the first request and the re-request from
            // showTipDialog land here. An empty permissions array, such as a cancelled request,
            // leaves both lists empty and starts the service.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A false result after a denial means the system will not prompt again, so the
                    // permission goes to settings; true means it can be asked again.
                    boolean finished = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (finished){
                        reasons.add(permissions[i]);
                    }else {
                        settings.add(permissions[i]);
                    }
                }
            }
            //有未通过的权限，弹出对话框
            if (!settings.isEmpty()){
                showFinishedDialog();
            }else if (!reasons.isEmpty()){
                showTipDialog(reasons);
            } else {
                startService();
            }
        }catch (Exception e){
            printErrorLog(e);
        }
    }

    /**
     * 提示前往设置开启权限，确认后关闭页面
     */
    public void showFinishedDialog() {
        try{
            if (!isFinishing()){
                new AlertDialog.Builder(this)
                        .setTitle("警告")
                        .setMessage("请前往设置中打开相关权限，否则功能无法正常运行")
                        .setPositiveButton("确定", (dialog, which) -> finish())
                        .create()
                        .show();
            }
        }catch (Exception e){
            printErrorLog(e);
        }
    }

    public void showTipDialog(ArrayList<String> reasons) {
        try{
            if (!isFinishing()){
                // The confirm button asks again only for the permissions that can be asked again,
                // using request code 10000 (1 * 10000); the answer comes back to
                // onRequestPermissionsResult.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("【" + reasons.toString() + "】权限为应用必要权限，请授予权限")
                        .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(BoilerplateServiceActivity.this, reasons.toArray(new String[0]), REQUEST_PERMISSION_CODE * 10000))
                        .create()
                        .show();
            }
        }catch (Exception e){
            printErrorLog(e);
        }
    }

    /**
     * Treats the device as TV or box when uiMode is television, when it reports none of
     * touchscreen, fake touch or leanback-only, or when it has leanback. A lookup failure returns
     * false, which lets startService end the process.
     */
    private boolean isTvOrBox(Context context) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            int screenLayout = configuration.uiMode & Configuration.UI_MODE_TYPE_MASK;
            if (screenLayout == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
            PackageManager packageManager = context.getPackageManager();
            //没有触摸输入IMPLIED
            boolean noIMPLIED = (!packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) &&
                    !packageManager.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH)&&
                    !packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK_ONLY));
            if (noIMPLIED){
                return true;
            }
            //具有leanback特性的设备视为电视
            return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logs the exception message, falling back to a fixed text when the message is null.
     */
    private void printErrorLog(Exception e){
        if (e != null){
            Log.e(TAG, e.getMessage() != null ? e.getMessage() : "异常信息为空");
        }
    }
}
