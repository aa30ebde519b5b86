/*
 * Parcelable creator that rebuilds GeneralItem objects through the GeneralItem Parcel constructor
 * and allocates arrays of them.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneralItemCreator implements Parcelable.Creator<PictureViewerActivityV2.GeneralItem> {
    
    @Override
    public PictureViewerActivityV2.GeneralItem createFromParcel(Parcel source) {
        return createItem(source);
    }
    
    @Override
    public PictureViewerActivityV2.GeneralItem[] newArray(int size) {
        return newItemArray(size);
    }
    
    public PictureViewerActivityV2.GeneralItem createItem(Parcel parcel) {
        return new PictureViewerActivityV2.GeneralItem(parcel);
    }
    
    public PictureViewerActivityV2.GeneralItem[] newItemArray(int size) {
        // Every slot of the new array is null until something fills it.
        return new PictureViewerActivityV2.GeneralItem[size];
    }
    
}
