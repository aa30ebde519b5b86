package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Lists the kinds of game list. Each constant pairs an English code with a Chinese description;
 * there is no lookup by code, only Enum's valueOf by constant name.
 */
public enum GameListTypeEnum {

	gamelist_hot("list_hot", "热门游戏列表"), gamelist_fast("list_fast", "上升最快列表"), 
	gamelist_good("list_good", "精品游戏列表"), gamelist_search("list_search", "检索列表"),
	gamelist_detail("list_detail", "游戏详情"),gamelist_default("list_default", "默认");

	private final String code;
	private final String message;

	GameListTypeEnum(String code, String message) {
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
