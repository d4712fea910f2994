/*
 * Shows one bookmark folder on a second-level screen: the folder's name, id and an ADD flag arrive
 * in the intent, and the third_bookmark layout supplies a BookMarkView that loads that folder. The
 * screen listens to its buttons, the folder path text and a BookMarkPopup; popup picks go to
 * PageChangeListener, and the add and delete buttons open dialogs whose listeners reload the
 * folder. onIndexSelected slides the bookmark container in or out and also serves as the view's
 * title listener, so the end of the list's hide animation slides the container in. initViews must
 * run before bindListeners, which uses the views and popup it creates.
 */
package com.pelnemex.browser.ui.bookmark;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.StringUtils;

public class SecBookMarkActivity extends BaseActivity implements View.OnClickListener, IndexSelectListener {
    RelativeLayout tabContainer;
    private LinearLayout backButton;

    private TextView titleText;
    private ImageView searchButton;
    private ImageView addButton;
    private ImageView moreButton;
    RelativeLayout bookMarkContainer;
    private TextView folderPathText;
    private ImageView deleteButton;
    private ImageView editButton;
    private String folderName;
    int folderId;
    private int addMode;
    /**
     * Starts at HIDE_STATE and is replaced by each onIndexSelected call.
     */
    private int currentState = BookMarkView.HIDE_STATE;
    private BookMarkPopup popupMenu;
    private RelativeLayout rootLayout;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    private Animation.AnimationListener animationListener;
    BookMarkView bookMarkView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third_bookmark);

        folderName = getIntent().getStringExtra("folder_name");
        // -1 is used when no folder_id extra is given, and loadFolder then lists the root folder's
        // children.
        folderId = getIntent().getIntExtra("folder_id", -1);
        // An ADD value of 1 hides the add button; any other value, including -1 for a missing
        // extra, keeps it.
        addMode = getIntent().getIntExtra("ADD", -1);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreferences.isNightMode(this)) {
            GlobalApplication.setBottomBarVisible(this, rootLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, rootLayout, false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.activity_title);
        tabContainer = (RelativeLayout) findViewById(R.id.tab_container);
        bookMarkContainer = (RelativeLayout) findViewById(R.id.web_page_viewer_content);
        searchButton = (ImageView) findViewById(R.id.search_button);
        findViewById(R.id.menu_button).setVisibility(View.GONE);
        addButton = (ImageView) findViewById(R.id.add_button);
        moreButton = (ImageView) findViewById(R.id.tab_button);
        folderPathText = (TextView) findViewById(R.id.folder_path);
        deleteButton = (ImageView) findViewById(R.id.delete_button);
        editButton = (ImageView) findViewById(R.id.edit_button);
        bookMarkView = (BookMarkView) findViewById(R.id.third_bookmark_list);

        searchButton.setVisibility(View.GONE);

        titleText.setText(folderName);
        // The view's XML constructor has already loaded the root folder, so this replaces those
        // items with the requested folder's children.
        bookMarkView.loadFolder(folderId);
        bookMarkView.setOnChangeTitleListener(this);

        // The popup needs an Activity context, since showAtLocation casts it to Activity to reach
        // the decor view.
        popupMenu = new BookMarkPopup(SecBookMarkActivity.this);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.mp_anim_push_bottom_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.mp_anim_push_bottom_out);

        // One AnimationSwitchListener instance serves both slide animations.
        animationListener = new AnimationSwitchListener(this);

        if (addMode == 1) {
            addButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        folderPathText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // Menu picks are routed to PageChangeListener.
        popupMenu.setItemSelectedListener(new PageChangeListener(this));
        slideInAnimation.setAnimationListener(animationListener);
        slideOutAnimation.setAnimationListener(animationListener);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == moreButton) {
            showHistory();
        } else if (v == folderPathText) {
            // The popup opens at the path text's left edge and 16 times StringUtils.getDensity
            // pixels below the container's bottom; at a density of 2.0 and a bottom of 800 that
            // gives y = 832.
            popupMenu.showAtLocation(folderPathText.getLeft(), bookMarkContainer.getBottom() + (int) (16 * StringUtils.getDensity(this)));
        } else if (v == addButton) {
            // FolderDialogListener reloads the folder when the dialog validates.
            BookMarkDialogs.showItemMenu(this, folderName, folderId, new FolderDialogListener(this));
        } else if (v == editButton) {
        } else if (v == deleteButton) {
            // MoveDialogListener, on confirm, slides the container out through showHistory and
            // reloads the folder.
            BookMarkDialogs.showDeleteDialog(this, this.bookMarkView, new MoveDialogListener(this));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onIndexSelected(int state) {
        // Any state other than SHOW_STATE slides the container out; only SHOW_STATE makes it
        // visible first, so the slide-in can be seen.
        currentState = state;
        if (currentState == BookMarkView.SHOW_STATE) {
            bookMarkContainer.setVisibility(View.VISIBLE);
            bookMarkContainer.startAnimation(slideInAnimation);
        } else {
            bookMarkContainer.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Slides the container out through onIndexSelected(HIDE_STATE) and shows the bookmark list
     * again, restoring any saved scroll position.
     */
    final void showHistory() {
        onIndexSelected(BookMarkView.HIDE_STATE);
        bookMarkView.setListVisible(true);
    }
}
