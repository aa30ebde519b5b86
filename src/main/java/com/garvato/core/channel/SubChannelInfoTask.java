package com.garvato.core.channel;

import android.os.Handler;
import android.os.Looper;

import com.bratevik.db.ProtoTable.SESSINFO;
import com.bratevik.protocol.info.SessChannelProps;
import com.bratevik.protocol.session.SessSubChInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the top channel's sub-channels off the main thread, then keeps them in the core and
 * tells the clients there.
 */
class SubChannelInfoTask implements Runnable {
    private final ChannelCoreImpl core;
    private final SessSubChInfo event;

    SubChannelInfoTask(ChannelSessionHandler handler, SessSubChInfo event) {
        this.core = handler.channelCore;
        this.event = event;
    }

    @Override
    public void run() {
        final List<ChannelInfo> list = new ArrayList<>();
        for (SessChannelProps props : event.subChannels) {
            ChannelInfo info = new ChannelInfo();
            info.topSid = event.topSid;
            // getInt gives a signed int; the mask reads it as unsigned, so -1 becomes 4294967295.
            info.subSid = props.getInt(SESSINFO.dwSid) & 0xFFFFFFFFL;
            ChannelInfoTask.apply(props, info);
            list.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The list was built off the main thread. If the top channel changed meanwhile,
                // this result is dropped.
                if (core.currentChannelInfo.topSid != event.topSid) {
                    return;
                }
                core.subChannelList = list;
                // Clients get a copy, so changing it leaves the stored list alone.
                core.notifyClients(IChannelClient.class, "onRequestChannelInfoList", new ArrayList<>(list), null);
            }
        });
    }
}
