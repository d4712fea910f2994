/*
 * Holds a site's name, URL, icon, tag and remark, all null until set. Only the name and URL can be
 * read back.
 */
package com.pelnemex.browser.model;

public class SiteDetail {
	private String name;
	private String url;
	private String icon;
	private String tag;
	private String remark;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
