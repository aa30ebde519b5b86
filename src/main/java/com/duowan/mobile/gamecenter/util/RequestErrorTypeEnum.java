package com.duowan.mobile.gamecenter.util;

/**
 * Result codes of the game centre's reward (install) requests, with the message shown for each.
 */
public enum RequestErrorTypeEnum {

	success(0, "领取成功"), param_error(1, "请求参数错误"), token_invalid(2, "登录已失效，请重新登录"),
	already_rewarded(3, "已领取过该游戏的奖励"), not_installed(4, "请先安装并运行游戏"), server_busy(5, "服务器繁忙，请稍后重试！");

	/** The constant of the code, or null for an unknown one. */
	public static RequestErrorTypeEnum fromCode(int code) {
		// Linear search over the constants; callers must handle null for any code outside 0 to 5.
		for (RequestErrorTypeEnum type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Codes are distinct, so fromCode matches at most one constant.
	 */
	private final int code;
	private final String message;

	RequestErrorTypeEnum(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
