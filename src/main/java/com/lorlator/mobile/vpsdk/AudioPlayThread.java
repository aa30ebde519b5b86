/*
 * Plays a caller-supplied PCM byte array through an AudioTrack in streaming mode on its own
 * audio-priority thread. Each loop pass writes one 20 ms chunk, and once the array is used up it
 * writes silence instead. The playback format comes from the public static fields, which
 * newAudioTrack reads when it sizes and creates the track, so they must be set before start().
 * Other threads steer the loop only through flags: startAudioPlayback lets writes begin,
 * resetAudioPlayIndex rewinds to byte 0, needReloadData asks the native library to refill the
 * array, and stopPlay ends the loop. A headset-plug receiver registered at the start of run turns
 * the speakerphone off while a headset is plugged in and on otherwise.
 */
package com.lorlator.mobile.vpsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.util.Arrays;

public class AudioPlayThread extends Thread {

	private static final String TAG = "AudioPlayThread";
	
	public static final int PLAY_SAMPLE_RATE_8K = 8000;
	public static final int PLAY_SAMPLE_RATE_16K = 16000;
	public static final int PLAY_SAMPLE_RATE_44K1 = 44100;
	public static final int PLAY_SAMPLE_RATE_48K = 48000;
	
	public static final int PLAY_SAMPLE_16BIT = AudioFormat.ENCODING_PCM_16BIT;
	public static final int PLAY_SAMPLE_8BIT = AudioFormat.ENCODING_PCM_8BIT;
	
	public static final int PLAY_CHANNEL_STEREO = AudioFormat.CHANNEL_OUT_STEREO;
	public static final int PLAY_CHANNEL_MONO = AudioFormat.CHANNEL_OUT_MONO;
	
	public static final int VOLUME_STREAM_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;
	public static final int VOLUME_STREAM_MUSIC = AudioManager.STREAM_MUSIC;
	public static final int VOLUME_STREAM_DEFAULT = AudioManager.USE_DEFAULT_STREAM_TYPE;
	public static final int VOLUME_STREAM_BLUETOOTH_SCO = AudioManager.STREAM_BLUETOOTH_SCO;

	public static final int PLAY_STREAM_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;
	public static final int PLAY_STREAM_RING = AudioManager.STREAM_RING;
	public static final int PLAY_STREAM_MUSIC = AudioManager.STREAM_MUSIC;
	public static final int PLAY_STREAM_BLUETOOTH_SCO = VOLUME_STREAM_BLUETOOTH_SCO;
	
	public static final int PLAY_DEVICE_SPEAKERPHONE = 0;				// 扬声器
	public static final int PLAY_DEVICE_EARPHONE = 1;					// 听筒
	public static final int PLAY_DEVICE_WIRED_HEADSET = 2;				// 有线耳机
	public static final int PLAY_DEVICE_WIRED_EARPIECE = 3;				// 有线听筒
	public static final int PLAY_DEVICE_BLUETOOTH_SCO = 4;				// 蓝牙会议耳机
	
	private static final int I_SAMPLERATE = 0;
	private static final int I_CHANNELCOUNT = 1;
	
	// 播放设备
	public static int mPlayDevice = PLAY_DEVICE_SPEAKERPHONE;
	
	// 播放流类型
	public static int mPlayStream = PLAY_STREAM_MUSIC;
	
	// 播放采样率
	public static int mPlaySampleRate = PLAY_SAMPLE_RATE_44K1;
	
	// 播放声道
	public static int mPlayChannel = PLAY_CHANNEL_MONO;
	
	// 播放采样点样式
	public static int mPlaySampleBit = PLAY_SAMPLE_16BIT;
	
	// 源(16bit/8bit转化后)的一个sample占的字节数
	public static int sourceByteCount = 2;

	// 源(mono/stereo)声道数
	public static int sourceChannelCount = 1;


	/**
	 * Owned by the caller; it is read from mPlayByteIndex onward, refilled in place by the native
	 * reload, and the reference is dropped when run ends.
	 */
	private byte[] mTotalPlayData = null;
	/**
	 * Next byte of mTotalPlayData to copy; it advances by outChunkSize per played chunk and is
	 * zeroed on track creation and on a reset request.
	 */
	private int mPlayByteIndex = 0;

