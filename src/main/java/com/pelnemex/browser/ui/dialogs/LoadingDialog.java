/*
 * Shows a looping loading image with a message on a transparent window with no title. Outside
 * touches never close it. The caller chooses whether the back key cancels it, so it stays until
 * the caller dismisses it or, when cancelable, the user presses back.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class LoadingDialog extends Dialog {
    /**
     * msg is the text shown under the image. cancelable is applied in onCreate, not here.
     */
    public LoadingDialog(Context context, String msg,boolean cancelable) {
        super(context);
        Log.e("初始化", "dialog");
        this.cancelable = cancelable;
        this.context = context;

        this.message = msg;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(cancelable);
        TextView title = (TextView)findViewById(R.id.loading_text);

        title.setText(message);
        // The window_loading animation starts as soon as the view is created; how it repeats is
        // set by that resource.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.window_loading);
        ImageView loadingImage = (ImageView)findViewById(R.id.loading_image);
        loadingImage.startAnimation(hyperspaceJumpAnimation);
    }

    Context context;
    String message;
    boolean cancelable;

}
