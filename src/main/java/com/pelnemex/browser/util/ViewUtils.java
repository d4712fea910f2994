package com.pelnemex.browser.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * dp值转换成px值
     *
     * @param ctx   上下文
     * @param value dp值
     * @return int px值
     */
    public static int dpToPx(Context ctx, final int value) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 11 dp give
        // 16.5 + 0.5, which is 17 px.
        return (int) (scale * value + 0.5f);
    }

    /**
     * Reflect to set EditText's cursor color.
     * To set or change EditText's cursor color to the color you want dynamically.
     *
     * @param view  an {@link EditText}
     * @param color the color you want to set
     */
    public static void setCursorColor(final EditText view, @ColorInt final int color) {

        // This relies on private TextView and Editor fields. Any failure is caught, and the cursor
        // keeps its current look.
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            // The cursor resource id comes from the view itself, so the tint is applied to that
            // view's own drawable.
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            final Object editor = field.get(view);

            // Get the editor's cursor drawable field
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);

            // Get the drawables and set a color filter
            final Drawable[] drawables = {view.getContext().getResources().getDrawable(drawableResId),
                    view.getContext().getResources().getDrawable(drawableResId)};
            // SRC_IN keeps the drawable's shape and alpha and replaces its color.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // Set the drawables
            field.set(editor, drawables);
        } catch (final Throwable ignored) {
        }
    }
}