	private Context mContext = null;
	/**
	 * Until this is true the loop spins without writing anything to the track.
	 */
	public boolean mStartPlayFlag = false;
	
	private AudioTrack mixPlayer = null;
	/**
	 * Track buffer size in bytes, computed in newAudioTrack as a whole number of 20 ms chunks.
	 */
	private int playerBufferSize = 0;
	
	private int audioDataWritePos = 0;
	/**
	 * Bytes in 20 ms of source audio, e.g. 44100*2*1*20/1000 = 1764 with the default fields.
	 */
	private int play20msBuffSize = 0;
	
	// 用于拷贝、操作播放数据
	private byte[] outChunk = null;
	private int outChunkSize = 0;

	/**
	 * Set from other threads by resetAudioPlayIndex and consumed once by the loop, so the rewind
	 * happens on the playing thread between chunks.
	 */
	private boolean mResetPlayIndexFlag = false;
	/**
	 * volatile so that a stopPlay call made on another thread is seen by the loop's while test.
	 */
	private volatile boolean mixPlaying;

	// 播放本地音频文件(*.wav)
	private static final boolean sPlayFromFile = false;
	private String sPlayFileName = Environment.getExternalStorageDirectory() + "/audioorg.wav";
	private FileInputStream mPlayFile = null;
	private static final int sWavHeader = 44;
	private int filedStream = 0;
	private int filedChannel = 0;
	private int filedSampleRate = 0;
	private int filedSampleBit = 0;
	AudioManager mAM;

	int mHeadsetState = -1; // -1 means unavailable, 0 means unplugged, 1 means plugged
	private boolean mHeadsetPlugReceiverRegistered = false;
	private boolean useStereoPlayer;


