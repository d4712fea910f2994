/*
 * Routes taps on the crop screen's buttons to actions on the CropScreen it holds: opening other
 * activities, resetting the overlay, and starting load, share or save work. Load, share and save
 * first check storage permissions. When any permission is denied they only request it, so the user
 * must tap again after granting. The return button hands the cropped bitmap to other screens
 * through the static CropScreen.sharedBitmap before finishing.
 */
package com.pelnemex.browser.cropimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.pelnemex.browser.DrawImage;
import com.pelnemex.browser.PictureActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.model.CropImagePrefs;
import com.pelnemex.browser.ui.dialogs.ShareDialog;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

class CropActionListener implements View.OnClickListener {
    final CropScreen cropScreen;

    CropActionListener(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public void onClick(View item) {
        switch (item.getId()) {
            case R.id.drawImg:
                Intent itn = new Intent();
                itn.setClass(cropScreen, PictureActivity.class);
                // The path comes from the preference that SaveImageRunnable writes after a
                // successful save.
                String cropImgPath = CropImagePrefs.getInstance().getLastCropImgPath(cropScreen.getApplicationContext());
                itn.putExtra("CURR_IMG_PATH", cropImgPath);
                cropScreen.startActivity(itn);
                break;

            case R.id.reset:
                cropScreen.cropOverlay.reset();
                break;

            case R.id.load:
                if (cropScreen.helper.hasAnyPermissionDenied(CropScreen.storagePermissions)) {
                    Log.i("CropScreen", "权限缺失打开对话框");
                    StringUtils.requestPermissions(cropScreen, CropScreen.storagePermissions);
                } else {
                    cropScreen.startLoadThread();
                }
                break;

            case R.id.share:
                if (cropScreen.helper.hasAnyPermissionDenied(CropScreen.storagePermissions)) {
                    Log.i("CropScreen", "权限缺失打开对话框");
                    StringUtils.requestPermissions(cropScreen, CropScreen.storagePermissions);
                } else {
                    // The dialog receives the cropped bitmap taken now, inside the click handler,
                    // rather than a saved file.
                    ShareDialog shareDialog = new ShareDialog(cropScreen.baseActivity, cropScreen.handler, cropScreen.getCroppedBitmap());
                    shareDialog.show();
                }
                break;

            case R.id.save:
                if (cropScreen.helper.hasAnyPermissionDenied(CropScreen.storagePermissions)) {
                    Log.i("CropScreen", "权限缺失打开对话框");
                    StringUtils.requestPermissions(cropScreen, CropScreen.storagePermissions);
                } else {
                    cropScreen.startSaveThread();
                }
                break;
            case R.id.topexit:
                // Dismissing the popup first avoids a leaked-window error when the activity is
                // destroyed while the popup is showing.
                cropScreen.menuPopup.dismiss();
                cropScreen.finish();
                break;

            case R.id.backsrgt:
                if (cropScreen.enterHomePageTimer == 1) {

                    // The old shared bitmap is read, the field is replaced, and only then is the
                    // old one recycled, skipping null or already recycled ones. Recycling before
                    // the swap would leave the static field briefly pointing at a dead bitmap.
                    Bitmap tempBitmap = CropScreen.sharedBitmap;
                    CropScreen.sharedBitmap = cropScreen.getCroppedBitmap();
                    if (tempBitmap != null && !tempBitmap.isRecycled()) {
                        tempBitmap.recycle();
                    }
                    Intent itnDraw = new Intent(cropScreen, DrawImage.class);
                    cropScreen.startActivity(itnDraw);
                } else {
                    Bitmap tempBitmap = CropScreen.sharedBitmap;
                    CropScreen.sharedBitmap = cropScreen.getCroppedBitmap();
                    if (tempBitmap != null && !tempBitmap.isRecycled()) {
                        tempBitmap.recycle();
                    }

                    // With enterHomePageTimer other than 1 no activity is started: the flag is set
                    // and the screen just finishes, leaving the new bitmap in sharedBitmap.
                    AppState.isPaused = true;
                }
                cropScreen.finish();
                break;

            default:
                break;
        }
    }
}
