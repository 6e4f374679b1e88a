// Stand-in for the UnionPay plugin's payment screen (com.unionpay): it answers every order unpaid, with
// the extra pay_result = "cancel" that the caller's onActivityResult reads.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayStandInActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
