/*
 * Handles the four items of the search field's long-press popup, indexed in the order
 * OnLongClickMenuListener builds them: paste, paste and go, select, copy all. It reaches the edit
 * text, the context and searchListener through the parent listener's fragment, so the fragment's
 * views must exist when an item is picked. In the two paste branches, a null clip or a thrown
 * exception ends in the clip_board_invalid toast.
 */
package com.pelnemex.browser.fragment.input;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.popup.OnItemSelectedListener;

class ClipboardMenuCallback implements OnItemSelectedListener {
    final OnLongClickMenuListener parentListener;
    ClipboardManager clipboardManager;

    ClipboardMenuCallback(OnLongClickMenuListener parentInstance) {
        this.parentListener = parentInstance;
        // Looked up once per popup, because OnLongClickMenuListener creates a new callback on
        // every long press.
        this.clipboardManager = (ClipboardManager) this.parentListener.fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onItemSelected(int position) {

        switch (position) {
            case 0:// 粘贴
                try {
                    Log.i("InputFragment", "粘贴");
                    CharSequence input = clipboardManager.getText();
                    // A null clip means there is no text on the clipboard and the user is told; an
                    // empty clip is ignored silently below.
                    if (input == null) {
                        Toast.makeText(parentListener.fragment.getContext(), R.string.clip_board_invalid, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (input.length() == 0)
                        break;
                    int i = this.parentListener.fragment.searchEditText
                            .getSelectionStart();
                    int j = this.parentListener.fragment.searchEditText
                            .getSelectionEnd();
                    Log.i("InputFragment", "粘贴 start:" + i + "end:" + j);
                    // With a range selected, the range is deleted and the clip is inserted at its
                    // start, so the clip replaces the selection. With a bare cursor (start equals
                    // end), the clip is inserted at the cursor. A start of -1 makes the insert
                    // throw, and the catch reports it with the toast.
                    if (i != j) {
                        this.parentListener.fragment.searchEditText.getText()
                                .delete(i, j);

                        this.parentListener.fragment.searchEditText.getText()
                                .insert(i, clipboardManager.getText());
                        break;
                    }
                    this.parentListener.fragment.searchEditText.getText().insert(
                            i, clipboardManager.getText());
                } catch (Exception e) {
                    Toast.makeText(parentListener.fragment.getContext(), R.string.clip_board_invalid, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:// 粘贴并进入
                try {
                    Log.i("InputFragment", "粘贴并进入");
                    CharSequence input = clipboardManager.getText();
                    if (input == null) {
                        Toast.makeText(parentListener.fragment.getContext(), R.string.clip_board_invalid, Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (input.toString().length() == 0)
                        break;

                    // The raw clipboard text goes to the host under code 1 without passing through
                    // buildSearchUrl.
                    parentListener.fragment.searchListener.onResult(1, input.toString());

                } catch (Exception e) {
                    Toast.makeText(parentListener.fragment.getContext(), R.string.clip_board_invalid, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:// 选择
                Log.i("InputFragment", "选择");
                String str_url = this.parentListener.fragment.searchEditText.getText().toString();
                if (str_url.indexOf("http://") + 7 < str_url.lastIndexOf("/")) {
                    this.parentListener.fragment.searchEditText.setSelection(str_url.indexOf("http://") + 7, str_url.lastIndexOf("/"));
                }
                ((InputMethodManager) parentListener.fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.parentListener.fragment.searchEditText, 0);
                break;
            case 3:// 复制全部
                // Copies the whole field text whatever the selection is, then confirms with the
                // overall toast.
                clipboardManager.setText(this.parentListener.fragment.searchEditText.getText().toString());
                Log.i("InputFragment", "复制全部");
                Toast.makeText(parentListener.fragment.getContext(), R.string.overall, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
