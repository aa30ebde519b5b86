package com.garvato.core.search.data;

import java.io.Serializable;

/**
 * A short video (shenqu) shown as a hot search tag: the song, its singer, where it plays.
 */
public class HotTag implements Serializable {
    public String resId = "";
    public String songName = "";
    public String singer = "";
    public String thumb = "";
    public String cover = "";
    public String playUrl = "";
    public String hot = "";
    public String ownerId = "";
    /**
     * sid and ssid are numbers here, unlike SearchSong, which keeps them as text.
     */
    public long sid;
    public long ssid;
}
