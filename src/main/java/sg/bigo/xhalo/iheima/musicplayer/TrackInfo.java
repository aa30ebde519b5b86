package sg.bigo.xhalo.iheima.musicplayer;

/**
 * A plain holder for one track's metadata, filled directly through package-private fields.
 */
public class TrackInfo {
    String mAlbum;

    long mAlbumId;

    String mArtist;

    /**
     * An int, unlike the long durations used elsewhere.
     */
    int mDuration;

    boolean mHasAlbumIcon;

    String mFilePath;

    String mTitle;

    long mTrackId;

    public TrackInfo() {
    }

    /**
     * Leaves out mFilePath and mTrackId.
     */
    @Override
    public String toString() {
        return "mAlbum = " + mAlbum + ", mTitle = " + mTitle + ", mArtist = " + mArtist
                + ", mDuration = " + mDuration + ", mAlbumId =" + mAlbumId
                + ", mHasAlbumIcon = " + mHasAlbumIcon;
    }
}
