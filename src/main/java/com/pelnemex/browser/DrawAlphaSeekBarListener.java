/*
 * Maps seek bar progress onto the drawing paint's alpha while keeping the paint's red, green and
 * blue.
 */
package com.pelnemex.browser;

import android.graphics.Color;
import android.widget.SeekBar;

class DrawAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DrawImage image;

    DrawAlphaSeekBarListener(DrawImage a) {
        image = a;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int originalColor = image.paint.getColor();
        // Progress runs against opacity: progress 0 gives alpha 255 and progress 55 gives 200. The
        // value is also stored in image.alpha.
        image.alpha = 255 - progress;// 计算透明值
        image.paint.setColor(Color.argb(image.alpha, Color.red(originalColor),
                Color.green(originalColor), Color.blue(originalColor)));
        image.paint.setAlpha(255 - progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
