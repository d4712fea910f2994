package com.pelnemex.browser.zxing.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pelnemex.browser.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code and barcode scanner. It takes a picture with the device's camera app, decodes the frame
 * it gets back with ZXing and returns the text as the data of the result Intent (RESULT_OK). With
 * no picture or no code in it the result is RESULT_CANCELED without data.
 */
public class CaptureActivity extends Activity {
    static final int REQUEST_FRAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FRAME);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FRAME) {
            return;
        }
        Bitmap frame = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            frame = (Bitmap) data.getExtras().get("data");
        }
        if (frame != null) {
            String text = decode(frame);
            if (text != null) {
                setResult(RESULT_OK, new Intent().setData(Uri.parse(text)));
            } else {
                Toast.makeText(this, R.string.scan_no_code, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /**
     * The text of the first QR code or barcode found in the frame, or null when there is none.
     */
    static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
