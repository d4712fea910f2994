/*
 * Holds a URL entry's title, address, icon URL and description, each starting as an empty string,
 * plus a public selection flag that starts false.
 */
package com.pelnemex.browser.model;

public class UrlEntry {
	private String title = "";
	private String url = "";
	public boolean selected = false;
	private String iconUrl = "";
	private String description = "";
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
}
