/*
 * Shows the phrases returned by speech recognition in a list so the user can pick one. The
 * constructor stores the list and the callback. When the dialog is created it inflates its layout
 * and binds the list. A VoiceResultClickListener then reads the context, items and callback fields
 * back from the dialog.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;

import java.util.List;

public class VoiceSearchDialog extends Dialog {
    ResultCallback callback;
    ListView listView;
    List items;
    Context context;

    /**
     * The list must not be null, because its size is logged before it is stored; it is shown as
     * given, without copying.
     */
    public VoiceSearchDialog(Context context, List list, ResultCallback resultCallback) {
        super(context);
        this.context = context;
        Log.i("Voice2Word_Dialog", "语音搜索：list" + list.size());
        this.items = list;
        this.callback = resultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests window feature 1 (the platform's no-title feature), which must happen before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_voice_search);
        initListView();
    }

    /**
     * Must run after setContentView, since findViewById only finds the result list once the layout
     * has been inflated.
     */
    public void initListView() {
        listView= (ListView) findViewById(R.id.voice_result_list);
        ArrayAdapter adapter=new ArrayAdapter(this.context, android.R.layout.simple_list_item_1,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VoiceResultClickListener(this));
    }

}
