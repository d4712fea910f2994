/*
 * Requests a set of runtime permissions passed by `startForResult` and finishes once none are
 * denied. On each `onResume` it checks the permissions again and either asks for the missing ones
 * or exits. A denial sets `needsRecheck` to false and shows a rationale dialog, whose buttons go
 * to PermissionCancelListener and PermissionRetryListener. That flag makes the next `onResume`
 * skip the check once and re-arm it, so the check runs again only on a later resume, such as
 * coming back from the settings screen.
 */
package com.pelnemex.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pelnemex.browser.util.PermissionChecker;

public class PermissionsActivity extends Activity {
    private boolean needsRecheck;
    private PermissionChecker permissionHelper;

    /**
     * Stores the permission names under "extra_permission". `onCreate` rejects any launch that
     * lacks this extra.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("extra_permission", permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a RuntimeException, ending the activity, when started without the permission
        // extra.
        if (getIntent() == null || !getIntent().hasExtra("extra_permission")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permission);
        permissionHelper = new PermissionChecker(this);
        needsRecheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True on first resume and after a full grant. False only for the single resume right
        // after a denial.
        if (needsRecheck) {
            String[] permissions = getRequestedPermissions();
            if (permissionHelper.hasAnyPermissionDenied(permissions)) {
                requestMissing(permissions);
            } else {
                exitWithResult();
            }
        } else {
            // Re-arms the check so the next resume asks again.
            needsRecheck = true;
        }
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra("extra_permission");
    }

    private void requestMissing(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    private void exitWithResult() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the one used in `requestMissing`. Results for any other code are
        // ignored.
        if (requestCode == 0 && allGranted(grantResults)) {
            needsRecheck = true;
            Log.i("PermissionsActivity", "权限全部给予");
            exitWithResult();
        } else if (requestCode == 0) {
            Log.i("PermissionsActivity", "权限没有给予");
            needsRecheck = false;
            showPermissionDialog();
        }
    }

    /**
     * A single PERMISSION_DENIED fails the check. An empty array returns true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permissions_rationale_title);
        builder.setMessage(R.string.permissions_rationale_message);
        builder.setNegativeButton(R.string.dialog_cancel, new PermissionCancelListener(this));
        builder.setPositiveButton("前往设置", new PermissionRetryListener(this));
        builder.show();

    }

    /**
     * Opens the system app-details screen for this package through a "package:" URI.
     */
    final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
}
