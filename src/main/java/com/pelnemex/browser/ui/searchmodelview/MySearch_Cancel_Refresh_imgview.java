/*
 * An ImageView whose picture is chosen by an integer type: 0 shows the refresh icon, 1 the clear
 * button and 2 the right arrow. Every constructor starts it at 1, and any other value is stored by
 * setType but leaves the current image unchanged.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnemex.browser.R;

public class MySearch_Cancel_Refresh_imgview extends ImageView {
    private int type = 0;

    public MySearch_Cancel_Refresh_imgview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MySearch_Cancel_Refresh_imgview(Context context, AttributeSet ats) {
        super(context, ats);
        init();
    }

    public MySearch_Cancel_Refresh_imgview(Context context) {
        super(context);
        init();
    }

    private void init() {
        setType(1);
    }

    /**
     * getType returns the last value passed here, even when no image matched it.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 0:
                setImageResource(R.drawable.refresh_icon);
                break;
            case 1:
                setImageResource(R.drawable.clear_button);
                break;
            case 2:
                setImageResource(R.drawable.rightarrow);
                break;
            default:
                break;
        }
    }

    public int getType() {
        return type;
    }
}
