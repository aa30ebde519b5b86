/*
 * Shows the signed-in user's recently visited channels and fills in their live status and missing
 * details. Each onResume and each successful login call loadRecentChannels, which reads the recent
 * list, hands it to the adapter through onRecents and asks the channel core for the channels'
 * living status. onRecents also requests channel info for entries lacking a name or logo. Replies
 * arrive through the @ClientEvent methods: onReqChannelInfoListById fills empty names and logos,
 * and onQueryChannelLivingStatusRsp passes live status to the adapter, both relying on the adapter
 * built in onCreateView.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseFragment;
import com.duowan.mobile.utils.ListUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelRequest;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.profile.ChannelListItem;
import com.garvato.core.profile.ProfileChannelManager;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LatestAccessFragment extends BaseFragment {

	private View rootView;
	private ListView channelList;
	private RecentChannelAdapter adapter;
	/**
	 * Read from the "isAttan" argument in onCreate and passed to the adapter; stays false when no
	 * arguments are set.
	 */
	private boolean isAttention = false;

	/**
	 * Stores the flag under "isAttan", the same key onCreate reads, so both must change together.
	 */
	public static LatestAccessFragment newInstance(boolean isAttention) {
		LatestAccessFragment fragment = new LatestAccessFragment();
		Bundle args = new Bundle();
		args.putBoolean("isAttan", isAttention);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 Bundle bundle = getArguments();
		 if (bundle != null) {
			 isAttention = bundle.getBoolean("isAttan");
		 }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_latest_acc_ch, container, false);
		channelList = (ListView) rootView.findViewById(R.id.myChannellist);
		adapter = new RecentChannelAdapter(rootView.getContext());
		adapter.source = "latest";
		adapter.setAttention(isAttention);
		channelList.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadRecentChannels();
	}

	/**
	 * The list is handed to the adapter before the living-status request is sent, so the adapter
	 * already holds the channels when that reply arrives.
	 */
	private void loadRecentChannels() {
		List<Long> sids = new ArrayList<>();

		List<ChannelListItem> recentChannelList = ProfileChannelManager.getInstance().getRecentChannels(CoreManager.getAuthCore().getUserId());
		List<ChannelRequest.ChannelIdEntry> idList = new ArrayList<>();
		for (ChannelListItem item : recentChannelList) {
			ChannelRequest.ChannelIdEntry channelIdEntry = new ChannelRequest.ChannelIdEntry();
			// Protocol ids are unsigned 32-bit, so the long sids are wrapped with Uint32.toUInt.
			channelIdEntry.topSid = Uint32.toUInt(item.getTopSid());
			channelIdEntry.subSid = Uint32.toUInt(item.getSubSid());

			sids.add(item.getTopSid());
			idList.add(channelIdEntry);
		}

		onRecents(recentChannelList);

		CoreManager.getChannelCore().queryChannelLivingStatus(idList);
	}
	
	@Override
	public void onLoginSucceed(long uid) {
		loadRecentChannels();
	}

	/**
	 * Runs under the fragment's lock, so it and other synchronized methods of this fragment don't
	 * apply lists to the adapter at the same time.
	 */
	public synchronized void onRecents(List<ChannelListItem> channelList) {
		hideStatus();
		adapter.setChannels(channelList);
		adapter.notifyDataSetChanged();
		// An empty list shows the no-data view; otherwise only entries missing a name or logo are
		// collected, and no request goes out when every entry is complete.
		if (ListUtils.isEmpty(channelList)) {
			showNoData(rootView, R.drawable.icon_neirongkong, R.string.no_resent_channel);
		} else {
			// Request channel info only for items missing a name or a logo
			List<ChannelRequest.ChannelIdEntry> chidlist = new ArrayList<>();
			for (ChannelListItem item : channelList) {
				if (StringUtils.isEmpty(item.getChannelName()) || StringUtils.isEmpty(item.getChannelLogo())) { 
					ChannelRequest.ChannelIdEntry channelIdEntry = new ChannelRequest.ChannelIdEntry();
					channelIdEntry.topSid = Uint32.toUInt(item.getTopSid());
					channelIdEntry.subSid = Uint32.toUInt(item.getTopSid());
					chidlist.add(channelIdEntry);
				}
			}
			if(chidlist.size() > 0) {
				CoreManager.getChannelCore().reqChannelInfoListById(chidlist);
			}
		}
	}

	@ClientEvent(clientClass = IChannelClient.class)
	public void onReqChannelInfoListById(List<ChannelInfo> channelInfoList){
		LiveChannelLog.info("hsj", "onReqChannelInfoListById");
		if (channelInfoList == null || channelInfoList.size() == 0)
			return;
		List<ChannelListItem> recentlyChannel = adapter.getChannels();
		for (int i = 0; i < channelInfoList.size(); i++) {
			ChannelInfo ch = channelInfoList.get(i);
			for (int j = 0; j < recentlyChannel.size(); j++) {
				if (ch.topSid == recentlyChannel.get(j).getTopSid()) {
					if(StringUtils.isEmpty(recentlyChannel.get(j).getChannelName())) 
						recentlyChannel.get(j).setChannelName(ch.channelName);
					if(StringUtils.isEmpty(recentlyChannel.get(j).getChannelLogo())) 
						recentlyChannel.get(j).setChannelLogo(ch.channelLogo);
				}
			}
		}
		// The entries were changed in place; setting them again and notifying makes the list
		// redraw.
		adapter.setChannels(recentlyChannel);
		adapter.notifyDataSetChanged();
	
	}
	
	@ClientEvent(clientClass = IChannelClient.class)
	public void onQueryChannelLivingStatusRsp(int result, Map<String, Boolean> chanelLiveStatus){
		LiveChannelLog.info(this, "onQueryChannelLivingStatusRsp result=" + result + ",chanelLiveStatus=" + chanelLiveStatus);
		if (result == 0){
			adapter.setLiveStatus(chanelLiveStatus);
		}
	}
}
