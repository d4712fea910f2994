/*
 * Builds and shows the bookmark dialogs: an add-or-edit form with a folder picker, a
 * confirm-to-delete alert, an add form tied to a fixed folder, and a text prompt for moving items
 * into a new folder. Each method fills a MenuItem or string arguments from string resources and
 * hands the user's answer to a listener in this package, which does the database work. The folder
 * picker and EditBookmarkInputListener share one folder list, so each picker position maps to a
 * folder with an offset of one.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.content.res.Resources;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.downloadmanger.DownloadInfoManager;
import com.pelnemex.browser.ui.dialog.DialogCallback;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.ui.dialog.InputCallback;
import com.pelnemex.browser.ui.dialog.ValidatedInputCallback;
import com.pelnemex.browser.ui.menu.MenuItem;

import java.util.List;

/**
 * BookMarkDialogs - utility class for showing bookmark-related dialogs.
 */
public class BookMarkDialogs {
    public static void showEditDialog(Context context, String url, String title,
            ResultCallback listener) {
        // Stays null when title is null; the trimmed value is what the form shows.
        String trimmedTitle = null;
        if (title != null)
            trimmedTitle = title.trim();

        // MenuItem fields carry the dialog text: tag labels the button that only closes, type the
        // button that saves (onMenuValidate), and link, description and label hold the field
        // captions.
        MenuItem menuItem = new MenuItem();
        menuItem.setTag(context.getResources().getString(R.string.alert_no));
        menuItem.setType(context.getResources().getString(R.string.alert_yes));
        menuItem.setLink(context.getResources().getString(R.string.bookmark_name));
        menuItem.setIconUrl(url);
        menuItem.setDescription(context.getResources().getString(R.string.bookmark_url));
        menuItem.setAuthor(trimmedTitle);
        menuItem.setLabel(context.getResources().getString(R.string.bookmark_folder));
        menuItem.setLevel(0);

        BookmarkDao browserBookMarkDB = new BookmarkDao(context);

        // Folders are read once here, and the same list and DAO go to the listener, so a picker
        // index still names the folder it showed.
        List<BrowserItem> bookmarkEntries = browserBookMarkDB.findFolders();
        // One extra slot holds the root entry: two folders give three options, and option 2 is the
        // second folder.
        String[] folderOptions = new String[bookmarkEntries.size() + 1];

        folderOptions[0] = context.getString(R.string.tree_root);
        int index = 1;
        for (BrowserItem item : bookmarkEntries) {
            // A folder's name is kept in its url field.
            folderOptions[index] = item.getUrl();
            index++;
        }

        menuItem.setOptions(folderOptions);

        // A non-blank url or a non-blank title makes this an edit titled "modify"; when both are
        // blank it is titled as a new bookmark.
        if((url != null && !url.trim().equals(""))
                || (trimmedTitle != null && !trimmedTitle.trim().equals(""))){
            menuItem.setName(context.getResources().getString(
                    R.string.modify_bookmark));
        }else{
            menuItem.setName(context.getResources().getString(
                    R.string.add_bookmark));
        }

        InputCallback inputListener = new EditBookmarkInputListener(
                context, bookmarkEntries, browserBookMarkDB,
                listener);

        Dialogs.showMenuDialog(context, menuItem,
                inputListener);
    }

    public static void showDeleteDialog(final Context context,
            BookMarkView bookMarkView, final DialogCallback listener) {

        Resources resources = context.getResources();

        // The forwarder deletes the view's bookmarks, broadcasts the change and shows a tip before
        // passing the answer on to listener. The second label is on the button that confirms.
        DialogCallback forwarder = new DeleteConfirmForwarder(
                context, bookMarkView, listener);

        // The title and one further argument are null; the message asks about clearing the
        // bookmarks.
        Dialogs.showAlertDialog(context,null,
                resources.getString(R.string.clean_bookmark_alert),
                null,
                resources.getString(R.string.alert_no),
                resources.getString(R.string.alert_yes),
                forwarder);
    }

    public static void showItemMenu(Context context, String url, int folderId,
            InputCallback callback) {
        MenuItem menuItem = new MenuItem();
        menuItem.setType(context.getResources().getString(R.string.alert_yes));
        menuItem.setTag(context.getResources().getString(R.string.alert_no));
        menuItem.setLink(context.getResources().getString(R.string.bookmark_name));
        menuItem.setDescription(context.getResources().getString(R.string.bookmark_url));
        menuItem.setLabel(context.getResources().getString(R.string.bookmark_folder));
        menuItem.setLevel(0);

        // The only picker option is the url passed in; the target folder comes from folderId
        // instead, through AddBookmarkInputListener.
        menuItem.setOptions(new String[] { url });
        menuItem.setName(context.getResources().getString(R.string.add_bookmark));

        InputCallback inputListener = new AddBookmarkInputListener(callback, context, folderId);

        Dialogs.showMenuDialog(context, menuItem, inputListener);
    }

    public static void showMoveDialog(Context context, String name, ValidatedInputCallback callback,
            String[] existing) {
        // uniqueNameAmong gets the default folder label and the existing names; its result and
        // name fill the dialog's text arguments ahead of the two button labels.
        Dialogs.showInputDialog(context,
                context.getResources().getString(R.string.move_selected),
                DownloadInfoManager.uniqueNameAmong(context.getResources().getString(R.string.new_bookmark_folder), existing),
                name,
                context.getResources().getString(R.string.alert_no),
                context.getResources().getString(R.string.alert_yes),
                callback);
    }

    /**
     * Checks whether a url is an HTTP URL.
     */
    static boolean isHttpUrl(String url) {
        return url.trim().indexOf("http://") == 0;
    }
}
