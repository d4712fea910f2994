/*
 * Full-screen image viewer that alternates two ImageViews inside a ViewFlipper. Given an IMGPATH
 * list and an IMGINDEX, it shows that image. Gestures picked up in `dispatchTouchEvent` drive
 * `showNext` and `showPrevious`, which wrap around the list. Each of those toggles `showingB`,
 * decodes the new image into the other view, and flips with the matching slide animations. Without
 * a list, it shows the file named by CURR_IMG_PATH, or the logo as a fallback, and starts
 * PictureLoadTask on a background thread.
 */
package com.pelnemex.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.pelnemex.browser.util.AppLog;

import java.util.ArrayList;

public class PictureActivity extends BaseActivity {
    ViewFlipper flipper;
    ImageView imageA, imageB;
    /**
     * Picks which of the two views receives the next bitmap. Toggling it before decoding puts the
     * new image into the view the flipper brings in.
     */
    boolean showingB = false;
    /**
     * Position in `imagePaths`, taken from IMGINDEX with a default of 0.
     */
    int index = 0;
    Animation slideInNext;
    Animation slideOutNext;
    Animation slideInPrev;
    Animation slideOutPrev;
    GestureDetector gestureDetector;
    ArrayList imagePaths = new ArrayList<String>();
    String currentImagePath;
    public void startLoading(){

       // Each call starts a new thread, so the task does not run on the UI thread.
       new Thread(new PictureLoadTask(this)).start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before `setContentView`, which is why it precedes `super.onCreate` and the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture);
        imageA = (ImageView) this.findViewById(R.id.imageA);
        imageB = (ImageView) this.findViewById(R.id.imageB);
        flipper = (ViewFlipper) this.findViewById(R.id.flipper);
        slideInNext = AnimationUtils.loadAnimation(this, R.anim.slide_in_next);
        slideOutNext = AnimationUtils.loadAnimation(this, R.anim.slide_out_next);
        slideInPrev = AnimationUtils.loadAnimation(this, R.anim.slide_in_prev);
        slideOutPrev = AnimationUtils.loadAnimation(this, R.anim.slide_out_prev);

        gestureDetector = new GestureDetector(this, new PictureGestureListener(this));
        imagePaths = getIntent()
                .getStringArrayListExtra("IMGPATH");
        index = getIntent().getIntExtra("IMGINDEX", 0);
        if (imagePaths != null && imagePaths.size() > 0) {
            showImage();
        }else{
            currentImagePath = getIntent().getStringExtra("CURR_IMG_PATH");
            showImageFile(currentImagePath);
            startLoading();
        }
    }

    public void showImageFile(String currentImagePath) {
        Bitmap decodeFile = null;
        if(currentImagePath != null) {
            decodeFile = BitmapFactory.decodeFile(currentImagePath);
        }
        // Falls back to the logo when there is no path or the file cannot be decoded.
        if (decodeFile == null) {
            decodeFile = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        }
        if (showingB) {
            imageB.setImageBitmap(decodeFile);
        } else {
            imageA.setImageBitmap(decodeFile);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches the gesture detector consumes never reach the child views.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    final void showPrevious() {
        // With zero or one image, there is nothing to move to.
        if (imagePaths == null || imagePaths.size() <= 1) {
            return;
        }
        index--;
        // Wraps to the end: with 3 images, index 0 becomes −1 and then 2.
        if (index < 0) {
            index = imagePaths.size() - 1;
        }
        if (index >= imagePaths.size()) {
            index = imagePaths.size() - 1;
        }
        if (index >= 0) {
            showingB = !showingB;
            showImage();
            flipper.setInAnimation(slideInPrev);
            flipper.setOutAnimation(slideOutPrev);
            // Both directions call `showNext`. With two children, only the chosen animations make
            // it look like going back.
            flipper.showNext();
        }
    }

    public void showImage() {
        AppLog.log("showImage,index=" + index);
        // Unlike `showImageFile`, there is no logo fallback here. `decodeFile` returns null for an
        // unreadable file, which leaves the view empty.
        Bitmap bitmap = BitmapFactory.decodeFile((String) imagePaths.get(index));
        if (showingB) {
            imageB.setImageBitmap(bitmap);
        } else {
            imageA.setImageBitmap(bitmap);
        }

    }

    final void showNext() {
        if (imagePaths == null || imagePaths.size() <= 1) {
            return;
        }
        index++;
        // Wraps to the start: with 3 images, index 2 becomes 3 and then 0.
        if (index > imagePaths.size() - 1) {
            index = 0;
        }
        if (index <= imagePaths.size() - 1) {
            showingB = !showingB;
            showImage();
            flipper.setInAnimation(slideInNext);
            flipper.setOutAnimation(slideOutNext);
            flipper.showNext();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
