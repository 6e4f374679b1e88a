package com.dorvalin.mobileshop.person;

import android.widget.PopupWindow;

/**
 * 地址操作弹窗（编辑 btn_edit_adds / 删除 btn_delete_adds）；AddressListActivity 只声明了该类型的字段
 */
public class SelectPicPopupWindow extends PopupWindow {
}
