/*
 * Both the button and the keyboard's search action call search. search rejects a blank keyword;
 * otherwise it opens the product list, passing the keyword and a title built from it.
 */
package com.dorvalin.mobileshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.product.PrdListActivity;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 商品搜索：输入关键字后打开搜索结果列表
 */
public class SearchActivity extends BaseActivity {
	@ZyInjector(id = R.id.search_key_edt)
	private EditText search_key_edt;
	@ZyInjector(id = R.id.search_btn, click = "onClick")
	private Button search_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setTitle("搜索");
		search_key_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					// Returning true consumes the search action. Any other action returns false
					// and falls through to default handling.
					return true;
				}
				return false;
			}
		});
	}

	public void onClick(View v) {
		search();
	}

	private void search() {
		// Trimmed, so a keyword made only of spaces counts as empty.
		String key = search_key_edt.getText().toString().trim();
		if ("".equals(key)) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, PrdListActivity.class);
		intent.putExtra("searchKey", key);
		// For example, the key "shoes" gives the title "搜索-shoes".
		intent.putExtra("title", "搜索-" + key);
		startActivity(intent);
	}
}