	/**
	 * Only stores the arguments and resets flags; the headset receiver and the track are set up
	 * later in run, on the new thread, and mixPlaying starts true so the loop runs once the thread
	 * starts.
	 */
	public AudioPlayThread(Context context, boolean ifUseStereoPlayer, byte[] totalPlayData)
	{
		super("Audio Play Thread");
		Log.i(TAG, "AudioPlayThread constructor");

		useStereoPlayer = ifUseStereoPlayer;

		mixPlaying = true;
		mContext = context;

		mTotalPlayData = totalPlayData;
		
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		mStartPlayFlag = false;
		mResetPlayIndexFlag = false;

		mReloadDataFlag = false;
	}

	
	/**
	 * Registers the plug receiver once and reads the sticky plug intent that registerReceiver
	 * returns to set the initial speakerphone state; returns 0, or -1 if registration throws.
	 */
	private int registerHeadsetPlugReceiver() 
	{
		int status = 0;
		
		Log.v(TAG, "registerHeadsetPlugReceiver()");
		try
		{
			if (!mHeadsetPlugReceiverRegistered)
			{
				// setup an broadcast-receiver instance to listen "headset-plug-status-changes"
				IntentFilter plugfilter = new IntentFilter();
				plugfilter.addAction(Intent.ACTION_HEADSET_PLUG);
				// register the receiver
				Intent plugintent = mContext.registerReceiver(HeadsetPlugReceiver, plugfilter);
				mHeadsetPlugReceiverRegistered = true;
				
				// checking current headset-plug state
				if (plugintent != null)
				{
					// A missing "state" extra counts as unplugged (0).
					mHeadsetState = plugintent.getIntExtra("state", 0);
					if (mHeadsetState == 1)
					{
						if (mAM != null) mAM.setSpeakerphoneOn(false);
						Log.w(TAG, "Headset is already pluged in");
					}
				}
				
				// Any state other than 1, including no sticky intent (mHeadsetState still -1), is
				// treated as unplugged and turns the speaker on.
				if (mHeadsetState != 1)
				{
					if (mAM != null) mAM.setSpeakerphoneOn(true);
					Log.w(TAG, "No headset detected");
					mHeadsetState = 0;
				}
			}
		}
		catch (Exception e)
		{
			status = -1;
			Log.e(TAG, "registerHeadsetPlugReceiver error");
		}
		
		return status;
	}
	
	
	// unregister headset-plug-receiver
	private void unregisterHeadsetPlugReceiver() 
	{
		Log.v(TAG, "unregisterHeadsetPlugReceiver()");
	
		if (mHeadsetPlugReceiverRegistered)
		{
			try
			{
				mContext.unregisterReceiver(HeadsetPlugReceiver);
				mHeadsetPlugReceiverRegistered = false;
			}
			catch (Exception e) {
			}
			// The state returns to -1 (unavailable) even when unregisterReceiver throws.
			mHeadsetState = -1;
		}
	}
	
	
	/**
	 * Runs on the thread that delivers broadcasts, not on this playing thread, and touches
	 * mHeadsetState and the speakerphone only when the reported state differs from the stored one.
	 */
	private BroadcastReceiver HeadsetPlugReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			int state = -1;
			if (intent.getAction() == Intent.ACTION_HEADSET_PLUG) 
			{
				if (intent.hasExtra("state")) 
				{
					state = intent.getIntExtra("state", -1);
					if (state == 1)
						Log.w(TAG, "Headset \"" +state+ " has just been pluged in");
					else 
					{
						Log.w(TAG, "Headset \"" +state+ " has just been unpluged");
						// Any value other than 1 is folded into 0; an intent with no "state" extra
						// keeps -1, which still differs from a stored 0 or 1 and so turns the
						// speaker on.
						state = 0;
					}
				}
				
				// headset plug state changed; switch speaker volume in time
				if (state != mHeadsetState)
				{
					mHeadsetState = state;
	
					if (mAM != null) {
						if (mHeadsetState == 1)
							mAM.setSpeakerphoneOn(false);		// headset plugged in; turn off speaker
						else
							mAM.setSpeakerphoneOn(true);		// headset unplugged; turn on speaker
					}
	
					Log.d(TAG, "Audio Player switch speaker: headsetState=" + state);
				}
			}
		}
	};

	
	/**
	 * Sizes and creates the streaming track from the static format fields, allocates the chunk
	 * buffer and starts playback; returns false if the track cannot be created or play() throws
	 * IllegalStateException.
	 */
	private boolean newAudioTrack() {

		Log.v(TAG, "Creating new AudioTrack");

		// 音频播放缓冲
		play20msBuffSize = mPlaySampleRate*sourceByteCount*sourceChannelCount*20/1000;
		// Default capacity is 14 chunks, e.g. 1764*14 = 24696 bytes.
		playerBufferSize = play20msBuffSize*14;

		int playMinSize = AudioTrack.getMinBufferSize(mPlaySampleRate, mPlayChannel, mPlaySampleBit);
		Log.v(TAG, "playMinSize=" +playMinSize);
		// If the platform minimum fits, one spare chunk is added (15 chunks); otherwise the
		// minimum is rounded up to whole chunks plus one, e.g. a minimum of 30000 with 1764-byte
		// chunks gives 17 chunks, remainder 12 so 18, plus one = 19 chunks = 33516 bytes.
		if (playMinSize <= playerBufferSize) {
			playerBufferSize += play20msBuffSize;
		} else {
			int frames = playMinSize/play20msBuffSize;
			playerBufferSize = (1+frames+((playMinSize%play20msBuffSize)==0?0:1))*play20msBuffSize;
		}

		Log.v(TAG, "about to new an audiotrack");

		mixPlayer = null;
		try {
			mixPlayer = new AudioTrack(mPlayStream, mPlaySampleRate, mPlayChannel, mPlaySampleBit, playerBufferSize, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
            Log.e(TAG, "AudioTrack: " + e.getMessage());
        } catch (Exception e) {
        	e.printStackTrace();
			Log.wtf(TAG, "new AudioTrack encountered an unexpected exception");
		}

		// A track that was built but not initialized is released here so it holds no native
		// resources after a false return.
		if (mixPlayer == null || mixPlayer.getState() != AudioTrack.STATE_INITIALIZED) {
			Log.e(TAG, "Failed to create AudioTrack, , bufferSize=" + playerBufferSize);
			if (mixPlayer != null) {
				mixPlayer.release();
				mixPlayer = null;
			}
			return false;
		}

		Log.i(TAG, "mixPlayer created. ,buffersize="+playerBufferSize);

		// Every write is exactly one chunk, so the loop always fills all outChunkSize bytes before
		// writing.
		outChunkSize = play20msBuffSize;
		outChunk = new byte[outChunkSize];
		
		mPlayByteIndex = 0;
		try {
			mixPlayer.play();
		} catch (IllegalStateException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Log.wtf(TAG, "AudioTrack.play() encountered an unexpected exception");
		}
		return true;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
		
		registerHeadsetPlugReceiver();
		
		// If creation fails, run returns before the loop.
		if (!newAudioTrack()) return;

		// While mStartPlayFlag is false the loop spins without blocking; once started, the
		// blocking AudioTrack.write paces it at about one chunk per 20 ms.
		while (mixPlaying) {
			// 待播放数据填充播放缓冲区(延时20ms)
			try {

				if (mStartPlayFlag) {
					if (mResetPlayIndexFlag) {
						mPlayByteIndex = 0;
						mResetPlayIndexFlag = false;
					}

					// 请求截取新的buffer
					if (mReloadDataFlag) {
						// The flag is cleared before the native call, so a needReloadData request
						// made during the call is kept for the next pass.
						mReloadDataFlag = false;
						// Asks the native library to refill mTotalPlayData in place, passing
						// sourceChannelCount channels, sourceByteCount*8-bit samples and the play
						// rate.
						VPSDKNativeLibrary.vpGetAudioFrame(1, sourceChannelCount, sourceByteCount * 8, mPlaySampleRate,
								mTotalPlayData, mTotalPlayData.length);
					}

					int writeResult = 0;

					// A chunk plays only while a whole chunk remains, e.g. a 10000-byte array with
					// 1764-byte chunks plays indexes 0 to 7056 (8820 bytes) and skips the last
					// 1180; an array shorter than one chunk yields only silence.
					if (mPlayByteIndex > (mTotalPlayData.length-outChunkSize)) {
						// 播放模版数据buffer无效(标准静音)
						Arrays.fill(outChunk, (byte) 0);
						
						writeResult = mixPlayer.write(outChunk, 0, outChunkSize);
					} else {
						// 播放有效数据(未超过数据模版的最后一位)
						System.arraycopy(mTotalPlayData, mPlayByteIndex, outChunk, 0, outChunkSize);

						mPlayByteIndex += outChunkSize;
						writeResult = mixPlayer.write(outChunk, 0, outChunkSize);
					}

					// A short or failed write is only logged; the index has already advanced, so
					// that chunk is not retried.
					if (writeResult != outChunkSize) {
						Log.e(TAG, "[audio-player] written error! written=" + writeResult + ", len=" + play20msBuffSize);
					}
				}
			} catch(Exception e) {
				Log.e(TAG, "audio play encounter exception", e);
			}
		}
		
		// dispose playback resources when the playing loop has been ended.
		try {
			mixPlayer.flush();
			mixPlayer.stop();		// stop playback
			mixPlayer.release();	// release audio track instance
		} catch (IllegalStateException e) {
			// ignore if we encounter IllegalStateException
		} catch (Exception e) {
			e.printStackTrace();
			Log.wtf(TAG, "AudioPlay.flush/stop/release() encountered an unexpected exception");
		}
		
		mixPlayer = null;
		// Only this reference is dropped; the caller's array itself is left as it is.
		mTotalPlayData = null;
		// unregister headset-plug-receiver
		unregisterHeadsetPlugReceiver();
		mContext = null;		
		mAM = null;

		mStartPlayFlag = false;
		mResetPlayIndexFlag = false;

		mReloadDataFlag = false;
		
		Log.i(TAG, "stop mix player thread.");
	}

	/**
	 * Only clears the flag; the loop finishes its current pass and run then releases everything,
	 * so cleanup is not done when this returns.
	 */
	public void stopPlay() {
		Log.v(TAG, "stopPlay is called");
		mixPlaying = false;
	}
	
	/**
	 * Nothing shown clears this flag except the end of run, so playback cannot be paused this way.
	 */
	public void startAudioPlayback() {
         if (!mStartPlayFlag) {
        	 mStartPlayFlag = true;
         }
	}

	public void resetAudioPlayIndex() {
		mResetPlayIndexFlag = true;
	}

	/**
	 * Set by needReloadData on another thread, then read and cleared by the loop before each
	 * native reload.
	 */
	private boolean mReloadDataFlag = false;
	public void needReloadData() {
		mReloadDataFlag = true;
	}
}
