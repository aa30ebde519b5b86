/*
 * Holds the details of one picked picture and lets it travel between Android components as a
 * Parcelable: file paths, folder timestamps, byte size, pixel dimensions and whether to send the
 * original. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. CREATOR is what the platform uses to rebuild instances from a Parcel.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable{

  /**
   * Android looks this static field up by name when unparcelling, so it must stay public, static
   * and named CREATOR.
   */
  public static final Parcelable.Creator<ImageBean> CREATOR = new ImageBeanCreator();
  // 路径
  private String path;
  private String thumbPath;
  // 图片添加的时间(文件夹中)
  private long addedTime;
  // 图片最后一次修改的时间（文件夹中）
  private long modifiedTime;
  // bytes
  private int size = 0;
  /**
   * Pixel dimensions; both stay 0 until a setter fills them.
   */
  private int width = 0;
  private int height = 0;

  private String originalPath;
  private String compressedPath;
  // 是否发送原图，默认是否
  private boolean original;

  public ImageBean() {}

  /**
   * Reads fields in exactly the order writeToParcel writes them: four strings, two longs, width,
   * size, then the flag. Reordering either side shifts every later value into the wrong field.
   */
  public ImageBean(Parcel in) {
    path = in.readString();
    thumbPath = in.readString();
    originalPath = in.readString();
    compressedPath = in.readString();
    addedTime = in.readLong();
    modifiedTime = in.readLong();
    width = in.readInt();
    size = in.readInt();
    // The flag comes back as an int, so 1 gives true and any other value gives false.
    original = in.readInt() == 1;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public boolean getOriginal() {
    return original;
  }

  public void setOriginal(boolean original) {
    this.original = original;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getThumbPath() {
    return thumbPath;
  }

  public void setThumbPath(String thumbPath) {
    this.thumbPath = thumbPath;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public String getOriginalPath() {
    return originalPath;
  }

  public void setOriginalPath(String originalPath) {
    this.originalPath = originalPath;
  }

  public void setCompressedPath(String compressedPath) {
    this.compressedPath = compressedPath;
  }

  public void setAddedTime(long addedTime) {
    this.addedTime = addedTime;
  }

  public long getModifiedTime() {
    return modifiedTime;
  }

  public void setModifiedTime(long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[path = ").append(path).append("],");
    sb.append("[thumbPath = ").append(thumbPath).append("],");
    sb.append("[addedTime = ").append(addedTime).append("],");
    sb.append("[height = ").append("],");
    sb.append("[size = ").append(size).append("]");
    return sb.toString();
  }

  /**
   * 0 means the parcelled contents hold no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(path);
    parcel.writeString(thumbPath);
    parcel.writeString(originalPath);
    parcel.writeString(compressedPath);
    parcel.writeLong(addedTime);
    parcel.writeLong(modifiedTime);
    parcel.writeInt(width);
    parcel.writeInt(size);
    parcel.writeInt(original ? 1 : 0);
  }
}
