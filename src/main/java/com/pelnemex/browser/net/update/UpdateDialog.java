/*
 * Shows the upgrade prompt. It inflates layout_update_dialog, renders the message as HTML in a
 * WebView, and wires the OK and cancel buttons to ConfirmClickListener and CancelClickListener.
 * Each of those calls the given UpdateListener and then closes the dialog.
 */
package com.pelnemex.browser.net.update;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnemex.browser.R;

/**
 * @功能:版本更新对话框
 */
public class UpdateDialog {
    public static void show(Context context, String title, String message, final UpdateListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_update_dialog, null);
        TextView titleTxt = (TextView) v.findViewById(R.id.title);
        WebView messageTxt = (WebView) v.findViewById(R.id.message);
        WebSettings settings = messageTxt.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // A null message leaves the WebView empty. The null encoding argument means the data is
        // not treated as Base64.
        if (message != null)
            messageTxt.loadData(message, "text/html; charset=UTF-8", null);
        titleTxt.setText(title);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(v, -1, -1, -1, -1);
        // Touches outside the dialog do not close it, so the choice comes from the buttons.
        dialog.setCanceledOnTouchOutside(false);

        Button okButton = (Button) v.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new ConfirmClickListener(listener, dialog));
        cancelButton.setOnClickListener(new CancelClickListener(listener, dialog));
        dialog.show();
    }
}
