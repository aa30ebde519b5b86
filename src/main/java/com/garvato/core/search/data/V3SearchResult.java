package com.garvato.core.search.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A v3 search answer: the result groups as read (lives, short videos, channels) and the lists the
 * result page shows, which each group fills as its results are added (lives, shenqus and songs,
 * anchors).
 */
public class V3SearchResult implements Serializable {
    public final List<LiveInfo> lives = new ArrayList<>();
    public final List<HotTag> shenqus = new ArrayList<>();
    public final List<SearchSong> songs = new ArrayList<>();
    public final List<SearchAnchor> anchors = new ArrayList<>();

    /**
     * Only add(E) feeds the mirror lists. addAll, add(int, E) and set bypass them, since
     * ArrayList.addAll does not call add.
     */
    public final List<LiveResult> liveResultList = new ArrayList<LiveResult>() {
        @Override
        public boolean add(LiveResult r) {
            lives.add(r);
            return super.add(r);
        }
    };

    public final List<ShenquResult> shenQuResultList = new ArrayList<ShenquResult>() {
        @Override
        public boolean add(ShenquResult r) {
            shenqus.add(r);
            // One song per added short video, in the same order.
            songs.add(r.toSong());
            return super.add(r);
        }
    };

    public final List<ChannelResult> channelResultList = new ArrayList<ChannelResult>() {
        @Override
        public boolean add(ChannelResult r) {
            // Channels become anchors. Nothing else adds to anchors here.
            anchors.add(r);
            return super.add(r);
        }
    };
}
