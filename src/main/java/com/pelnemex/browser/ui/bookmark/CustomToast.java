/*
 * Shows short messages in a custom toast layout through one shared Toast, created on the first
 * show call and reused afterwards. The static messageView and toast are set only by the private
 * constructor, so show must create the instance before touching them; later calls just change the
 * text and show again.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.R;

public class CustomToast extends Toast {

    private static Toast toast;
    private static TextView messageView;
    private static LayoutInflater inflater;
    private static CustomToast instance;

    private CustomToast(Context context) {
        super(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.my_toast, null);

        messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText("Hello! This is a custom toast!");

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    public static void show(Context context, CharSequence s, int duration) {

        // Only the first call's context is used to build the toast.
        if (instance == null)
            instance = new CustomToast(context);

        messageView.setText(s);
        toast.show();

    }

    public static void showResource(Context context, int resourceId, int duration) {

        show(context, context.getResources().getText(resourceId), duration);

    }

}
