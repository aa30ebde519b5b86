/*
 * Entity of an expand message that holds a list of items, each with salary, title, post and gouri
 * strings. parsemJSONObject builds the list from the JSON items array, and getmJSONObjectStr
 * writes it back as an array of objects. writeToParcel and readFromParcel move the list through a
 * Parcel, with each element handled by the nested EntityItem. getItems returns the list itself, so
 * changes made through it affect what is serialized later.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityRecruitPost extends YYExpandMessage.YYExpandMessageEntity {

    private static final String JSON_KEY_ITEMS = "items";
    /**
     * Null until JSON with an items array is parsed or the entity is read from a Parcel.
     */
    private List<EntityItem> items;

    public static final Parcelable.Creator<YYExpandMessageEntityRecruitPost> CREATOR
        = new ExpandMessageEntityRecruitPostCreator();

    public YYExpandMessageEntityRecruitPost() {

    }

    YYExpandMessageEntityRecruitPost(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Always replaces items with a new list before filling it from the parcel, so items is
     * non-null afterwards.
     */
    public void readFromParcel(Parcel src) {
        items = new ArrayList<EntityItem>();
        // The class loader lets each element be rebuilt through EntityItem's CREATOR.
        src.readList(items, EntityItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }

    @Override
    public void parsemJSONObject(JSONObject jo) {
        if (jo != null) {
            JSONArray ja = jo.optJSONArray(JSON_KEY_ITEMS);

            // A missing items value, or one that is not an array, leaves the current list
            // untouched.
            if (ja != null) {
                items = new ArrayList<EntityItem>();
                for (int i = 0; i < ja.length(); i++) {
                    EntityItem item = new EntityItem();
                    try {
                        // Each element is fetched and cast to JSONObject once per field, and a
                        // missing key gives an empty string.
                        item.setPost(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_POST));
                        item.setTitle(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_TITLE));
                        item.setSalary(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_SALARY));
                        item.setGouri(((JSONObject) ja.get(i)).optString(EntityItem.JSON_KEY_GOURI));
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


    public List<EntityItem> getItems() {
        return items;
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray itemsarray = new JSONArray();
            // A null items, for example after a parse that had no "items" array, writes an empty
            // array.
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = new JSONObject();
                // Each item is written with its four keys; a null field is dropped from the object
                // because JSONObject.put removes the key for a null value.
                item.put(EntityItem.JSON_KEY_SALARY, items.get(i).getSalary());
                item.put(EntityItem.JSON_KEY_TITLE, items.get(i).getTitle());
                item.put(EntityItem.JSON_KEY_POST, items.get(i).getPost());
                item.put(EntityItem.JSON_KEY_GOURI, items.get(i).getGouri());
                itemsarray.put(item);
            }
            jsonObject.put(JSON_KEY_ITEMS, itemsarray);

        } catch (JSONException e) {
            throw new IllegalArgumentException(
                "YYExpandMessageEntityRecruitPost genMessageText: compose json failed" + e);
        }

        return jsonObject;
    }

    /**
     * One recruiting entry; the outer class reads its private key constants when parsing and
     * serializing.
     */
    public static class EntityItem implements Parcelable {
        private static final String JSON_KEY_SALARY = "salary";
        private static final String JSON_KEY_TITLE = "title";
        private static final String JSON_KEY_POST = "post";
        private static final String JSON_KEY_GOURI = "gouri";

        private String salary;
        private String title;
        private String post;
        private String gouri;
        public static final Parcelable.Creator<EntityItem> CREATOR =
            new ExpandMessageEntityRecruitPostItemCreator();

        public EntityItem() {

        }
        EntityItem(Parcel src) {
            readFromParcel(src);
        }

        /**
         * Order must match writeToParcel: salary, title, post, gouri.
         */
        public void readFromParcel(Parcel src) {
            salary = src.readString();
            title = src.readString();
            post = src.readString();
            gouri = src.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(salary);
            dest.writeString(title);
            dest.writeString(post);
            dest.writeString(gouri);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSalary() {
            return salary;
        }

        public String getTitle() {
            return title;
        }

        public String getPost() {
            return post;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getGouri() {
            return gouri;
        }

        public void setGouri(String url) {
            this.gouri = url;
        }
    }
}
