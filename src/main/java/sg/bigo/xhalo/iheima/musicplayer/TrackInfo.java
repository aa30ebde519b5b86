/*
 * Holds one track's album, artist, title, duration, file path and ids. The fields are
 * package-private with no setters, and only a default constructor is provided.
 */
package sg.bigo.xhalo.iheima.musicplayer;

public class TrackInfo {
    String mAlbum;

    long mAlbumId;

    String mArtist;

    int duration;

    boolean mHasAlbumIcon;

    String filePath;

    String title;

    long trackId;

    public TrackInfo() {
    }

    /**
     * Leaves out filePath and trackId.
     */
    @Override
    public String toString() {
        return "mAlbum = " + mAlbum + ", mTitle = " + title + ", mArtist = " + mArtist
                + ", mDuration = " + duration + ", mAlbumId =" + mAlbumId
                + ", mHasAlbumIcon = " + mHasAlbumIcon;
    }
}
