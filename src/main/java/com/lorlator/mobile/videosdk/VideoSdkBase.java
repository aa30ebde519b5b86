/*
 * Base for a video session that forwards settings and statistics queries to the VideoClient
 * singleton and keeps only a few values locally. Subclasses supply the uid, sid and mids that
 * connect() sends. prepareCall stores call parameters in a FrameInfo, which prepareSession later
 * passes to the client together with reget requests flattened into parallel arrays.
 * Congestion-control and long-GOP requests are combined with config flags and debug state before
 * they reach the client.
 */
package com.lorlator.mobile.videosdk;

import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.util.P2pUtil;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.FrameInfo;
import com.lorlator.mobile.video.core.VideoClient;

import java.util.List;

public abstract class VideoSdkBase {
	/**
	 * Passed unchanged as the mode argument of connectVS in connect().
	 */
	private int sdkMode = 2;
	/**
	 * Required, together with a config flag or debug mode, for updateCongestionControl to pick
	 * mode 3.
	 */
	private boolean congestionEnabled = false;
	/**
	 * The requested long-GOP setting; it is pushed to the client only while the congestion mode is
	 * 3.
	 */
	private boolean longGopEnabled = false;
	/**
	 * Filled by prepareCall and read by prepareSession, so prepareCall must run first or default
	 * FrameInfo values are sent.
	 */
	private FrameInfo prepareParams = new FrameInfo();
	
	/**
	 * Static, so proxy settings can be pushed through the JNI proxy before any session object
	 * exists.
	 */
	public static void setProxyInfo(boolean isSocks5, int ipAddr, short port) {
		YYVideoJniProxy.yyvideo_set_proxy_info(isSocks5, ipAddr, port);
	}
	
	public static void setProxyAuthName(boolean isSocks5, String userName, String password) {
		YYVideoJniProxy.yyvideo_set_proxy_auth_name(isSocks5, userName, password);
	}
	
	public abstract int getUid();
	public abstract int getSid();
	protected abstract int getLocalMid();
	protected abstract int getRemoteMid();

	public void setInitCodeRate(int rate) {
		VideoClient.getInstance().yyvideo_setInitCodeRate(rate);
	}

	public void setCodeRateRange(int min, int max) {
		VideoClient.getInstance().yyvideo_setCodeRateRange(min, max);
	}
	
	public int getCodeRate() {
		return VideoClient.getInstance().yyvideo_getCodeRate();
	}
	
	public int getFrameRate() {
		return VideoClient.getInstance().yyvideo_getFrameRate();
	}
	
	/**
	 * Empty by default; a subclass overrides it to react to rate changes.
	 */
	public void onCodeRateChanged(int rate) {
		
	}
	
	public void setPeerDecoderConfig(int config) {
		VideoClient.getInstance().setPeerDecoderCfg(config);
	}
	
	public int getCodecType() {
		return VideoClient.getInstance().yyvideo_getCodecType();
	}

	public int getWriteCodeRate() {
		return VideoClient.getInstance().yyvideo_getWriteCodeRate();
	}
	
	public int getReadCodeRate() {
		return VideoClient.getInstance().yyvideo_getReadCodeRate();
	}
	
	public int getBytesSent() {
		return VideoClient.getInstance().yyvideo_getBytesSend();
	}
	
	public int getBytesReceived() {
		return VideoClient.getInstance().yyvideo_getBytesRecv();
	}
	
	public int getRtt() {
		return VideoClient.getInstance().yyvideo_getRtt();
	}
	
	public int getLossRate() {
		return VideoClient.getInstance().yyvideo_getLossRate();
	}
	
	public int getLossPackageCount() {
		return VideoClient.getInstance().yyvideo_getLossPackageCount();
	}
	
	public int getVideoEncodeBytes() {
		return VideoClient.getInstance().yyvideo_getVideoEncodeBytes();
	}
	
	public int getBandwidth() {
		return VideoClient.getInstance().yyvideo_getBandwidth();
	}
	
	public int getEncodeFrameCount() {
		return VideoClient.getInstance().yyvideo_getEncodeFrameCount();
	}
	
