package com.pelnemex.browser.ui.bookmark;

/**
 * ToolbarCallback - shows the bookmark panel when a non-zero value is reported.
 */
class ToolbarCallback implements OnFolderSelectedListener {
    private final BookMarkActivity activity;

    ToolbarCallback(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(int folderId) {
        // A folder id of 0 is ignored; any other value, negative ones included, shows the bookmark
        // panel.
        if (folderId != 0) {
            activity.showBookMarkPanel();
        }
    }
}
