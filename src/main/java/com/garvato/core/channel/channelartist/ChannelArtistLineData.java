/*
 * Declares only an enum of two item kinds, banner and join.
 */
package com.garvato.core.channel.channelartist;

public class ChannelArtistLineData{

	public ChannelArtistLineData()
	{
		
	}
	public  enum ChannelArtistItemType
	{
		/**
		 * 滚动窗口
		 */
		ChannelArtist_Banner,
		
		/**
		 * 加入顶级
		 */
		ChannelArtist_JOIN
	}
}
