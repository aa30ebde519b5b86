/*
 * Carries a list of text spans, each with start and end offsets, a color string and an intent
 * string. It converts that list between a Parcel and a JSON object holding a "spans" array of
 * objects with one-letter keys. EntityItem is the record for one span and has its own Parcel
 * layout; the outer class parcels the whole list through writeList and readList with EntityItem's
 * class loader. items stays null until a Parcel read, or a JSON parse that finds a spans array,
 * sets it.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityTextSpansIntent extends YYExpandMessage.YYExpandMessageEntity {
    private static final String JSON_KEY_SPANS = "spans";

    /**
     * getmJSONObjectStr calls items.size(), so items must have been set by readFromParcel, by
     * parsemJSONObject or directly before JSON is composed.
     */
    public List<EntityItem> items;

    public YYExpandMessageEntityTextSpansIntent() {
    }

    /* package */YYExpandMessageEntityTextSpansIntent(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // readList appends into the list it is given, so a fresh list is created first and any
        // earlier items are replaced.
        items = new ArrayList<EntityItem>();
        in.readList(items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    @Override
    public void parsemJSONObject(JSONObject json) {
        if (json != null) {
            JSONArray spansArray = json.optJSONArray(JSON_KEY_SPANS);
            // When "spans" is missing or is not an array, items keeps whatever value it had
            // before.
            if (spansArray != null) {
                items = new ArrayList<EntityItem>();
                for (int index = 0; index < spansArray.length(); index++) {
                    EntityItem item = new EntityItem();

                    try {
                        // Missing keys give 0 for offsets and "" for strings. If get throws
                        // JSONException, the item is still added, holding only the fields set
                        // before the failure.
                        item.start = ((JSONObject) spansArray.get(index)).optInt(EntityItem.JSON_KEY_START);
                        item.end = ((JSONObject) spansArray.get(index)).optInt(EntityItem.JSON_KEY_END);
                        item.color = ((JSONObject) spansArray.get(index)).optString(EntityItem.JSON_KEY_COLOR);
                        item.intent = ((JSONObject) spansArray.get(index)).optString(EntityItem.JSON_KEY_INTENT);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.add(item);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One span; each start, end, color and intent is written and read in that order, both in the
     * Parcel and under the keys "s", "e", "c" and "i" in JSON.
     */
    public static class EntityItem implements Parcelable {
        private static final String JSON_KEY_END = "e";
        private static final String JSON_KEY_START = "s";
        private static final String JSON_KEY_COLOR = "c";
        private static final String JSON_KEY_INTENT = "i";

        public int start;
        public int end;
        public String color;
        public String intent;

        public EntityItem() {
        }

        /* package */EntityItem(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Must read fields in the same order writeToParcel writes them.
         */
        public void readFromParcel(Parcel in) {
            start = in.readInt();
            end = in.readInt();
            color = in.readString();
            intent = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeString(color);
            dest.writeString(intent);
        }

        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EntityItem> CREATOR = new ExpandMessageEntityTextSpansIntentItemCreator();

    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject json = new JSONObject();
        try {
            JSONArray spansArray = new JSONArray();
            // Uses the same keys that parsemJSONObject reads. A null color or intent makes
            // JSONObject.put drop that key, so it parses back as "".
            for (int index = 0; index < items.size(); index++) {
                JSONObject object = new JSONObject();
                object.put(EntityItem.JSON_KEY_START, items.get(index).start);
                object.put(EntityItem.JSON_KEY_END, items.get(index).end);
                object.put(EntityItem.JSON_KEY_COLOR, items.get(index).color);
                object.put(EntityItem.JSON_KEY_INTENT, items.get(index).intent);
                spansArray.put(object);
            }
            json.put(JSON_KEY_SPANS, spansArray);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityTextSpansIntent genMessageText: compose json failed" + e);
        }
        return json;
    }

    public static final Parcelable.Creator<YYExpandMessageEntityTextSpansIntent> CREATOR = new ExpandMessageEntityTextSpansIntentCreator();
}
