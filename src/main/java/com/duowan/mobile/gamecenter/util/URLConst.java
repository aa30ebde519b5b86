package com.duowan.mobile.gamecenter.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of the game centre's server interface.
 */
public class URLConst {

	/**
	 * One game as the game centre's lists and detail page describe it. Sizes are in bytes,
	 * installTime in seconds since 1970 (0 until the game was installed from the game centre).
	 */
	public static class GameDetailTag {
		public String gameId;
		public String gameName;
		public String slogan;
		public String cooper;
		public String gameDesc;
		public String gameType;
		public String issue;
		public String update;
		public String iconUrl;
		public int apkSize;
		public int level;
		public String apkUrl;
		public String apkVersion;
		public String packageName;
		public int apkCodeVersion;
		/** The list's "showType": the new or hot mark shown on the row. */
		public int newHotTip;
		/** Whether the game carries the game centre's SDK (1) or not (0). */
		public int hasSDK;
		/** Phone-fare reward that lasts, in minutes; 0 for none. */
		public int reward_persist;
		/** Phone-fare reward for a month, in minutes; 0 for none. */
		public int reward_month;
		public String[] introductionUrls;
		public long installTime;

		/** Every field as a JSON object, for the game centre's local store. */
		public String toJson() {
			// Keys are the server's names, not the field names (gameId goes under "game"), and
			// fromJson must read the same keys.
			JSONObject object = new JSONObject();
			try {
				object.put("game", gameId);
				object.put("gameName", gameName);
				object.put("slogan", slogan);
				object.put("cooperation", cooper);
				object.put("description", gameDesc);
				object.put("type", gameType);
				object.put("issueDate", issue);
				object.put("apkUpdateDate", update);
				object.put("iconUrl", iconUrl);
				object.put("apkSize", apkSize);
				object.put("level", level);
				object.put("apkUrl", apkUrl);
				object.put("apkVersion", apkVersion);
				object.put("packageName", packageName);
				object.put("apkCodeVersion", apkCodeVersion);
				object.put("showType", newHotTip);
				object.put("hasSDK", hasSDK);
				object.put("permanentPhoneFare", reward_persist);
				object.put("monthPhoneFare", reward_month);
				// A null array leaves the key out, and fromJson then leaves introductionUrls null
				// too.
				if (introductionUrls != null) {
					JSONArray urls = new JSONArray();
					for (String url : introductionUrls) {
						urls.put(url);
					}
					object.put("introductionImageUrls", urls);
				}
				object.put("installTime", installTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object.toString();
		}

		/** Reads a tag written by toJson; null for text that is no JSON object. */
		public static GameDetailTag fromJson(String json) {
			// Null input gives null, like text that does not parse.
			if (json == null) {
				return null;
			}
			try {
				// Text that is not a JSON object throws here, and the catch turns that into null.
				JSONObject object = new JSONObject(json);
				GameDetailTag tag = new GameDetailTag();
				// The null fallback keeps absent keys null, whereas a plain optString would give
				// "".
				tag.gameId = object.optString("game", null);
				tag.gameName = object.optString("gameName", null);
				tag.slogan = object.optString("slogan", null);
				tag.cooper = object.optString("cooperation", null);
				tag.gameDesc = object.optString("description", null);
				tag.gameType = object.optString("type", null);
				tag.issue = object.optString("issueDate", null);
				tag.update = object.optString("apkUpdateDate", null);
				tag.iconUrl = object.optString("iconUrl", null);
				// optInt gives 0 for an absent key, which matches an unset field.
				tag.apkSize = object.optInt("apkSize");
				tag.level = object.optInt("level");
				tag.apkUrl = object.optString("apkUrl", null);
				tag.apkVersion = object.optString("apkVersion", null);
				tag.packageName = object.optString("packageName", null);
				tag.apkCodeVersion = object.optInt("apkCodeVersion");
				tag.newHotTip = object.optInt("showType");
				// Only hasSDK defaults to 1, so a stored tag without the key counts as carrying
				// the SDK.
				tag.hasSDK = object.optInt("hasSDK", 1);
				tag.reward_persist = object.optInt("permanentPhoneFare");
				tag.reward_month = object.optInt("monthPhoneFare");
				JSONArray urls = object.optJSONArray("introductionImageUrls");
				if (urls != null) {
					tag.introductionUrls = new String[urls.length()];
					for (int i = 0; i < urls.length(); i++) {
						tag.introductionUrls[i] = urls.getString(i);
					}
				}
				// 0 when absent, meaning not installed from the game centre.
				tag.installTime = object.optLong("installTime");
				return tag;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
