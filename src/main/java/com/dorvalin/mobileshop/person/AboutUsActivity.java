/*
 * Shows the app name and the package's versionName on the shared text page.
 */
package com.dorvalin.mobileshop.person;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {
	@ZyInjector(id = R.id.text_page_content)
	private TextView text_page_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_page);
		setTitle("关于我们");
		// Stays empty if the package lookup fails, so the text then reads "版本: V" with nothing
		// after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		text_page_content.setText(getString(R.string.app_name) + "\n\n版本: V" + version);
	}
}
