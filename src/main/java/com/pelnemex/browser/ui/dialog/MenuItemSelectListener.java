/*
 * Keeps the menu dialog's level icon and label in step with the popup's choice. Index 0 shows the
 * bookmark image, any other index shows the folder image, and the label shows the option at that
 * index.
 */
package com.pelnemex.browser.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.OnSelectionListener;

final class MenuItemSelectListener implements OnSelectionListener {
    final ImageView levelIcon;
    final TextView optionText;
    final String[] options;

    MenuItemSelectListener(ImageView levelIcon, TextView optionText, String[] options) {
        this.levelIcon = levelIcon;
        this.optionText = optionText;
        this.options = options;
    }

    @Override
    public void onSelected(int selectedIndex) {
        if (selectedIndex == 0) {
            levelIcon.setImageResource(R.drawable.bookmark_background);
        } else {
            levelIcon.setImageResource(R.drawable.bookmark_backgroung_folder);
        }
        // selectedIndex must fall within options, or this throws.
        optionText.setText(options[selectedIndex]);
    }
}
