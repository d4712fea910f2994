/*
 * Builds and shows the app's custom dialogs: alert, check, input, menu, edit and confirm. Each
 * method inflates a layout and creates a Dialog with custom_dialog_theme. It fills in texts only
 * when the caller supplies non-empty values, so otherwise the layout defaults remain. It then
 * attaches small listener classes that pass the user's choice to a callback and dismiss the
 * dialog. Most variants pass the night-mode preference to GlobalApplication.setBottomBarVisible on
 * the root layout, then set the content to fill the window and show it.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.ListPopupMenu;
import com.pelnemex.browser.ui.menu.MenuItem;
import com.pelnemex.browser.util.AppPreferences;

import java.util.Timer;

public class Dialogs {

    /**
     * Shows a message dialog with an optional title, main text and secondary text. confirmText
     * labels the tv_remind_warning button, whose listener calls onCancel. warningText labels the
     * tv_remind_confirm button, whose listener calls onConfirm. Both buttons then dismiss the
     * dialog, and null or empty labels keep the layout's text.
     */
    public static void showAlertDialog(final Context context, String title, String content,
            String subContent, String confirmText, String warningText, final DialogCallback callback) {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_remind, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_theme);

        TextView tvTitle = (TextView) parent.findViewById(R.id.tv_remind_title);
        TextView tvRemind = (TextView) parent.findViewById(R.id.tv_remind_message);
        TextView subRemind = (TextView) parent.findViewById(R.id.tv_subremind);
        TextView tvWarning = (TextView) parent.findViewById(R.id.tv_remind_warning);
        TextView tvConfirm = (TextView) parent.findViewById(R.id.tv_remind_confirm);
        ImageView imgTitle = (ImageView) parent.findViewById(R.id.img_remind_icon);
        if (confirmText != null && !confirmText.equals("")) {
            tvWarning.setText(confirmText);
        }
        if (warningText != null && !warningText.equals("")) {
            tvConfirm.setText(warningText);
        }
        // A null or empty title hides both the title text and its icon.
        if (title != null && !title.equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            imgTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            imgTitle.setVisibility(View.GONE);
        }
        // Null content is shown as an empty string rather than the layout's own text.
        if (content != null) {
            tvRemind.setText(content);
        } else {
            tvRemind.setText("");
        }
        // When secondary text is present, it is shown and the main message loses its centering.
        // Without it, the secondary view is hidden and the message is centered.
        if (subContent != null && !subContent.equals("")) {
            subRemind.setText(subContent);
            subRemind.setVisibility(View.VISIBLE);
            tvRemind.setGravity(Gravity.NO_GRAVITY);
        } else {
            subRemind.setText("");
            subRemind.setVisibility(View.GONE);
            tvRemind.setGravity(Gravity.CENTER);
        }
        tvWarning.setOnClickListener(new ConfirmClickListener(callback, dialog));
        tvConfirm.setOnClickListener(new CloseClickListener(callback, dialog));

        RelativeLayout mainLayout = (RelativeLayout) parent.findViewById(R.id.bg_relative);
        // The night-mode flag is passed straight through as the last argument: true at night,
        // false otherwise.
        if (AppPreferences.isNightMode(context)) {
            GlobalApplication.setBottomBarVisible(context, mainLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(context, mainLayout, false);
        }

        // FILL_PARENT in both directions makes the inflated root cover the whole dialog window.
        dialog.setContentView(parent, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        dialog.show();
    }

    /**
     * Shows a dialog with a checkbox that starts selected, and tapping its row toggles the state.
     * firstText labels tv_warning, which reports the state through onFirstChecked. secondText
     * labels tv_confirm, which reports it through onSecondChecked. Both buttons dismiss the
     * dialog.
     */
    public static void showCheckDialog(final Context context, String title, String content,
            String firstText, String secondText, final CheckCallback callback) {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_check, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_theme);
        TextView tvTitle = (TextView) parent.findViewById(R.id.tv_title);
        TextView tvRemind = (TextView) parent.findViewById(R.id.tv_remind);
        TextView tvWarning = (TextView) parent.findViewById(R.id.tv_warning);
        TextView tvConfirm = (TextView) parent.findViewById(R.id.tv_confirm);
        if (firstText != null && !firstText.equals("")) {
            tvWarning.setText(firstText);
        }
        if (secondText != null && !secondText.equals("")) {
            tvConfirm.setText(secondText);
        }
        if (title != null && !title.equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (content != null) {
            tvRemind.setText(content);
        } else {
            tvRemind.setText("");
        }

        final ImageView imgCheckBox = (ImageView) parent.findViewById(R.id.img_checkbox);
        // The checkbox starts selected, so a dialog closed without touching it reports true to
        // either callback method.
        imgCheckBox.setSelected(true);
        LinearLayout layoutCheckBox = (LinearLayout) parent.findViewById(R.id.layout_checkbox);

        // The whole row, not just the image, toggles the checkbox.
        layoutCheckBox.setOnClickListener(new ToggleSelectedClickListener(imgCheckBox));

        tvConfirm.setOnClickListener(new CheckBoxConfirmClickListener(callback, imgCheckBox, dialog));
        tvWarning.setOnClickListener(new CheckBoxCancelClickListener(callback, imgCheckBox, dialog));

        RelativeLayout mainLayout = (RelativeLayout) parent.findViewById(R.id.bg_relative);
        if (AppPreferences.isNightMode(context)) {
            GlobalApplication.setBottomBarVisible(context, mainLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(context, mainLayout, false);
        }

        dialog.setContentView(parent, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        dialog.show();
    }

    /**
     * Shows an input dialog filled in with initValue, focuses the field and later requests the
     * soft keyboard. The positive button hands the text to onInputConfirm and always dismisses.
     * The negative button dismisses only when onInputValidate returns true.
     */
    public static void showInputDialog(final Context context, String title, String initValue, String subremind,
            String firstText, String secondText, final ValidatedInputCallback callback) {
        final View parent = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_theme);

        TextView tvTitle = (TextView) parent.findViewById(R.id.tv_input_title);
        TextView subTitle = (TextView) parent.findViewById(R.id.tv_subtitle);
        // The subtitle keeps its layout visibility unless non-empty text is given.
        if (subremind != null && !subremind.equals("")) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(subremind);
        }
        final EditText etInput = (EditText) parent.findViewById(R.id.et_input);
        final TextView tvPositive = (TextView) parent.findViewById(R.id.tv_positive);
        final TextView tvNegative = (TextView) parent.findViewById(R.id.tv_negative);
        ImageView img_Title = (ImageView) parent.findViewById(R.id.img_input_icon);
        if (firstText != null && !firstText.equals("")) {
            tvPositive.setText(firstText);
        }
        if (secondText != null && !secondText.equals("")) {
            tvNegative.setText(secondText);
        }
        if (title != null && !title.equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            img_Title.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            img_Title.setVisibility(View.GONE);
        }

        etInput.setText(initValue);
        // The field must be focusable in touch mode for requestFocus to take effect while the
        // device is in touch mode.
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();

        tvPositive.setOnClickListener(new InputFirstClickListener(callback, etInput, dialog));
        tvNegative.setOnClickListener(new InputSecondClickListener(callback, etInput, dialog));

        RelativeLayout mainLayout = (RelativeLayout) parent.findViewById(R.id.bg_relative);
        if (AppPreferences.isNightMode(context)) {
            GlobalApplication.setBottomBarVisible(context, mainLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(context, mainLayout, false);
        }

        final LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        dialog.setContentView(parent, params);
        dialog.show();
        // A new Timer runs ShowKeyboardTask once, 500 ms after the dialog is shown. The task runs
        // on the Timer's own background thread, not on the UI thread.
        Timer timer = new Timer();
        timer.schedule(new ShowKeyboardTask(etInput), 500L);
    }

    /**
     * Shows an edit dialog built from a MenuItem. The icon URL and author fill the two text
     * fields, tag and type label the two buttons, and a popup list of options, starting at the
     * item's level, picks a category. Confirm passes both fields and the popup's selected index to
     * onMenuConfirm and dismisses. The other button calls onMenuValidate and dismisses only when
     * it returns false. A null menu shows nothing.
     */
    public static void showMenuDialog(final Context context, MenuItem menu, final InputCallback callback) {
        if (menu == null) {
            return;
        }
        final String title = menu.getName();
        final String iconUrl = menu.getIconUrl();
        final String author = menu.getAuthor();
        menu.getLink();
        menu.getDescription();
        menu.getLabel();
        final String tag = menu.getTag();
        final String type = menu.getType();
        final String[] options = menu.getOptions();
        final int level = menu.getLevel();

        final View parent = LayoutInflater.from(context).inflate(R.layout.dialog_label, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_theme);

        RelativeLayout mainLayout = (RelativeLayout) parent.findViewById(R.id.bg_relative);

        final TextView tvTitle = (TextView) parent.findViewById(R.id.tv_title);
        final EditText etUrl = (EditText) parent.findViewById(R.id.et_url);
        final EditText etTitle = (EditText) parent.findViewById(R.id.et_title);
        etUrl.requestFocus();
        final TextView tvPost = (TextView) parent.findViewById(R.id.tv_confirm);
        final TextView tvValidate = (TextView) parent.findViewById(R.id.tv_warning);
        final ImageView imgTitle = (ImageView) parent.findViewById(R.id.img_icon);
        final ImageView imgOptionLeft = (ImageView) parent.findViewById(R.id.img_level);
        final TextView optionText = (TextView) parent.findViewById(R.id.tv_level);
        final View inputOption = parent.findViewById(R.id.layout_option);

        // The popup is created with the option list and the starting level. Its selection listener
        // keeps the level icon and label below in step with the chosen index.
        final ListPopupMenu popupMenu = new ListPopupMenu(context, options, level);
        popupMenu.setSelectionListener(new MenuItemSelectListener(imgOptionLeft,
                optionText, options));

        if (tag != null && !tag.equals("")) {
            tvPost.setText(tag);
        }
        if (type != null && !type.equals("")) {
            tvValidate.setText(type);
        }
        if (title != null && !title.equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            imgTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            imgTitle.setVisibility(View.GONE);
        }
        etUrl.setText(iconUrl);
        etTitle.setText(author);
        // Level 0 uses the bookmark image and any other level uses the folder image, the same rule
        // MenuItemSelectListener applies after a new pick.
        if (level == 0) {
            imgOptionLeft.setImageResource(R.drawable.bookmark_background);
        } else {
            imgOptionLeft.setImageResource(R.drawable.bookmark_backgroung_folder);
        }
        // level must be a valid index into options, or this throws ArrayIndexOutOfBoundsException.
        // For example, with a two-entry array it must be 0 or 1.
        optionText.setText(options[level]);
        tvPost.setOnClickListener(new InputConfirmClickListener(parent, callback,
                popupMenu, dialog));
        tvValidate.setOnClickListener(new InputValidateClickListener(parent,
                callback, popupMenu, dialog));
        // Tapping the option row makes it focusable, focuses it and opens the popup anchored to
        // it. When the row loses focus, its touch-mode focusability is turned off again.
        inputOption.setOnClickListener(new FocusSelectClickListener(inputOption, popupMenu));
        inputOption.setOnFocusChangeListener(new FocusLossListener(inputOption));

        if (AppPreferences.isNightMode(context)) {
            GlobalApplication.setBottomBarVisible(context, mainLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(context, mainLayout, false);
        }

        dialog.setContentView(parent, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        dialog.show();
    }

    /**
     * Shows a text dialog filled in with initText and returns the shown Dialog to the caller. The
     * first button sends the current text to onFirstText and the second to onSecondText. The
     * delete icon and the Back key both send it to onThirdText, and each path dismisses the
     * dialog.
     */
    public static Dialog showEditDialog(final Context context, String initText, String firstText,
                                        String secondText, final TextInputCallback callback) {
        final View parent = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_theme);

        final EditText etText = (EditText) parent.findViewById(R.id.et_input);
        final TextView tvEdit = (TextView) parent.findViewById(R.id.tv_positive);
        final TextView tvCopy = (TextView) parent.findViewById(R.id.tv_negative);
        final ImageView imgDelete = (ImageView) parent.findViewById(R.id.img_delete);

        if (firstText != null && !firstText.equals("")) {
            tvEdit.setText(firstText);
        }
        if (secondText != null && !secondText.equals("")) {
            tvCopy.setText(secondText);
        }

        etText.setText(initText);

        tvEdit.setOnClickListener(new TextFirstClickListener(callback, etText, dialog));
        tvCopy.setOnClickListener(new TextSecondClickListener(callback, etText, dialog));
        imgDelete.setOnClickListener(new TextThirdClickListener(callback, etText, dialog));

        RelativeLayout mainLayout = (RelativeLayout) parent.findViewById(R.id.bg_relative);
        if (AppPreferences.isNightMode(context)) {
            GlobalApplication.setBottomBarVisible(context, mainLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(context, mainLayout, false);
        }

        dialog.setContentView(parent, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        // The key listener takes over Back, so pressing it reports onThirdText before closing
        // instead of only cancelling.
        dialog.setOnKeyListener(new TextKeyListener(callback, etText, dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Shows a two-button confirm dialog. firstText labels tv_warning, whose OkClickListener calls
     * onCancel. secondText labels tv_confirm, whose CancelClickListener calls onConfirm. A null
     * callback is allowed and the dialog still closes. This dialog makes no night-mode adjustment.
     */
    public static void showConfirmDialog(final Context context, String title, String remind,
                                         String firstText, String secondText, final ActionCallback callback) {
        View parent = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_theme);
        TextView tvTitle = (TextView) parent.findViewById(R.id.tv_title);
        TextView tvRemind = (TextView) parent.findViewById(R.id.tv_remind);
        TextView tvWarning = (TextView) parent.findViewById(R.id.tv_warning);
        TextView tvConfirm = (TextView) parent.findViewById(R.id.tv_confirm);
        if (firstText != null && !firstText.equals("")) {
            tvWarning.setText(firstText);
        }
        if (secondText != null && !secondText.equals("")) {
            tvConfirm.setText(secondText);
        }
        if (title != null && !title.equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (remind != null) {
            tvRemind.setText(remind);
        } else {
            tvRemind.setText("");
        }

        tvConfirm.setOnClickListener(new CancelClickListener(callback, dialog));
        tvWarning.setOnClickListener(new OkClickListener(callback, dialog));

        final LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        dialog.setContentView(parent, params);
        dialog.show();
    }
}
