/*
 * Holds a status code and a list of image/link pairs in public fields.
 */
package com.brimeza.app.thl.bean;

import java.util.List;

public class HomeADBean {
	public int status;
	public List<DataBean> data;

	public static class DataBean {
		public String img_url;
		public String link_url;
	}
}
