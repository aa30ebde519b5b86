/*
 * Builds MediaInvokeEvent values, each made of an int type code taken from MediaInvokeEventType
 * and a byte payload. Each factory method creates a fresh Marshallable payload object, calls its
 * marshall() once, and stores the resulting bytes in the event's data next to the same type code.
 * Every payload's marshall() first pushes its own copy of the type code, then its fields in a
 * fixed order. The wire layout is therefore set by the push sequence, not by the order of field
 * declarations or constructor parameters. Commands that carry no arguments either keep the event's
 * one-byte default data or marshal a payload holding only the type code.
 */
package com.duowan.mobile.mediaproxy;

import com.bratevik.base.Marshallable;

import java.util.Map;

/**
 * Holds only static nested types and static factories, with no state of its own. Every factory
 * call allocates a new event and a new payload object, and nothing is cached between calls.
 */
public class MediaInvoke {

	/**
	 * Carrier handed back by every factory. The receiver must use evtType to know which payload
	 * layout, if any, to read from data.
	 */
	public static class MediaInvokeEvent {
		/**
		 * The default of 0 equals MIET_INVALID, so an event whose type is never assigned reads as
		 * the invalid code.
		 */
		public int evtType = 0;
		/**
		 * Defaults to a non-null one-byte array. Factories that build no payload, such as
		 * createInfo or openMicInfo, return this array instead of null, so a reader cannot tell
		 * from data alone whether real fields are present.
		 */
		public byte[] data = new byte[1];
	};

	/**
	 * Type codes are grouped by hundreds: 1–10 session and voice, 101–106 viewing and recording,
	 * 201–209 live capture, 301–324 rendering, configuration and state notifications, and 401–410
	 * pushing externally produced media plus runtime queries. Each code is written twice per
	 * event, as evtType and as the first int of the payload, and both copies come from these
	 * constants.
	 */
	public static class MediaInvokeEventType {
		/**
		 * Same value as MediaInvokeEvent's default evtType, so an unset event reports this code.
		 */
		public static final int MIET_INVALID = 0;

		public static final int MIET_CREATE = 1;
		public static final int MIET_RELEASE = 2;
		public static final int MIET_PREPARE = 3;
		public static final int MIET_UN_PREPARE = 4;
		public static final int MIET_CHANGE_SUB_CHANNEL = 5;
		public static final int MIET_SWITCH_VOICE = 6;
		public static final int MIET_IS_VOICE_ENABLED = 7;
		public static final int MIET_OPEN_MIC = 8;
		public static final int MIET_CLOSE_MIC = 9;
		public static final int MIET_IS_MIC_OPENED = 10;

		// video event
		public static final int MIET_ADD_VIEW = 101;
		public static final int MIET_REMOVE_VIEW = 102;
		public static final int MIET_OPEN_STREAM = 103;
		public static final int MIET_CLOSE_STREAM = 104;
		public static final int MIET_START_VIDEO_RECORD = 105;
		public static final int MIET_STOP_VIDEO_RECORD = 106;

		/**
		 * Codes for the local capture side: watermark, live open/close/start/stop, camera control,
		 * opaque signalling and bitrate change.
		 */
		public static final int MIET_SET_WATER_MARK = 201;
		public static final int MIET_VIDEO_LIVE_OPEN = 202;
		public static final int MIET_VIDEO_LIVE_CLOSE = 203;
		public static final int MIET_VIDEO_LIVE_START = 204;
		public static final int MIET_VIDEO_LIVE_STOP = 205;
		public static final int MIET_SWITCH_CAMERA = 206;
		public static final int MIET_SET_CAMERA_TOUCH_MODE = 207;
		public static final int MIET_SIGNAL_2_MEDIA = 208;
		public static final int MIET_CHANGE_CODE_RATE = 209;

		/**
		 * From here on the codes cover render buffers, the three key/value configuration tables,
		 * and state that the caller reports (network, links, play status, WAN address, Wi-Fi, FLV
		 * parameters and metadata).
		 */
		public static final int MIET_ADD_RENDER_FRAME_BUFFER = 301;
		public static final int MIET_REMOVE_RENDER_FRAME_BUFFER = 302;
		public static final int MIET_SET_VIDEO_CONFIG = 303;
		public static final int MIET_SET_AUDIO_CONFIG = 304;
		public static final int MIET_SET_COMMON_CONFIG = 305;
		public static final int MIET_GET_COMMON_CONFIG = 306;

		public static final int MIET_ON_NETWORK_STATE_CHANGE = 307;
		public static final int MIET_ON_PROTO_LINK_CONNECTED = 308;
		public static final int MIET_ON_SERVICE_TYPE = 309;
		public static final int MIET_ON_SERVICE_LINK_CONNECTED = 310;
		public static final int MIET_NOTIFY_PLAY_STATUS = 311;
		public static final int MIET_UPDATE_LBS_WANIP = 312;
		public static final int MIET_SET_AUDIO_MODE = 313;
		public static final int MIET_UPDATE_WIFI_INFO = 314;
		public static final int MIET_NOTIFY_PIC_ADD_TO_RENDER = 315;
		public static final int MIET_NOTIFY_VIDEO_DRAWN = 316;
		public static final int MIET_ON_APP_BACKGROUND = 317;
		public static final int MIET_SWITCH_SUBSID = 318;
		public static final int MIET_SET_FLV_PARAM = 323;
		public static final int MIET_SET_EXTRA_META_DATA = 324;

