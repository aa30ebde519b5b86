/*
 * Payload for album messages: an ordered list of items, each holding an image URL, a thumbnail URL
 * and a local path. parsemJSONObject appends items read from the JSON array under the entity key,
 * getmJSONObjectStr builds that array again, and the Parcel methods copy the list. When
 * mFilterInvilad is set, each item's path is left out of the JSON; mCanceled is only stored and
 * read here and is not written to JSON or Parcel.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityAlbum extends YYExpandMessage.YYExpandMessageEntity {

    private static final String TAG = YYExpandMessageEntityAlbum.class.getSimpleName();

    public static final String JSON_KEY_ENTITY = "entity";

    private boolean mCanceled;
    private ArrayList<EntityItem> mEntities = new ArrayList<EntityItem>();
    /**
     * Not parceled, so an album restored from a Parcel has this false.
     */
    private boolean mFilterInvilad = false;


    public void setCanceled(boolean canceled) {
        mCanceled = canceled;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setFilterInvilad(boolean mFilterInvilad) {
        this.mFilterInvilad = mFilterInvilad;
    }

    /**
     * Returns the list itself, so changes made by the caller show up in later JSON and Parcel
     * output.
     */
    public ArrayList<EntityItem> getEntities() {
        return mEntities;
    }

    public void setEntities(ArrayList<EntityItem> mEntities) {
        this.mEntities = mEntities;
    }

    /**
     * Appends to the current list rather than replacing it; a null object or a missing array
     * changes nothing. Each array element is expected to be an object, and its missing keys become
     * empty strings.
     */
    @Override
    public void parsemJSONObject(JSONObject aJSONObjectStr) {
        if (aJSONObjectStr != null) {
            JSONArray array = aJSONObjectStr.optJSONArray(JSON_KEY_ENTITY);
            if (array != null) {
                if (mEntities == null) {
                    mEntities = new ArrayList<EntityItem>();
                }
                for (int i = 0; i < array.length(); i++) {
                    EntityItem item = new EntityItem();
                    item.setUrl(array.optJSONObject(i).optString(EntityItem.JSON_KEY_URL));
                    item.setThumbUrl(array.optJSONObject(i).optString(EntityItem.JSON_KEY_THUMB_URL));
                    item.setPath(array.optJSONObject(i).optString(EntityItem.JSON_KEY_PATH));
                    mEntities.add(item);
                }
            }
        }
    }

    /**
     * Returns null when the list is null; genMessageText then leaves the entity key out of the
     * message.
     */
    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject object = null;

        if (mEntities == null) {
            return object;
        }

        object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (EntityItem entity : mEntities) {
                JSONObject arrayObj = new JSONObject();
                arrayObj.put(EntityItem.JSON_KEY_URL, entity.getUrl());
                arrayObj.put(EntityItem.JSON_KEY_THUMB_URL, entity.getThumbUrl());
                if (!mFilterInvilad) {
                    arrayObj.put(EntityItem.JSON_KEY_PATH, entity.getPath());
                }
                array.put(arrayObj);
            }

            object.put(JSON_KEY_ENTITY, array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Items are written through their own Parcelable support, and the Parcel constructor reads
        // them back with EntityItem's class loader.
        dest.writeList(mEntities);
    }

    public YYExpandMessageEntityAlbum(Parcel in) {
        mEntities = new ArrayList<EntityItem>();
        in.readList(mEntities, EntityItem.class.getClassLoader());
    }

    public YYExpandMessageEntityAlbum() {

    }

    public static final Parcelable.Creator<YYExpandMessageEntityAlbum> CREATOR = new ExpandMessageEntityAlbumCreator();

    /**
     * One album image. Its Parcel order is url, thumb url, path, not the order the fields are
     * declared in, and the constructor must keep to it.
     */
    public static class EntityItem implements Parcelable {

        public static final String JSON_KEY_THUMB_URL = "thumb_url";
        public static final String JSON_KEY_URL = "url";
        public static final String JSON_KEY_PATH = "path";
        public static final String JSON_KEY_UPLOAD_STATUS = "status";

        private String mThumbUrl;
        private String mUrl;
        private String mPath;

        public String getPath() {
            return mPath;
        }

        public void setPath(String path) {
            mPath = path;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public String getThumbUrl() {
            return mThumbUrl;
        }

        public void setThumbUrl(String thumb) {
            this.mThumbUrl = thumb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUrl);
            dest.writeString(mThumbUrl);
            dest.writeString(mPath);
        }

        public EntityItem(Parcel in) {
            this.mUrl = in.readString();
            this.mThumbUrl = in.readString();
            this.mPath = in.readString();
        }

        public EntityItem() {

        }

        public static final Parcelable.Creator<EntityItem> CREATOR = new EntityItemCreator();
    }
}
