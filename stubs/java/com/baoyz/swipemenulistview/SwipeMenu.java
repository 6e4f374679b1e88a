// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview): the items behind one row.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
