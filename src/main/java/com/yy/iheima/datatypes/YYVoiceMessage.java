/*
 * Voice message whose content is "/{rmvoice:" plus JSON with duration, an isread flag stored as an
 * int, an md5 string and url. Each setter rebuilds content through genMessageText. parse restores
 * the fields from content and also copies url into path. parseLocalMsg is a variant that
 * getReadableDuration uses to recover a zero duration from content. The Parcel methods append
 * duration, isRead and md5 after the YYMediaMessage fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYVoiceMessage extends YYMediaMessage {

	private static final long serialVersionUID = 6489213010634575294L;
	/**
	 * Prefix length including the colon, skipped after the "/{rmvoice" check.
	 */
	private static final int CONTENT_PREFIX_SIZE = "/{rmvoice:"
			.length();
	private static final String JSON_KEY_DURATION = "duration";
	private static final String JSON_KEY_MD5 = "md5";
	private static final String JSON_KEY_ISREAD = "isread";

	public static final Parcelable.Creator<YYVoiceMessage> CREATOR = new YYVoiceMessageCreator();

	private long duration = 0;
	/**
	 * Starts non-null, so generated JSON carries an md5 entry until a null is set.
	 */
	private String md5 = new String();
	/**
	 * 0 means unread and any other value means read. The raw int goes to JSON and to the Parcel.
	 */
	private int isRead = 0;

	public YYVoiceMessage() {
		super();
	}

	YYVoiceMessage(Parcel src) {
		super();
		this.readFromParcel(src);
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
		this.genMessageText();
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
		this.genMessageText();
	}

	public boolean isRead() {
		return this.isRead != 0;
	}

	public void setRead(boolean isRead) {
		// Stores 1 or 0 and rewrites content to match.
		this.isRead = isRead ? 1 : 0;
		this.genMessageText();
	}

	public void genMessageText() {
		JSONObject json = new JSONObject();
		try {
			json.put(JSON_KEY_DURATION, this.duration);
			json.put(JSON_KEY_ISREAD, this.isRead);
			json.put(JSON_KEY_MD5, this.md5);
			json.put("url", this.url);
		} catch (JSONException e) {
			throw new IllegalArgumentException(
					"YYVoiceMessage genMessageText: compose json failed" + e);
		}
		this.content = "/{rmvoice:" + json.toString();
	}

	@Override
	public boolean parse(String text) {
		boolean ret = true;
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException(
					"YYVoiceMessage parse: empty text");
		}
		if (!text.startsWith("/{rmvoice")) {
			throw new IllegalArgumentException(
					"YYVoiceMessage pares: not a voice message: " + text);
		}
		String json = text.substring(CONTENT_PREFIX_SIZE);
		try {
			JSONObject parsedJson = new JSONObject(json);
			this.duration = parsedJson.optLong(JSON_KEY_DURATION);
			this.isRead = parsedJson.optInt(JSON_KEY_ISREAD);
			this.md5 = parsedJson.optString(JSON_KEY_MD5);
			this.url = parsedJson.optString("url");
			// path takes the remote url, replacing any earlier value.
			this.path = url;
			if (!TextUtils.isEmpty(this.url)) {
				this.mUploaded = true;
			}
		} catch (JSONException e) {
			ret = false;
			BaseLogger.errorWithThrowable("yymeet-message",
					"YYVoiceMessage parse: parse failed: ", e);
		}
		return ret;
	}

	/**
	 * Extracts the same fields as parse but leaves path and mUploaded untouched, returns nothing
	 * and only logs malformed JSON. Empty or wrongly prefixed text still throws.
	 */
	public void parseLocalMsg(String text) {
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException(
					"YYVoiceMessage parse: empty text");
		}
		if (!text.startsWith("/{rmvoice")) {
			throw new IllegalArgumentException(
					"YYVoiceMessage pares: not a voice message: " + text);
		}
		String json = text.substring(CONTENT_PREFIX_SIZE);
		try {
			JSONObject parsedJson = new JSONObject(json);
			this.duration = parsedJson.optLong(JSON_KEY_DURATION);
			this.isRead = parsedJson.optInt(JSON_KEY_ISREAD);
			this.md5 = parsedJson.optString(JSON_KEY_MD5);
			this.url = parsedJson.optString("url");
		} catch (JSONException e) {
			BaseLogger.errorWithThrowable("yymeet-message",
					"YYVoiceMessage parse: parse failed: ", e);
		}
	}

	/**
	 * Rounds duration / 1000 using the next digit and appends a double quote. For example, 2500
	 * gives 25 % 10 = 5, rounding up to 3", while 2499 gives 2". A zero duration first reparses
	 * content, which throws if content is empty or not a voice text; if the duration is still
	 * zero, the result is 0".
	 */
	public String getReadableDuration() {
		if (duration == 0) {
			parseLocalMsg(content);
		}
		int duriation = (int) (duration / 1000);
		if (duration / 100 % 10 >= 5) {
			duriation++;
		}
		return duriation + "\"";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match readFromParcel: superclass fields, then duration, isRead and md5.
		super.writeToParcel(dest, flags);
		dest.writeLong(duration);
		dest.writeInt(isRead);
		dest.writeString(md5);
	}

	@Override
	public void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.duration = src.readLong();
		this.isRead = src.readInt();
		this.md5 = src.readString();
	}
}
