/*
 * Builds the crop screen's popup menu from R.layout.crop_menu_popup and sends every button's click
 * to one shared listener. The thumbnail view is also exposed so the caller can update it and tell
 * it apart from the other buttons.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelnemex.browser.R;

/**
 * The crop screen's menu: the thumbnail of the last saved crop (drawImg, opens the viewer) and the
 * draw, reset, share, upload, save and exit buttons, all reporting to one click listener. Its size
 * is that of its content, so getWidth() can be used to place it.
 */
public class CropMenuPopup extends PopupWindow {

    private final ImageView thumbnailView;

    public CropMenuPopup(Context context, View.OnClickListener listener) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.crop_menu_popup, null);
        // All seven buttons share one listener, so that listener must decide by the clicked view's
        // id what to do.
        int[] buttons = {R.id.drawImg, R.id.reset, R.id.load, R.id.share, R.id.save, R.id.topexit, R.id.backsrgt};
        for (int id : buttons) {
            content.findViewById(id).setOnClickListener(listener);
        }
        thumbnailView = (ImageView) content.findViewById(R.id.drawImg);
        setContentView(content);
        // The content is measured at its natural size before the popup is shown. Without this step
        // getWidth() would not be known when the caller places the popup.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(content.getMeasuredWidth());
        setHeight(content.getMeasuredHeight());
        // A background colour of 0 is fully transparent, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setThumbnail(Bitmap bitmap) {
        thumbnailView.setImageBitmap(bitmap);
    }

    /**
     * This is the same drawImg view that also forwards clicks to the listener.
     */
    public ImageView getThumbnailView() {
        return thumbnailView;
    }
}
