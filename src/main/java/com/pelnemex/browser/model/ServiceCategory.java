/*
 * Identifies a service category by name and code, with a level and a selection flag. A static
 * array holds ten fixed category labels, and equality compares only name and code.
 */
package com.pelnemex.browser.model;

public class ServiceCategory {
	
	public static final String[] categories = new String[] { "银行", "保险", "政府机构","特种服务","通讯服务","快递服务","航空", "交通","租车电话", "饮食" };

	private String name;

	private String code;
	
	private int level;
	
	private boolean selected;
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	@Override
	public boolean equals(Object o){
		if(o == null || !(o instanceof ServiceCategory)){
			return false;
		}
		ServiceCategory e = (ServiceCategory)o;
		// The argument's name and code must be non-null, or this throws NullPointerException.
		// Level and selection are ignored.
		if(e.getName().equals(getName())&&e.getCode().equals(getCode())){
			return true;
		}else{
			return false;
		}
	}
}
