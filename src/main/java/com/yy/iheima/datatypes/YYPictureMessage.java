/*
 * Picture chat message whose content string is the marker "/{rmpicture:" followed by a JSON object
 * with the image url under "url" and the thumbnail url under "url_t". setUrlAndThumb and
 * genMessageText build content from the fields, and parse rebuilds the fields from such content.
 * The Parcel methods append url and thumbnail after whatever YYMediaMessage writes.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYPictureMessage extends YYMediaMessage {

	private static final long serialVersionUID = -7091393812477625970L;
	/**
	 * Number of characters parse skips before the JSON. It includes the colon, so parse expects
	 * the colon right after the "/{rmpicture" marker it checks.
	 */
	private static final int CONTENT_PREFIX_SIZE = "/{rmpicture:"
			.length();

	public static final Parcelable.Creator<YYPictureMessage> CREATOR = new YYPictureMessageCreator();

	private String mThumbUrl;

	@Override
	public void genMessageText() {
		JSONObject json = new JSONObject();
		try {
			json.put("url", this.url);
			json.put("url_t", this.mThumbUrl);
		} catch (JSONException e) {
			throw new IllegalArgumentException(
					"YYPictureMessage genMessageText: compose json failed" + e);
		}
		this.content = "/{rmpicture:" + json.toString();
	}

	public void setUrlAndThumb(String url, String thumbUrl) {
		// The message is marked uploaded before content is regenerated, so content is rebuilt from
		// both new urls at once.
		this.mUploaded = true;
		this.url = url;
		this.mThumbUrl = thumbUrl;
		this.genMessageText();
	}

	public String getThumbUrl() {
		return this.mThumbUrl;
	}

	@Override
	public boolean parse(String text) {
		boolean ret = true;
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException(
					"YYPictureMessage parse: empty text");
		}
		if (!text.startsWith("/{rmpicture")) {
			throw new IllegalArgumentException(
					"YYPictureMessage pares: not a picture message: " + text);
		}
		String json = text.substring(CONTENT_PREFIX_SIZE);
		try {
			JSONObject parsedJson = new JSONObject(json);
			this.url = parsedJson.optString("url");
			this.mThumbUrl = parsedJson.optString("url_t");
			// mUploaded is set only when both urls are non-empty. Otherwise it keeps whatever
			// value it had before.
			if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.mThumbUrl)) {
				this.mUploaded = true;
			}
		} catch (JSONException e) {
			// Malformed JSON returns false after logging. Empty or wrongly prefixed text throws
			// IllegalArgumentException instead.
			ret = false;
			BaseLogger.errorWithThrowable("yymeet-message",
					"YYPictureMessage parse: parse failed: ", e);
		}
		return ret;
	}

	public YYPictureMessage() {
		super();
	}

	public YYPictureMessage(Parcel src) {
		super();
		this.readFromParcel(src);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match readFromParcel: superclass fields first, then url, then thumbnail.
		super.writeToParcel(dest, flags);
		dest.writeString(this.url);
		dest.writeString(this.mThumbUrl);
	}

	@Override
	public void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.url = src.readString();
		this.mThumbUrl = src.readString();
	}
}
