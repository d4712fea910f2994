/*
 * Hides the crop menu popup when a touch on the crop view starts, and reopens it when the touch
 * ends: openOptionsMenu leads to onMenuOpened, which posts message 100.
 */
package com.pelnemex.browser.cropimg;

class CropScreenListener implements CropStateCallback {

    private final CropScreen cropScreen;

    CropScreenListener(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public void onCropStart() {
        cropScreen.menuPopup.dismiss();
    }

    @Override
    public void onCropEnd() {
        cropScreen.openOptionsMenu();
    }
}
