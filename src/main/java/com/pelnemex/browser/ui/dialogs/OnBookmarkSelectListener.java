/*
 * Receives the child item the user tapped in FolderDialog's grid, just before that dialog closes.
 */
package com.pelnemex.browser.ui.dialogs;

import com.pelnemex.browser.browerdb.model.MainAppItem;

public abstract interface OnBookmarkSelectListener {
  public abstract void onBookmarkSelected(MainAppItem bookmark);
}
