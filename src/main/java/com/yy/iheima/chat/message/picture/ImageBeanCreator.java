/*
 * Parcelable creator that rebuilds ImageBean objects through the ImageBean Parcel constructor and
 * allocates ImageBean arrays whose slots start out null.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageBeanCreator implements Parcelable.Creator<ImageBean> {
    
    @Override
    public ImageBean createFromParcel(Parcel source) {
        return createItem(source);
    }
    
    @Override
    public ImageBean[] newArray(int size) {
        return newItemArray(size);
    }
    
    public ImageBean createItem(Parcel parcel) {
        return new ImageBean(parcel);
    }
    
    public ImageBean[] newItemArray(int size) {
        return new ImageBean[size];
    }
    
}
