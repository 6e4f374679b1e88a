/*
 * Bean for one video's details: BaseBean's fields plus a result holding the video's id, URL, cover
 * image, name, description, status and show flag, and the id and name of its goods. Every field is
 * a string with a plain getter and setter, so numeric or flag values arrive as text and any
 * parsing is left to callers.
 */
package com.dorvalin.mobileshop.bean;

public class VedioInfoBean  extends BaseBean {
	private static final long serialVersionUID = 1L;

    
	private VedioInfo result;

	

       public VedioInfo getResult() {
		return result;
	}

	public void setResult(VedioInfo result) {
		this.result = result;
	}



	/**
	 * A non-static inner class, so each VedioInfo instance holds a reference to an enclosing
	 * VedioInfoBean.
	 */
	public class VedioInfo
	{
    private String video_id;
    private String goods_id;
    private String video_url;
	private String video_img;
	private String video_status;
	private String video_name;
	private String is_show;
	private String video_desc;
	private String goods_name;
		
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getVideo_img() {
		return video_img;
	}
	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
	public String getVideo_status() {
		return video_status;
	}
	public void setVideo_status(String video_status) {
		this.video_status = video_status;
	}
	public String getVideo_name() {
		return video_name;
	}
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public String getVideo_desc() {
		return video_desc;
	}
	public void setVideo_desc(String video_desc) {
		this.video_desc = video_desc;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	}
}
