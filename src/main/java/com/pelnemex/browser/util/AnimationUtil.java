/*
 * Builds view animations for browser screens. showImageFlyAnimation puts the bitmap in an
 * ImageView inside a centered popup, then shrinks it about its centre while sliding it from the
 * start point to the end point over 500 ms with deceleration. The popup is kept in the static
 * dialog field, which DismissWindowRunnable later dismisses, so each new fly animation replaces
 * the reference to the previous popup. startAnimationSet merges the scale and the translate into
 * one AnimationSet so that both play together.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pelnemex.browser.ui.CenterPopupWindow;

@SuppressWarnings("deprecation")
public class AnimationUtil {

    /**
     * Shared with DismissWindowRunnable, and holds only the most recently shown popup.
     */
    static CenterPopupWindow dialog;

    /**
     * 图片飞入动画
     *
     * @param layout    动画播放的页面布局
     * @param ix        图片初始X位置
     * @param iy        图片初始Y位置
     * @param px        图片终点X位置
     * @param py        图片终点Y位置
     * @param endWidth  图片终点大小（相对于图片的比例）
     */
    public static void showImageFlyAnimation(View layout, final Context context,
                                             Bitmap bitmap, int ix, int iy, int px, int py, float endWidth) {

        // The scale pivots on the image centre, so the visible top-left corner moves inward by
        // half the size times (1 - endWidth). Subtracting that amount lands the corner on the
        // requested point. Example: width 200 and endWidth 0.5 give 100 * 0.5 = 50, so px 300
        // becomes 250.
        px -= ((int) ((bitmap.getWidth() / 2) * (1 - endWidth)));
        py -= ((int) ((bitmap.getHeight() / 2) * (1 - endWidth)));

        Handler handler = new Handler();
        int duration = 500;
        int startOffset = 0;
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);

        imageView.setImageBitmap(bitmap);

        dialog = new CenterPopupWindow(context);
        dialog.addViewWithGravity(imageView, Gravity.LEFT);
        dialog.showAtCenter(layout);

        Animation[] animations = new Animation[2];
        animations[0] = createScaleAnimation(duration, endWidth);
        animations[1] = createTranslateAnimation(duration, ix, px, iy, py);
        startAnimationSet(imageView, animations, new HandlerAnimationListener(handler), startOffset);

    }

    /**
     * @param imageView   执行动画的imageView
     * @param animArray   动画数组
     */
    public static void startAnimationSet(View imageView, Animation[] animArray,
                                         Animation.AnimationListener listener, int startOffset) {
        // Passing true makes the set give one interpolator to all its children, and both children
        // here already use DecelerateInterpolator.
        AnimationSet as = new AnimationSet(true);
        as.setStartOffset(startOffset);

        for (Animation anim : animArray) {
            as.addAnimation(anim);
        }

        as.setAnimationListener(new AnimationListenerWrapper(listener));

        imageView.startAnimation(as);
    }

    /**
     * 移动动画
     */
    public static Animation createTranslateAnimation(int duration,
                                                     float startX, float toX, float startY, float toY) {
        // These values are pixel offsets from the view's laid-out position, not screen
        // coordinates.
        Animation anim = new TranslateAnimation(startX, toX, startY, toY);

        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    /**
     * 缩放动画
     */
    public static Animation createScaleAnimation(int duration, float toWidth) {
        Animation anim = new ScaleAnimation(1.0f, toWidth, 1.0f, toWidth,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

}
