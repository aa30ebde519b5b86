/*
 * Turns login-side channel list replies into app objects and hands them on; each annotated method
 * is picked by its message id. Favorite add and remove replies call ChannelCoreImpl.access$14900
 * with true or false and then give IFavorChannelClient listeners the sid. Channel list replies
 * become ChannelListItem lists routed by et.type, and per-id info replies become ChannelInfo lists
 * for IChannelClient listeners. The only state held is the ChannelCoreImpl passed in, whose
 * notifyClients every handler uses to reach listeners.
 */
package com.garvato.core.channel;

import android.os.Looper;
import android.util.SparseArray;

import com.yy.mobile.ProtocolEventHandler;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.channel.favor.FavorChannelManager;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.profile.ChannelListItem;
import com.bratevik.protocol.login.ChannelInfoGroup;
import com.bratevik.protocol.login.ChannelListProps;
import com.bratevik.protocol.login.LoginAddSListRes;
import com.bratevik.protocol.login.LoginChannelInfoListRes;
import com.bratevik.protocol.login.LoginChannelListRes;
import com.bratevik.protocol.login.LoginRemoveSListRes;

import java.util.ArrayList;
import java.util.List;

class ChannelListHandler extends ProtocolEventHandler {
    final ChannelCoreImpl channelCore;

    /**
     * The looper goes to ProtocolEventHandler; channelCore is the core whose listener registry
     * receives every result built here.
     */
    ChannelListHandler(final ChannelCoreImpl channelCoreImpl, final Looper mainLooper) {
        super(mainLooper);
        this.channelCore = channelCoreImpl;
    }

    @ProtocolEventHandler.MessageHandler(message = 10017)
    public void onAddChannelSList(final LoginAddSListRes et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onAddChannelSList et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "ETLOGIN_ADD_SLIST_RES sid=" + et.sid + " nick=" + new String(et.nick));
        ChannelCoreImpl.access$14900(this.channelCore, true);
        this.channelCore.notifyClients(IFavorChannelClient.class, "onAddChannelFavor", 0, et.sid, 0);
    }

    @ProtocolEventHandler.MessageHandler(message = 10018)
    public void onRemoveChannelSList(final LoginRemoveSListRes et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onRemoveChannelSList et=null");
            return;
        }
        LiveChannelLog.info("ChannelCore", "ETLOGIN_REMOVE_SLIST_RES sid=" + et.sid);
        ChannelCoreImpl.access$14900(this.channelCore, false);
        this.channelCore.notifyClients(IFavorChannelClient.class, "onDelChannelFavor", 0, et.sid, 0);
    }

    @ProtocolEventHandler.MessageHandler(message = 10012)
    public void onChannelList(final LoginChannelListRes et) {
        // One ChannelListItem is built per entry of et.channels, in the same order. Fields come
        // from int props keyed 1, 2 and 7 and byte props keyed 100 and 101, and the bytes are
        // decoded with the platform default charset.
        final List<ChannelListItem> list = new ArrayList<ChannelListItem>();
        for (final ChannelListProps props : et.channels) {
            final int sid = props.getIntValue(1);
            final int asid = props.getIntValue(2);
            props.getIntValue(3);
            final String name = new String(props.getBytesValue(100));
            final String logo = new String(props.getBytesValue(101));
            final int userCount = props.getIntValue(7);
            final ChannelListItem channelListItem = new ChannelListItem();
            channelListItem.setChannelLogo(logo);
            channelListItem.setChannelName(name);
            channelListItem.setSid((long) sid);
            channelListItem.setAsid(asid);
            channelListItem.userCount = userCount;
            list.add(channelListItem);
        }
        // et.type picks the receiver: 0 syncs the list into FavorChannelManager with a
        // FavorChannelListCallback bound to this handler, 2 goes to onQueryMyChannel, and 3 goes
        // to onQueryChannelListById with queryId widened to long. Any other type builds the list
        // and drops it.
        if (et.type == 0) {
            FavorChannelManager.getInstance().syncFavorChannels(list, new FavorChannelListCallback(this));
        }
        else if (et.type == 2) {
            this.channelCore.notifyClients(IChannelClient.class, "onQueryMyChannel", 0, list, true);
        }
        else if (et.type == 3) {
            this.channelCore.notifyClients(IChannelClient.class, "onQueryChannelListById", 0, (long) et.queryId, list);
        }
    }

    @ProtocolEventHandler.MessageHandler(message = 10022)
    public void onChannelInfoListById(final LoginChannelInfoListRes et) {
        if (et == null) {
            LiveChannelLog.info("ChannelCore", "onChannelInfoListById et=null");
            return;
        }
        // Every group is walked, and each sub-channel's key-to-bytes map becomes one ChannelInfo;
        // an absent key leaves that field at its default. The sid values are decimal text, so
        // Long.parseLong throws NumberFormatException if the bytes hold anything else.
        final List<ChannelInfo> list = new ArrayList<ChannelInfo>();
        final SparseArray<ChannelInfoGroup> groups = et.channelInfos;
        // A null map ends here with no notification, while an empty one falls through and
        // listeners get an empty list.
        if (groups == null) {
            return;
        }
        for (int i = 0; i < groups.size(); ++i) {
            final SparseArray subChannels = groups.valueAt(i).subChannels;
            if (subChannels != null) {
                for (int j = 0; j < subChannels.size(); ++j) {
                    final ChannelInfo channelInfo = new ChannelInfo();
                    final SparseArray sparseArray = (SparseArray) subChannels.valueAt(j);
                    final int subSidIndex = sparseArray.indexOfKey(new Uint16(257).intValue());
                    final int parentSidIndex = sparseArray.indexOfKey(new Uint16(262).intValue());
                    final int nameIndex = sparseArray.indexOfKey(new Uint16(256).intValue());
                    final int logoIndex = sparseArray.indexOfKey(new Uint16(292).intValue());
                    if (subSidIndex >= 0) {
                        channelInfo.subSid = Long.parseLong(new String((byte[])sparseArray.valueAt(subSidIndex)));
                    }
                    if (parentSidIndex >= 0) {
                        channelInfo.parentSid = Long.parseLong(new String((byte[])sparseArray.valueAt(parentSidIndex)));
                    }
                    // With no parent sid, or a parent of 0, the channel is its own top: subSid
                    // 5001 with parentSid 0 gives topSid 5001, while subSid 5001 with parentSid
                    // 4000 gives topSid 4000.
                    channelInfo.topSid = ((channelInfo.parentSid == 0L) ? channelInfo.subSid : channelInfo.parentSid);
                    if (nameIndex >= 0) {
                        channelInfo.channelName = new String((byte[])sparseArray.valueAt(nameIndex));
                    }
                    if (logoIndex >= 0) {
                        channelInfo.channelLogo = new String((byte[])sparseArray.valueAt(logoIndex));
                    }
                    list.add(channelInfo);
                }
            }
        }
        LiveChannelLog.debug("kvt", "onMultiReqChannelInfoRes infoList: " + list.toString());
        this.channelCore.notifyClients(IChannelClient.class, "onReqChannelInfoListById", list);
    }
}
