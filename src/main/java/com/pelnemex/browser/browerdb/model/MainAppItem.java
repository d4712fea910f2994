/*
 * Models one home-screen tile with title, icon, parent folder id, position, type and a web
 * address, stored in the main_app table.
 */
package com.pelnemex.browser.browerdb.model;

/**
 * 主页应用模型
 */
public class MainAppItem {

    /**
     * 应用名称
     */
    private String title = "";
    /**
     * 应用描述图片
     */
    private String icon = "";

    /**
     * 所属文件夹id
     */
    private int fatherId = -1;

    /**
     * 应用所在索引
     */
    private int index = 1;

    /**
     * 应用类型
     */
    private int type = 0;

    /**
     * 网站地址
     */
    private String url = "";

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFatherId() {
        return fatherId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stays 0 until setId; a new object has no row id.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The tile picture, which the home grid keeps in url (a "main_app_wordicon_start" spec);
     * MainAppDao stores it in main_view_bg and main_view_icon.
     */
    public String getBg() {
        return url;
    }

    /**
     * Writes the same field as setUrl, so setting a background replaces the address, and getUrl
     * then returns it.
     */
    public void setBg(String bg) {
        this.url = bg;
    }
}
