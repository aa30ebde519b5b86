package com.garvato.core.channel.channelartist;

import android.os.Parcelable;

/**
 * Base of the channel artist entries that travel in parcels (banners, artist lines).
 */
public abstract class ChannelAristInfo implements Parcelable {
}
