/*
 * Album payload for expand messages: a list of images, each with a URL, a thumbnail URL and a
 * local path. It decodes from and encodes to the JSON array held under the entity key, and parcels
 * the list as a whole. A filter flag drops the path from the encoded JSON, and a canceled flag is
 * held for callers to set and read.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityAlbum extends
		YYExpandMessage.YYExpandMessageEntity {
    public final static String JSON_KEY_ENTITY = "entity";
    private static final String TAG = YYExpandMessageEntityAlbum.class.getSimpleName();
    public static final Parcelable.Creator<YYExpandMessageEntityAlbum> CREATOR = new YYExpandMessageEntityAlbumCreator();

    private ArrayList<EntityItem> mEntities = new ArrayList<EntityItem>();
	private boolean mCanceled;
    private boolean mFilterInvilad = false;

    public YYExpandMessageEntityAlbum(Parcel source) {
        // Only the list is parcelled; mCanceled and mFilterInvilad are not, so an instance read
        // from a Parcel has both flags false.
        source.readList(mEntities, EntityItem.class.getClassLoader());
    }
    
    public YYExpandMessageEntityAlbum() {}
    
    public void setCanceled(boolean canceled) {
        this.mCanceled = canceled;
    }
    
    public boolean isCanceled() {
        return mCanceled;
    }
    
    /**
     * When true, getmJSONObjectStr leaves each item's path out of the JSON.
     */
    public void setFilterInvilad(boolean b) {
        this.mFilterInvilad = b;
    }

    public ArrayList<EntityItem> getEntities() {
		return mEntities;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up here; null makes
	 * getmJSONObjectStr return null.
	 */
	public void setEntities(ArrayList<EntityItem> mEntities) {
		this.mEntities = mEntities;
	}

	@Override
	public void parsemJSONObject(JSONObject jsonobj) {
		if (jsonobj != null) {
			// Items are appended to the existing list, so parsing twice into one instance doubles
			// them; a null object or a missing array leaves the list unchanged.
			JSONArray array = jsonobj.optJSONArray(JSON_KEY_ENTITY);
			if (array != null) {
				if (mEntities == null) {
					mEntities = new ArrayList<EntityItem>();
				}
				for (int i = 0; i < array.length(); ++i) {
					EntityItem item = new EntityItem();
					// Each array element is expected to be an object; for a non-object element
					// optJSONObject returns null and the chained call throws, while missing keys
					// give empty strings.
					item.setUrl(array.optJSONObject(i).optString(EntityItem.JSON_KEY_URL));
					item.setThumbUrl(array.optJSONObject(i).optString(EntityItem.JSON_KEY_THUMB_URL));
                    item.setPath(array.optJSONObject(i).optString(EntityItem.JSON_KEY_PATH));
					mEntities.add(item);
				}
			}
		}
	}

	@Override
	public JSONObject getmJSONObjectStr() {
		// A null list encodes as null, which genMessageText's put then leaves out of the message
		// JSON.
		if (mEntities == null) {
			return null;
		}
		JSONObject entity = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (EntityItem item : mEntities) {
				JSONObject jItem = new JSONObject();
				jItem.put(EntityItem.JSON_KEY_URL, item.getUrl());
				jItem.put(EntityItem.JSON_KEY_THUMB_URL, item.getThumbUrl());
                // Example: with the filter on an item encodes as url and thumb_url only; with it
                // off, path is added as a third key.
                if (!mFilterInvilad) {
                    jItem.put(EntityItem.JSON_KEY_PATH, item.getPath());
                }
				array.put(jItem);
			}
			entity.put(JSON_KEY_ENTITY, array);
		} catch (JSONException ex) {
			// A put failure is printed and the object built so far is returned.
			ex.printStackTrace();
		}
		return entity;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each item as a Parcelable value; readList in the Parcel constructor rebuilds them
        // with EntityItem's class loader.
        dest.writeList(mEntities);
    }


    public static class EntityItem implements Parcelable {
        private String mUrl;
        private String mThumbUrl;
        private String mPath;
        
        public static final String JSON_KEY_UPLOAD_STATUS = "status";
        public static final String JSON_KEY_URL = "url";
        public static final String JSON_KEY_THUMB_URL = "thumb_url";
        public static final String JSON_KEY_PATH = "path";
        public static final Parcelable.Creator<EntityItem> CREATOR = new YYExpandMessageEntityAlbumEntityItemCreator();
        
        public String getPath() {
            return mPath;
        }
        
        public void setPath(String path) {
            mPath = path;
        }

		public String getUrl() {
			return mUrl;
		}
		
		public void setUrl(String mUrl) {
			this.mUrl = mUrl;
		}
		
		public String getThumbUrl() {
			return mThumbUrl;
		}
		
		public void setThumbUrl(String mThumbUrl) {
			this.mThumbUrl = mThumbUrl;
		}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads them: URL, thumbnail URL, then path.
            dest.writeString(mUrl);
            dest.writeString(mThumbUrl);
            dest.writeString(mPath);
        }
        
        public EntityItem(Parcel source) {
            mUrl = source.readString();
            mThumbUrl = source.readString();
            mPath = source.readString();
        }
        
        public EntityItem() {
        }
        
    }

}
