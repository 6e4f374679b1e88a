package com.dorvalin.mobileshop.base;

/**
 * One chosen filter chip of the filter tab: its tag or class id and title, the left-list group it
 * came from (checkId) and its slot in the 9-slot filter string (strId, -1 for the search chip).
 */
public class SearchType {
	private String id;
	private String title;
	private int checkId;
	private int strId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getcheckId() {
		return checkId;
	}

	public void setcheckId(int checkId) {
		this.checkId = checkId;
	}

	public int getstrId() {
		return strId;
	}

	public void setstrId(int strId) {
		this.strId = strId;
	}
}
