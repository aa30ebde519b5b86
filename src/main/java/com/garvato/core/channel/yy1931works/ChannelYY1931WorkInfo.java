/*
 * Serializable data holder for one work entry with public, mutable fields and no validation:
 * numeric ids and counters (uid, id, video_album_id, clicks, love, shared, download, commentary,
 * file_size), several thumbnail and playback URL strings, and duration and timestamps kept as
 * strings.
 */
package com.garvato.core.channel.yy1931works;

import java.io.Serializable;

public class ChannelYY1931WorkInfo implements Serializable {

    public long uid;
    public long shared;
    public long file_size;
    public String thumb3;
    public long video_album_id;
    public String thumb2;
    public long download;
    public String url;
    public String info;
    public long id;
    public long love;
    public String duration;
    public String update_time;
    public long commentary;
    public String description;
    public long clicks;
    public String name;
    public String create_time;
    public String mobile_url;
    public String thumb;

    @Override
    public String toString() {
        // Builds a one-line debug string by concatenation, so any null String field prints as
        // "null" rather than failing.
        return "ChannelYY1931WorkInfo{" +
                "  uid=" + uid +
                ", shared='" + shared +
                ", file_size=" + file_size +
                ", thumb3=" + thumb3 +
                ", video_album_id=" + video_album_id +
                ", thumb2=" + thumb2 +
                ", thumb3=" + thumb3 +
                ", download=" + download +
                ", url=" + url +
                ", info=" + info +
                ", id=" + id +
                ", love=" + love +
                ", duration=" + duration +
                ", update_time=" + update_time +
                ", commentary=" + commentary +
                ", description=" + description +
                ", clicks=" + clicks +
                ", name=" + name +
                ", create_time=" + create_time +
                ", mobile_url=" + mobile_url +
                ", thumb=" + thumb +
                '}';
    }
}
