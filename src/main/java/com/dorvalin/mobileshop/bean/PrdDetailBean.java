/*
 * Holds the parsed goods detail reply. Its result is one PrdDetail holding prices as strings,
 * pictures, colour and size names, per-colour stock in ColorBean and SizeColorBean, and parameter
 * name/value pairs. Only collected and each colour's select_number have setters. Everything else
 * is only read after parsing, so a screen can change just the favourite flag and the chosen
 * counts.
 */
package com.dorvalin.mobileshop.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /goods/goods_info. The detail and its colours travel in bundles and intents, so they
 * are Serializable.
 */
public class PrdDetailBean extends BaseBean {
	private PrdDetail result;

	public PrdDetail getResult() {
		return result;
	}

	public static class PrdDetail implements Serializable {
		private String goods_name;
		private String goods_brief;
		private String shop_price;
		private String price_interval;
		private String sales_count;
		private String stor_id;
		private String store_name;
		private int goods_warn;
		/**
		 * This is an int flag. setCollected lets a caller update it in place without fetching the
		 * detail again.
		 */
		private int collected;
		private Img img;
		private List<Img> pictures;
		private List<String> color;
		private List<String> size;
		/**
		 * It is declared as ArrayList rather than List so that the getter's value is itself
		 * Serializable and can go straight into Intent.putExtra or a Bundle.
		 */
		private ArrayList<ColorBean> colors;
		private List<PrdParamter> paramter;

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_brief() {
			return goods_brief;
		}

		public String getShop_price() {
			return shop_price;
		}

		public String getPrice_interval() {
			return price_interval;
		}

		public String getSales_count() {
			return sales_count;
		}

		public String getStor_id() {
			return stor_id;
		}

		public String getStore_name() {
			return store_name;
		}

		public int getGoods_warn() {
			return goods_warn;
		}

		public int getCollected() {
			return collected;
		}

		public void setCollected(int collected) {
			this.collected = collected;
		}

		public Img getImg() {
			return img;
		}

		public List<Img> getPictures() {
			return pictures;
		}

		public List<String> getColor() {
			return color;
		}

		public List<String> getSize() {
			return size;
		}

		public ArrayList<ColorBean> getColors() {
			return colors;
		}

		public List<PrdParamter> getParamter() {
			return paramter;
		}
	}

	/**
	 * Img is Serializable because PrdDetail holds an Img and a list of them. Java serialization of
	 * PrdDetail throws NotSerializableException on any field whose type is not Serializable.
	 */
	public static class Img implements Serializable {
		private String thumb;
		private String url;

		public String getThumb() {
			return thumb;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * Sent back as JSON (the "colors" parameter), with the chosen counts in size[].selectNumber.
	 */
	public static class ColorBean implements Serializable {
		private String color_name;
		private String color_img;
		private double color_price;
		/**
		 * This is the colour-level count. Per-size counts live in SizeColorBean.selectNumber, and
		 * nothing in this class keeps the two in step.
		 */
		private int select_number;
		private List<SizeColorBean> size;

		public String getColor_name() {
			return color_name;
		}

		public String getColor_img() {
			return color_img;
		}

		public double getColor_price() {
			return color_price;
		}

		public int getSelect_number() {
			return select_number;
		}

		public void setSelect_number(int select_number) {
			this.select_number = select_number;
		}

		public List<SizeColorBean> getSize() {
			return size;
		}
	}

	/**
	 * A name/value row of the goods parameters. It is Serializable for the same reason as Img,
	 * since PrdDetail holds a list of these rows.
	 */
	public static class PrdParamter implements Serializable {
		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
