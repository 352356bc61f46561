/*
 * Holds a status code and a single data block with title, phone, image and description text.
 */
package com.brimeza.app.thl.bean;

public class HomeWellComeBean {
	public int status;
	public DataBean data;

	public static class DataBean {
		public String title;
		public String tel;
		public String wx_img;
		public String desc;
		public String img_url;
	}
}
