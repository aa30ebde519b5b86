/*
 * Multi-item image-and-text entity of an expand message, holding a header image and target URL,
 * four web-page display flags and a list of items, each with its own image, title and target URL.
 * parsemJSONObject fills the fields from JSON, and getmJSONObjectStr writes them back with the
 * items as a JSON array. writeToParcel and readFromParcel carry the same data through a Parcel and
 * hand each item to the nested EntityItem. The getters return the fields directly, including the
 * list itself, so callers share that list with the entity.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityMulImgTex extends YYExpandMessage.YYExpandMessageEntity {
    private static final String JSON_KEY_NEED_TOKEN = "need_token";
    private static final String JSON_KEY_HASTOPBAR = "has_topbar";
    private static final String JSON_KEY_FOLLOW_WEB_TITLE = "follow_web_title";
    private static final String JSON_KEY_EXTERNAL_WEB = "external_web";
    private static final String JSON_KEY_IMGURL = "imgurl";
    private static final String JSON_KEY_GOTOURL = "gotourl";
    private static final String JSON_KEY_ITEMS = "items";

    /**
     * The flags keep these defaults until parsing or unparceling changes them; has_topbar is the
     * only one that starts true.
     */
    private boolean need_token = false;
    private boolean has_topbar = true;
    private boolean follow_web_title = false;
    private boolean external_web = false;
    private String imgurl;
    private String gotourl;
    /**
     * Null on a fresh instance; it is set only when JSON carries an items array or when the entity
     * is read from a Parcel.
     */
    private List<EntityItem> items;

    public static final Parcelable.Creator<YYExpandMessageEntityMulImgTex> CREATOR
        = new ExpandMessageEntityMulImgTexCreator();

    public YYExpandMessageEntityMulImgTex() {
    }

    YYExpandMessageEntityMulImgTex(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Reads the four flag bytes, the two strings and the list in the order writeToParcel writes
     * them. A new list is created on every call, so items is non-null afterwards.
     */
    public void readFromParcel(Parcel src) {
        external_web = (src.readByte() != 0);
        follow_web_title = (src.readByte() != 0);
        has_topbar = (src.readByte() != 0);
        need_token = (src.readByte() != 0);

        imgurl = src.readString();
        gotourl = src.readString();
        items = new ArrayList<EntityItem>();
        // The class loader lets the parcel find EntityItem's CREATOR for each element that
        // writeList wrote.
        src.readList(items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (external_web ? 1 : 0));
        dest.writeByte((byte) (follow_web_title ? 1 : 0));
        dest.writeByte((byte) (has_topbar ? 1 : 0));
        dest.writeByte((byte) (need_token ? 1 : 0));

        dest.writeString(imgurl);
        dest.writeString(gotourl);
        dest.writeList(items);
    }

    @Override
    public void parsemJSONObject(JSONObject jo) {
        if (jo != null) {
            // Each flag falls back to its current value, so a missing key keeps the default; for
            // example has_topbar stays true.
            external_web = jo.optBoolean(JSON_KEY_EXTERNAL_WEB, external_web);
            follow_web_title = jo.optBoolean(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
            has_topbar = jo.optBoolean(JSON_KEY_HASTOPBAR, has_topbar);
            need_token = jo.optBoolean(JSON_KEY_NEED_TOKEN, need_token);

            // optString gives an empty string for a missing key, which replaces any earlier value.
            imgurl = jo.optString(JSON_KEY_IMGURL);
            gotourl = jo.optString(JSON_KEY_GOTOURL);

            JSONArray ja = jo.optJSONArray(JSON_KEY_ITEMS);
            // Without an items array, the previous list, or null, is kept.
            if (ja != null) {
                items = new ArrayList<EntityItem>();
                for (int i = 0; i < ja.length(); i++) {
                    EntityItem item = new EntityItem();
                    try {
                        item.setGotourl(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_GOTOURL));
                        item.setTitle(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_TITLE));
                        item.setImgurl(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_IMGURL));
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

    public String getImgurl() {
        return imgurl;
    }

    public String getGotourl() {
        return gotourl;
    }

    public List<EntityItem> getItems() {
        return items;
    }

    public boolean isNeedToken() {
        return need_token;
    }

    public boolean isHasTopbar() {
        return has_topbar;
    }

    public boolean isFollowWebTitle() {
        return follow_web_title;
    }

    public boolean goExternalWeb() {
        return external_web;
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(JSON_KEY_EXTERNAL_WEB, external_web);
            jsonObject.put(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
            jsonObject.put(JSON_KEY_HASTOPBAR, has_topbar);
            jsonObject.put(JSON_KEY_NEED_TOKEN, need_token);

            // JSONObject.put removes the key when the value is null, so an unset imgurl or gotourl
            // is left out of the output.
            jsonObject.put(JSON_KEY_IMGURL, imgurl);
            jsonObject.put(JSON_KEY_GOTOURL, gotourl);

            JSONArray itemsarray = new JSONArray();
            // A null items, as on a fresh instance, writes an empty array.
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = new JSONObject();
                item.put(EntityItem.JSON_KEY_IMGURL, items.get(i).getImgurl());
                item.put(EntityItem.JSON_KEY_TITLE, items.get(i).getTitle());
                item.put(EntityItem.JSON_KEY_GOTOURL, items.get(i).getGotourl());
                itemsarray.put(item);
            }
            jsonObject.put(JSON_KEY_ITEMS, itemsarray);

        } catch (JSONException e) {
            throw new IllegalArgumentException(
                "YYExpandMessageEntityMulImgTex genMessageText: compose json failed" + e);
        }

        return jsonObject;
    }

    /**
     * One entry of the items list, parceled as three strings and filled from JSON by the outer
     * class, which can read its private key constants.
     */
    public static class EntityItem implements Parcelable {
        private static final String JSON_KEY_IMGURL = "imgurl";
        private static final String JSON_KEY_TITLE = "title";
        private static final String JSON_KEY_GOTOURL = "gotourl";
        private String imgurl;
        private String title;
        private String gotourl;

        public static final Parcelable.Creator<EntityItem> CREATOR =
            new ExpandMessageEntityMulImgTexItemCreator();

        public EntityItem() {
            
        }
        EntityItem(Parcel src) {
            readFromParcel(src);
        }

        /**
         * Field order must match writeToParcel: imgurl, title, gotourl.
         */
        public void readFromParcel(Parcel src) {
            imgurl = src.readString();
            title = src.readString();
            gotourl = src.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgurl);
            dest.writeString(title);
            dest.writeString(gotourl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getTitle() {
            return title;
        }

        public String getGotourl() {
            return gotourl;
        }

        public void setImgurl(String url) {
            imgurl = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setGotourl(String url) {
            gotourl = url;
        }
    }
}
