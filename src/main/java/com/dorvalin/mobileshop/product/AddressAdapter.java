/*
 * Supplies rows for a list of shipping addresses, each showing consignee, phone and a joined
 * address line, with controls to mark the default, delete, edit or pick the address. The context
 * given to the constructor is cast to Activity and to OnClickEdit, and inside the click handlers
 * to AddressListActivity, so it must be an AddressListActivity that implements OnClickEdit.
 * Default, delete and edit clicks are passed to that activity's methods with the row position.
 * When setIsNeedResult(true) and a type string have been set, tapping a row returns the chosen
 * address to the caller as an activity result and closes the screen.
 */
package com.dorvalin.mobileshop.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.person.AddressListActivity;
import com.dorvalin.mobileshop.util.DialogUtils;

import java.io.Serializable;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<AddressListBean.ItemRegionData> addressList;
	private Context context;
	private Activity act;
	private String intent_act_type;

	public AddressAdapter(Context context, List<AddressListBean.ItemRegionData> addressList) {
		this.addressList = addressList;
		this.context = context;
		// Both casts throw ClassCastException at construction if the context is not an Activity
		// implementing OnClickEdit.
		act = (Activity) this.context;
		editClickBack = (OnClickEdit) context;
	}

	/**
	 * Off by default, so row taps do nothing unless a caller opts in to picking an address.
	 */
	private boolean isNeedResult = false;

	public void setIntentActType(String type) {
		this.intent_act_type = type;
	}

	public void setIsNeedResult(boolean isNdRult) {
		this.isNeedResult = isNdRult;
	}


	public interface OnClickEdit {
		public void editClick(int position);
	}

	private OnClickEdit editClickBack;

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position and marker image of the row flagged as default, captured during binding and passed
	 * to setAddressDefault together with the newly tapped row.
	 */
	private int idlast;
	private ImageView imglast;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int nowPosition = position;
		// A fresh row is inflated on every call, so each position gets its own views and
		// listeners.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_addresslist, null);

		TextView name = (TextView) convertView.findViewById(R.id.address_txtBrief);
		TextView tel = (TextView) convertView.findViewById(R.id.address_txtReceiveCellPhone);
		TextView address = (TextView) convertView.findViewById(R.id.address_txtReceiveAddress);
		LinearLayout linear_edit = (LinearLayout) convertView.findViewById(R.id.address_linearEdit);


		LinearLayout linear_delete = (LinearLayout) convertView.findViewById(R.id.address_linearDelete);

		final ImageView img_defaultaddress = (ImageView) convertView
				.findViewById(R.id.address_check_defaultAddress);
		name.setText(addressList.get(position).getConsignee());
		tel.setText(addressList.get(position).getMobile());
		address.setText("地址：" + addressList.get(position).getProvince_name() + addressList.get(position).getCountry_name()
				+ addressList.get(position).getCity_name() + " " + addressList.get(position).getAddress());
		// The marker is enabled only when the flag is "0". A row with flag "1" becomes the
		// recorded default, and any other value leaves the marker disabled without being recorded.
		img_defaultaddress.setEnabled("0".equals(addressList.get(position).getDefault_address()));
		if ("1".equals(addressList.get(position).getDefault_address())) {
			idlast = position;
			imglast = img_defaultaddress;
		}

		ImageView img_delete = (ImageView) convertView.findViewById(R.id.address_imgDelete);
		ImageView img_edit = (ImageView) convertView.findViewById(R.id.address_imgEdit);

		img_defaultaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddressListActivity addressListAcitivity = (AddressListActivity) context;
				addressListAcitivity.setAddressDefault(img_defaultaddress, position, idlast, imglast);
			}
		});

		linear_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AddressListActivity addressListAcitivity = (AddressListActivity) context;
				// Deletion waits for the dialog's OK button, which closes the dialog before asking
				// the activity to delete this position.
				DialogUtils.showDialog(addressListAcitivity, new DialogUtils.MyDialogOkOnclickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogUtils.disMissDialog();
						addressListAcitivity.deleteAddress(position);
					}
				});
			}
		});

		linear_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit callback and editAddress both receive the same position, first through
				// the interface and then through the activity cast.
				editClickBack.editClick(nowPosition);
				final AddressListActivity addressListAcitivity = (AddressListActivity) context;
				addressListAcitivity.editAddress(position);
			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("---------------++++++++", "sjiosjoisjwiosjwio");
				// Result code 1 carries the chosen item under the key "addressInfo", and the item
				// must be Serializable or the cast throws.
				if (isNeedResult) {
					Intent intent = null;
					if (intent_act_type.equals("PrdOrderActivity")) {
						intent = new Intent(act, PrdOrderActivity.class);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("addressInfo", (Serializable) addressList.get(nowPosition));
					Log.e("eeeeeeeeee",
							addressList.get(nowPosition).getConsignee() + addressList.get(nowPosition).getDistrict_name());
					intent.putExtras(bundle);
					act.setResult(1, intent);
					act.finish();
				}
			}
		});
		return convertView;
	}
}
