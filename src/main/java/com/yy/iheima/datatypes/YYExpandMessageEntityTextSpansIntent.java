/*
 * Holds a list of text spans and converts it between JSON and a Parcel. Each span has start and
 * end offsets, a color string, an intent string and an underline flag. In JSON the spans sit in a
 * "spans" array whose objects use the one-letter keys defined in EntityItem. Each item is
 * parcelled as two ints, two strings and a one-element boolean array, in a fixed order.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityTextSpansIntent extends
		YYExpandMessage.YYExpandMessageEntity {
	private final static String JSON_KEY_SPANS = "spans";
	/**
	 * Stays null until a parse or a parcel read supplies a list.
	 */
	public List<EntityItem> items;

	public YYExpandMessageEntityTextSpansIntent() {
	}

	public static final Parcelable.Creator<YYExpandMessageEntityTextSpansIntent> CREATOR = new YYExpandMessageEntityTextSpansIntentCreator();

	YYExpandMessageEntityTextSpansIntent(Parcel parcel) {
		super();
		readFromParcel(parcel);
	}

	public void readFromParcel(Parcel in) {
		// readList fills the list it is given, so a new list is created first.
		this.items = new ArrayList<EntityItem>();
		in.readList(this.items, EntityItem.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(items);
	}

	@Override
	public void parsemJSONObject(JSONObject data) {
		if (data == null) {
			return;
		}

		// Null data, or a missing or non-array "spans" entry, leaves items as it was.
		JSONArray array = data.optJSONArray(JSON_KEY_SPANS);
		if (array == null) {
			return;
		}

		// Replaced on each successful parse. Each element's item is added after the try, even when
		// reading it threw a JSONException.
		items = new ArrayList<EntityItem>();
		for (int i = 0; i < array.length(); i++) {
			final EntityItem entity = new EntityItem();
			try {
				// Missing keys give defaults: 0 for offsets, an empty string for color and intent,
				// and false for underline. Example: {"s":2,"e":5} yields start 2, end 5, empty
				// color and intent, and no underline.
				entity.start = ((JSONObject) array.get(i))
						.optInt(EntityItem.JSON_KEY_START);
				entity.end = ((JSONObject) array.get(i))
						.optInt(EntityItem.JSON_KEY_END);
				entity.color = ((JSONObject) array.get(i))
						.optString(EntityItem.JSON_KEY_COLOR);
				entity.intent = ((JSONObject) array.get(i))
						.optString(EntityItem.JSON_KEY_INTENT);
				entity.underLine = ((JSONObject) array.get(i))
						.optBoolean(EntityItem.JSON_KEY_UNDER_LINE);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			items.add(entity);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public JSONObject getmJSONObjectStr() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			// Each item becomes one object carrying all five one-letter keys.
			for (int i = 0; i < items.size(); i++) {
				JSONObject object = new JSONObject();
				object.put(EntityItem.JSON_KEY_START, items.get(i).start);
				object.put(EntityItem.JSON_KEY_END, items.get(i).end);
				object.put(EntityItem.JSON_KEY_COLOR, items.get(i).color);
				object.put(EntityItem.JSON_KEY_INTENT, items.get(i).intent);
				object.put(EntityItem.JSON_KEY_UNDER_LINE,
						items.get(i).underLine);
				array.put(object);
			}
			jsonObject.put(JSON_KEY_SPANS, array);
		} catch (JSONException e) {
			throw new IllegalArgumentException(
					"YYExpandMessageEntityTextSpansIntent genMessageText: compose json failed"
							+ e);
		}
		return jsonObject;
	}

	@SuppressWarnings("PMD.AvoidPrintStackTrace")
	public static class EntityItem implements Parcelable {
		private final static String JSON_KEY_START = "s";
		private final static String JSON_KEY_END = "e";
		private final static String JSON_KEY_COLOR = "c";
		private final static String JSON_KEY_INTENT = "i";
		private final static String JSON_KEY_UNDER_LINE = "u";
		public int start;
		public int end;
		public String color;
		public String intent;
		/**
		 * Boxed flag. Parsing and parcel reads both assign a non-null value, and it is unboxed
		 * when written into the boolean array.
		 */
		public Boolean underLine;

		public EntityItem() {

		}

		EntityItem(Parcel parcel) {
			super();
			readFromParcel(parcel);
		}

		/**
		 * Reads in writeToParcel's order: start, end, color, intent, then the flag array.
		 */
		public void readFromParcel(Parcel in) {
			start = in.readInt();
			end = in.readInt();
			color = in.readString();
			intent = in.readString();
			// readBooleanArray fills a pre-sized array, and the length written must equal this
			// size of 1; writeToParcel always writes exactly one element.
			boolean[] readData = new boolean[1];
			in.readBooleanArray(readData);
			if (readData != null && readData.length > 0) {
				underLine = readData[0];
			} else {
				underLine = false;
			}
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(start);
			dest.writeInt(end);
			dest.writeString(color);
			dest.writeString(intent);
			dest.writeBooleanArray(new boolean[] { underLine });
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@SuppressWarnings("PMD.AvoidPrintStackTrace")
		public static final Creator<EntityItem> CREATOR = new YYExpandMessageEntityTextSpansIntentEntityItemCreator();
	}
}
