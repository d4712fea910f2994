/*
 * A one-field text dialog whose result reaches the owner as a Handler message: what 3, the text in
 * obj and the caller's position in arg1. mode changes two things. With mode 0 the heading becomes
 * the rename string. Only mode 1 closes the dialog after sending. With any other mode the dialog
 * stays open and every OK press sends another message, so the owner decides when to close it.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.R;

public class InputDialog extends Dialog implements android.view.View.OnClickListener{
    /**
     * The theme is fixed to theme_dialog. title is the starting text of the input field, not the
     * dialog heading.
     */
    public InputDialog(Context context,  Handler handler, int position,String title,int mode) {
        super(context,R.style.theme_dialog);
        text=title;
        this.handler = handler;
        this.context = context;
        this.position = position;
        this.mode = mode;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        bindViews();
    }
    public void bindViews(){
        TextView title = (TextView)findViewById(R.id.dialog_share_from_app);
        // Any mode other than 0 keeps the heading from the layout.
        if(mode==0) title.setText(R.string.input_dialog_rename);
        editText = (EditText)findViewById(R.id.rename_tab_edit);
        editText.setText(text);
        editText.selectAll();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested at once, during onCreate, with no delay.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        TextView cancel = (TextView)findViewById(R.id.rename_tab_cancel);
        TextView ok = (TextView)findViewById(R.id.rename_tab_ok);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.rename_tab_cancel:
            this.dismiss();
            break;
        case R.id.rename_tab_ok:
            if(mode==1){
                Message m=new Message();  
                m.what=3;
                // obj holds a String copied from the field at the time of the press, so later
                // edits do not change a message already sent.
                m.obj=editText.getText().toString();
                m.arg1=position;
                handler.sendMessage(m);
                this.dismiss();
            }else{
                Message m=new Message();  
                m.what=3;
                m.obj=editText.getText().toString();
                m.arg1=position;
                handler.sendMessage(m);
            }

            break;
        }
    }

    Handler handler;
    Context context;
    EditText editText;
    int position;
    int mode;
    String text;

}
