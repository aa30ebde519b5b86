package com.garvato.core.search.data;

import java.util.Map;

/**
 * A short video of a v3 search answer, read from its string map; it is also listed as a song.
 */
public class ShenquResult extends HotTag {
    public String album = "";

    /**
     * Each call sets every field from the map, so a reused result keeps nothing from an earlier
     * parse.
     */
    public void parse(Map<String, String> m) {
        resId = SearchFields.text(m, "resid");
        songName = SearchFields.text(m, "songname");
        singer = SearchFields.text(m, "singer");
        album = SearchFields.text(m, "album");
        thumb = SearchFields.text(m, "thumb");
        cover = SearchFields.text(m, "cover");
        playUrl = SearchFields.text(m, "playurl");
        hot = SearchFields.text(m, "hot");
        ownerId = SearchFields.text(m, "ownerid");
        sid = SearchFields.number(m, "sid");
        ssid = SearchFields.number(m, "ssid");
    }

    /**
     * Builds a new song on each call; album comes from this class, not from HotTag.
     */
    public SearchSong toSong() {
        SearchSong song = new SearchSong();
        song.name = songName;
        song.singer = singer;
        song.album = album;
        song.cover = cover;
        song.hot = hot;
        song.url = playUrl;
        // The numeric ids go back to decimal text for the song, e.g. sid 123 becomes "123".
        song.sid = String.valueOf(sid);
        song.ssid = String.valueOf(ssid);
        return song;
    }
}
