/*
 * Shows the cart by placing a GwucheFragment in the container layout, and closes itself on resume
 * once the shared BaseApplication.isPayOk flag reports a completed payment.
 */
package com.dorvalin.mobileshop.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.base.BaseApplication;
import com.dorvalin.mobileshop.fragment.GwucheFragment;

/**
 * 功能：购物车界面
 */
public class CartActivity extends BaseActivity {

	private LinearLayout linear_container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		
		linear_container = (LinearLayout) findViewById(R.id.cart_linear_container);
		
		linear_container.setVisibility(View.VISIBLE);
		// Replace drops any fragment already in the container before adding a fresh
		// GwucheFragment.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.cart_linear_container, new GwucheFragment())
		.commit();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(BaseApplication.isPayOk){
			// The flag is cleared before finishing so the same payment does not close a later cart
			// screen as well.
			BaseApplication.isPayOk=false;
			finish();
		}
	}

}
