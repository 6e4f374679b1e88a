// Stand-in for the UnionPay plugin's UPPayAssistEx (com.unionpay). UnionPay is a billing service that
// can't be had here: startPay starts UPPayStandInActivity for result, which always answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** Request code of the payment screen; the answer reaches activity.onActivityResult. */
	private static final int REQUEST_CODE = 10;

	/** @return 0: the plugin is there and the payment screen was started */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, UPPayStandInActivity.class).putExtra("tn", tn),
				REQUEST_CODE);
		return 0;
	}
}
