/*
 * Asks for one line of text in the shared dialog_prompt_input layout and returns it to the owner
 * as a message with what -1 and the text in obj. The back key and outside touches cannot cancel
 * it, so it closes only through its two buttons, and cancel sends nothing. bindViews hides the
 * hint and submit views, sets the labels and schedules the keyboard on the owner's handler 200 ms
 * later.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppState;

public class TextPromptDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * handler receives the result and also runs the delayed keyboard request, so it must be
     * non-null before onCreate.
     */
    public TextPromptDialog(Context context, Handler handler) {
        super(context);
        Log.e("初始化", "dialog");
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt_input);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Cancellation by the back key is also turned off, so the user must choose a button.
        this.setCancelable(false);
        bindViews();
    }

    private void bindViews() {
        messageView = (TextView) findViewById(R.id.message_text);
        // The message is three fifths of screen width in integer math; 1080 gives 648 px.
        messageView.setWidth(AppState.screenWidth * 3 / 5);
        messageView.setTextSize(14);
        hintView = (TextView) findViewById(R.id.tip_text);
        messageView.setText(context.getString(R.string.input_dialog_title));
        hintView.setVisibility(View.GONE);
        inputEdit = (EditText) findViewById(R.id.info_edit);
        inputEdit.setVisibility(View.VISIBLE);
        inputEdit.setHint(context.getString(R.string.input_dialog_hint));
        inputEdit.setHintTextColor(context.getResources().getColor(R.color.setup_text_hint));
        // The visible-password variation shows characters as they are typed.
        inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        titleView = (TextView) findViewById(R.id.submit_text);
        titleView.setVisibility(View.GONE);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setText(R.string.go_on_button);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.cancel_button);
        confirmButton.setOnClickListener(this);

        // The keyboard is requested 200 ms after binding, when the window is showing, through
        // ShowPromptKeyboardRunnable.
        handler.postDelayed(new ShowPromptKeyboardRunnable(this), 200);             // 弹出软键盘的代码
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // Cancel only dismisses; the owner gets no message, so it cannot tell cancel apart
                // from the dialog never having been shown.
                this.dismiss();
                break;
            case R.id.confirm_button:
                // obtainMessage takes a pooled Message already aimed at handler. sendMessage
                // queues it, so the owner handles the text after this dialog has been dismissed.
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = inputEdit.getText().toString();
                handler.sendMessage(msg);
                this.dismiss();
                break;
        }
    }

    Handler handler;
    Context context;
    TextView titleView;
    TextView messageView;
    TextView hintView;
    EditText inputEdit;
    Button cancelButton, confirmButton;
}
