/*
 * Holds one custom emoji pack's count, active flag, key, pack URL, selected and unselected
 * thumbnail URLs, and its item list, each with a getter and setter. The class can travel between
 * components as an Android Parcelable. writeToParcel and the Parcel constructor keep a fixed order
 * of two ints followed by four strings, and CREATOR rebuilds instances through that constructor.
 */
package com.yy.iheima.emoji;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CustomEmoji implements Parcelable {

    private int mCount;
    private int mActive;
    private String mPackKey;
    private String mPackUrl;
    private String mThumbnailUrlSelected;
    private String mThumbnailUrlUnselect;
    
    /**
     * Kept only in memory: neither writeToParcel nor the Parcel constructor touches it, so an
     * instance rebuilt by CREATOR has null items.
     */
    private ArrayList<CustomEmojiItem> mItems;
    
    
    public ArrayList<CustomEmojiItem> getItems() {
        return mItems;
    }

    public void setItems(ArrayList<CustomEmojiItem> items) {
        mItems = items;
    }

    public String getPackKey() {
        return mPackKey;
    }

    public void setPackKey(String pack_key) {
        this.mPackKey = pack_key;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getActive() {
        return mActive;
    }

    public void setActive(int active) {
        this.mActive = active;
    }

    public String getPackUrl() {
        return mPackUrl;
    }

    public void setPackUrl(String pack_url) {
        this.mPackUrl = pack_url;
    }

    public String getThumbnailUrlSelected() {
        return mThumbnailUrlSelected;
    }

    public void setThumbnailUrlSelected(String thumbnail_url_selected) {
        this.mThumbnailUrlSelected = thumbnail_url_selected;
    }

    public String getThumbnailUrlUnselect() {
        return mThumbnailUrlUnselect;
    }

    public void setThumbnailUrlUnselect(String thumbnail_url_unselect) {
        this.mThumbnailUrlUnselect = thumbnail_url_unselect;
    }
    
    

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; a new field has to go into
        // both at the same position.
        dest.writeInt(mCount);
        dest.writeInt(mActive);
        dest.writeString(mPackKey);
        dest.writeString(mPackUrl);
        dest.writeString(mThumbnailUrlSelected);
        dest.writeString(mThumbnailUrlUnselect);
    }
    
    public CustomEmoji() {
        
    }
    
    /**
     * Reads values back in exactly the order writeToParcel wrote them; any mismatch would shift
     * every later value into the wrong field.
     */
    public CustomEmoji(Parcel in) {
        this.mCount = in.readInt();
        this.mActive = in.readInt();
        this.mPackKey = in.readString();
        this.mPackUrl = in.readString();
        this.mThumbnailUrlSelected = in.readString();
        this.mThumbnailUrlUnselect = in.readString();
    }
    
    /**
     * Static factory the Android framework looks up to rebuild instances from a parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<CustomEmoji> CREATOR = new Creator<CustomEmoji>() {
        public CustomEmoji createFromParcel(Parcel in) {
            return new CustomEmoji(in);
        }
        
        public CustomEmoji[] newArray(int size) {
            return new CustomEmoji[size];
        }
    };
}
