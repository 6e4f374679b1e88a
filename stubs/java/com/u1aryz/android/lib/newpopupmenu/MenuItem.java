// Stand-in for NewPopupMenu's MenuItem (com.u1aryz.android.lib.newpopupmenu): a menu entry known by its id.
package com.u1aryz.android.lib.newpopupmenu;

public class MenuItem {

	private final int itemId;

	public MenuItem(int itemId) {
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}
}