		/**
		 * Codes for feeding already-encoded video, encoded audio or PCM audio from the caller,
		 * plus the tick-count, bitrate and frame-rate queries.
		 */
		public static final int MIET_START_ENCODED_VIDEO_LIVE = 401;
		public static final int MIET_STOP_ENCODED_VIDEO_LIVE = 402;
		public static final int MIET_PUSH_ENCODED_VIDEO_DATA = 403;
		public static final int MIET_START_ENCODED_AUDIO_LIVE = 404;
		public static final int MIET_STOP_ENCODED_AUDIO_LIVE = 405;
		public static final int MIET_PUSH_ENCODED_AUDIO_DATA = 406;
		public static final int MIET_PUSH_PCM_AUDIO_DATA = 407;
		public static final int MIET_GET_TICK_COUNT = 408;
		public static final int MIET_GET_ACTUALLY_BITRATE = 409;
		public static final int MIET_GET_ACTUALLY_FPS = 410;

	};

	// ------------- media invoker----------------
	public static class WaterMarkOrig {
		/**
		 * Corner codes meant for the nOrigType argument of setVideoWaterMarkInfo. They are pushed
		 * as plain ints with no range check, so any other int value is sent unchanged.
		 */
		public static final int OrigLeftTop = 0;
		public static final int OrigLeftBottom = 1;
		public static final int OrigRightTop = 2;
		public static final int OrigRightBottom = 3;
	}

	// events without payload keep the default data of MediaInvokeEvent
	public static MediaInvokeEvent createInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_CREATE;

