/*
 * Holds one address record as Gson fields, with only getters, setters and toString. Every value,
 * including the id and the default marker, is kept as a String, so any parsing or comparison is
 * left to callers.
 */
package com.brimeza.app.thl.bean;

import com.google.gson.annotations.SerializedName;

public class AddrBean {

	@SerializedName("default")
	private String defaultX;
	private String consignee;
	private String province;
	private String user_id;
	private String city;
	private String detail_address;
	private String district;
	/**
	 * Stored as text, so leading zeros or a plus sign survive.
	 */
	private String tel;
	private String id;

	public void setDefaultX(String defaultX) {
		this.defaultX = defaultX;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDetail_address(String detail_address) {
		this.detail_address = detail_address;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefaultX() {
		return defaultX;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getProvince() {
		return province;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getCity() {
		return city;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public String getDistrict() {
		return district;
	}

	public String getTel() {
		return tel;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, which helps when logging parsed responses.
		return "AddrBean{" +
				"defaultX='" + defaultX + '\'' +
				", consignee='" + consignee + '\'' +
				", province='" + province + '\'' +
				", user_id='" + user_id + '\'' +
				", city='" + city + '\'' +
				", detail_address='" + detail_address + '\'' +
				", district='" + district + '\'' +
				", tel='" + tel + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}
