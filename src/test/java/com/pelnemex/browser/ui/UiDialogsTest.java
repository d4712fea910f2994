/*
 * Shows an input dialog through Dialogs.showInputDialog and checks that tv_negative runs
 * onInputValidate with the field's text. While validation returns false the dialog stays open, and
 * once it returns true the dialog closes. The callback records every input it is asked about, so
 * the list's order shows which click passed which text.
 */
package com.pelnemex.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.ui.dialog.ValidatedInputCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Dialogs.showInputDialog: the validating button keeps the dialog open while the input is refused. */
@RunWith(RobolectricTestRunner.class)
public class UiDialogsTest {

    @Test
    public void emptyInputIsRefusedAndTheDialogStaysOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> validated = new ArrayList<>();
        Dialogs.showInputDialog(activity, "New folder", "", null, "No", "Yes", new ValidatedInputCallback() {
            @Override
            public void onInputConfirm(String input) {
            }

            @Override
            public boolean onInputValidate(String input) {
                validated.add(input);
                // Accepts only text that is non-blank after trimming: "" is refused and "Music" is
                // accepted.
                return input.trim().length() > 0;
            }
        });
        // Runs the posted work so the latest dialog is the one just built.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // tv_negative is the validating button here; the first click passes the empty initial
        // text.
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals("", validated.get(0));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_input)).setText("Music");
        dialog.findViewById(R.id.tv_negative).performClick();
        assertEquals("Music", validated.get(1));
        // A true answer from validation dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
