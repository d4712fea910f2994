/*
 * Declares onCropStart and onCropEnd notifications for implementers to receive.
 */
package com.pelnemex.browser.cropimg;

interface CropStateCallback {
    public void onCropStart();
    public void onCropEnd();
}
