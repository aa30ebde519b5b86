/*
 * Video message whose content is "/{rmvideo:" plus JSON holding "duration" and "url". setDuration
 * regenerates content from the current fields, and parse fills duration and url back from such
 * text. The Parcel methods append only duration after whatever YYMediaMessage writes.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYVideoMessage extends YYMediaMessage {

	private static final long serialVersionUID = 7772756421407161285L;
	/**
	 * Prefix length including the colon, skipped after parse checks for "/{rmvideo".
	 */
	private static final int CONTENT_PREFIX_SIZE = "/{rmvideo:"
			.length();
	private static final String JSON_KEY_DURATION = "duration";

	public static final Parcelable.Creator<YYVideoMessage> CREATOR = new YYVideoMessageCreator();

	private long duration = 0;

	public YYVideoMessage() {
		super();
	}

	YYVideoMessage(Parcel src) {
		super();
		this.readFromParcel(src);
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Every duration change rewrites content, using the url held at that moment.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
		this.genMessageText();
	}

	public void genMessageText() {
		JSONObject json = new JSONObject();
		try {
			json.put(JSON_KEY_DURATION, this.duration);
			json.put("url", this.url);
		} catch (JSONException e) {
			throw new IllegalArgumentException(
					"YYVideoMessage genMessageText: compose json failed" + e);
		}
		this.content = "/{rmvideo:" + json.toString();
	}

	@Override
	public boolean parse(String text) {
		boolean ret = true;
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException(
					"YYVideoMessage parse: empty text");
		}
		if (!text.startsWith("/{rmvideo")) {
			throw new IllegalArgumentException(
					"YYVideoMessage pares: not a video message: " + text);
		}
		String json = text.substring(CONTENT_PREFIX_SIZE);
		try {
			JSONObject parsedJson = new JSONObject(json);
			this.duration = parsedJson.optLong(JSON_KEY_DURATION);
			this.url = parsedJson.optString("url");
			// mUploaded becomes true when a url is present. An empty url leaves it unchanged.
			if (!TextUtils.isEmpty(this.url)) {
				this.mUploaded = true;
			}
		} catch (JSONException e) {
			// Malformed JSON returns false after logging. Empty or wrongly prefixed text throws.
			ret = false;
			BaseLogger.errorWithThrowable("yymeet-message",
					"YYVideoMessage parse: parse failed: ", e);
		}
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with readFromParcel: superclass fields first, then duration.
		super.writeToParcel(dest, flags);
		dest.writeLong(duration);
	}

	@Override
	public void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.duration = src.readLong();
	}
}
