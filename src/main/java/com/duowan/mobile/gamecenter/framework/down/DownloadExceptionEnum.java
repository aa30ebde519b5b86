/*
 * Lists download failure kinds, each with an int code from 1 to 5 and a Chinese message.
 * findByCode scans values() in declaration order, so findByCode(4) returns
 * exception_socket_outtime and findByCode(0) returns null.
 */
package com.duowan.mobile.gamecenter.framework.down;

public enum DownloadExceptionEnum {

	exception_no_sdcard(1, "无sdcard"), exception_no_space(2, "sdcard空间不足"), exception_default(3, "下载失败异常"), exception_socket_outtime(4, "Socket连接超时"), Exception_filenotfound(5, "sdcard写入失败");

	public static DownloadExceptionEnum findByCode(int code) {
		for (DownloadExceptionEnum portalEnum : values()) {
			if (portalEnum.getCode() == code) {
				return portalEnum;
			}
		}
		return null;
	}

	private final int code;
	private final String message;

	DownloadExceptionEnum(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
