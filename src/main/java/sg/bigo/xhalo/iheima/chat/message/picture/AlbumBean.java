package sg.bigo.xhalo.iheima.chat.message.picture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One album of the picture picker: its name, its folder, its pictures and the time of its newest
 * picture. The parcel order of writeToParcel and the Parcel constructor match.
 */
public class AlbumBean implements Parcelable {

    /**
     * The creator is expected to rebuild the bean through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new AlbumBeanCreator();

    private String albumName;
    private String path;
    private long modified;
    /**
     * Created here so that readTypedList in the Parcel constructor has a non-null list to fill.
     */
    private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();

    public AlbumBean() {
    }

    public AlbumBean(Parcel source) {
        albumName = source.readString();
        path = source.readString();
        modified = source.readLong();
        // Read order must stay name, path, modified, images, the same as writeToParcel.
        source.readTypedList(imageBeans, ImageBean.CREATOR);
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /** The folder of the album's pictures. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getModified() {
        return modified;
    }

    /**
     * This is the live list. Adding through it bypasses addImage, so the album time is not
     * updated.
     */
    public ArrayList<ImageBean> getImageBeans() {
        return imageBeans;
    }

    /** Adds a picture; the album's time follows its newest picture. */
    public void addImage(ImageBean image) {
        imageBeans.add(image);
        // The time only rises, starting from 0. For example, pictures at 100, 300, 200 leave 300.
        if (image.getModifiedTime() > modified) {
            modified = image.getModifiedTime();
        }
    }

    /** The cover: the album's first picture, or null for an empty album. */
    public String getFirstImagePath() {
        // This is the first picture added, not the newest one.
        return imageBeans.isEmpty() ? null : imageBeans.get(0).getPath();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumName);
        dest.writeString(path);
        dest.writeLong(modified);
        dest.writeTypedList(imageBeans);
    }
}
