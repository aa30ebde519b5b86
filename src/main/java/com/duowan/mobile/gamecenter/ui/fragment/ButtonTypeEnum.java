/*
 * Lists the states a download action button can take. Each constant pairs an English code with a
 * Chinese label, both returned unchanged by the getters.
 */
package com.duowan.mobile.gamecenter.ui.fragment;

public enum ButtonTypeEnum {

	button_down("download", "下载"), 
	button_continue("continue", "继续"), 
	button_stop("stop", "停止"), 
	button_install("install", "安装"), 
	button_upgrade("upgrade", "升级"),
	button_open("open", "运行");

	private final String code;
	private final String message;

	ButtonTypeEnum(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
