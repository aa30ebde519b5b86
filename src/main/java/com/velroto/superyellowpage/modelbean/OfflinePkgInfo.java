/*
 * Holds a file name and two parallel sets of package details, one prefixed delta_ and one full_.
 * Each set has a version, link, hash and size.
 */
package com.velroto.superyellowpage.modelbean;

public class OfflinePkgInfo {
    private String fileName;
	/**
	 * All eight detail fields, including versions and sizes, are strings, so callers must parse
	 * them before comparing them or doing arithmetic.
	 */
	private String delta_ver;
	private String delta_link;
	private String delta_hash;
	private String delta_size;
	private String full_ver;
	private String full_link;
	private String full_hash;
	private String full_size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	/**
	 * Accessors keep the underscore field names, while setters take camelCase parameter names.
	 */
	public String getDelta_ver() {
		return delta_ver;
	}
	public void setDelta_ver(String deltaVer) {
		this.delta_ver = deltaVer;
	}
	public String getDelta_link() {
		return delta_link;
	}
	public void setDelta_link(String deltaLink) {
		this.delta_link = deltaLink;
	}
	public String getDelta_hash() {
		return delta_hash;
	}
	public void setDelta_hash(String deltaHash) {
		this.delta_hash = deltaHash;
	}
	public String getDelta_size() {
		return delta_size;
	}
	public void setDelta_size(String deltaSize) {
		this.delta_size = deltaSize;
	}
	public String getFull_ver() {
		return full_ver;
	}
	public void setFull_ver(String fullVer) {
		this.full_ver = fullVer;
	}
	public String getFull_link() {
		return full_link;
	}
	public void setFull_link(String fullLink) {
		this.full_link = fullLink;
	}
	public String getFull_hash() {
		return full_hash;
	}
	public void setFull_hash(String fullHash) {
		this.full_hash = fullHash;
	}
	public String getFull_size() {
		return full_size;
	}
	public void setFull_size(String fullSize) {
		this.full_size = fullSize;
	}
	
	/**
	 * Lists every field, including links and hashes, so the output shows the complete record.
	 */
	@Override
	public String toString() {
		return "OfflinePkgInfo [fileName=" + fileName + ", delta_ver=" + delta_ver + ", delta_link=" + delta_link
				+ ", delta_hash=" + delta_hash + ", delta_size=" + delta_size + ", full_ver=" + full_ver
				+ ", full_link=" + full_link + ", full_hash=" + full_hash + ", full_size=" + full_size + "]";
	}
	
	
}
