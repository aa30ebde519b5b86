/*
 * Links a YYVideo to its YYVideoService. On connect it takes the service from the local binder,
 * marks the video bound, registers the video's messenger with VideoClient and then notifies the
 * video. On disconnect it clears the service reference and the bound flag.
 */
package com.lorlator.mobile.videosdk;

import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.video.core.VideoClient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class VideoServiceConnection implements ServiceConnection {
	final YYVideo video;
	
	VideoServiceConnection(YYVideo video) {
		this.video = video;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger2.i("yy-video", "YYVideo connected with serivce");
        // Bound to YYVideoService: cast the IBinder and get the service instance
		YYVideoService.LocalBinder binder = (YYVideoService.LocalBinder) service;
		video.videoService = binder.getService();
		video.serviceBound = true;
		
		VideoClient.getInstance().registerMessenger(video.serviceMessenger);
		
		// The service reference, bound flag and messenger are all in place before the video's
		// callback runs.
		video.onServiceConnected();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger2.i("yy-video", "YYVideo disconnect with service");
		video.videoService = null;
		video.serviceBound = false;
	}
}
