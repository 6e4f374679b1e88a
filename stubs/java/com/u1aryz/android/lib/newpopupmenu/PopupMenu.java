// Stand-in for NewPopupMenu's PopupMenu (com.u1aryz.android.lib.newpopupmenu): only its selection listener is used.
package com.u1aryz.android.lib.newpopupmenu;

public class PopupMenu {

	public interface OnItemSelectedListener {
		void onItemSelected(MenuItem item);
	}
}
