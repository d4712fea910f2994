/*
 * Shows a two-field form filled from one list entry (its title and its icon string) and hands the
 * edited values back to the owner in a Handler message instead of saving them itself. The
 * constructor only stores the list, position and handler. onCreate inflates the layout and calls
 * bindViews, which fills the fields, wires both buttons and schedules ShowKeyboardRunnable on the
 * same handler 200 ms later. onClick either dismisses or validates and sends, so everything after
 * confirm is up to whoever handles the message.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.MainAppItem;

import java.util.List;

public class AddBookmarkDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * items must hold a MainAppItem at position by the time onCreate runs, because bindViews casts
     * that element. The handler receives the result message and also runs the delayed keyboard
     * request.
     */
    public AddBookmarkDialog(Context context, List items, int position, int theme, Handler handler) {
        super(context, theme);
        this.handler = handler;
        this.items = items;
        this.context = context;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_from_app);
        bindViews();
    }

    public void bindViews() {

        nameEdit = (EditText) findViewById(R.id.rename_tab_edit);
        urlEdit = (EditText) findViewById(R.id.rename_tab_keyword_edit);
        // selectAll makes the first keystroke replace the whole old title.
        nameEdit.setText(((MainAppItem) items.get(position)).getTitle());
        nameEdit.selectAll();
        // The second field starts from getIcon, so the "Url" the owner receives is the item's icon
        // string unless the user edits it.
        urlEdit.setText(((MainAppItem) items.get(position)).getIcon());
        TextView cancel = (TextView) findViewById(R.id.rename_tab_cancel);
        TextView ok = (TextView) findViewById(R.id.rename_tab_ok);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // The keyboard is requested 200 ms after the views are bound, once the dialog window is
        // showing, and it runs on the owner's handler thread.
        handler.postDelayed(new ShowKeyboardRunnable(this), 200);          // 弹出软键盘的代码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rename_tab_cancel:
                this.dismiss();
                break;
            case R.id.rename_tab_ok:
                // arg1 carries the list position so the receiver knows which entry was edited. The
                // message is built before validation but only sent when both fields are filled.
                Message msg = new Message();
                msg.what = 16;
                msg.arg1 = position;
                Bundle bundle = new Bundle();
                // An empty name, then an empty URL, is reported here with a toast, and the dialog
                // stays open for correction (the handlers read 17 as another job). Whitespace alone
                // counts as non-empty. Only when both fields are filled does what = 16 go out, with
                // "Name" and "Url" in its bundle.
                if (nameEdit.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.bookmark_add_name_empty, Toast.LENGTH_SHORT).show();
                } else if (urlEdit.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.bookmark_add_url_empty, Toast.LENGTH_SHORT).show();
                } else {
                    bundle.putString("Name", nameEdit.getText().toString());
                    bundle.putString("Url", urlEdit.getText().toString());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    this.dismiss();
                }
                break;
        }
    }

    Context context;
    EditText nameEdit;
    EditText urlEdit;
    int position;
    List items;
    Handler handler;

}
