/*
 * Plain data holder for a menu entry: ten properties, each read and written through a getter and
 * setter with no checks or conversion.
 */
package com.pelnemex.browser.ui.menu;

/**
 * Menu item
 */
public class MenuItem {

    private String name;
    private String iconUrl;
    private String label;
    private String link;
    private String description;
    private String author;
    private String tag;
    private String type;
    /**
     * getOptions returns the same array that setOptions received, so a caller's later changes to
     * that array show through here.
     */
    private String[] options;
    /**
     * Defaults to 0 and accepts any int. The string properties stay null until set.
     */
    private int level;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