	public int getCameraFrameCount() {
		return VideoClient.getInstance().yyvideo_getCameraFrameCount();
	}
	
	public void enableP2pInServer(boolean enable) {
		VideoClient.getInstance().yyvideo_enableP2pInServer(enable);
	}
	
	public void enableP2pPunch(boolean enable) {
		// The punch configuration from P2pUtil is passed along with the flag.
		VideoClient.getInstance().yyvideo_enableP2pPunch(enable, P2pUtil.getPunchConfig());
	}
	
	public void enableVideoModifiedP2p(boolean enable) {
		VideoClient.getInstance().yyvideo_enableVideoModifiedP2p(enable);
	}
	
	public void enableVideoDataWithAck(boolean enable) {
		VideoClient.getInstance().yyvideo_enableVideoDataWithAck(enable);
	}
	
	public void enableNewAck(boolean enable) {
		VideoClient.getInstance().yyvideo_enableNewAck(enable);
	}
	
	public void setRemoteVideoClosed(boolean closed) {
		VideoClient.getInstance().yyvideo_remoteVideoIsClosed(closed);
	}
	
	public void setCaller(boolean isCaller) {
		VideoClient.getInstance().yyvideo_setIsCaller(isCaller);
	}
	
	/**
	 * With enable false, the mode becomes 0 and the long-GOP setting is left untouched. With
	 * congestionEnabled set and flags 4, the mode is 3 and the new ACK is on; with flags 1 the
	 * mode is 3 and the new ACK is off; with flags 0 and debug off, the mode is 1 and long GOP is
	 * off.
	 */
	public void updateCongestionControl(boolean enable) {
		// Turns the new ACK off first, so it ends up on only through the mode 3 branch.
		enableNewAck(false);
		if (!enable) {
			VideoClient.getInstance().yyvideo_setCongestionControlMode(0);
		} else {
			// This local shadows the field and stays false outside mode 3, so mode 1 always pushes
			// long GOP off.
			boolean longGopEnabled = false;
			if (congestionEnabled &&
					(SdkEnvironment.CONFIG.congestionControlFlags > 0 || Logger2.isDebugEnabled())) {
				VideoClient.getInstance().yyvideo_setCongestionControlMode(3);
				longGopEnabled = this.longGopEnabled;
				// flag bit 4 (or debug mode) turns on the new ACK scheme
				if ((SdkEnvironment.CONFIG.congestionControlFlags & 4) == 0 &&
						!Logger2.isDebugEnabled()) {
					enableNewAck(false);
				} else {
					enableNewAck(true);
				}
			} else {
				VideoClient.getInstance().yyvideo_setCongestionControlMode(1);
			}
			VideoClient.getInstance().yyvideo_setLongGopEnabled(longGopEnabled);
		}
	}
	
	/**
	 * Re-runs the update with the client's current on/off state, so the change switches an active
	 * session between modes 1 and 3; when the mode is 0 it only sets 0 again.
	 */
	public void setCongestionEnabled(boolean enable) {
		this.congestionEnabled = enable;
		int mode = VideoClient.getInstance().yyvideo_getCongestionControlMode();
		updateCongestionControl(mode != 0);
	}
	
	/**
	 * The request is stored even when it can't take effect, so a later updateCongestionControl
	 * that reaches mode 3 applies it.
	 */
	public void setLongGop(boolean enable) {
		this.longGopEnabled = enable;
		if (this.longGopEnabled && VideoClient.getInstance().yyvideo_getCongestionControlMode() == 3) {
			VideoClient.getInstance().yyvideo_setLongGopEnabled(true);
		} else {
			VideoClient.getInstance().yyvideo_setLongGopEnabled(false);
		}
	}
	
	@Deprecated
	public void setReserved(int param) {
	}
	
	public void enableVideoInterleave(boolean enable) {
		VideoClient.getInstance().yyvideo_enableVideoInterleave(enable);
	}
	
	public void enableModifiedCongestionControl(boolean enable) {
		VideoClient.getInstance().yyvideo_enableModifiedCongestionControl(enable);
	}
	
