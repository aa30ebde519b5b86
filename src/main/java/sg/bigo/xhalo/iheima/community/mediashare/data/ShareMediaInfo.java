package sg.bigo.xhalo.iheima.community.mediashare.data;

/**
 * A video the user saved on the device: its folder, the video and thumbnail files, and when it
 * was made (the folder's name, in ms).
 */
public class ShareMediaInfo {
    /**
     * Both paths below point into this folder.
     */
    public String dirPath;
    public String videoPath;
    public String thumbPath;
    public long createTime;
}
