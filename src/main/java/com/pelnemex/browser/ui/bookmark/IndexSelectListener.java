package com.pelnemex.browser.ui.bookmark;

/**
 * Callback interface for index selection.
 */
public interface IndexSelectListener {
    /**
     * Implementations receive one int per selection, named folderId.
     */
    void onIndexSelected(int folderId);
}
