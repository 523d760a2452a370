/*
 * Serializable pair of a province id and name, where the no-argument constructor leaves the id at
 * 0 and the name as "".
 */
package com.pelvano.raidersapp.model;

import java.io.Serializable;

/**
 * 省份
 */
public class Province implements Serializable {

	public long provinceId;
	public String provinceName;

	public Province() {
		this.provinceName = "";
	}

	public Province(long provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}
}
