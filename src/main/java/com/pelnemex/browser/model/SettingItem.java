/*
 * A key and value pair with an enabled flag that starts true. Key and value stay null until set.
 */
package com.pelnemex.browser.model;

public class SettingItem {
    private String key;
    private String value;
    private boolean enabled = true;

    public SettingItem() {

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


}
