/*
 * Mutable holder pairing a title with an untyped list of items; the list starts empty rather than
 * null until it is replaced.
 */
package com.pelnemex.browser.model;

import java.util.ArrayList;

public class CropInfo {
	private String title;
	private ArrayList items = new ArrayList();
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
}
