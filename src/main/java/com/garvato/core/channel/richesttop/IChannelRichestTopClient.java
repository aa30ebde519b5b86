/*
 * Listener callbacks for ranking queries: an error that carries the failed request and its
 * EntError, ranking items by index and level, per-user gift lists for a channel, and two isRedRot
 * flags.
 */
package com.garvato.core.channel.richesttop;

import com.garvato.core.ICoreClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.protos.EntProtocol;

import java.util.List;

/**
 * 礼物榜回调
 */
public interface IChannelRichestTopClient extends ICoreClient {

    void onQueryChannelRichestError(EntProtocol req, EntError error);

    void onQueryChannelRichestTop(long index, long level, List<RichestTopInfo> items);

    void onQueryChannelRichestGift(long userId, long channelId, List<RichestGiftInfo> items);

    void onGiftRedRot(long userId, long channelId, boolean isRedRot);

    void onSendFirstGift(long userId, long channelId, boolean isRedRot);
}
