/*
 * A general confirm dialog that borrows UrlEntry fields for its text: title is the heading, url
 * the body, iconUrl the OK label and description the cancel label. Each button first calls its
 * MessageDialogListener method and then dismisses, so the listener runs while the dialog is still
 * showing.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.UrlEntry;

public class MessageDialog extends Dialog implements android.view.View.OnClickListener{
    public MessageDialog(Context context,MessageDialogListener listener, UrlEntry content) {
        super(context);
        this.content = content;
        this.context = context;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        bindViews();
    }
    public void bindViews(){

        TextView t = (TextView)findViewById(R.id.dialog_tab_title);
        t.setText(content.getTitle());
        TextView b = (TextView)findViewById(R.id.dialog_message);
        // selected switches the body to HTML rendering. For example, "<b>Hi</b>" shows in bold
        // when selected and with literal tags otherwise.
        if(content.selected){
            b.setText(Html.fromHtml(content.getUrl()));
        }else{
            b.setText(content.getUrl());
        }

        TextView ok = (TextView)findViewById(R.id.message_ok);
        // A null or empty label keeps the layout's default button text; the same rule applies to
        // cancel below.
        if(content.getIconUrl()!=null&&!content.getIconUrl().equals("")){
            ok.setText(content.getIconUrl());
        }
        TextView cancel = (TextView)findViewById(R.id.message_cancel);
        if(content.getDescription()!=null&&!content.getDescription().equals("")){
            cancel.setText(content.getDescription());
        }

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.message_cancel:
            listener.onNegative();
            this.dismiss();
            break;
        case R.id.message_ok:
            listener.onPositive();
            this.dismiss();
            break;
        }
    }



    Context context;

    UrlEntry content;
    MessageDialogListener listener;

}
