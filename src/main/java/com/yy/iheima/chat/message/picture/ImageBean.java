/*
 * Holds one gallery image for the picker: source and thumbnail paths, parent folder, title, times,
 * id, size, a selected flag and a thumbnail rotation. It is Parcelable so it can be passed between
 * components, with writeToParcel and the Parcel constructor agreeing on field order.
 */
package com.yy.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
  private String mPath;

  private String mThumbnailPath;

  private String mParentPath;

  private String mTitle;

  private long mAddedTime;

  private long mModified;

  private int mImageId;

  /**
   * A rotation in degrees, starting at 0. The picker grid uses it only when a thumbnail path is
   * set.
   */
  private int mOrientation = 0;

  public static final Creator<ImageBean> CREATOR = new ImageBeanCreator();

  public int getmSize() {
    return mSize;
  }

  public void setSize(int size) {
    this.mSize = size;
  }

  /**
   * The picker's formatSize treats this as bytes when it totals the selected images.
   */
  private int mSize;

  public int getImageId() {
    return mImageId;
  }

  public void setImageId(int imageId) {
    this.mImageId = imageId;
  }

  /**
   * 是否被选中
   */
  private boolean isSelected;

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }

  /**
   * 源图路径
   */
  public String getPath() {
    return mPath;
  }

  public void setPath(String path) {
    mPath = path;
  }

  /**
   * 缩略图路径
   */
  public String getThumbnailPath() {
    return mThumbnailPath;
  }

  public void setThumbnailPath(String thumbnailPath) {
    mThumbnailPath = thumbnailPath;
  }

  public void setThumbnailOrientation(int orientation) {
    mOrientation = orientation;
  }

  public int getThumbnailOrientation() {
    return mOrientation;
  }

  public String getParentPath() {
    return mParentPath;
  }

  public void setParentPath(String parentPath) {
    mParentPath = parentPath;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public long getAddedTime() {
    return mAddedTime;
  }

  public void setAddedTime(long addedTime) {
    mAddedTime = addedTime;
  }

  public long getModified() {
    return mModified;
  }

  public void setModified(long modified) {
    mModified = modified;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes nine fields in a fixed order that the Parcel constructor reads back in exactly the
    // same order; changing one side without the other corrupts every later field.
    dest.writeString(mPath);
    dest.writeString(mThumbnailPath);
    dest.writeString(mParentPath);
    dest.writeString(mTitle);
    dest.writeLong(mAddedTime);
    dest.writeLong(mModified);
    dest.writeInt(mImageId);
    dest.writeInt(mSize);
    dest.writeInt(isSelected ? 1 : 0);
  }

  public ImageBean(Parcel parcel) {
    mPath = parcel.readString();
    mThumbnailPath = parcel.readString();
    mParentPath = parcel.readString();
    mTitle = parcel.readString();
    mAddedTime = parcel.readLong();
    mModified = parcel.readLong();
    mImageId = parcel.readInt();
    mSize = parcel.readInt();
    // Any value other than 1 reads back as unselected.
    isSelected = parcel.readInt() == 1 ? true : false;
  }

  public ImageBean() {
  }

  @Override
  public String toString() {
    return "[path = " + mPath + "],[thumbPath = " + mThumbnailPath + "],[addedTime = " + mAddedTime
        + "],[height = ],[size = " + mSize + "]";
  }
}
