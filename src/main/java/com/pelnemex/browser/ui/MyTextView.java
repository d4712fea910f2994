/*
 * A result row's TextView that colours the part of its text matched by the typed keys. It works
 * out the matched range from the HistoryItem's pinyin subtitle, tags and comment, and applies it
 * as a single colour span. The span is rebuilt whenever the item or the highlight switch changes.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.HistoryItem;

/**
 * TextView of a local-search result row (adapter/SiteItemHolder). Given the result with setInfo,
 * it colours the characters the typed keys matched: the result's subtitle holds the pinyin
 * variants of its name ("~a~b", several joined by "#"), its tags the matched letters ("~" where a
 * syllable starts) and its comment what is left of the variant after the match. One syllable
 * stands for one letter or hanzi of the text, so only a text that is the source of the variant is
 * coloured.
 */
public class MyTextView extends TextView {

    /**
     * The last result given; null means the text is shown uncoloured.
     */
    private HistoryItem info;
    private boolean showHighLight = true;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the result whose match is coloured in the text already shown.
     */
    public void setInfo(HistoryItem info) {
        this.info = info;
        applyHighLight();
    }

    public void setShowHighLight(boolean showHighLight) {
        this.showHighLight = showHighLight;
        applyHighLight();
    }

    private void applyHighLight() {
        // The text is read back from the view, so the row's text must be set before setInfo.
        // toString drops any earlier span, so calling this again replaces the colour instead of
        // stacking a second one.
        String text = getText().toString();
        int[] range = showHighLight && info != null ? matchedRange(text, info) : null;
        if (range == null) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_color)),
                range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    /**
     * Start and end (exclusive) in text of the matched characters, or null when nothing matches.
     */
    static int[] matchedRange(String text, HistoryItem item) {
        // With the commas removed, tags "~s,a" become "~sa".
        String matched = item.getTags().replace(",", "");
        String subtitle = item.getSubtitle();
        String comment = item.getComment() == null ? "" : item.getComment();
        if (matched.length() == 0 || subtitle == null) {
            return null;
        }
        for (String variant : subtitle.split("#")) {
            // The match ends where the comment (the rest of the variant) begins.
            int start = variant.length() - comment.length() - matched.length();
            if (start < 0 || !variant.startsWith(matched, start)) {
                // When the comment does not locate the match, the first occurrence is used
                // instead.
                start = variant.indexOf(matched);
            }
            if (start < 0) {
                continue;
            }
            int syllables = count(variant, variant.length());
            // start + 1 counts the "~" at start itself, so a match that begins on a syllable maps
            // to that syllable. A match that begins mid-syllable, such as "an" at 3 in
            // "~zhang~san", also maps to its own syllable: count gives 1, so first is 0. In the
            // example above, first and last are both 1.
            int first = count(variant, start + 1) - 1;
            int last = count(variant, start + matched.length()) - 1;
            // Letters and hanzi of the text in order, one per syllable.
            int letter = -1;
            int from = -1;
            int to = -1;
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isLetter(text.charAt(i))) {
                    continue;
                }
                // Character.isLetter is true for hanzi as well as Latin letters, so in "张三" the
                // first character is letter 0 and the second is letter 1, giving from 1 and to 2.
                letter++;
                if (letter == first) {
                    from = i;
                }
                if (letter == last) {
                    to = i + 1;
                }
            }
            // When the letter count differs from the variant's syllable count, the text is not
            // this variant's source. The method then returns null at once, without trying the
            // remaining variants.
            if (letter + 1 != syllables || from < 0 || to <= from) {
                return null;
            }
            return new int[]{from, to};
        }
        return null;
    }

    /**
     * Number of syllable starts ("~") in the first end characters of variant.
     */
    private static int count(String variant, int end) {
        int n = 0;
        // end is limited to the variant's length, so an end past the string counts the whole
        // variant.
        for (int i = 0; i < end && i < variant.length(); i++) {
            if (variant.charAt(i) == '~') {
                n++;
            }
        }
        return n;
    }
}
