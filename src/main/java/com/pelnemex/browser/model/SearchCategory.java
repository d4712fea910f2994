/*
 * A named category with a checked flag that starts false and a raw list of items that starts
 * empty.
 */
package com.pelnemex.browser.model;

import java.util.ArrayList;
import java.util.List;

public class SearchCategory {
    private String name;
    private boolean checked = false;
    private List items = new ArrayList();

    public List getItems() {
        return items;
    }

    /**
     * Stores the given list itself, so later changes made through either reference are shared.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
