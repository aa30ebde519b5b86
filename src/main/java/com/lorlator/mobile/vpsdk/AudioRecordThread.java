/*
 * Captures PCM audio with an AudioRecord on an audio-priority thread, reading 20 ms blocks. While
 * capture is on, each block is copied into the caller's array and pushed to the native library.
 * The format comes from the public static fields, which are read when an instance is constructed
 * (block size) and in newAudioRecorder, so they must be set before construction. Failures reach
 * the listener as status -1 for create, start or read errors, and as -2 both when prolonged
 * all-zero input is detected and when real input returns. Other threads control the thread through
 * flags: stopRecording ends the loop, and the capture methods decide whether blocks are forwarded.
 */
package com.lorlator.mobile.vpsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecordThread extends Thread {

	public final static String TAG_YYAUDIO = "yy-audio";

	public static final int RECORD_SAMPLE_RATE_8K = 8000;
	public static final int RECORD_SAMPLE_RATE_16K = 16000;
	public static final int RECORD_SAMPLE_RATE_44K1 = 44100;
	public static final int RECORD_SAMPLE_RATE_48K = 48000;

	public static final int RECORD_SAMPLE_16BIT = AudioFormat.ENCODING_PCM_16BIT;
	public static final int RECORD_SAMPLE_8BIT = AudioFormat.ENCODING_PCM_8BIT;

	public static final int RECORD_CHANNEL_MONO = AudioFormat.CHANNEL_IN_MONO;
	public static final int RECORD_CHANNEL_STEREO = AudioFormat.CHANNEL_IN_STEREO;

	public final static int MODE_NORMAL = AudioManager.MODE_NORMAL;
	public final static int MODE_VOICE_CALL = AudioManager.MODE_IN_CALL;
	@SuppressLint("InlinedApi")
	public final static int MODE_COMMUNICATION = AudioManager.MODE_IN_COMMUNICATION;

	// RECORD_SOURCE_DEFAULT ~ AUDIO_SOURCE_VOICE_COMMUNICATION
	public final static int RECORD_SOURCE_DEFAULT = MediaRecorder.AudioSource.DEFAULT;
	public final static int RECORD_SOURCE_MIC = MediaRecorder.AudioSource.MIC;
	public final static int RECORD_SOURCE_VOICE_CALL = MediaRecorder.AudioSource.VOICE_CALL;
	@SuppressLint("InlinedApi")
	public final static int RECORD_SOURCE_VOICE_COMM = MediaRecorder.AudioSource.VOICE_COMMUNICATION;

	public final static int RECORD_DEVICE_MIC_SPEAKER = 0;
	public final static int RECORD_DEVICE_MIC_EARPHONE = 1;
	public final static int RECORD_DEVICE_WIRED_HEADSET = 2;
	public final static int RECORD_DEVICE_WIRED_EARPIECE = 3;
	public final static int RECORD_DEVICE_BLUETOOTH_SCO = 4;

	// 录音采样率
	public static int mRecordSampleRate = RECORD_SAMPLE_RATE_16K;

	// 录音声道
	public static int mRecordChannelConfig = RECORD_CHANNEL_MONO;

	// 录音样点位宽
	public static int mRecordSampleBitConfig = RECORD_SAMPLE_16BIT;

	// 声道数
	public static int mRecordChannelNumber = (mRecordChannelConfig==RECORD_CHANNEL_MONO)?1:2;

	// 录音样点大小
	public static int mRecordSampleBitNumber = (mRecordSampleBitConfig==RECORD_SAMPLE_8BIT)?8:16;

	// 录音中状态值
	private volatile boolean mIsAudioRecorderRunning = true;

	// 是否需要重置AudioRecorder的标记
	private volatile boolean mNeedResetAudioRecorder = false;

	// 是否开始录制标记
	private volatile boolean mIsAudioRecorderCapturing = false;

	// 语音记录设备: RECORD_DEVICE_MIC_SPEAKER ~ RECORD_DEVICE_BLUETOOTH_SCO
	private int mRecordDevice = RECORD_DEVICE_MIC_SPEAKER;

	// 语音记录音源
	private int mRecordSource = RECORD_SOURCE_DEFAULT;

	// 采样大小(byte数)
	private int mRecordSampleByteNumber = mRecordSampleBitNumber/8;		// 8bit为1, 16bit为2

	// 耳机当前状态
	private int mHeadsetState = -1;

	// 耳机是否有mic
	private int mHeadsetHasMic = -1;

	// 耳机状态改变广播接收标记
	private boolean mHeadsetPlugReceiverRegistered = false;

	// 耳机名称
	private String mHeadsetName = "";

	// 20ms音频数据临时缓冲区--采样后暂存buffer
	int micBuff20msLength = mRecordSampleRate*20*mRecordSampleByteNumber*mRecordChannelNumber/1000;
	/**
	 * The block size is fixed at construction: 16000*20*2*1/1000 = 640 bytes with the defaults.
	 * mRecordChannelNumber and mRecordSampleBitNumber are static values computed once when the
	 * class loads, so later changes to the config fields do not update them.
	 */
	private byte[] buffer = new byte[micBuff20msLength];

	// 最终录音的音频数据
	private byte[] totalRecordBuffer = null;
	
	// 录制数据长度
	private int mTotalByteLength = 0;
	/**
	 * Length of the caller's array, taken in the constructor and used as the capture limit.
	 */
	private int maxRecordSize;
	
	// 重置音频采集标记
	private boolean mNeedResetAudioCapturingFlag = false;

	// 失败读取音频数据的阈值(>=该值则报错并退出录音)
	private static final int READ_FAIL_THRESHOLD = 100;
	// 音频数据全零的阈值(以20ms数据块计)
	private static final int ALL_ZERO_DATA_LEN_THRESHOLD = 150;

	private AudioRecord mRecord = null;
	private Context mContext = null;
    // 设置语音录制状态回调监听器
	YYVideo.AudioRecordStatusListener mListener = null;
	/**
	 * Consecutive non-positive reads other than the two fatal codes; any successful read resets
	 * it.
	 */
	private int failReadTimes = 0;
	/**
	 * Switched off for the rest of the run once input turns non-zero after a -2 notification.
	 */
	private boolean needDetectAllZero = true;
	/**
	 * Number of all-zero periods seen back to back, each 150 blocks (3 s at 20 ms per block); when
	 * it reaches 2 the first -2 is sent and detection waits for non-zero data.
	 */
	private int attemptTimes = 0;
	/**
	 * All-zero bytes accumulated in the current period.
	 */
	private int allZeroDataLen = 0;

		
	/**
	 * totalChunk must be non-null because its length is read here; the recorder itself is created
	 * later in run.
	 */
	public AudioRecordThread(Context context, byte[] totalChunk) {
		// set running status
		mIsAudioRecorderRunning = true;
		
		mContext = context;

		totalRecordBuffer = totalChunk;
		maxRecordSize = totalRecordBuffer.length;
	}

    /**
     * The listener is called on the recording thread, not on the caller's thread.
     */
    public void setAudioRecordStatusListener(YYVideo.AudioRecordStatusListener listener) {
        mListener = listener;
    }

    	
	/**
	 * Requests a buffer of ten blocks (6400 bytes with the defaults), or the platform minimum if
	 * that is larger; returns false with mRecord null when construction throws or the object is
	 * not initialized.
	 */
	private boolean newAudioRecorder() {
		boolean ret = true;

		Log.i(TAG_YYAUDIO, "About to new AudioRecord");
	    int minBufferSize = AudioRecord.getMinBufferSize(mRecordSampleRate, mRecordChannelConfig, mRecordSampleBitConfig);
	    int recordBufferSize = 10*micBuff20msLength;
	    if (minBufferSize > recordBufferSize) recordBufferSize = minBufferSize; 

        try{
            mRecord = new AudioRecord(mRecordSource, mRecordSampleRate, mRecordChannelConfig, mRecordSampleBitConfig, recordBufferSize);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
			Log.e(TAG_YYAUDIO, "new audio record failed due to illegal argument: " + e.getMessage());
            mRecord = null;
        }catch (Exception e){
            e.printStackTrace();
            Log.wtf(TAG_YYAUDIO, "New AudioRecord catched an unknown exception!");
			mRecord = null;
        }

		// An object that was built but not initialized is released before it is dropped.
		if (mRecord != null && mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.e(TAG_YYAUDIO, "audio record init failed using source:" +mRecordDevice+ ", state=" + mRecord.getState());
			mRecord.release();
			mRecord = null;
		}

		if (mRecord == null) {
			ret = false;
		} else {
			Log.i(TAG_YYAUDIO, "AudioRecord created: bufferSize=" +recordBufferSize+ ", minBufferSize=" +minBufferSize);
		}
		
		return ret;
	}
	

	// end audio recorder
	private void stopAudioRecorder() {
		// stop is attempted only on an initialized recorder, but release always runs and mRecord
		// is cleared, so a second call does nothing.
		if (mRecord != null) {
			if (mRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				try {
					mRecord.stop();
				} catch (IllegalStateException e){
					// ignore the exception
				} catch (Exception e){
	    			Log.wtf(TAG_YYAUDIO, "stop mRecord encountered an unexpected exception");
					e.printStackTrace();
				}
			}

			mRecord.release();
			mRecord = null;
		}
	}

	
	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

        // If creation fails, the listener only gets -1 and no read loop runs.
        boolean newRecorderResult =newAudioRecorder();
        if (newRecorderResult)
		{
			try {
				// An IllegalStateException releases the recorder and reports -1; other exceptions
				// are logged and the loop still starts.
				mRecord.startRecording();
			} catch(IllegalStateException e) {
				Log.e(TAG_YYAUDIO, "recorder.startRecording(): IllegalStateException: " + e.getMessage());
				stopAudioRecorder();
	            if (mListener != null) {
	            	mListener.onAudioRecordStatus(-1);
	            }
				return;
			} catch(Exception e) {
				e.printStackTrace();
				Log.wtf(TAG_YYAUDIO, "start recording encountered an unexpected exception");
			}
			needDetectAllZero = true;
			while (mIsAudioRecorderRunning)
			{
				// Blocking read of at most one block; len is a byte count or a negative error
				// code.
				int len = mRecord.read(buffer, 0, micBuff20msLength);
				int errorCode = len;
                if (len <= 0) {
                    // Invalid-operation and bad-value codes end recording at once; other
                    // non-positive results, including 0, are tolerated up to 100 times in a row.
                    if (errorCode == AudioRecord.ERROR_INVALID_OPERATION || errorCode == AudioRecord.ERROR_BAD_VALUE) {
                        if (mListener != null) {
							mListener.onAudioRecordStatus(-1);
						}
						Log.e(TAG_YYAUDIO, "audio record read error:" + errorCode);
						stopAudioRecorder();
						return;
					} else {
						failReadTimes++;
						if (failReadTimes >= READ_FAIL_THRESHOLD) {
							if (mListener != null) {
								mListener.onAudioRecordStatus(-1);
							}
							Log.e(TAG_YYAUDIO, "audio record read error, readTimes=" + failReadTimes + ", threshold=" + READ_FAIL_THRESHOLD);
							stopAudioRecorder();
							return;
						}
					}
				} else {
					failReadTimes = 0;
					if (len < micBuff20msLength) {
						Log.i(TAG_YYAUDIO, "recorder: read " + len + " bytes");
					}
					// check if detect all zero
					if (needDetectAllZero) {
						// A block counts as all-zero only if every one of its len bytes is 0.
						boolean allZero = true;
						// stop at the first non-zero byte
						for (int i = 0; i < len; i++) {
							if (buffer[i] != 0) {
								allZero = false;
								break;
							}
						}
						// In phase one (attemptTimes 0 or 1) zero bytes are counted: with 640-byte
						// blocks a period ends at 96000 bytes; the first period only raises the
						// count, the second sends -2 and moves on to phase two, and any non-zero
						// block resets both counters.
						if (attemptTimes < 2) {
							if (allZero) {
								allZeroDataLen += len;
								if (allZeroDataLen >= micBuff20msLength * ALL_ZERO_DATA_LEN_THRESHOLD) {
									attemptTimes++;
									if (attemptTimes == 1) {
										// first all-zero period: no notification yet
									} else {
										// notify listener of all-zero data
										Log.d(TAG_YYAUDIO, "notify allzero");
										if (mListener != null) {
											mListener.onAudioRecordStatus(-2);
										}
									}
									allZeroDataLen = 0;
								}
							} else {
								if (attemptTimes != 0) {
								}
								attemptTimes = 0;
								allZeroDataLen = 0;
							}
						} else {
							// non-zero data after all-zero notification: notify and stop detecting
							if (!allZero) {
								Log.d(TAG_YYAUDIO, "notify reset allzero flag");
								if (mListener != null) {
									mListener.onAudioRecordStatus(-2);
								}
								needDetectAllZero = false;
							}
						}
					}				// end of all zero detection
					
					if (mIsAudioRecorderCapturing) {
						// A reset requested from another thread is applied here, between blocks.
						if (mNeedResetAudioCapturingFlag) {
							mTotalByteLength = 0;
							mNeedResetAudioCapturingFlag = false;
						}
						// The block is copied at mTotalByteLength, which is set back to 0 after
						// every push, so each block lands at the start of the caller's array.
						System.arraycopy(buffer, 0, totalRecordBuffer,mTotalByteLength, len);
						mTotalByteLength += len;
						// Because the length restarts at each block, this trips only when the
						// array is shorter than len plus one block, e.g. a 1000-byte array with
						// 640-byte blocks; capture then stops after this push.
						if (mTotalByteLength > maxRecordSize - micBuff20msLength) {
							Log.e(TAG_YYAUDIO, "record data exeed buffer size: " + maxRecordSize);
							mIsAudioRecorderCapturing = false;
						}
						VPSDKNativeLibrary.vpPushAudio(
								1, 0L,
								mRecordChannelNumber, mRecordSampleBitNumber,
								mRecordSampleRate, totalRecordBuffer,
								mTotalByteLength);
						// getRecordedByteLength therefore reports 0 except while a block is being
						// handled.
						mTotalByteLength = 0;
					}
				}
			}
		
			// Normal exit after stopRecording: the recorder is stopped and released here.
			if (mRecord != null) {
				try {
					mRecord.stop();
					mRecord.release();
				} catch (IllegalStateException e) {
					// ignore the exception
				} catch (Exception e) {
					e.printStackTrace();
					Log.wtf(TAG_YYAUDIO, "stop recorder encountered an unexpected exception!");
				}
				mRecord = null;
			}
			totalRecordBuffer = null;
			
	    	Log.i(TAG_YYAUDIO, "Record ended, mTotalByteLength=" + mTotalByteLength);

		} else
		{
            Log.e(TAG_YYAUDIO, "audio recorder create fail");
            if (mListener != null) {
                mListener.onAudioRecordStatus(-1);
            }
		}
	}


	/**
	 * Takes effect only after the current blocking read returns, so it can lag by up to one block.
	 */
	public void stopRecording() {
		mIsAudioRecorderRunning = false;
	}
	

	/**
	 * Zeroes the length from the caller's thread, whereas resetAudioCapture leaves the zeroing to
	 * the recording thread.
	 */
	public void startAudioCapture() {
		mTotalByteLength = 0;
		mIsAudioRecorderCapturing = true;
	}
	
	/**
	 * Same effect as pauseAudioCapture: blocks are still read and checked for zeros but are no
	 * longer copied or pushed.
	 */
	public void stopAudioCapture() {
		mIsAudioRecorderCapturing = false;
	}
	
	public void pauseAudioCapture() {
		mIsAudioRecorderCapturing = false;
	}
	
	public void resumeAudioCapture() {
		mIsAudioRecorderCapturing = true;
	}
	
	public int getRecordedByteLength() {
		return mTotalByteLength;
	}

	public void resetAudioCapture() {
		mNeedResetAudioCapturingFlag = true;
	}
}
