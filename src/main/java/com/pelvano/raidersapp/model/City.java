/*
 * Plain serializable region record, not a BaseItem: it has no JSON parse and is filled only
 * through its constructors or direct field writes.
 */
package com.pelvano.raidersapp.model;

import java.io.Serializable;

/**
 * 地区实体类
 */
public class City implements Serializable {

	private static final long serialVersionUID = -5713437237239299995L;
	// 地区编号
	public String cityId;
	// 地区信息
	public String cityName;
	// 排序用地区信息
	public String shortCityName;
	public String forshort;
	// 是否热门
	public String isHot;
	// 所属省份
	public String provinceName;

	/**
	 * Sets every text field to "" and isHot to "0", so a new City has no null fields.
	 */
	public City() {
		this.cityId = "";
		this.cityName = "";
		this.shortCityName = "";
		this.forshort = "";
		this.isHot = "0";
		this.provinceName="";
	}

	/**
	 * Stores each argument as given, null included.
	 */
	public City(String cityId, String cityName, String shortCityName,
			String forshort, String isHot,String provinceName) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.shortCityName = shortCityName;
		this.forshort = forshort;
		this.isHot = isHot;
		this.provinceName=provinceName;
	}
}
