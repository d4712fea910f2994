/*
 * Collects options for uploading a screenshot and starts the upload itself on an
 * ImageUploadThread. It reports to the owner with Handler codes: 0 on cancel, 99 when a non-empty
 * password is shorter than six characters, and 98 just before an upload starts. When publicToggle
 * is selected the upload is public and the password panel is hidden. privacyToggle switches the
 * password field between hidden and visible characters. The cancel button and
 * ShareDialogCancelListener both send 0, so the owner gets 0 however the dialog is cancelled.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.upload.ImageUploadThread;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * bmp is passed unchanged to the upload thread. handler receives the result codes here and is
     * also given to the thread.
     */
    public ShareDialog(Context context, Handler handler, Bitmap bmp) {
        super(context);
        this.handler = handler;
        this.context = context;
        this.screenshot = bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);
        this.setCanceledOnTouchOutside(true);
        // Back key and outside touch go through this listener, not onClick, so it sends 0 for them
        // as the cancel button does.
        this.setOnCancelListener(new ShareDialogCancelListener(this));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        bindViews();
    }

    private void bindViews() {

        titleView = (TextView) findViewById(R.id.message_text);
        linkView = (TextView) findViewById(R.id.tip_text);
        linkView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.share_title_edit);
        publicToggle = (TextView) findViewById(R.id.share_private_toggle);
        optionsLayout = (LinearLayout) findViewById(R.id.share_option_layout);
        hintView = (TextView) findViewById(R.id.share_tip_text);
        // The hint is three fifths of screen width in integer math; 720 gives 432 px.
        hintView.setWidth(AppState.screenWidth * 3 / 5);
        hintView.setTextSize(14);
        passwordEdit = (EditText) findViewById(R.id.info_edit);
        passwordEdit.setVisibility(View.VISIBLE);
        privacyToggle = (TextView) findViewById(R.id.submit_text);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);

        // Public is the starting state, so the password options start hidden.
        publicToggle.setSelected(true);
        optionsLayout.setVisibility(View.GONE);
        publicToggle.setOnClickListener(this);

        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        // Focus is requested both normally and from touch, so the password field gets it in either
        // input mode.
        passwordEdit.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(passwordEdit.getWindowToken(), 0);
        privacyToggle.setSelected(false);
        privacyToggle.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_text:
                //link
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://imagehost.example/" + StringUtils.generateId(true)));
                context.startActivity(intent);
                break;
            case R.id.submit_text:
                // toggles whether the password is shown in plain text
                privacyToggle.setSelected(!privacyToggle.isSelected());
                if (privacyToggle.isSelected()) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // After the input type changes, the cursor is put at the end of the text; 8
                    // characters gives index 8.
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                }
                break;
            case R.id.cancel_button:
                //cancel
                handler.sendEmptyMessage(0);
                this.dismiss();
                break;
            case R.id.confirm_button:
                // Examples: "" sends 98 and uploads with no password; "abc" sends 99 and the
                // dialog stays open; "abcdef" passes. The check runs in both modes, so a short
                // password left in the field also blocks a public upload.
                if (passwordEdit.getText().toString().length() < 6 && !passwordEdit.getText().toString().equals("")) {
                    handler.sendEmptyMessage(99);
                } else {
                    handler.sendEmptyMessage(98);
                    // A public upload passes an empty password and "1". A private upload passes
                    // the typed password and "0". Both use the title field and a final 0.
                    if (publicToggle.isSelected()) {
                        ImageUploadThread uploadthread = new ImageUploadThread(titleEdit.getText().toString(), "", "1", handler, screenshot, context, 0);
                        uploadthread.start();
                    } else {

                        ImageUploadThread uploadthread = new ImageUploadThread(titleEdit.getText().toString(), passwordEdit.getText().toString(), "0", handler, screenshot, context, 0);
                        uploadthread.start();
                    }
                    // Dismissal happens only after the thread has started. Results come back to
                    // the handler from that thread.
                    this.dismiss();
                }
                break;
            case R.id.share_private_toggle:
                // Tapping flips between public and private. Going private shows the options and
                // hint; going public hides them again.
                if (publicToggle.isSelected()) {
                    publicToggle.setSelected(false);
                    optionsLayout.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    publicToggle.setSelected(true);
                    optionsLayout.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);
                }
                break;
        }
    }

    TextView privacyToggle;
    EditText passwordEdit;
    TextView linkView;
    TextView titleView;
    TextView hintView;
    LinearLayout optionsLayout;
    TextView publicToggle;
    Button cancelButton, confirmButton;
    EditText titleEdit;
    Bitmap screenshot;
    Handler handler;
    Context context;

}