		return event;
	}

	public static MediaInvokeEvent releaseInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_RELEASE;

		return event;
	}

	/**
	 * No argument is checked. The ints are pushed as given and the cookie array is handed straight
	 * to pushBytes32, so an empty or null cookie is whatever that base method makes of it.
	 */
	public static MediaInvokeEvent prepareInfo(int uid, int topSid, int subSid, int wanIp, int mIsp, byte[] cookie, int networkType) {
		MIEPrepare info = new MIEPrepare(uid, topSid, subSid, wanIp, mIsp, cookie, networkType);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_PREPARE;
		event.data = info.marshall();

		return event;
	}

	/**
	 * Payload for MIET_PREPARE. It carries the user, the top and sub channel ids, the WAN address
	 * and ISP ints, the network type, and the cookie.
	 */
	public static class MIEPrepare extends Marshallable {
		/**
		 * Instance initializers run before the constructor body, so this constant is already set
		 * whenever marshall() runs. Every payload class below repeats this pattern.
		 */
		public final int evtType = MediaInvokeEventType.MIET_PREPARE;
		private int uid = 0;
		private int topSid = 0;
		private int subSid = 0;
		private int wanIp = 0;
		private int mIsp = 0;
		private int networkType = 0;
		private byte[] cookie = null;

		public MIEPrepare(int uid, int topSid, int subSid, int wanIp, int mIsp, byte[] cookie, int networkType) {
			this.uid = uid;
			this.topSid = topSid;
			this.subSid = subSid;
			this.wanIp = wanIp;
			this.mIsp = mIsp;
			this.networkType = networkType;
			this.cookie = cookie;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(uid);
			pushInt(topSid);
			pushInt(subSid);
			pushInt(wanIp);
			pushInt(mIsp);
			// networkType is pushed before cookie even though the constructor takes cookie first.
			// The push sequence, not the parameter list, is what the receiver parses.
			pushInt(networkType);
			// The single variable-length field comes after all the fixed ints.
			pushBytes32(cookie);
			// The base class's marshall() yields the bytes produced by the pushes above;
			// prepareInfo stores them as event.data.
			return super.marshall();
		}
	}

	public static MediaInvokeEvent unPrepareInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_UN_PREPARE;

		return event;
	}

	/**
	 * Both ids are sent as ints, subSid first and parentSid second, matching the constructor
	 * order.
	 */
	public static MediaInvokeEvent changeSubChannelInfo(int subSid, int parentSid) {
		MIEChangeSubChannel info = new MIEChangeSubChannel(subSid, parentSid);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_CHANGE_SUB_CHANNEL;
		event.data = info.marshall();

		return event;
	}

	public static class MIEChangeSubChannel extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_CHANGE_SUB_CHANNEL;
		private int subSid = 0;
		private int parentSid = 0;

		public MIEChangeSubChannel(int subSid, int parentSid) {
			this.subSid = subSid;
			this.parentSid = parentSid;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(subSid);
			pushInt(parentSid);
			return super.marshall();
		}
	}

	/**
	 * The flag is written with pushBool after the type code, so the payload has two fields.
	 */
	public static MediaInvokeEvent switchChannelVoiceInfo(boolean enable) {
		MIESwitchVoice info = new MIESwitchVoice(enable);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SWITCH_VOICE;
		event.data = info.marshall();

		return event;
	}

	public static class MIESwitchVoice extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SWITCH_VOICE;
		private boolean enable = false;

		public MIESwitchVoice(boolean enable) {
			this.enable = enable;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushBool(enable);
			return super.marshall();
		}
	}

	/**
	 * Unlike the mic queries, this query carries a real payload made of only the type code. Its
	 * data is therefore not the one-byte default that isMicphoneOpenedInfo returns.
	 */
	public static MediaInvokeEvent isChannelVoiceEnabledInfo() {
		MIEIsVoiceEnabled info = new MIEIsVoiceEnabled();
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_IS_VOICE_ENABLED;
		event.data = info.marshall();

		return event;
	}

	public static class MIEIsVoiceEnabled extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_IS_VOICE_ENABLED;

		public MIEIsVoiceEnabled() {
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			return super.marshall();
		}
	}

	/**
	 * No payload object is built. The event keeps the one-byte default data, and only evtType
	 * distinguishes it from the other no-argument commands.
	 */
	public static MediaInvokeEvent openMicInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_OPEN_MIC;

		return event;
	}

	public static MediaInvokeEvent closeMicphoneInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_CLOSE_MIC;

		return event;
	}

	public static MediaInvokeEvent isMicphoneOpenedInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_IS_MIC_OPENED;

		return event;
	}

	/**
	 * The long view context is written with pushInt64. removeVideoViewInfo produces an identical
	 * layout, and only the type code tells the two apart.
	 */
	public static MediaInvokeEvent addVideoViewInfo(long viewCtx) {
		MIEAddView info = new MIEAddView(viewCtx);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_ADD_VIEW;
		event.data = info.marshall();

		return event;
	}

	public static class MIEAddView extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_ADD_VIEW;
		private long viewCtx = 0;

		public MIEAddView(long viewCtx) {
			this.viewCtx = viewCtx;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(viewCtx);
			return super.marshall();
		}
	}

	public static MediaInvokeEvent removeVideoViewInfo(long viewCtx) {
		MIERemoveView info = new MIERemoveView(viewCtx);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_REMOVE_VIEW;
		event.data = info.marshall();

		return event;
	}

	public static class MIERemoveView extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_REMOVE_VIEW;
		private long viewCtx = 0;

		public MIERemoveView(long viewCtx) {
			this.viewCtx = viewCtx;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(viewCtx);
			return super.marshall();
		}
	}

	/**
	 * Both identifiers are longs written with pushInt64, group id first and stream id second.
	 * closeVideoStreamInfo uses exactly the same layout under MIET_CLOSE_STREAM.
	 */
	public static MediaInvokeEvent openVideoStreamInfo(long userGroupId, long streamId) {
		MIEOpenStream info = new MIEOpenStream(userGroupId, streamId);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_OPEN_STREAM;
		event.data = info.marshall();

		return event;
	}

	public static class MIEOpenStream extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_OPEN_STREAM;
		private long userGroupId = 0;
		private long streamId = 0;

		public MIEOpenStream(long userGroupId, long streamId) {
			this.userGroupId = userGroupId;
			this.streamId = streamId;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(userGroupId);
			pushInt64(streamId);
			return super.marshall();
		}
	}

	public static MediaInvokeEvent closeVideoStreamInfo(long userGroupId, long streamId) {
		MIECloseStream info = new MIECloseStream(userGroupId, streamId);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_CLOSE_STREAM;
		event.data = info.marshall();

		return event;
	}

	public static class MIECloseStream extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_CLOSE_STREAM;
		private long userGroupId = 0;
		private long streamId = 0;

		public MIECloseStream(long userGroupId, long streamId) {
			this.userGroupId = userGroupId;
			this.streamId = streamId;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(userGroupId);
			pushInt64(streamId);
			return super.marshall();
		}
	}

	/**
	 * Pushes appId as an int and then programId through pushBytes32. The stop counterpart sends
	 * appId alone, without the program id.
	 */
	public static MediaInvokeEvent startVideoRecordInfo(int appId, byte[] programId) {
		MIEStartVideoRecord info = new MIEStartVideoRecord(appId, programId);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_START_VIDEO_RECORD;
		event.data = info.marshall();

		return event;
	}

	public static class MIEStartVideoRecord extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_START_VIDEO_RECORD;
		private int appId = 0;
		private byte[] programId = null;

		public MIEStartVideoRecord(int appId, byte[] programId) {
			this.appId = appId;
			this.programId = programId;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appId);
			pushBytes32(programId);
			return super.marshall();
		}
	}

	/**
	 * Only the app id is sent. The program id given at start is not repeated here.
	 */
	public static MediaInvokeEvent stopVideoRecordInfo(int appId) {
		MIEStopVideoRecord info = new MIEStopVideoRecord(appId);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_STOP_VIDEO_RECORD;
		event.data = info.marshall();

		return event;
	}

	public static class MIEStopVideoRecord extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_STOP_VIDEO_RECORD;
		private int appId = 0;

		public MIEStopVideoRecord(int appId) {
			this.appId = appId;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appId);
			return super.marshall();
		}
	}

	/**
	 * The caller's image bytes come first on the wire and the geometry ints follow. For example,
	 * (img, 64, 32, 10, 10, OrigRightBottom) yields type code, img, 64, 32, 10, 10, 3.
	 */
	public static MediaInvokeEvent setVideoWaterMarkInfo(byte[] data, int nWidth, int nHeight, int nOffsetX, int nOffsetY, int nOrigType) {
		MIESetWaterMark info = new MIESetWaterMark(data, nWidth, nHeight, nOffsetX, nOffsetY, nOrigType);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_WATER_MARK;
		event.data = info.marshall();

		return event;
	}

	public static class MIESetWaterMark extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_WATER_MARK;
		private byte[] data = null;
		private int width = 0;
		private int height = 0;
		private int nOffsetX = 0;
		private int nOffsetY = 0;
		/**
		 * The default corner is never what gets sent, because the only constructor always
		 * overwrites this field with nOrigType.
		 */
		private int OrigType = WaterMarkOrig.OrigRightBottom;

		public MIESetWaterMark(byte[] data, int nWidth, int nHeight, int nOffsetX, int nOffsetY, int nOrigType) {
			this.data = data;
			this.width = nWidth;
			this.height = nHeight;
			this.nOffsetX = nOffsetX;
			this.nOffsetY = nOffsetY;
			this.OrigType = nOrigType;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			// The image bytes are pushed before width, height, offsets and corner. A receiver
			// reading in order must consume the byte field before it reaches the ints.
			pushBytes32(data);
			pushInt(width);
			pushInt(height);
			pushInt(nOffsetX);
			pushInt(nOffsetY);
			pushInt(OrigType);
			return super.marshall();
		}
	}

	/**
	 * Preset path: only the quality and the view context come from the caller. The rest takes the
	 * payload's defaults, so (2, ctx) is sent as type, 2, ctx, 640, 480, 15, 800, 0.
	 */
	public static MediaInvokeEvent videoLiveOpenInfo(int recordQuality, long viewCtx) {
		MIEVideoLiveOpen info = new MIEVideoLiveOpen(recordQuality, viewCtx);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_OPEN;
		event.data = info.marshall();

		return event;
	}

	/**
	 * Custom path: the caller chooses every video parameter and recordQuality is forced to 4. For
	 * example, (ctx, 1280, 720, 30, 1500, 1) is sent as type, 4, ctx, 1280, 720, 30, 1500, 1.
	 */
	public static MediaInvokeEvent videoLiveOpenCustomInfo(long viewCtx, int iWidth, int iHeight, int iFrameRate, int iBitrate, int iEngineIdx) {
		MIEVideoLiveOpen info = new MIEVideoLiveOpen(viewCtx, iWidth, iHeight, iFrameRate, iBitrate, iEngineIdx);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_OPEN;
		event.data = info.marshall();

		return event;
	}

	/**
	 * Both constructors fill the same eight pushed values (type, quality, context, width, height,
	 * frame rate, bitrate, preset). The receiver therefore parses a single shape whichever factory
	 * built the event.
	 */
	public static class MIEVideoLiveOpen extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_OPEN;
		/**
		 * These initial values reach the wire only through the two-argument constructor. The
		 * six-argument constructor replaces every one of them.
		 */
		private int recordQuality = 1;
		private long viewCtx = 0;
		private int videoWidth = 640;
		private int videoHeight = 480;
		private int frameRate = 15;
		private int bitrate = 800;
		private int encodePreset = 0;

		public MIEVideoLiveOpen(int recordQuality, long viewCtx) {
			this.recordQuality = recordQuality;
			this.viewCtx = viewCtx;
		}

		public MIEVideoLiveOpen(long viewCtx, int iWidth, int iHeight, int iFrameRate, int iBitrate, int iEngineIdx) {
			// Always 4 on this path, regardless of the other arguments. The preset constructor
			// sends 4 only if its caller passes it.
			this.recordQuality = 4;
			this.viewCtx = viewCtx;
			this.videoWidth = iWidth;
			this.videoHeight = iHeight;
			this.frameRate = iFrameRate;
			this.bitrate = iBitrate;
			// The factory's iEngineIdx argument lands in the field named encodePreset and is
			// pushed last.
			this.encodePreset = iEngineIdx;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(recordQuality);
			pushInt64(viewCtx);
			pushInt(videoWidth);
			pushInt(videoHeight);
			pushInt(frameRate);
			pushInt(bitrate);
			pushInt(encodePreset);

			return super.marshall();
		}
	}

	/**
	 * There is no payload. Closing keeps the default one-byte data, while the matching open sends
	 * the full eight-value layout.
	 */
	public static MediaInvokeEvent videoLiveCloseInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_CLOSE;

		return event;
	}

	/**
	 * Start and stop both send just the app id after the type code. The two payloads are identical
	 * except for that code.
	 */
	public static MediaInvokeEvent videoLiveStartInfo(int appId) {
		MIEVideoLiveStart info = new MIEVideoLiveStart(appId);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_START;
		event.data = info.marshall();

		return event;
	}

	public static class MIEVideoLiveStart extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_START;
		private int appId = 0;

		public MIEVideoLiveStart(int appId) {
			this.appId = appId;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appId);
			return super.marshall();
		}
	}

	public static MediaInvokeEvent videoLiveStopInfo(int appId) {
		MIEVideoLiveStop info = new MIEVideoLiveStop(appId);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_STOP;
		event.data = info.marshall();

		return event;
	}

	public static class MIEVideoLiveStop extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_VIDEO_LIVE_STOP;
		private int appId = 0;

		public MIEVideoLiveStop(int appId) {
			this.appId = appId;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appId);
			return super.marshall();
		}
	}

	/**
	 * isFront is stored as frontCamera and written with pushBool. True and false are the only two
	 * values that can be sent.
	 */
	public static MediaInvokeEvent switchCameraInfo(boolean isFront) {
		MIESwitchCamera info = new MIESwitchCamera(isFront);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SWITCH_CAMERA;
		event.data = info.marshall();

		return event;
	}

	public static class MIESwitchCamera extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SWITCH_CAMERA;
		private boolean frontCamera = false;

		public MIESwitchCamera(boolean front) {
			this.frontCamera = front;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushBool(frontCamera);
			return super.marshall();
		}
	}

	/**
	 * The touch mode int is passed through unchecked as the sole field after the type code.
	 */
	public static MediaInvokeEvent setCameraTouchModeInfo(int touchMode) {
		MIESetCameraTouchMode info = new MIESetCameraTouchMode(touchMode);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_CAMERA_TOUCH_MODE;
		event.data = info.marshall();

		return event;
	}

	public static class MIESetCameraTouchMode extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_CAMERA_TOUCH_MODE;
		private int touchMode = 0;

		public MIESetCameraTouchMode(int touchMode) {
			this.touchMode = touchMode;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(touchMode);
			return super.marshall();
		}
	}

	/**
	 * The msgType argument becomes the field msgId and precedes the opaque data bytes. Those bytes
	 * are forwarded through pushBytes32 without inspection.
	 */
	public static MediaInvokeEvent signal2MediaInfo(int msgType, byte[] data) {
		MIESignal2Media info = new MIESignal2Media(msgType, data);

		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SIGNAL_2_MEDIA;
		event.data = info.marshall();

		return event;
	}

	public static class MIESignal2Media extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SIGNAL_2_MEDIA;
		private int msgId = 0;
		private byte[] data = null;

		public MIESignal2Media(int msgId, byte[] data) {
			this.msgId = msgId;
			this.data = data;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(msgId);
			pushBytes32(data);
			return super.marshall();
		}
	}

	/**
	 * The argument order here puts codeRate before appid, and so does the push order. This is the
	 * reverse of payloads such as setVideoConfigInfo, where the app-level id comes first.
	 */
	public static MediaInvokeEvent changeCodeRateInfo(int codeRate, int appid) {
		MIEChangeCodeRate info = new MIEChangeCodeRate(codeRate, appid);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_CHANGE_CODE_RATE;
		event.data = info.marshall();

		return event;
	}

	public static class MIEChangeCodeRate extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_CHANGE_CODE_RATE;
		private int codeRate = 0;
		private int appid = 0;

		public MIEChangeCodeRate(int codeRate, int appid) {
			this.codeRate = codeRate;
			this.appid = appid;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(codeRate);
			pushInt(appid);
			return super.marshall();
		}
	}

	/**
	 * The context is a long written with pushInt64. The remove factory below uses the same layout
	 * under its own code.
	 */
	public static MediaInvokeEvent addRenderFrameBufferInfo(long renderFrameBufferCtx) {
		MIEAddRenderFrameBuffer info = new MIEAddRenderFrameBuffer(renderFrameBufferCtx);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_ADD_RENDER_FRAME_BUFFER;
		event.data = info.marshall();

		return event;
	}

	public static class MIEAddRenderFrameBuffer extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_ADD_RENDER_FRAME_BUFFER;
		private long renderFrameBufferCtx = 0;

		public MIEAddRenderFrameBuffer(long renderFrameBufferCtx) {
			this.renderFrameBufferCtx = renderFrameBufferCtx;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(renderFrameBufferCtx);
			return super.marshall();
		}
	}

	public static MediaInvokeEvent removeRenderFrameBufferInfo(long renderFrameBufferCtx) {
		MIERemoveRenderFrameBuffer info = new MIERemoveRenderFrameBuffer(renderFrameBufferCtx);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_REMOVE_RENDER_FRAME_BUFFER;
		event.data = info.marshall();

		return event;
	}

	public static class MIERemoveRenderFrameBuffer extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_REMOVE_RENDER_FRAME_BUFFER;
		private long renderFrameBufferCtx = 0;

		public MIERemoveRenderFrameBuffer(long renderFrameBufferCtx) {
			this.renderFrameBufferCtx = renderFrameBufferCtx;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(renderFrameBufferCtx);
			return super.marshall();
		}
	}
	
	/**
	 * The first argument, named nEngineType here, is stored in the payload field appId. It is
	 * pushed ahead of the config key and value.
	 */
	public static MediaInvokeEvent setVideoConfigInfo(int nEngineType, int nConfigType, int nConfigVal) {
		MIESetVideoConfig info = new MIESetVideoConfig(nEngineType, nConfigType, nConfigVal);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_VIDEO_CONFIG;
		event.data = info.marshall();

		return event;
	}

	public static class MIESetVideoConfig extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_VIDEO_CONFIG;
		private int appId = 0;
		private int configKey = 0;
		private int configVal = 0;

		public MIESetVideoConfig(int appId, int configKey, int configVal) {
			this.appId = appId;
			this.configKey = configKey;
			this.configVal = configVal;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appId);
			pushInt(configKey);
			pushInt(configVal);
			return super.marshall();
		}
	}
	
	/**
	 * Key then value, both ints. The common-config setter below has the same layout and differs
	 * only in the type code.
	 */
	public static MediaInvokeEvent setAudioConfigInfo(int nConfigType, int nConfigVal) {
		MIESetAudioConfig info = new MIESetAudioConfig(nConfigType, nConfigVal);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_AUDIO_CONFIG;
		event.data = info.marshall();

		return event;
	}

	public static class MIESetAudioConfig extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_AUDIO_CONFIG;
		private int configKey = 0;
		private int configVal = 0;

		public MIESetAudioConfig(int configKey, int configVal) {
			this.configKey = configKey;
			this.configVal = configVal;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(configKey);
			pushInt(configVal);
			return super.marshall();
		}
	}
	
	public static MediaInvokeEvent setCommonConfigInfo(int nConfigKey, int nConfigVal) {
		MIESetCommonConfig info = new MIESetCommonConfig(nConfigKey, nConfigVal);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_COMMON_CONFIG;
		event.data = info.marshall();

		return event;
	}

	public static class MIESetCommonConfig extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_COMMON_CONFIG;
		private int configKey = 0;
		private int configVal = 0;

		public MIESetCommonConfig(int configKey, int configVal) {
			this.configKey = configKey;
			this.configVal = configVal;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(configKey);
			pushInt(configVal);
			return super.marshall();
		}
	}
	
	/**
	 * The second argument is a fallback value, not a setting. It is pushed after the key in the
	 * same position where the setter places its value.
	 */
	public static MediaInvokeEvent getCommonConfigInfo(int nConfigKey,int nDefaltVal) {
		MIEGetCommonConfig info = new MIEGetCommonConfig(nConfigKey, nDefaltVal);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_GET_COMMON_CONFIG;
		event.data = info.marshall();

		return event;
	}
	
	public static class MIEGetCommonConfig extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_GET_COMMON_CONFIG;
		private int configKey = 0;
		private int defaultVal = 0;

		/**
		 * The parameter named configVal is stored as defaultVal. This payload never carries a
		 * value to set.
		 */
		public MIEGetCommonConfig(int configKey, int configVal) {
			this.configKey = configKey;
			this.defaultVal = configVal;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(configKey);
			pushInt(defaultVal);
			return super.marshall();
		}
	}
	
	/**
	 * The connectivity int is sent unchanged as the only field after the type code.
	 */
	public static MediaInvokeEvent onNetworkStateChangeInfo(int nNetConnect) {
		MIEOnNetworkStateChange info = new MIEOnNetworkStateChange(nNetConnect);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_ON_NETWORK_STATE_CHANGE;
		event.data = info.marshall();

		return event;
	}

	public static class MIEOnNetworkStateChange extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_ON_NETWORK_STATE_CHANGE;
		private int netState = 0;

		public MIEOnNetworkStateChange(int netState) {
			this.netState = netState;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(netState);
			return super.marshall();
		}
	}
	
	/**
	 * The WAN address travels as a single int, the same width prepareInfo uses for its wanIp.
	 */
	public static MediaInvokeEvent onProtoLinkConnectedInfo(int wanIp) {
		MIEOnProtoLinkConnected info = new MIEOnProtoLinkConnected(wanIp);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_ON_PROTO_LINK_CONNECTED;
		event.data = info.marshall();

		return event;
	}

	public static class MIEOnProtoLinkConnected extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_ON_PROTO_LINK_CONNECTED;
		private int wanIp = 0;

		public MIEOnProtoLinkConnected(int wanIp) {
			this.wanIp = wanIp;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(wanIp);
			return super.marshall();
		}
	}
	
	/**
	 * The service type int is the only field after the type code.
	 */
	public static MediaInvokeEvent onServiceTypeInfo(int type) {
		MIEOnServiceType info = new MIEOnServiceType(type);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_ON_SERVICE_TYPE;
		event.data = info.marshall();

		return event;
	}

	public static class MIEOnServiceType extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_ON_SERVICE_TYPE;

		private int type = 0;

		public MIEOnServiceType(int type) {
			this.type = type;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(type);
			return super.marshall();
		}
	}
	
	/**
	 * Like the other link and state notices without arguments, this keeps the default data.
	 */
	public static MediaInvokeEvent onServiceLinkConnectedInfo() {
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_ON_SERVICE_LINK_CONNECTED;

		return event;
	}

	/**
	 * Two 64-bit ids followed by a 32-bit status. The stremId argument is stored in streamId.
	 */
	public static MediaInvokeEvent notifyPlayStatusInfo(long groupId, long stremId, int nStatus) {
		MIENotifyPlayStatus info = new MIENotifyPlayStatus(groupId, stremId, nStatus);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_NOTIFY_PLAY_STATUS;
		event.data = info.marshall();

		return event;
	}

	public static class MIENotifyPlayStatus extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_NOTIFY_PLAY_STATUS;
		private long groupId = 0;
		private long streamId = 0;
		private int status = 0;

		public MIENotifyPlayStatus(long groupId, long stremId, int nStatus) {
			this.groupId = groupId;
			this.streamId = stremId;
			this.status = nStatus;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt64(groupId);
			pushInt64(streamId);
			pushInt(status);
			return super.marshall();
		}
	}
	
	/**
	 * Address then ISP, both ints. This mirrors the wanIp and mIsp pair inside the prepare
	 * payload.
	 */
	public static MediaInvokeEvent updateLbsWanIpInfo(int wanIp, int wanIsp) {
		MIEUpdateLbsWanIp info = new MIEUpdateLbsWanIp(wanIp, wanIsp);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_UPDATE_LBS_WANIP;
		event.data = info.marshall();

		return event;
	}

	public static class MIEUpdateLbsWanIp extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_UPDATE_LBS_WANIP;
		private int wanIp = 0;
		private int wanIsp = 0;

		public MIEUpdateLbsWanIp(int wanIp, int wanIsp) {
			this.wanIp = wanIp;
			this.wanIsp = wanIsp;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(wanIp);
			pushInt(wanIsp);
			return super.marshall();
		}
	}

	/**
	 * The rssi int is forwarded as is, with no range check.
	 */
	public static MediaInvokeEvent updateWifiInfo(int rssi) {
		MIEUpdateWifiInfo info = new MIEUpdateWifiInfo(rssi);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_UPDATE_WIFI_INFO;
		event.data = info.marshall();

		return event;
	}

	public static class MIEUpdateWifiInfo extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_UPDATE_WIFI_INFO;
		private int rssi = 0;

		public MIEUpdateWifiInfo(int rssi) {
			this.rssi = rssi;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(rssi);
			return super.marshall();
		}
	}
	
	/**
	 * The arguments are renamed on storage: streamName becomes url, startBitRate becomes coderate,
	 * and nSendType becomes proxyType. They are pushed in the argument order.
	 */
	public static MediaInvokeEvent setFlvParam(int nAppId, int nUid,int nPublishId, byte[] streamName, int startBitRate,int nSendType) {
		MIESetFlvParam info = new MIESetFlvParam(nAppId, nUid, nPublishId, streamName, startBitRate, nSendType);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_FLV_PARAM;
		event.data = info.marshall();

		return event;
	}

	public static class MIESetFlvParam extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_FLV_PARAM;
		
		private int appid = 0;
		private int uid = 0;
		private int publishId = 0;
		private byte[] url = null;
		private int coderate = 0;
		private int proxyType = 0;

		public MIESetFlvParam(int nAppId, int nUid,int nPublishId, byte[] streamName, int startBitRate,int nSendType) {
			appid = nAppId;
			uid = nUid;
			publishId = nPublishId;
			url = streamName;
			coderate = startBitRate;
			proxyType = nSendType;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appid);
			pushInt(uid);
			pushInt(publishId);
			// This field is written with pushBytes, while every other byte field in this class
			// family uses pushBytes32. A reader must use the matching form for this one field.
			pushBytes(url);
			pushInt(coderate);
			pushInt(proxyType);
			return super.marshall();
		}
	}
	
	/**
	 * Sends app id, encode type and room type as three ints after the type code.
	 */
	public static MediaInvokeEvent startEncodedVideoLive(int appid, int encodeType, int roomType) {
		MIEStartEncodedVideoLive info = new MIEStartEncodedVideoLive(appid, encodeType, roomType);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_START_ENCODED_VIDEO_LIVE;
		event.data = info.marshall();
		return event;
	}

	public static class MIEStartEncodedVideoLive extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_START_ENCODED_VIDEO_LIVE;

		private int appid = 0;
		private int encodeType = 0;
		private int roomType = 0;

		public MIEStartEncodedVideoLive(int appid, int encodeType, int roomType) {
			super();
			this.appid = appid;
			this.encodeType = encodeType;
			this.roomType = roomType;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appid);
			pushInt(encodeType);
			pushInt(roomType);

			return super.marshall();
		}

	}

	/**
	 * The stop event carries the app id but not the encode or room type given at start.
	 */
	public static MediaInvokeEvent stopEncodedVideoLive(int appid) {
		MIEStopEncodedVideoLive info = new MIEStopEncodedVideoLive(appid);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_STOP_ENCODED_VIDEO_LIVE;
		event.data = info.marshall();
		return event;
	}

	public static class MIEStopEncodedVideoLive extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_STOP_ENCODED_VIDEO_LIVE;

		private int appid = 0;

		public MIEStopEncodedVideoLive(int appid) {
			super();
			this.appid = appid;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(appid);
			return super.marshall();
		}

	}

	/**
	 * iData must be non-null. The payload constructor reads iData.length before any field is set,
	 * so a null frame throws a NullPointerException here.
	 */
	public static MediaInvokeEvent pushEncodedVideoData(int iFrameType, int iEncodeType, int iPts, int iDts, byte[] iData) {
		MIEPushEncodedVideoData info = new MIEPushEncodedVideoData(iFrameType, iEncodeType, iPts, iDts, iData);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_PUSH_ENCODED_VIDEO_DATA;
		event.data = info.marshall();
		return event;
	}

	public static class MIEPushEncodedVideoData extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_PUSH_ENCODED_VIDEO_DATA;
		private int iFrameType = 0;
		private int iEncodeType = 0;
		private int iPts = 0;
		private int iDts = 0;
		private byte[] iData = null;

		public MIEPushEncodedVideoData(int iFrameType, int iEncodeType, int iPts, int iDts, byte[] iData) {
			// This is the only payload that gives its base constructor a size, taken from the
			// frame plus 100. A 4000-byte frame passes 4100.
			super(iData.length + 100);
			this.iFrameType = iFrameType;
			this.iEncodeType = iEncodeType;
			this.iPts = iPts;
			this.iDts = iDts;
			this.iData = iData;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(iFrameType);
			pushInt(iEncodeType);
			pushInt(iPts);
			pushInt(iDts);
			// The four int headers (frame type, encode type, pts, dts) precede the frame bytes,
			// which come last.
			pushBytes32(iData);
			return super.marshall();
		}

	}

	/**
	 * The argument named channles is stored as channels. It is pushed before the sample rate.
	 */
	public static MediaInvokeEvent startEncodedAudioLive(int channles, int sampleRate) {
		MIEStartEncodedAudioLive info = new MIEStartEncodedAudioLive(channles, sampleRate);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_START_ENCODED_AUDIO_LIVE;
		event.data = info.marshall();
		return event;
	}

	public static class MIEStartEncodedAudioLive extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_START_ENCODED_AUDIO_LIVE;

		private int channels = 0;
		private int sampleRate = 0;

		public MIEStartEncodedAudioLive(int channels, int sampleRate) {
			super();
			this.channels = channels;
			this.sampleRate = sampleRate;

		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(channels);
			pushInt(sampleRate);
			return super.marshall();
		}

	}

	/**
	 * Unlike videoLiveCloseInfo, this stop command marshals a payload holding only its type code
	 * instead of keeping the default data.
	 */
	public static MediaInvokeEvent stopEncodedAudioLive() {
		MIEStopEncodedAudioLive info = new MIEStopEncodedAudioLive();
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_STOP_ENCODED_AUDIO_LIVE;
		event.data = info.marshall();
		return event;
	}

	public static class MIEStopEncodedAudioLive extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_STOP_ENCODED_AUDIO_LIVE;

		public MIEStopEncodedAudioLive() {
			super();

		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			return super.marshall();
		}

	}

	/**
	 * Sends codec id, then timestamp, then the encoded bytes.
	 */
	public static MediaInvokeEvent pushEncodedAudioData(int iRawCodecId, int ts, byte[] data) {
		MIEPushEncodedAudioData info = new MIEPushEncodedAudioData(iRawCodecId, ts, data);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_PUSH_ENCODED_AUDIO_DATA;
		event.data = info.marshall();
		return event;
	}

	public static class MIEPushEncodedAudioData extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_PUSH_ENCODED_AUDIO_DATA;
		private int iRawCodecId = 0;
		private int ts = 0;
		private byte[] data = null;

		public MIEPushEncodedAudioData(int iRawCodecId, int ts, byte[] data) {
			super();
			this.iRawCodecId = iRawCodecId;
			this.ts = ts;
			this.data = data;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(iRawCodecId);
			pushInt(ts);
			pushBytes32(data);
			return super.marshall();
		}

	}

	/**
	 * Arguments arrive as timestamp, path count, data. This matches the push order even though the
	 * fields are declared in a different order.
	 */
	public static MediaInvokeEvent pushPcmAudioData(int timeStamp, int mPathNum, byte[] data) {
		MIEPushPcmAudioData info = new MIEPushPcmAudioData(timeStamp, mPathNum, data);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_PUSH_PCM_AUDIO_DATA;
		event.data = info.marshall();
		return event;
	}

	public static class MIEPushPcmAudioData extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_PUSH_PCM_AUDIO_DATA;

		private int timeStamp = 0;
		private byte[] data = null;
		/**
		 * The initial 1 never reaches the wire, because the only constructor assigns mPathNum from
		 * its argument.
		 */
		private int mPathNum = 1;

		public MIEPushPcmAudioData(int timeStamp, int mPathNum, byte[] data) {
			super();
			this.timeStamp = timeStamp;
			this.data = data;
			this.mPathNum = mPathNum;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			pushInt(timeStamp);
			// mPathNum is pushed between the timestamp and the PCM bytes. The receiver sees two
			// ints before the variable-length data.
			pushInt(mPathNum);

			pushBytes32(data);
			return super.marshall();
		}

	}

	/**
	 * This query and the bitrate and fps queries below each marshal a payload of only their type
	 * code.
	 */
	public static MediaInvokeEvent getTickCount() {
		MIEGetTickCount info = new MIEGetTickCount();
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_GET_TICK_COUNT;
		event.data = info.marshall();
		return event;
	}

	public static class MIEGetTickCount extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_GET_TICK_COUNT;

		public MIEGetTickCount() {
			super();
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			return super.marshall();
		}

	}
	
	public static MediaInvokeEvent getActuallyBitrate() {
		MIEGetActuallyBitrate info = new MIEGetActuallyBitrate();
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_GET_ACTUALLY_BITRATE;
		event.data = info.marshall();
		return event;
	}

	public static class MIEGetActuallyBitrate extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_GET_ACTUALLY_BITRATE;

		public MIEGetActuallyBitrate() {
			super();
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			return super.marshall();
		}

	}
	
	public static MediaInvokeEvent getActuallyFps() {
		MIEGetActuallyFps info = new MIEGetActuallyFps();
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_GET_ACTUALLY_FPS;
		event.data = info.marshall();
		return event;
	}

	public static class MIEGetActuallyFps extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_GET_ACTUALLY_FPS;

		public MIEGetActuallyFps() {
			super();
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			return super.marshall();
		}

	}
	
	/**
	 * The caller's map is kept by reference in the payload and written by pushMap inside this
	 * call.
	 */
	public static MediaInvokeEvent SetExtraMetaData(Map<Byte, Integer> metaDatas) {
		MIESetExtraMetaData info = new MIESetExtraMetaData(metaDatas);
		MediaInvokeEvent event = new MediaInvokeEvent();
		event.evtType = MediaInvokeEventType.MIET_SET_EXTRA_META_DATA;
		event.data = info.marshall();
		return event;
	}
	
	public static class MIESetExtraMetaData extends Marshallable {
		public final int evtType = MediaInvokeEventType.MIET_SET_EXTRA_META_DATA;
		/**
		 * Unlike the other payload fields, this one is public and can be reassigned before
		 * marshall() runs.
		 */
		public Map<Byte, Integer> metaDatas = null;

		public MIESetExtraMetaData(Map<Byte, Integer> metaDatas) {
			super();
			this.metaDatas = metaDatas;
		}

		@Override
		public byte[] marshall() {
			pushInt(evtType);
			// Integer.class matches the map's value type. The Byte keys and Integer values are
			// handed to the base class as they are.
			pushMap(metaDatas, Integer.class);
			return super.marshall();
		}

	}
	
}
