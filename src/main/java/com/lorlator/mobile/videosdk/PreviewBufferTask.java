/*
 * Gives a preview buffer back to the camera while holding the video's camera lock, then records
 * the time. In dual-resolution mode the shared callback buffer is reused; otherwise the next
 * queued buffer is used, or the shared one if the queue yields null.
 */
package com.lorlator.mobile.videosdk;

import android.os.Build;
import android.annotation.TargetApi;
import android.os.SystemClock;

class PreviewBufferTask implements Runnable {
	final YYVideo video;
	
	PreviewBufferTask(YYVideo video) {
		this.video = video;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void run() {
		video.cameraLock.lock();
		try {
			// The camera can already be released; returning here leaves lastCallbackTime
			// unchanged.
			if (video.camera == null) {
				return;
			}
			if (video.dualResolution) {
				video.camera.addCallbackBuffer(video.callbackBuffer);
			} else {
				byte[] buffer = video.frameQueue.take();
				if (buffer == null) {
					buffer = video.callbackBuffer;
				}
				video.camera.addCallbackBuffer(buffer);
			}
			video.lastCallbackTime = SystemClock.uptimeMillis();
		} finally {
			video.cameraLock.unlock();	
		}
	}
}