	/**
	 * Logger2's debug state is read by updateCongestionControl, but a change here affects the mode
	 * only on the next update.
	 */
	public void enableDebug(boolean enable) {
		VideoClient.getInstance().yyvideo_enableDebug(enable);
		Logger2.setDebugEnabled(enable);
	}
	
	public void enableGroup(boolean enable) {
		VideoClient.getInstance().yyvideo_enableGroup(enable);
	}
	
	public void checkConnect() {
		VideoClient.getInstance().yyvideo_checkConnect();
	}

	public void setLowQualityMonitor(int qualityThreshold,
			int timesForLowQuality,
			int timesForLowDownBitrate) {
		VideoClient.getInstance().yyvideo_setLowQualityMonitor(qualityThreshold, timesForLowQuality,
				timesForLowDownBitrate);
	}
	
	/**
	 * Flattens the requests into three arrays indexed by list position. Every request needs both
	 * id lists set, or toShortArray fails on the null list.
	 */
	public void handleRegetResponse(List<RegetRequest> requests) {
		int[] typeIds = new int[requests.size()];
		short[][] primaryIds = new short[requests.size()][];
		short[][] secondaryIds = new short[requests.size()][];
		int index = 0;
		for (RegetRequest request : requests) {
			typeIds[index] = request.getTypeId();
			primaryIds[index] = toShortArray(request.getPrimaryIds());
			secondaryIds[index] = toShortArray(request.getSecondaryIds());
			++index;
		}
		VideoClient.getInstance().yyvideo_handleRegetRes(typeIds, primaryIds, secondaryIds);
	}
	
	public boolean isHardwareEncodeSupported() {
		return VideoClient.getInstance().isSupportHardWareEncode();
	}
	
	public void setCallAccepted(boolean b) {
		VideoClient.getInstance().yyvideo_setCallAccepted(b);
	}
	
	/**
	 * The country code is stored but left out of the log line.
	 */
	public void prepareCall(int uid, int sid,
			int localMid, int remoteMid,
			int loginStamp, byte[] countryCode) {
		Logger2.i("yy-biz", "prepare: uid=" + uid + ", sid=" + sid +
				", localMid=" + localMid + ", remoteMid=" + remoteMid
				+ ", loginStamp=" + loginStamp);
		prepareParams.update(uid, sid, localMid, remoteMid,
				loginStamp, countryCode);
	}

	/**
	 * shortValue keeps only the low 16 bits, so 40000 becomes -25536.
	 */
	private short[] toShortArray(List<Integer> list) {
		short[] result = new short[list.size()];
		int index = 0;
		for (Integer item : list) {
			result[index] = item.shortValue();
			++index;
		}
		return result;
	}
	
	/**
	 * Builds the same parallel arrays as handleRegetResponse and sends them with the FrameInfo
	 * fields that prepareCall stored; errCode is not forwarded.
	 */
	public void prepareSession(int errCode, List<RegetRequest> requests) {
		int[] typeIds = new int[requests.size()];
		short[][] primaryIds = new short[requests.size()][];
		short[][] secondaryIds = new short[requests.size()][];
		int index = 0;
		for (RegetRequest request : requests) {
			typeIds[index] = request.getTypeId();
			primaryIds[index] = toShortArray(request.getPrimaryIds());
			secondaryIds[index] = toShortArray(request.getSecondaryIds());
			++index;
		}
		VideoClient.getInstance().yyvideo_prepare(prepareParams.format,
				prepareParams.timestamp, prepareParams.width,
				prepareParams.height, prepareParams.stride,
				prepareParams.data, typeIds, primaryIds, secondaryIds);
	}
	
	/**
	 * Pushes the configured autoFleshMode first, then calls connectVS with the subclass's uid, sid
	 * and mids, sdkMode and two zero arguments.
	 */
	public void connect() {
		VideoClient.getInstance().yyvideo_enableAutoFleshMode(
				SdkEnvironment.CONFIG.autoFleshMode);
		VideoClient.getInstance().yyvideo_connectVS(getUid(), getSid(),
				getLocalMid(), getRemoteMid(),
				sdkMode, 0, 0);
	}
}
