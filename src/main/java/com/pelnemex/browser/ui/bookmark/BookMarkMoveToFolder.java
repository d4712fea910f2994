/*
 * Lets the user pick a destination folder for the bookmarks selected in BookMarkActivity.
 * loadFolders reads every folder from BookmarkDao, removes each selected folder and all its
 * descendants, puts the root first and shows the result in a list whose clicks go to
 * FolderItemClickListener along with the same BookmarkDao. The selection is read straight from the
 * static BookMarkActivity.selectedItems, so it has to be filled before this activity starts.
 */
package com.pelnemex.browser.ui.bookmark;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.FolderAdapter;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动到文件夹
 */
public class BookMarkMoveToFolder extends BaseActivity implements View.OnClickListener {

    ListView folderListView;
    List<BrowserItem> folders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_folder);
        loadFolders();
    }

    private void loadFolders() {

        BookmarkDao database = new BookmarkDao(this);
        folders = database.findFolders();
        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.title_select_folder);
        // 返回键
        LinearLayout back = (LinearLayout) findViewById(R.id.bookmark_title_back_nodata);
        back.setOnClickListener(this);
        // Buttons of the shared title layout that have no use on this screen are hidden.
        findViewById(R.id.tab_detail_edit).setVisibility(View.GONE);
        findViewById(R.id.tab_detail_add_btn).setVisibility(View.GONE);
        findViewById(R.id.tab_detail_move).setVisibility(View.GONE);

        List beRemovedFolders = new ArrayList();
        List tempList = new ArrayList();
        // 让所有被选中的文件夹走一遍，获得所有文件夹和后代文件夹id
        for (int i = 0; i < BookMarkActivity.selectedItems.size(); i++) {

            BrowserItem selected = (BrowserItem) BookMarkActivity.selectedItems.get(i);
            // Only folders (type 2) are expanded; each one and every descendant from
            // findChildrenRecursive go into tempList.
            if (selected.getType() == 2) {
                tempList.add(selected);
                tempList.addAll(database.findChildrenRecursive(selected.getId()));
            }
        }

        // 比较id分别找到对应的文件夹放入到removelist里面
        for (int i = 0; i < folders.size(); i++) {
            for (int j = 0; j < tempList.size(); j++) {
                if (folders.get(i).getId() == ((BrowserItem) tempList.get(j))
                        .getId()) {
                    if (!beRemovedFolders.contains(folders.get(i))) {
                        Log.e("aadd temlist",
                                folders.get(i).getId() + "."
                                        + folders.get(i).getUrl());
                        beRemovedFolders.add(folders.get(i));
                    }
                    break;

                }
            }
        }

        Log.e("BOokma", beRemovedFolders.size() + "");
        for (int i = 0; i < beRemovedFolders.size(); i++) {
            if (folders.contains((BrowserItem) beRemovedFolders.get(i))) {
                folders.remove((BrowserItem) beRemovedFolders.get(i));
            }
        }

        // 如果文件夹的个数为0的话，则提示新建文件夹
        if (folders.size() == 0) {
            // With no target left, the move dialog opens at once with the default folder name and
            // no existing folders, and MoveToFolderInputListener takes the input; the list below
            // is still built.
            String name=getResources().getString(R.string.title_default_new_folder);
            BookMarkDialogs.showMoveDialog(this,name,new MoveToFolderInputListener(this),new String[0]);
        }
        // The root (-1) is offered first, so items can be moved back out of any folder.
        BrowserItem root = new BrowserItem();
        root.setId(-1);
        root.setUrl(getResources().getString(R.string.tree_root));
        folders.add(0, root);

        folderListView = (ListView) findViewById(R.id.new_foldpath_list);
        // 这里绑定具体的adapter
        FolderAdapter adapter = new FolderAdapter(this, folders);
        folderListView.setAdapter(adapter);

        // The click listener gets the same BookmarkDao that read the folders.
        folderListView.setOnItemClickListener(new FolderItemClickListener(this,database));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmark_title_back_nodata:
                // 返回上一级
                this.finish();
                break;

            default:
                break;
        }
    }

}
