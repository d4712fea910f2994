/*
 * Holds one browser entry for both bookmark rows (addTime, fatherId, index, type, folder) and
 * history rows (time, visitCount), with plain getters and setters.
 */
package com.pelnemex.browser.browerdb.model;

public class BrowserItem {
    private String name;
    private long addTime;
    private String url;


    private String icon;


    /**
     * No initializer, so it stays 0 until setId is called.
     */
    private int id;

    private int fatherId;
    private int index;
    private int type;
    /**
     * No column for this flag appears in the bookmark or history tables created by DatabaseHelper.
     */
    private boolean folder;

    private long time;
    private int visitCount;

    {
        name = "";
        addTime = 0;
        url = "";
        index = 0;
        icon = "";
        // -1 is the starting parent, distinct from any id an autoincrement key would give.
        fatherId = -1;
        folder = false;
        type = 1;
        time = 0;
        visitCount = 0;
    }


    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }



    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getFatherId() {
        return fatherId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }
}
