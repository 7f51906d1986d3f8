/*
 * Runs the runtime permission flow in a screen with no layout of its own. checkPermission()
 * returns at once when everything is granted; otherwise it starts this activity with the
 * permission list and rationale as extras. onCreate reads them, onResume asks the system once or
 * finishes when the permissions appeared meanwhile, and onRequestPermissionsResult either finishes
 * or shows the rationale dialog leading to the app's settings page. The caller receives no result
 * from this screen.
 */
package com.garvalio.baseframe.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * 权限申请页：没有界面，申请传入的权限，被拒绝时说明原因并可跳转到应用设置
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "com.garvalio.baseframe.permission.extra_permissions";
    private static final String EXTRA_RATIONALE = "com.garvalio.baseframe.permission.extra_rationale";
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0;

    private String[] mPermissions;
    private String mRationale;
    // Requests once per screen, so returning from the system dialog does not ask again.
    private boolean mRequested;

    /**
     * 检查权限：全部已授予返回true；否则打开本页申请并返回false
     */
    public static boolean checkPermission(Context context, String rationale, String[] permissions) {
        if (!PermissionsChecker.lacksPermissions(context, permissions)) {
            return true;
        }
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_RATIONALE, rationale);
        // Starting an activity from a non-Activity context, such as a Service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // False means the request flow has started, not that it failed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        mRationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        // With nothing to ask for the screen closes; onResume then returns early through
        // isFinishing(), so a null list never reaches PermissionsChecker.
        if (mPermissions == null || mPermissions.length == 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (!PermissionsChecker.lacksPermissions(this, mPermissions)) {
            // Granted meanwhile, e.g. in the system settings.
            finish();
        } else if (!mRequested) {
            // Set before the call because the system dialog pauses and resumes this activity,
            // which runs onResume again.
            mRequested = true;
            ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // One denied permission is enough for the dialog; an empty result, which Android gives
        // when the request was interrupted, passes the loop and just finishes.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMissingPermissionDialog();
                return;
            }
        }
        finish();
    }

    /**
     * 提示缺少权限，可去设置中打开
     */
    private void showMissingPermissionDialog() {
        // Not cancelable, so back or an outside tap cannot dismiss it; both buttons finish the
        // screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(mRationale)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings, where the
                        // permission can be granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        // Finishing right away means nothing here waits for the return from
                        // settings.
                        finish();
                    }
                })
                .show();
    }
}
