/*
 * Folder picker that starts at the root path given in the intent. `navigateTo` lists that folder's
 * non-hidden subfolders, sorted with FileNameComparator, into the ListView. The up button and the
 * Back key climb to the parent until the starting root is reached, and then close the screen.
 * Confirming stores the current folder as the save path and returns it with the echoed
 * `enterHomePageTimer` flag. `initialPath`, `currentPath` and `subFolders` are the shared state
 * all these steps read.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.adapter.FileListAdapter;
import com.pelnemex.browser.ui.dialogs.TextPromptDialog;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.FileNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetPathActivity extends BaseActivity implements View.OnClickListener {
    ImageView menuButton;
    ListView folderList;
    LinearLayout upButton;
    Button confirmButton;
    TextView titleView;
    /**
     * 0 selects the primary-storage title and any other value the secondary one. The value is
     * returned unchanged on confirm.
     */
    int enterTimer = 0;
    /**
     * The root the picker was opened on. Going up stops here.
     */
    String initialPath = "";
    String currentPath = "";
    int pendingIndex = 0;
    List<File> subFolders = new ArrayList<File>();
    int selectedIndex = 0;
    /**
     * Runs the delayed SetPathHeightTask and is handed to TextPromptDialog.
     */
    Handler handler = new FolderHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        AppState.currentActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_path);
        Intent intent = getIntent();
        menuButton = (ImageView) findViewById(R.id.folder_menu);
        folderList = (ListView) findViewById(R.id.folders);
        titleView = (TextView) findViewById(R.id.choose_title);
        if (intent != null) {
            enterTimer = intent.getIntExtra("enterHomePageTimer", 0);
            initialPath = intent.getStringExtra("path");
            navigateTo(initialPath);
            if (enterTimer == 0) {
                titleView.setText(R.string.main_storage);
            } else {
                titleView.setText(R.string.second_storage);
            }
        }
        upButton = (LinearLayout) findViewById(R.id.path_button);
        upButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.current_path);
        confirmButton.setOnClickListener(this);
        folderList.setOnItemClickListener(new SetPathItemClickListener(this));


    }

    /**
     * `currentPath` is assigned before the directory checks. It therefore changes even when the
     * folder cannot be listed and the old list stays on screen.
     */
    final void navigateTo(String newPath) {
        currentPath = newPath;
        File selectedFolder = new File(newPath);
        if (selectedFolder.exists()
                && selectedFolder.isDirectory()) {
            File[] fileList = selectedFolder.listFiles();
            if (fileList != null && fileList.length >= 0) {
                // Cleared only once a listing succeeded, so a failed listing leaves the previous
                // folders in place.
                subFolders.clear();
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        if (!fileList[i].isHidden()) {
                            subFolders.add(fileList[i]);
                        }
                    }
                }
                // Sorting is skipped when there are zero or one folders.
                if (subFolders.size() > 1) {
                    FileNameComparator comparator = new FileNameComparator();
                    Collections.sort(subFolders, comparator);
                }
                Log.i("SetPathActivity", "FilePathList size" + subFolders.size());
                // At the root, the title names the storage. Deeper in, it shows the folder's own
                // name.
                if (currentPath.equals(initialPath)) {
                    // in SDcard or internal
                    if (enterTimer == 0) {
                        titleView.setText(R.string.main_storage);
                    } else {
                        titleView.setText(R.string.second_storage);
                    }
                } else {
                    titleView.setText(selectedFolder.getName());
                }
                FileListAdapter fileListAdapter = new FileListAdapter(this, subFolders);
                folderList.setAdapter(fileListAdapter);
                // Runs SetPathHeightTask through the handler 200 ms after the new adapter is set.
                handler.postDelayed(new SetPathHeightTask(this), 200);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The Back key acts like the up button, so it climbs folders before it leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onClick(upButton);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View clickButton) {
        switch (clickButton.getId()) {
            case R.id.path_button:
                // At the root, the screen finishes without a result. MainPathActivity ignores a
                // result without data.
                if (initialPath.equals(currentPath)) {
                    this.finish();
                } else {
                    File file = new File(currentPath);
                    String parent = file.getParent();
                    navigateTo(parent);
                }
                break;
            case R.id.folder_menu:
                new TextPromptDialog(this, handler).show();
                break;
            case R.id.current_path:
                // Stored with a trailing separator, but returned without one. For example,
                // "/x/Download" is saved as "/x/Download/".
                AppPreferences.setSavePath(this, currentPath + File.separator);
                Intent intent = new Intent();
                intent.putExtra("path", currentPath);
                intent.putExtra("enterHomePageTimer", enterTimer);
                // Uses MainPathActivity's request code as the result code. The caller checks only
                // its request code and the data.
                this.setResult(MainPathActivity.REQUEST_CODE, intent);
                this.finish();
                break;
            default:
                break;
        }
    }
}
