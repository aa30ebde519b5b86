/*
 * Wraps an Android MediaCodec hardware video encoder. open picks the codec name, MIME type and
 * color format from the config entry that matches the encoder type, then configures and starts the
 * codec. The caller then feeds raw frames through putFrame and drains encoded output through
 * getFrame, which hands each buffer to the JNI proxy. Setters such as resetParams, resetEncodeSize
 * and requseIFrame only record pending values, and putFrame applies them under encoderLock before
 * queuing, either by recreating the codec or, on listed device models, with a soft setParameters
 * update. On those models the configured bitrate is cut to a fifth and presentation timestamps are
 * stretched to restore the aimed rate, while an inner tracker measures I-frame size against its
 * group of frames.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.videosdk.YYVideoJniProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * API 16 covers the buffer-array MediaCodec calls used throughout; every setParameters call is
 * reached only behind an API 19 check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecEncoder2 {

	/**
	 * 1,382,400 bytes, which is one and a half bytes per pixel of a 1280x720 frame;
	 * MAX_OUTPUT_SIZE is one byte per pixel.
	 */
	public final static int MAX_INPUT_SIZE = 1280*720*15/10;
	public final static int MAX_OUTPUT_SIZE = 1280*720;
	
	public final String PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL = "i-frame-interval";
	
	/**
	 * Presentation time in microseconds of the last queued frame. open zeroes it, putFrame
	 * advances it, and resetEncoder leaves it alone, so timestamps keep rising across codec
	 * recreations.
	 */
	long IpresentationTimeUs;
	MediaFormat format;
	MediaCodec encoder;
	/**
	 * Both arrays belong to the current codec instance, so they are fetched again after every
	 * create and the output array again on INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	ByteBuffer encodeInputBuffers[];
	ByteBuffer encodeOutputBuffers[];
	
	int mColorFormat = -1;
	String mEncoderName = null;
	String mType = null;
	int mEncType = 0;
	CodecHelper.CodecConfig[] mConfigEntry;
	/**
	 * Guards encoder and its buffer arrays; open, close, putFrame and getFrame all take it, so a
	 * reset inside putFrame cannot interleave with a getFrame drain.
	 */
	Object encoderLock = new Object();
	/**
	 * Pending values written by the setters; ReSetParamsIfNeeded copies them into the applied
	 * fields below when it acts on them.
	 */
	int nextEncWidth;
	int nextEncHeight;
	int nextFrameRate;
	int nextCodeRate;
	int nextIFramesInterval;
	/**
	 * Frame-count form of the I-frame interval: open sets it to the fixed frame rate minus one,
	 * e.g. 14 at 15 fps.
	 */
	int nextIFramesInterval_f;
	
	int encWidth = 0;
  	int encHeight = 0;
  	/**
  	 * codeRatePass2Encoder is the rate the running codec was configured from, before mBRFactor;
  	 * aimCodeRate is the latest request. On the listed models the two can differ, and
  	 * ptsStepFactor makes up the gap.
  	 */
  	int codeRatePass2Encoder = 0;
  	int aimCodeRate = 0;
  	int frameRate = 0;
  	int iFramesInterval = 0;
  	int iFramesInterval_f=0;
  	boolean smallIFrameModeNow = false;
  	
  	static final boolean qcomNewFirwareIsAvailable = true;
  	boolean usingQcomNew265Firware = false;
  	boolean usingQcomNew264Firware = false;
  	/**
  	 * Created by open only for the type-5 flag; getFrame and the soft update feed it only when it
  	 * is non-null.
  	 */
  	IFrameRatioTracker switchLowIFrameSizeModeHelper=null;

	int newRequestCodeRate ;
	float ptsStepFactor=1.0f;
	final int preAdjustment = 3;  
  	int stride;
  	int gap;
  	
  	boolean smallIFrameModeAim = false;
	/**
	 * True once the frame-count interval has been pushed for the current codec instance; each
	 * start clears it so putFrame pushes it again.
	 */
	boolean iItvlRst = false;
	boolean requestIframe = false;
	
	YYVideoJniProxy mProxy = null;
	/**
	 * Only stores the proxy and config. No codec exists until open succeeds, so putFrame and
	 * getFrame return -1 before that.
	 */
	public MediaCodecEncoder2(YYVideoJniProxy proxy, CodecHelper.CodecConfig[] config) {
		Logger2.verbose("yy-audio", "MediaCodecEncoder2 init");
		mProxy = proxy;
		mConfigEntry = config;
	}
	
	/**
	 * Entries are read only by open, so a new config takes effect at the next open.
	 */
	public void setConfig(CodecHelper.CodecConfig[] config) {
		mConfigEntry = config;
	}
	
	/**
	 * Returns 0 on success. Returns -1 when there are no entries, no entry matches encType, or
	 * creating, configuring or starting the codec throws.
	 */
	public int open(int encType, int width, int height, int minQ, int maxQ, int codeRate, int framerate) {
		int ret = 0;
    	IpresentationTimeUs = 0;
    	nextEncWidth = width;
		encWidth = nextEncWidth;
    	nextEncHeight = height;
    	encHeight = nextEncHeight;
    	nextFrameRate = framerate;
    	frameRate = nextFrameRate;
    	nextCodeRate = codeRate;
    	codeRatePass2Encoder = nextCodeRate;
    	aimCodeRate = nextCodeRate;
    	// Applied fields start equal to the pending ones, so the first putFrame finds no change
    	// and does not recreate the codec.
    	nextIFramesInterval = 1;
    	iFramesInterval = 1;
		newRequestCodeRate = 0;
		ptsStepFactor = 1.0f;
    	mEncType = encType;	
    	
    	// Must come after frameRate, iFramesInterval and mEncType are assigned, because
    	// getFixFrameRate reads them; at 15 fps this gives 15 and an interval of 14 frames.
    	int fix_framerate = getFixFrameRate();
    	nextIFramesInterval_f = fix_framerate - 1;
    	iFramesInterval_f = nextIFramesInterval_f;
    	do {
    		if(mConfigEntry == null || mConfigEntry.length == 0) {
    			ret = -1;
    			break;
    		}
    		// The loop does not break, so when several entries share encType the last one wins.
    		for(int i=0 ; i<mConfigEntry.length; i++) {
        		if(mConfigEntry[i].encType == mEncType) {
        			mType = mConfigEntry[i].mimeType;
        			mEncoderName = mConfigEntry[i].codecName;
        			mColorFormat = mConfigEntry[i].colorFormat;
        		}
        	}
    		Logger2.verbose("yy-videoencoder", "hardware encoder name:"+mEncoderName);
    		Logger2.verbose("yy-videoencoder", "open:["+width+", "+height+"]");
        	Logger2.verbose("yy-videoencoder", "open:[BR:"+codeRate+", Format: "+mColorFormat+"]");
    		Logger2.verbose("yy-videoencoder", "open:[FR:"+framerate+"(" + fix_framerate + "), IFrameval: "+iFramesInterval+"]");
        	if(mEncoderName == null) {
        		ret = -1;
        		break;
        	}
			// The API 19 check on both flags also guarantees that the setParameters calls on the
			// flagged paths exist on the device.
			usingQcomNew265Firware = (encType == 5) && "MI NOTE Pro".equals(android.os.Build.MODEL) && android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.KITKAT;
			// devices whose H.264 hardware encoder gets a scaled-down bitrate and soft parameter resets
        	usingQcomNew264Firware = (encType == 2) && (
        			"MI NOTE LTE".equals(android.os.Build.MODEL) || 
        			"MI 4W".equals(android.os.Build.MODEL) || 
        			"MI 4C".equals(android.os.Build.MODEL) || 
        			"MI 4LTE".equals(android.os.Build.MODEL) || 
        			"MI NOTE Pro".equals(android.os.Build.MODEL) ||
        			"MI 3C".equals(android.os.Build.MODEL) || 
        			"MI 3W".equals(android.os.Build.MODEL) ||
        			"Mi-4c".equals(android.os.Build.MODEL)
        			) 
        		&& android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.KITKAT;
			// Flagged devices get the codec configured at a fifth of the requested rate, e.g.
			// 1,000,000 becomes 200,000, and updatePtsStepFactor stretches timestamps by 5 to aim
			// back at the request.
			if(usingQcomNew265Firware){
				mBRFactor = 0.2f;
				Logger2.warn("yy-video", "[ccc]using new Qcom firware!");
				switchLowIFrameSizeModeHelper = new IFrameRatioTracker(); 
				Logger2.warn("yy-video", "[ccc]Set BR factor: "+mBRFactor);
			}else if(usingQcomNew264Firware) {
				mBRFactor = 0.2f;
				Logger2.warn("yy-video", "[ccc]Set BR factor: "+mBRFactor);
			} else {
				mBRFactor = 1.0f;
				Logger2.warn("yy-video", "[ccc]Set BR factor: 1");
			}
			// Any codec left from an earlier open is released first, inside the lock, so a
			// concurrent putFrame or getFrame never sees a half-built codec.
			synchronized(encoderLock) {
				try {
					if (encoder != null) {
						encoder.stop();
						encoder.release();
						encoder = null;
					}
					encoder = MediaCodec.createByCodecName(mEncoderName);
					format = MediaFormat.createVideoFormat(mType, width, height);
					format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (mBRFactor * codeRate));
					format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
					format.setInteger(MediaFormat.KEY_FRAME_RATE, fix_framerate);
					format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval);
					encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					encoder.start();
					// Clearing these makes the first putFrame push the frame-count interval and
					// restarts the countdown in updatePtsStepFactor.
					iItvlRst = false;
					mFramesUntilNextI = 0;
				} catch (Exception e) {
					Logger2.error("yy-videodecoder", "failed to start hardware encoder: " + mEncoderName + " message: " + e.getMessage(), e);
					if (encoder != null) {
						encoder.release();
						encoder = null;
					}
					ret = -1;
					break;
				}
				Logger2.verbose("yy-videoencoder", "open:" + encoder + ", format:" + format);
				encodeInputBuffers = encoder.getInputBuffers();
				encodeOutputBuffers = encoder.getOutputBuffers();
			}
			stride = width;
			gap = 0;
    	} while (false);     	
    	return ret;
	}
	
	public boolean isEncoderValid() {
		synchronized(encoderLock) {
			return encoder != null;
		}
	}
	
	/**
	 * flush discards queued input and pending output before stop; clearing mEncoderName afterwards
	 * makes any later resetEncoder return without building a codec.
	 */
	public void close() {
		synchronized(encoderLock) {
			if(encoder != null) {
				encoder.flush();
				encoder.stop();
				encoder.release();	
				encoder = null;
			}
		}
		
		mEncoderName = null;
		mColorFormat = -1;
		mType = null;
		mEncType = 0;
	}
	
	public void requseNewCodeRate(int rate) {	
	}
	
	/**
	 * Only sets a flag, which ReSetParamsIfNeeded reads at the next putFrame; only the
	 * listed-model path turns it into a sync-frame request.
	 */
	public void requseIFrame() {
		requestIframe = true;
	}
	
	/**
	 * Records pending values that take effect at the next putFrame. On the listed models
	 * iIntervalMs is used as a frame count, so 30 gives 29, clamped to at least 1. Otherwise it is
	 * divided by fps, so 30 at 15 fps gives 2, and fps must be nonzero.
	 */
	public void resetParams(int fps, int maxBitrate, int iIntervalMs) {
		nextCodeRate = maxBitrate;
		nextFrameRate = fps;
        if(usingQcomNew265Firware || usingQcomNew264Firware) {
        	nextIFramesInterval_f = iIntervalMs - 1;
        	nextIFramesInterval_f = nextIFramesInterval_f>=1?nextIFramesInterval_f:1;
        }else{
	        nextIFramesInterval = iIntervalMs/fps;
	        nextIFramesInterval = nextIFramesInterval>=1?nextIFramesInterval:1;
	        nextIFramesInterval = getFixedIFrameIval(nextIFramesInterval);
        }
	}
	
	/**
	 * Runs from putFrame with encoderLock held and returns true only when it recreated the codec,
	 * in which case putFrame drops the current frame. On the listed models, rate changes inside a
	 * band are absorbed by ptsStepFactor, and rate, interval and I-frame requests go through
	 * setParameters.
	 */
	@SuppressLint("NewApi")
	private boolean ReSetParamsIfNeeded() {

		if(usingQcomNew265Firware || usingQcomNew264Firware) {
			boolean aimModeChanged = false;
			boolean needResetCodec = true;
			if(usingQcomNew265Firware) {
				smallIFrameModeAim = false;//small I-frame mode is kept off
				smallIFrameModeNow=false;
				aimModeChanged = (smallIFrameModeNow != smallIFrameModeAim);
				// With both modes false this reduces to three cases: the resolution changed, the
				// new rate is at most 40% of the aim (400,000 against 1,000,000 resets), or it
				// exceeds three times the configured rate.
				needResetCodec = (aimModeChanged
							|| !(!smallIFrameModeNow || (nextCodeRate == aimCodeRate))
							|| !(smallIFrameModeNow || !(nextCodeRate*2.5<=aimCodeRate|| (nextCodeRate>codeRatePass2Encoder*3)))
							|| (nextEncWidth != encWidth || nextEncHeight != encHeight)								//分辨率变化								
							);
			}else if (usingQcomNew264Firware){
				// Take configured and aimed rates of 1,000,000: a request of 600,000 keeps the
				// codec and 500,000 recreates it, as does anything above 1,000,000.
				needResetCodec = (nextEncWidth != encWidth || nextEncHeight != encHeight)								//分辨率变化	
						|| (nextCodeRate*2<=aimCodeRate)
						|| (nextCodeRate>codeRatePass2Encoder);
				smallIFrameModeAim = false;//small I-frame mode is kept off
				smallIFrameModeNow=false;
				aimModeChanged = false;
			}
			
			// The aim follows every request even without a reset; updatePtsStepFactor divides it
			// by the configured rate.
			aimCodeRate = nextCodeRate;	
			if (needResetCodec) {
					smallIFrameModeNow = smallIFrameModeAim;//when reseting the encoder, change into final mode!
					codeRatePass2Encoder = aimCodeRate;
					if(smallIFrameModeNow)
						codeRatePass2Encoder = (int) (0.7f*(aimCodeRate));
					frameRate = nextFrameRate;
					iFramesInterval = nextIFramesInterval;
					iFramesInterval_f = nextIFramesInterval_f;						
					encWidth = nextEncWidth;
					encHeight = nextEncHeight;
					requestIframe = false;
	
					resetEncoder();
					if(aimModeChanged && (switchLowIFrameSizeModeHelper!=null))
						switchLowIFrameSizeModeHelper.reset();
		            return true;
			}
			// The soft update recreates nothing, so no frame is dropped; setting iItvlRst keeps
			// putFrame from pushing the interval again, and zeroing mFramesUntilNextI restarts the
			// countdown.
			if(nextFrameRate != frameRate || nextIFramesInterval_f != iFramesInterval_f || requestIframe) {			
				frameRate = nextFrameRate;
				iFramesInterval = nextIFramesInterval;
				iFramesInterval_f = nextIFramesInterval_f;
	            if(encoder != null) {
		            Bundle params = new Bundle();
		            params.putInt(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval_f);
		            params.putInt(MediaFormat.KEY_FRAME_RATE, getFixFrameRate());
		            if(requestIframe) {
		            	if(mEncType != 5)
		            	   params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
		            	else
		            	   Logger2.debug("yy-video", "when using h265hw codec, should not set PARAMETER_KEY_REQUEST_SYNC_FRAME param(it may cause unexpect frame size due to a bug of h265hw codec), " +
		            	   		"and the codec will still produce a sync frame soon since the param PARAMETER_KEY_VIDEO_I_FRAME_INTERVAL is set");
		            	if(switchLowIFrameSizeModeHelper!=null)
		            		switchLowIFrameSizeModeHelper.onIFrameRequested();
		            	Logger2.debug("yy-video", "[ccc] requestIframe in mediaCodec2");
		            }
		            encoder.setParameters(params);	
		            Logger2.debug("yy-video", "[ccc]  softReset encode seting, frameRate:" + getFixFrameRate() + ", i_frame_interval:" + nextIFramesInterval_f +", requestIframe:"+requestIframe);
		            requestIframe = false;
		    		mFramesUntilNextI = 0;
	            }
				iItvlRst = true;
			}
		} else {
	    	// Any difference in rate, frame rate, interval or size recreates the codec, and a
	    	// pending I-frame request is cleared with it.
	    	if(nextCodeRate != codeRatePass2Encoder || nextFrameRate != frameRate || nextIFramesInterval != iFramesInterval || nextEncWidth != encWidth || nextEncHeight != encHeight) {
	    	   	codeRatePass2Encoder = nextCodeRate;
	    		frameRate = nextFrameRate;
	    		iFramesInterval = nextIFramesInterval;
	    		encWidth = nextEncWidth;
	    		encHeight = nextEncHeight;
	           	requestIframe = false;
	            resetEncoder();
	            return true;
	            
	    	}								
		}
        return false;
	}
	
	/**
	 * Only records the size; the next putFrame sees the difference and recreates the codec on both
	 * paths.
	 */
	public void resetEncodeSize(int width, int height, int minQ, int maxQ) {	
		nextEncWidth = width;
		nextEncHeight = height;
		stride = nextEncWidth;
		gap = 0;
	}
	
	/**
	 * Rebuilds the codec from the applied fields with the same format keys as open, with
	 * encoderLock held by the caller. On failure encoder stays null, the proxy gets no reset-done
	 * call, and putFrame and getFrame return -1 until open runs again.
	 */
	private void resetEncoder() {
		if (encoder != null) {
			encoder.stop();
			encoder.release();
			encoder = null;
		}
		if(mEncoderName == null) return;
		int fix_framerate = getFixFrameRate();
		Logger2.verbose("yy-videoencoder", "resetEncoder:[" + encWidth + ", " + encHeight + "], "
				+ "[BR:" + codeRatePass2Encoder + ", BR SET:" +(int) (mBRFactor * codeRatePass2Encoder) + ", Format: " + mColorFormat + "], "
				+ "[FR:" + frameRate + "(" + fix_framerate + "), IFrameval: " + iFramesInterval + "]");
		long duration = SystemClock.uptimeMillis();	
		newRequestCodeRate = 0;
		ptsStepFactor = 1.0f;
		try {
			encoder = MediaCodec.createByCodecName(mEncoderName);
			format = MediaFormat.createVideoFormat(mType, encWidth, encHeight);
			format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (mBRFactor * codeRatePass2Encoder));
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, fix_framerate);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFramesInterval);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();
			// The native side is told only after start has succeeded.
			mProxy.yyvideo_hardware_encoder_reset_done();
			iItvlRst = false;
			requestIframe = false;
			mFramesUntilNextI = 0;
		} catch (Exception e) {
			Logger2.verbose("yy-videoencoder", "ex" + e);
			if (encoder != null) {
				encoder.release();
				encoder = null;
			}
			return;
		}
		duration = SystemClock.uptimeMillis() - duration;
		
		Logger2.verbose("yy-videoencoder", "resetEncoder: " + encoder + ", format:" + format +", time cost:"+duration);
		encodeInputBuffers = encoder.getInputBuffers();
		encodeOutputBuffers = encoder.getOutputBuffers();

	}
		
	/**
	 * For type 2, an interval times rate of 2 or less raises the rate to 3, e.g. an interval of 1
	 * at 2 fps. Other types raise a product of 1 or less to 2, and a zero interval leaves the rate
	 * unchanged.
	 */
	private int getFixFrameRate() {
		int fix_framerate = frameRate;
		if(mEncType == 2) {
			if(iFramesInterval > 0 && iFramesInterval * frameRate <= 2) {
				fix_framerate = 3;
				Logger2.verbose("yy-videoencoder", "error hardware 264 codec parameter framerate = "+frameRate);
						
			}
		} else {
			if(iFramesInterval > 0 && iFramesInterval * frameRate <= 1) {
				fix_framerate = 2;
				Logger2.verbose("yy-videoencoder", "error hardware codec parameter framerate = "+frameRate);
			}
		}

		return fix_framerate;
	}
	
	/**
	 * Only a zero interval on type 2 for one listed model becomes 1; every other value passes
	 * through unchanged.
	 */
	private int getFixedIFrameIval(int ival){
		if(ival == 0 && mEncType == 2 && "MI NOTE Pro".equals(android.os.Build.MODEL)) {
			Logger2.warn("yy-videoencoder", "fix iFrameInterval from 0 to 1 for MI NOTE Pro hardware avc encoder");
			ival = 1;
		}
		return ival;
	}
	
	public void stopEncodeThread() {
		close();
	}
	
	float mBRFactor = 1.0f;
	/**
	 * Countdown of frames toward the next expected I-frame, used only by the type-5 branch of
	 * updatePtsStepFactor.
	 */
	int mFramesUntilNextI = 0;
 	@SuppressLint("NewApi")
	public int putFrame(byte data[], int length) {	
		int ret = -1;
		synchronized(encoderLock) {
			if(encoder != null && !ReSetParamsIfNeeded()) {
							
				updatePtsStepFactor();
				ret = encoder.dequeueInputBuffer(0);				
				if(ret >= 0) {
					boolean isListedMiModel = "MI NOTE LTE".equals(android.os.Build.MODEL) || "MI 4W".equals(android.os.Build.MODEL) 
							|| "MI 4C".equals(android.os.Build.MODEL) || "MI 4LTE".equals(android.os.Build.MODEL) 
							|| "MI NOTE Pro".equals(android.os.Build.MODEL) || "MI 3C".equals(android.os.Build.MODEL)  
							|| "MI 3W".equals(android.os.Build.MODEL) || "Mi-4c".equals(android.os.Build.MODEL) ;
					// the I-frame interval in frames is pushed once after each (re)start
					if(!iItvlRst && isListedMiModel && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						iItvlRst = true;
			            Bundle params = new Bundle();
						// Frames between I-frames: an interval of 1 at 15 fps gives 14, and a zero
						// interval is sent as 0.
						int iival = iFramesInterval!=0?iFramesInterval * getFixFrameRate()-1:0;
						if(usingQcomNew265Firware || usingQcomNew264Firware)
							iival = iFramesInterval_f;
						params.putInt(MediaFormat.KEY_I_FRAME_INTERVAL, iival);
						encoder.setParameters(params);
						Logger2.debug("yy-videoencoder", "I interval setting " + iival);
					}
					((Buffer) encodeInputBuffers[ret]).clear();
					encodeInputBuffers[ret].put(data, 0, length);
					((Buffer) encodeInputBuffers[ret]).flip();
					// The step is one frame period times ptsStepFactor: 66,666 µs at 15 fps,
					// 333,330 µs with factor 5, and 1 µs when the frame rate is zero.
					IpresentationTimeUs += (frameRate != 0 ? 1000000 / frameRate : 1) * ptsStepFactor;
					encoder.queueInputBuffer(ret, 0, length, IpresentationTimeUs, 0);
					mProxy.yyvideo_hardware_encoder_putframe_succeed();
				}
			}
			return ret;
		}
	}
	
	/**
	 * The factor is the aim over the rate the codec actually received. An aim of 1,000,000 with a
	 * configured 1,000,000 at factor 0.2 gives 5; if the aim drops to 600,000 without a reset, it
	 * becomes 3.
	 */
	private void updatePtsStepFactor() {
		float aim = aimCodeRate;
		if((!usingQcomNew265Firware && !usingQcomNew264Firware) || !(aim > 0)) {
			ptsStepFactor = 1.0f;
		} else {
			// stretch the timestamps so the encoder's effective bitrate reaches the aimed one
			ptsStepFactor = aimCodeRate * 1.0f / (codeRatePass2Encoder * mBRFactor);
			// Frames at countdown 3 and 2 get a fifth of the step. Starting from 0, the first call
			// wraps to iFramesInterval_f, e.g. 14, and the countdown then falls once per call.
			if(usingQcomNew265Firware) {
				if(mFramesUntilNextI <= 3 && mFramesUntilNextI > 1)
					ptsStepFactor *= 0.2;
				mFramesUntilNextI--;
				if(mFramesUntilNextI < 0)
					mFramesUntilNextI = iFramesInterval_f;
			}
		}
	}
	
	/**
	 * Reused for every dequeue; getFrame holds encoderLock while it uses it.
	 */
	MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	/**
	 * Drains at most one output buffer without waiting and returns the proxy's result for an
	 * encoded frame. Returns -1 when nothing is ready, on end of stream, on a buffer or format
	 * change, and for codec config data. frameType is 1 for sync frames and 2 otherwise.
	 */
	public int getFrame() {
		int frameType = 2;
		int ret = -1;
		synchronized(encoderLock) {
			if(encoder != null) {
				int outIndex = encoder.dequeueOutputBuffer(info, 0);
				if(outIndex != MediaCodec.INFO_TRY_AGAIN_LATER && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
					if(outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						Logger2.info("yy-videoencoder", "encode output buffer changed");
						encodeOutputBuffers = encoder.getOutputBuffers();
					} else if(outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						Logger2.verbose("yy-videoencoder", "encode output format changed:" + encoder.getOutputFormat());
					} else {
						if((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
							mProxy.yyvideo_hardware_encoder_setconfig(encodeOutputBuffers[outIndex], info.offset, info.size);
						} else {
							if((info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME)
								frameType = 1;
							Logger2.debug("yy-videoencoder", "Encode Done: " + ((info.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME ? "(IFrame)" : "(PFrame)") + ", size:" + info.size);
							ret = mProxy.yyvideo_hardware_encoder_frame_ready(encodeOutputBuffers[outIndex], info.offset, info.size, (byte) frameType);
							if(switchLowIFrameSizeModeHelper != null)
								switchLowIFrameSizeModeHelper.onFrameEncoded((byte) frameType, info.size);
						}
						// Released after the proxy call returns, so the proxy must be done with
						// the buffer by then, because the codec reuses it.
						encoder.releaseOutputBuffer(outIndex, false);
					}
				}
			}
			return ret;
		}
	}
	
	public native void setJniObject();
	
	// Tracks how large I-frames are compared to their GOP to decide on small I-frame mode.
	class IFrameRatioTracker {
		private int measuredCount = 0;
		private int lastIFrameSize = 0;
		private int accumulatedSize = 0;
		/**
		 * Ring of the last three ratios. reset leaves it uncleared, but a switch needs more than
		 * three measurements, by which point all three slots hold fresh values.
		 */
		private float[] ratios = {0.0f, 0.0f, 0.0f};
		private int ratioIndex = 0;
		/**
		 * States 0 to 2 belong to normal mode and 3 to 5 to small mode; state is assigned with
		 * these literal numbers.
		 */
		final int STATE_NORMAL_WAIT_I = 0;
		final int STATE_NORMAL_MEASURE = 1;
		final int STATE_NORMAL_REQUESTED = 2;
		final int STATE_SMALL_WAIT_I = 3;
		final int STATE_SMALL_MEASURE = 4;
		final int STATE_SMALL_REQUESTED = 5;
		private int state = 0;
		
		/**
		 * Restarts by waiting for an I-frame in whichever mode the encoder is in now.
		 */
		void reset() {
			lastIFrameSize = 0;
			accumulatedSize = 0;
			measuredCount = 0;
			ratioIndex = 0;
			if(MediaCodecEncoder2.this.smallIFrameModeNow)
				state = 3;
			else
				state = 0;
		}
		
		/**
		 * A requested I-frame breaks the natural group, so the measurement in progress is dropped.
		 */
		void onIFrameRequested() {
			if(MediaCodecEncoder2.this.smallIFrameModeNow)
				state = 5;
			else
				state = 2;
		}
		
		// frameType 1 is an I-frame
		void onFrameEncoded(byte frameType, int frameSize) {
			if(state == 0) {
				if(frameType == 1) {
					state = 1;
					accumulatedSize = 0;
				}
			} else if(state == 1) {
				// The ratio is the new I-frame over itself plus the P frames since the last one:
				// 60,000 after 40,000 of P frames gives 0.6. If all three slots are above 0.5
				// after more than three measurements, smallIFrameModeAim is set.
				if(frameType == 1) {
					accumulatedSize += frameSize;
					ratios[ratioIndex] = frameSize * 1.0f / accumulatedSize;
					Logger2.debug("yy-video", "[ccc]IFrame Ratio:" + ratios[ratioIndex]);
					ratioIndex = (ratioIndex + 1) % ratios.length;
					measuredCount++;
					if(measuredCount > 3 && ratios[0] > 0.5 && ratios[1] > 0.5 && ratios[2] > 0.5) {
						MediaCodecEncoder2.this.smallIFrameModeAim = true;
						Logger2.debug("yy-video", "[ccc]switch to smallIFrameMode!");
					}
					accumulatedSize = 0;
				} else {
					accumulatedSize += frameSize;
				}
			} else if(state == 2) {
				if(frameType == 1) {
					state = 0;
					accumulatedSize = 0;
				}
			} else if(state == 3) {
				if(frameType == 1) {
					lastIFrameSize = frameSize;
					accumulatedSize = frameSize;
					state = 4;
				}
			} else if(state == 4) {
				// Here the ratio is the previous I-frame over its whole group: 20,000 followed by
				// 80,000 of P frames gives 0.2. If all three slots are below 0.35 after more than
				// three measurements, smallIFrameModeAim is cleared.
				if(frameType == 1) {
					ratios[ratioIndex] = lastIFrameSize * 1.0f / accumulatedSize;
					Logger2.debug("yy-video", "[ccc]IFrame Ratio:" + ratios[ratioIndex]);
					ratioIndex = (ratioIndex + 1) % ratios.length;
					measuredCount++;
					if(measuredCount > 3 && ratios[0] < 0.35 && ratios[1] < 0.35 && ratios[2] < 0.35) {
						MediaCodecEncoder2.this.smallIFrameModeAim = false;
						Logger2.debug("yy-video", "[ccc]switch to normalIFrameMode!");
					} else {
						accumulatedSize = 0;
					}
					lastIFrameSize = frameSize;
					accumulatedSize = frameSize;
				} else {
					accumulatedSize += frameSize;
				}
			} else if(state == 5 && frameType == 1) {
				state = 3;
				accumulatedSize = 0;
			}
		}
	}
}
