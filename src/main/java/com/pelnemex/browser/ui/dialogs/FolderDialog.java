/*
 * Shows the children of one folder in a grid, with an editable folder title above them. The
 * constructor loads the children and the folder record from MainAppDao before any view exists.
 * onCreate then builds the window and wires four helper listeners that reach back into this
 * dialog's package-private fields. The item-click listener reports the tapped child to
 * OnBookmarkSelectListener and closes the dialog. The focus and editor-action listeners manage the
 * title field, and the dismiss listener saves a changed title.
 */
package com.pelnemex.browser.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.AppShortcutGridAdapter;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.DragGridViewFolder;

import java.util.List;

public class FolderDialog extends Dialog {
    public FolderDialog(Context context,int id,OnBookmarkSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.folderId = id;
        folderDao = new MainAppDao(context);
        // Children are loaded once, here. Database changes made while the dialog is open do not
        // show until a new dialog is built.
        loadFolders(id);
        // This and the dismiss listener check currentFolder for null before using it.
        currentFolder = folderDao.findById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Features must be requested before setContentView adds content, which is why this comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_one_folder);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        gridView = (DragGridViewFolder) findViewById(R.id.folder_grid);
        gridView.setDialog(this);
        gridView.setcontext(context);
        titleEdit = (EditText) findViewById(R.id.main_app_dialog_edit);
        // The title is shown only for a found folder whose title is not empty; otherwise the field
        // keeps the layout's text.
        if ((currentFolder != null) && (!currentFolder.getTitle().equals("")))
            titleEdit.setText(currentFolder.getTitle());
        adapter = new AppShortcutGridAdapter(context, folders);
        Log.e("MainAppDialog", "list:" + folders.size());
        gridView.setAdapter(adapter);
        gridView.setFocusable(true);
        // Focus goes to the grid rather than the title field, so FolderFocusListener's
        // select-and-show-cursor branch runs only when the user moves into the title.
        gridView.requestFocus();
        gridView.setOnItemClickListener(new FolderItemClickListener(this));
        titleEdit.setOnFocusChangeListener(new FolderFocusListener(this));
        titleEdit.setOnEditorActionListener(new FolderEditorActionListener(this));
        this.setOnDismissListener(new FolderDismissListener(this));
    }

    private void loadFolders(int parent) {
        folders = folderDao.findChildren(parent);
    }

    Context context;
    AppShortcutGridAdapter adapter;
    List folders;
    DragGridViewFolder gridView;
    EditText titleEdit;
    MainAppDao folderDao;
    OnBookmarkSelectListener listener;
    /**
     * Public, so code outside the package can read which folder this dialog shows.
     */
    public int folderId;
    MainAppItem currentFolder;
}
