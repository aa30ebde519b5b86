/*
 * Plain data holder for a city record, with a sort key taken from the pys field.
 */
package com.velroto.superyellowpage.modelbean;

public class City {
	/**
	 * -1 marks an id that has not been set; unlike the other numeric fields, it does not start at
	 * 0.
	 */
	private int id = -1;
	private String name;
	private float pkgSize;
	private int pid;
	private int hot;
	private int ver;
	private String pys;
	private String pyf;
	private String pkgUrl;
	private String areaCode;
	
	/**
	 * Returns the first character of pys; for example, "bj" gives "b". It throws if pys is null or
	 * empty, so pys must be set before the sort key is used.
	 */
	public String getSortKey() {
		return pys.substring(0, 1);
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getPkgSize() {
		return pkgSize;
	}
	public void setPkgSize(float pkgSize) {
		this.pkgSize = pkgSize;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public String getPys() {
		return pys;
	}
	public void setPys(String pys) {
		this.pys = pys;
	}
	public String getPyf() {
		return pyf;
	}
	public void setPyf(String pyf) {
		this.pyf = pyf;
	}
	/**
	 * The getter name differs from the field: it returns pkgUrl, the value set by setPkgUrl.
	 */
	public String getPkg() {
		return pkgUrl;
	}
	public void setPkgUrl(String pkgUrl) {
		this.pkgUrl = pkgUrl;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	@Override
	public String toString() {
		return "City [id=" + id + ", name=" + name + ", pkgSize=" + pkgSize + ", pid=" + pid + ", hot=" + hot + ", ver="
				+ ver + ", pys=" + pys + ", pyf=" + pyf + ", pkgUrl=" + pkgUrl + ", areaCode=" + areaCode + "]";
	}

	
	
	
	
	
}
