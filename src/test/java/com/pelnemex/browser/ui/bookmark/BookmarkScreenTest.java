/*
 * Exercises BookMarkActivity, BookMarkMoveToFolder and BookMarkDialogs under Robolectric against
 * the real bookmark, history and home DAOs. Each test seeds rows with add, opens the screen with
 * open, then drives it through clicks, long-press menus and dialogs, checking both the DB and the
 * adapters. Popup windows are found through the shadow window manager, dialogs through
 * ShadowDialog.getLatestDialog, and what the screen hands back to the browser through the last
 * broadcast it sent. The static helpers are shared with BookmarkHistoryTest, and reset must run
 * before every test because the DB and the screen's statics carry over between tests.
 */
package com.pelnemex.browser.ui.bookmark;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The bookmarks screen: folders, the item menus, selection, moving and clearing. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkScreenTest {

    /** The windows the screen's popups add, newest last. */
    public static List<View> windows(Activity activity) {
        // The Robolectric window manager records every view added as a window, which is how the
        // popup menus and pickers are reached.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The DB and the screen's statics outlive a test; each test starts from none. */
    static void reset() {
        // Clears all three tables so row counts and positions in a test depend only on what that
        // test adds.
        new BookmarkDao(app()).deleteAll();
        new HistoryDao(app()).deleteAll();
        new MainAppDao(app()).deleteAll();
        // These statics belong to the screen class, so a new activity would otherwise see the
        // previous test's list view, selection and flags.
        BookMarkActivity.bookMarkView = null;
        BookMarkActivity.selectedItems = new ArrayList();
        BookMarkActivity.moveChanged = false;
        BookMarkActivity.needRefresh = false;
        AppState.initialized = false;
    }

    /** A bookmark (type 1) or folder (type 2) stored as the screens store it: title in url, address in icon. */
    static int add(String title, String address, int type, int fatherId) {
        BrowserItem item = new BrowserItem();
        item.setUrl(title);
        item.setIcon(address);
        item.setType(type);
        item.setFatherId(fatherId);
        // addBookmark returns the new row id as a string; it is parsed so tests can compare it
        // with getId and getFatherId and pass it as a fatherId. Tests use -1 as the root.
        return Integer.parseInt(new BookmarkDao(app()).addBookmark(item));
    }

    /** Starts the screen and waits (real time) until its tabs are built once the indicator is laid out. */
    static ActivityController<BookMarkActivity> controller;

    /**
     * Opens the screen and waits in real time until its tabs are built once the indicator is laid
     * out.
     */
    static BookMarkActivity open(Intent intent) throws Exception {
        // The controller is kept in a static so tests can later pause, resume or destroy this same
        // activity.
        controller = Robolectric.buildActivity(BookMarkActivity.class, intent).setup();
        BookMarkActivity activity = controller.get();
        // setup alone does not build the tabs; waitFor polls until historyView exists, and the
        // assertion fails if it never does.
        assertTrue(waitFor(() -> activity.historyView != null));
        idle(500);
        return activity;
    }

    static BookMarkActivity open() throws Exception {
        return open(new Intent(app(), BookMarkActivity.class));
    }

    static View row(ListView list, int position) {
        // getChildAt counts only the children on screen, so the adapter position is shifted by the
        // first visible one: position 5 with 3 first visible gives child 2. A row scrolled off
        // screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tap(ListView list, int position) {
        // Passes the position as the id too, then idles so work the click posts has run before the
        // caller checks.
        list.performItemClick(row(list, position), position, position);
        idle(500);
    }

    /** Long-presses a row and taps an action of the menu window it opens. */
    static void menu(Activity activity, ListView list, int position, int actionId) {
        // Calls the long-click listener directly instead of faking a press. The menu appears as a
        // new window, so the newest (last) window is the one searched for the action.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        idle(500);
        List<View> windows = windows(activity);
        windows.get(windows.size() - 1).findViewById(actionId).performClick();
        idle(500);
    }

    static Intent lastBroadcast() {
        // Takes the newest intent sent by the application and requires the "controller_action"
        // action; with no broadcast sent, get throws.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("controller_action", last.getAction());
        return last;
    }

    static ListView bookmarkList() {
        // bookMarkView is a static on the activity, so the list is read through the class and not
        // through an instance.
        return BookMarkActivity.bookMarkView.listView;
    }

    static List<BrowserItem> rows(int fatherId) {
        return new BookmarkDao(app()).findChildren(fatherId);
    }

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void browsesFoldersGoesUpAndOpensABookmark() throws Exception {
        int news = add("News", "", 2, -1);
        add("Daily", "http://news.example/daily", 1, news);
        BookMarkActivity activity = open();

        // Row 0 is the News folder; tapping it shows its child and puts the folder name in the
        // title.
        tap(bookmarkList(), 0);
        assertEquals("Daily", ((TextView) row(bookmarkList(), 0).findViewById(R.id.title)).getText().toString());
        assertEquals("News", activity.titleText.getText().toString());
        // Back returns to the root (-1) and restores the bookmark list title.
        activity.findViewById(R.id.bookmark_title_back_nodata).performClick();
        idle(500);
        assertEquals(-1, BookMarkActivity.bookMarkView.currentFolderId);
        assertEquals(activity.getString(R.string.list_bookmark), activity.titleText.getText().toString());

        // Enter the folder again, then tap Daily: type 1 is broadcast with the address from icon
        // and the screen finishes.
        tap(bookmarkList(), 0);
        tap(bookmarkList(), 0);
        Intent result = lastBroadcast();
        assertEquals(1, result.getIntExtra("bookmark_type_key", 0));
        assertEquals("http://news.example/daily", result.getStringExtra("bookmark_url_key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itemMenuCopiesSharesAndOpensInANewTab() throws Exception {
        add("Example", "http://www.example.com/", 1, -1);
        BookMarkActivity activity = open();

        // Copy (action_six) puts a label followed by the address on the clipboard.
        menu(activity, bookmarkList(), 0, R.id.action_six);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.v202_menu_dialog_lable) + "http://www.example.com/",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share starts a chooser whose wrapped intent carries the address as EXTRA_TEXT.
        menu(activity, bookmarkList(), 0, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://www.example.com/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Open in a new tab (action_seven) broadcasts type 4 with the address and finishes the
        // screen.
        menu(activity, bookmarkList(), 0, R.id.action_seven);
        Intent result = lastBroadcast();
        assertEquals(4, result.getIntExtra("bookmark_type_key", 0));
        assertEquals("http://www.example.com/", result.getStringExtra("bookmark_url_key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void itemMenuEditsTheSameRowAddsToHomeAndRemoves() throws Exception {
        int id = add("Example", "http://www.example.com/", 1, -1);
        BookMarkActivity activity = open();

        // Edit (action_five) shows a dialog with a title field and an address field; saving writes
        // them to url and icon of the same id.
        menu(activity, bookmarkList(), 0, R.id.action_five);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.rename_tab_edit)).setText("Example site");
        ((EditText) edit.findViewById(R.id.rename_tab_keyword_edit)).setText("http://example.com/home");
        edit.findViewById(R.id.rename_tab_ok).performClick();
        BrowserItem saved = new BookmarkDao(app()).findById(id);
        assertEquals("Example site", saved.getUrl());
        assertEquals("http://example.com/home", saved.getIcon());
        // Still one root row, so the edit changed the row in place instead of adding another.
        assertEquals(1, rows(-1).size());

        // Add to home copies the edited title and address into one top-level home item.
        menu(activity, bookmarkList(), 0, R.id.action_nine);
        List<MainAppItem> home = new MainAppDao(app()).findChildren(-1);
        assertEquals(1, home.size());
        assertEquals("Example site", home.get(0).getTitle());
        assertEquals("http://example.com/home", home.get(0).getIcon());

        // Remove deletes the row from DB and list and broadcasts type 2.
        menu(activity, bookmarkList(), 0, R.id.action_eight);
        assertEquals(0, rows(-1).size());
        assertEquals(0, bookmarkList().getAdapter().getCount());
        assertEquals(2, lastBroadcast().getIntExtra("bookmark_type_key", 0));
    }

    @Test
    public void foldersAreMadeRenamedAndDeletedWithTheirContents() throws Exception {
        int old = add("Old", "", 2, -1);
        add("Inside", "http://inside.example/", 1, old);
        BookMarkActivity activity = open();

        // "Add" slides the panel up; its "New folder" asks for a name; OK makes the folder here.
        activity.findViewById(R.id.tab_detail_customnav).performClick();
        idle(1000);
        // The add panel is visible only after the slide, hence the longer idle before checking.
        assertEquals(View.VISIBLE, activity.addPanel.getVisibility());
        activity.findViewById(R.id.tab_detail_move).performClick();
        idle(500);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("Music");
        // tv_negative is the button that accepts the typed name here: the dialog closes and Music
        // is added beside Old at the root.
        name.findViewById(R.id.tv_negative).performClick();
        idle(500);
        assertFalse(name.isShowing());
        assertEquals(2, rows(-1).size());
        assertEquals(2, bookmarkList().getAdapter().getCount());
        // tab_detail_menu hides the panel again once its slide finishes.
        activity.findViewById(R.id.tab_detail_menu).performClick();
        idle(1000);
        assertEquals(View.GONE, activity.addPanel.getVisibility());

        // Row 0 is still Old, so the new folder went after it.
        menu(activity, bookmarkList(), 0, R.id.action_five);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_tab_edit)).setText("Archive");
        rename.findViewById(R.id.rename_tab_ok).performClick();
        idle(500);
        assertEquals("Archive", new BookmarkDao(app()).findById(old).getUrl());

        // Deleting a folder also deletes the bookmark inside it, leaving only Music at the root.
        menu(activity, bookmarkList(), 0, R.id.action_eight);
        assertEquals(1, rows(-1).size());
        assertEquals("Music", rows(-1).get(0).getUrl());
        assertEquals(0, rows(old).size());
    }

    @Test
    public void selectAllOrNoneAndRemoveTheSelected() throws Exception {
        add("A", "http://a.example/", 1, -1);
        add("B", "http://b.example/", 1, -1);
        add("C", "http://c.example/", 1, -1);
        BookMarkActivity activity = open();

        // Edit mode makes taps toggle selection instead of opening rows.
        activity.findViewById(R.id.tab_detail_edit).performClick();
        idle(500);
        TextView selectAll = (TextView) activity.findViewById(R.id.tv_selectall);
        TextView amount = (TextView) activity.findViewById(R.id.bookmark_select_amount);
        // Select all toggles: the first press selects all three ("3/3", remove clickable), the
        // second clears them ("0/3"). The counter shows selected over total.
        selectAll.performClick();
        assertEquals("3/3", amount.getText().toString());
        assertEquals(3, BookMarkActivity.selectedItems.size());
        assertTrue(activity.findViewById(R.id.tv_remove).isClickable());
        selectAll.performClick();
        assertEquals("0/3", amount.getText().toString());
        assertEquals(0, BookMarkActivity.selectedItems.size());

        // Selecting rows 0 and 2 (A and C) and removing them leaves only B, in both the DB and the
        // list.
        tap(bookmarkList(), 0);
        tap(bookmarkList(), 2);
        assertEquals("2/3", amount.getText().toString());
        activity.findViewById(R.id.tv_remove).performClick();
        idle(500);
        assertEquals(1, rows(-1).size());
        assertEquals("B", rows(-1).get(0).getUrl());
        assertEquals(1, bookmarkList().getAdapter().getCount());
    }

    @Test
    public void selectedMoveIntoAFolderOrBackToTheRoot() throws Exception {
        int work = add("Work", "", 2, -1);
        int docs = add("Docs", "", 2, -1);
        int page = add("Page", "http://page.example/", 1, -1);
        BookMarkActivity activity = open();

        activity.findViewById(R.id.tab_detail_edit).performClick();
        idle(500);
        // Rows follow insertion order: Work 0, Docs 1, Page 2, so this selects Docs and Page.
        tap(bookmarkList(), 1);
        tap(bookmarkList(), 2);
        activity.findViewById(R.id.tv_move).performClick();
        // Move starts BookMarkMoveToFolder; its intent is taken from the shadow and the activity
        // built from it by hand.
        Intent moveIntent = shadowOf(activity).getNextStartedActivity();
        BookMarkMoveToFolder move = Robolectric.buildActivity(BookMarkMoveToFolder.class, moveIntent).setup().get();
        idle(500);
        // The root comes first; the selected folder Docs is not offered.
        assertEquals(2, move.folders.size());
        assertEquals(-1, move.folders.get(0).getId());
        assertEquals(work, move.folders.get(1).getId());
        // Row 1 is Work. The move finishes the picker and puts Docs then Page under Work in that
        // order.
        tap(move.folderListView, 1);
        assertTrue(move.isFinishing());
        assertEquals(docs, rows(work).get(0).getId());
        assertEquals(page, rows(work).get(1).getId());

        // Pausing and resuming the screen reloads the root (only Work left) and leaves select mode
        // (0).
        controller.pause().resume();
        idle(500);
        assertEquals(1, bookmarkList().getAdapter().getCount());
        assertEquals(0, activity.selectMode);

        // From inside Work, Page goes back to the root.
        tap(bookmarkList(), 0);
        activity.findViewById(R.id.tab_detail_edit).performClick();
        idle(500);
        tap(bookmarkList(), 1);
        move = Robolectric.buildActivity(BookMarkMoveToFolder.class, moveIntent).setup().get();
        idle(500);
        tap(move.folderListView, 0);
        assertEquals(-1, new BookmarkDao(app()).findById(page).getFatherId());
    }

    @Test
    public void withNoFolderTheSelectedMoveIntoANewOne() throws Exception {
        int page = add("Page", "http://page.example/", 1, -1);
        BookMarkActivity activity = open();
        activity.findViewById(R.id.tab_detail_edit).performClick();
        idle(500);
        tap(bookmarkList(), 0);

        // Built with no intent; with no folder to offer, the picker opens a name dialog straight
        // away.
        BookMarkMoveToFolder move = Robolectric.buildActivity(BookMarkMoveToFolder.class).setup().get();
        idle(500);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input)).setText("Later");
        // Accepting the name makes the folder Later, moves Page into it, finishes the picker and
        // sets the static moveChanged flag.
        name.findViewById(R.id.tv_negative).performClick();
        idle(500);
        BrowserItem folder = (BrowserItem) new BookmarkDao(app()).findFolders().get(0);
        assertEquals("Later", folder.getUrl());
        assertEquals(folder.getId(), new BookmarkDao(app()).findById(page).getFatherId());
        assertTrue(move.isFinishing());
        assertTrue(BookMarkActivity.moveChanged);
    }

    @Test
    public void clearBookmarksDeletesTheFolderShown() throws Exception {
        int keep = add("Keep", "", 2, -1);
        add("In keep", "http://keep.example/", 1, keep);
        add("A", "http://a.example/", 1, -1);
        BookMarkActivity activity = open();

        // Enters Keep first, so the delete button works on the folder shown, not the whole tree.
        tap(bookmarkList(), 0);
        activity.findViewById(R.id.tab_detail_delete).performClick();
        idle(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.clean_bookmark_alert),
                ((TextView) confirm.findViewById(R.id.tv_remind_message)).getText().toString());
        assertEquals(activity.getString(R.string.alert_yes),
                ((TextView) confirm.findViewById(R.id.tv_remind_confirm)).getText().toString());
        // Confirming empties Keep but keeps both root rows (Keep and A); the list shown, Keep's
        // contents, is now empty and type 2 is broadcast.
        confirm.findViewById(R.id.tv_remind_confirm).performClick();
        idle(1000);
        assertEquals(0, rows(keep).size());
        assertEquals(2, rows(-1).size());
        assertEquals(0, bookmarkList().getAdapter().getCount());
        assertEquals(2, lastBroadcast().getIntExtra("bookmark_type_key", 0));
    }

    @Test
    public void theCounterDropsTheEditPopup() throws Exception {
        add("A", "http://a.example/", 1, -1);
        BookMarkActivity activity = open();
        activity.findViewById(R.id.tab_detail_edit).performClick();
        idle(500);
        List<View> windows = windows(activity);
        int before = windows.size();

        View amount = activity.findViewById(R.id.bookmark_select_amount);
        // Tapping the selection counter in edit mode adds exactly one window, the edit popup, with
        // one entry per item in R.array.popup_bookmark_edit.
        amount.performClick();
        idle(500);
        windows = windows(activity);
        assertEquals(before + 1, windows.size());
        ListView items = (ListView) windows.get(windows.size() - 1).findViewById(R.id.bookmark_edit_pop_list);
        assertEquals(activity.getResources().getStringArray(R.array.popup_bookmark_edit).length, items.getAdapter().getCount());
        // Picking entry 1 removes the popup window again and leaves the counter with the
        // bookmark_edit_box_bg background.
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle(500);
        assertEquals(before, windows(activity).size());
        assertEquals(R.drawable.bookmark_edit_box_bg, shadowOf(amount.getBackground()).getCreatedFromResId());
    }

    @Test
    public void addBookmarkDialogSavesTitleAndAddressInTheChosenFolder() throws Exception {
        int work = add("Work", "", 2, -1);
        // The add dialog only needs an Activity, so a plain one is used instead of the bookmark
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        BookMarkDialogs.showEditDialog(activity, "http://docs.example/", " Docs ", new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                results.add(resultCode);
            }
        });
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http://docs.example/", ((EditText) dialog.findViewById(R.id.et_url)).getText().toString());
        // The title is passed as " Docs " and shown trimmed; the address is shown as given.
        assertEquals("Docs", ((EditText) dialog.findViewById(R.id.et_title)).getText().toString());
        assertEquals(activity.getString(R.string.alert_yes), ((TextView) dialog.findViewById(R.id.tv_warning)).getText().toString());

        // layout_option opens the folder picker as a new window; row 1 there is Work, the only
        // folder added.
        dialog.findViewById(R.id.layout_option).performClick();
        idle(500);
        List<View> windows = windows(activity);
        ListView folders = (ListView) windows.get(windows.size() - 1).findViewById(R.id.listview);
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        idle(500);
        // Saving closes the dialog, reports result code 8 to the callback and stores the bookmark
        // under Work with title in url and address in icon.
        dialog.findViewById(R.id.tv_warning).performClick();
        idle(500);
        assertFalse(dialog.isShowing());
        assertEquals(8, (int) results.get(0));
        BrowserItem saved = rows(work).get(0);
        assertEquals("Docs", saved.getUrl());
        assertEquals("http://docs.example/", saved.getIcon());
    }
}
