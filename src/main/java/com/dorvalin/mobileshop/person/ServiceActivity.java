/*
 * Shows fixed terms-of-service text on the shared text page, prefixed with the app name. The text
 * is built in code rather than read from resources, so changing it means editing onCreate.
 */
package com.dorvalin.mobileshop.person;

import android.os.Bundle;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.zydroid.util.ZyInjector;

/**
 * 服务条款
 */
public class ServiceActivity extends BaseActivity {
	@ZyInjector(id = R.id.text_page_content)
	private TextView text_page_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_page);
		setTitle("服务条款");
		text_page_content.setText(getString(R.string.app_name) + "服务条款\n\n"
				+ "1. 用户注册时应提供真实的手机号码，并妥善保管账号和密码。\n\n"
				+ "2. 商品价格、库存以下单时页面显示为准；订单提交后请在页面提示的时间内完成支付。\n\n"
				+ "3. 账户余额仅可用于本商城购物，不可提现或转让。\n\n"
				+ "4. 收到商品后请及时确认收货；如有质量问题，请联系客服办理退换。\n\n"
				+ "5. 我们仅为完成订单和提供服务而使用您的个人信息，不会向第三方出售。");
	}
}
