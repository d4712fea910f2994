/*
 * Holds one history record's text fields and rank, with tags kept as a single comma-joined string
 * that turns from null into an empty string on first use. copy() backs clone() and gives a shallow
 * copy with fresh tag and subtitle strings. equals() matches by title alone when an author is
 * missing, and otherwise by both author and title.
 */
package com.pelnemex.browser.model;

public class HistoryItem implements Cloneable {

    private String title;
    private String tags;
    private String subtitle;
    private int rank;
    private String author;
    private String imageUrl;
    private String comment;

    public HistoryItem() {

    }

    @Override
    public Object clone() {
        return copy();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    /**
     * Never returns null: a null tags field is replaced by an empty string, which stays stored.
     */
    public String getTags() {
        if (tags == null) {
            tags = new String();
        }
        return tags;
    }


    /**
     * With append true, a comma goes before the tag even when tags are empty. Starting from null,
     * appendTag("a", false) gives "a" and then appendTag("b", true) gives "a,b". Starting from
     * null, appendTag("a", true) gives ",a".
     */
    public void appendTag(String tag, boolean append) {
        if (tags == null) {
            tags = new String();
        }
        if (append)
            tags = tags + "," + tag;
        else
            tags = tags + tag;
    }

    /**
     * Passing null stores null, and getTags later turns it into an empty string.
     */
    public void setTags(String tags) {
        if (this.tags == null) {
            this.tags = new String();
        }
        this.tags = tags;
    }

    /**
     * Object.clone does not throw here because the class implements Cloneable, so item is
     * non-null. A null tags field becomes an empty string in the copy, and the other object fields
     * are shared with the original.
     */
    public HistoryItem copy() {

        HistoryItem item = null;
        try {
            item = (HistoryItem) super.clone();
            if (tags == null) {

                item.setTags(new String());
            } else {
                String tagStr = new String(tags);
                item.setTags(tagStr);
            }
            if (getSubtitle() != null) {
                item.setSubtitle(new String(getSubtitle()));
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof HistoryItem))
            return false;
        HistoryItem item = (HistoryItem) o;
        // When either author is null, both titles must be non-null and match ignoring case, so
        // "Foo" and "foo" count as equal.
        if ((item.getAuthor() == null || this.getAuthor() == null) && item.getTitle() != null && this.getTitle() != null && item.getTitle().equalsIgnoreCase(this.getTitle()))
            return true;
        // When both authors are set, author and title must match exactly, case included:
        // "Foo"/"Ann" and "foo"/"Ann" differ. Rank, tags and the other fields never affect
        // equality.
        if (item.getAuthor() != null && this.getAuthor() != null && item.getAuthor().equals(this.getAuthor()) && item.getTitle() != null && this.getTitle() != null && item.getTitle().equals(this.getTitle()))
            return true;
        return false;
    }
}
