/*
 * Mutable name, value and selection flag, exposed as public fields.
 */
package com.pelnemex.browser.model;

public class NameValue {
	public String name;
	public String value;
	public boolean selected;
	
	public NameValue(){
		
	}
}
