/*
 * Holds the address list reply: result is a list of ItemRegionData, each with a consignee, mobile,
 * street address, default flag and country, province, city and district names.
 */
package com.dorvalin.mobileshop.product;

import com.dorvalin.mobileshop.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of /address/list. An address travels in intents, so it is Serializable.
 */
public class AddressListBean extends BaseBean {
	private List<ItemRegionData> result;

	public List<ItemRegionData> getResult() {
		return result;
	}

	/**
	 * Every field is a String, so an address can go into an intent extra whole.
	 */
	public static class ItemRegionData implements Serializable {
		private String id;
		private String consignee;
		private String mobile;
		private String address;
		/**
		 * A string flag, not a boolean. Its setter lets a caller mark a different address as
		 * default locally without parsing the reply again.
		 */
		private String default_address;
		private String country_name;
		private String province_name;
		private String city_name;
		private String district_name;

		public String getId() {
			return id;
		}

		public String getConsignee() {
			return consignee;
		}

		public String getMobile() {
			return mobile;
		}

		public String getAddress() {
			return address;
		}

		public String getDefault_address() {
			return default_address;
		}

		public void setDefault_address(String default_address) {
			this.default_address = default_address;
		}

		public String getCountry_name() {
			return country_name;
		}

		public String getProvince_name() {
			return province_name;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getDistrict_name() {
			return district_name;
		}
	}
}
