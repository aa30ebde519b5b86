/*
 * Keeps the Java-side table of audio engine parameters: a 50-slot int array, plus a list of the
 * slot indexes changed in the current batch, around which the native methods setAudioParams and
 * getAudioParams are called. Each synchronized mutator clears that list, writes and marks slots,
 * then calls setAudioParams. loadParams fills every slot from the LorlaTorData key/value store,
 * SdkEnvironment.CONFIG and per-model presets. storeAudioParams calls getAudioParams and folds the
 * delay and gain values into running averages stored as decimal strings. Two JitterStat objects
 * time player writes and recorder reads, and static dispatchers route numeric keys to the single
 * instance, so init must run first.
 */
package com.lorlator.mobile.audio.cap;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.lorlator.mobile.audio.AudioEngine;
import com.lorlator.mobile.audio.LorlaTorData;
import com.lorlator.mobile.audio.LorlaTorDataVolInfo;
import com.lorlator.mobile.audio.DeviceQuirks;
import com.lorlator.mobile.sdk.config.AgcSettings;
import com.lorlator.mobile.util.CpuStats;
import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.util.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A single process-wide instance is created by init; the mutators are synchronized on it, so the
 * params array and the change list are always updated together before each native push.
 */
public class AudioParams {
	private static final String TAG = "yy-audio";

	/**
	 * Tracks the gaps between successive timestamps passed to update, using a histogram with 10 ms
	 * wide bins, a maximum, a running sum of gaps of 5 ms or more, and a count of buffer faults.
	 */
	private class JitterStat {
		public String name;
		/**
		 * Bin k holds gaps from 10k-5 to 10k+4 ms, and bin 0 holds 0..4 ms; bin 20 also collects
		 * every gap of 195 ms or more.
		 */
		public int[] histogram = new int[21];
		public int maxInterval;
		public int jitterCount;
		public int jitterSum;
		public int bufferFaultCount;
		/**
		 * Zero means no baseline yet, so the next update only records its time.
		 */
		public long lastTime;

		public JitterStat(String name) {
			reset();
			this.name = name;
		}

		public void reset() {
			maxInterval = 0;
			jitterCount = 0;
			jitterSum = 0;
			lastTime = 0;
			bufferFaultCount = 0;
			Arrays.fill(histogram, 0);
		}

		/**
		 * A fault flag is counted only when a gap is measured, so a fault passed with the first
		 * sample or with a backwards clock is dropped.
		 */
		public void update(long now, boolean faulted) {
			if (lastTime <= 0) {
				lastTime = now;
				return;
			}
			// A timestamp earlier than the previous one becomes the new baseline and adds no gap.
			if (now < lastTime) {
				Log.wtf(TAG,
						"SystemClock.elapsedRealtime() returns " + now
								+ ", but previous call returns " + lastTime
								+ ", which is oddly larger.");
				lastTime = now;
				return;
			}

			if (faulted) {
				bufferFaultCount += 1;
			}

			int interval = (int)(now - lastTime);
			// Rounds the gap to the nearest 10 ms, with halves rounded up: 23 ms gives 23/5=4,
			// then (4+1)/2=2, so bin 2; 14 ms gives (2+1)/2=1.
			int bin = (interval / 5 + 1) / 2;
			if (bin >= histogram.length) bin = histogram.length - 1;
			if (bin < 0) bin = 0;
			histogram[bin] += 1;
			if (maxInterval < interval) {
				maxInterval = interval;
			}
			// Only gaps of 5 ms or more count as jitter, so jitterSum/jitterCount is the mean of
			// those gaps alone.
			if (interval >= 5) {
				jitterCount += 1;
				jitterSum += interval;
			}
			lastTime = now;
		}

		/**
		 * Packs the statistics into one int as typicalBin*10^8 + ratio*10^6 + mean*1000 + max,
		 * then negates it if any buffer fault was seen. For example, bin 2 at 40%, mean 18 and max
		 * 63 gives 240018063. With bin at most 20, ratio at most 99 and the others at most 999,
		 * the value stays within the int range.
		 */
		public int report() {
			int typicalBin = 0, typicalCount = 0;
			// The search starts at bin 1 and keeps the first bin with the highest count on a tie;
			// when bins 1..20 are all empty, typicalBin and typicalCount stay 0.
			for (int i = 1; i < histogram.length; ++i) {
				if (histogram[i] > typicalCount) {
					typicalCount = histogram[i];
					typicalBin = i;
				}
			}

			if (typicalBin >= histogram.length) {
				typicalBin = histogram.length - 1;
				typicalCount = 0;
				for (int i = histogram.length - 1; i < histogram.length; ++i) {
					typicalCount += histogram[i];
				}
			}

			int jitterRatio = 0;
			int jitterMean = 0;
			if (jitterCount != 0) {
				// Every gap in bins 1..20 is at least 5 ms and so is also counted in jitterCount,
				// which keeps the ratio between 0 and 100. For example, 40 gaps in the typical bin
				// out of 50 jitter gaps gives 80.
				jitterRatio = typicalCount * 100 / jitterCount;
				jitterMean = jitterSum / jitterCount;
			}
			int mean = jitterMean;
			final int max = 999;
			int cappedMaxInterval = maxInterval > max ? max : maxInterval;
			// The three "mean" digits carry the mean jitter gap when there were no faults, and the
			// fault count otherwise; both are capped at 999 so they cannot spill into the ratio
			// digits.
			if (bufferFaultCount == 0) {
				if (mean > max) mean = max;
			} else {
				if (bufferFaultCount <= max) {
					mean = (bufferFaultCount < 0) ? 0 : bufferFaultCount;
				} else {
					mean = max;
				}
			}
			// The ratio is capped at 99 so it fits its two decimal digits; a ratio of 100 would
			// otherwise carry into the bin digit.
			int cappedRatio = jitterRatio > 99 ? 99 : jitterRatio;
			int result = typicalBin * (100 * 1000 * 1000);
			result += cappedRatio * (1000 * 1000) + mean * 1000 + cappedMaxInterval;
			if (bufferFaultCount == 0) {
				Logger2.warn(TAG, name + " Report: typical=" + typicalBin + ", at " + jitterRatio + "%, mean=" + jitterMean + ", max=" + maxInterval + ", result=" + result);
			} else {
				result = -result;
				Logger2.warn(TAG, name + " Report: typical=" + typicalBin + ", at " + jitterRatio + "%, bufferFault=" + bufferFaultCount + ", max=" + maxInterval + ", result=" + result);
			}
			return result;
		}
	}

	/**
	 * These public constants double as params slot indexes and as case labels in
	 * setParamsFromIndex.
	 */
	public static final int SYS_DELAY = 1;
	public static final int FAR_VOLUME_GAIN = 6;
	public static final int COMFORT_NOISE_DB = 9;

	private final int NEAR_MIC_IN_BOOST = 10;
	private final int SYSTEM_VOL = 13;

	public static final int DEFAULT_ADM_PLAY_BLOCK_NUM = 8;
	public static final int DEFAULT_ADM_RECORD_BLOCK_NUM = 8;

	/**
	 * A device command is split by nibble: the high nibble carries capture-unit bits and the low
	 * nibble carries play-unit bits. writeAudioDeviceCommand ORs these bits into
	 * params[AUDIO_DEVICE_COMMAND].
	 */
	public static final int AUDIO_DEVICE_COMMNAD_MASK_AUDIOCAPUTREUNIT = 0xF0;
	public static final int AUDIO_DEVICE_COMMNAD_MASK_AUDIOPLAYUNIT = 0x0F;
	public static final int AUDIO_DEVICE_COMMAND_FLUSH_PLAYERS = 0x01;
	public static final int AUDIO_DEVICE_COMMAND_RESET_OPENSL_PLAY = 0x02;
	public static final int AUDIO_DEVICE_COMMAND_RESET_AEC_FAR_QUEUE = 0x10;

	/**
	 * These are the params slots for the ADM block counts, with the defaults above;
	 * loadAdmPlayBuffer and loadAdmRecordBuffer may replace them.
	 */
	public static final int ADM_PLAY_BLOCK_NUM = 22;
	public static final int ADM_RECORD_BLOCK_NUM = 23;

	public static final int AEC_SUPPRESS_FURTHER = 24;

	/**
	 * These match the columns of a modeConfig row; changeSpeakerType reads column 0 as ns, column
	 * 1 as vad and column 2 as nlp.
	 */
	private static final int VAD = 1;
	private static final int NS = 0;
	private static final int NLP = 2;

	/**
	 * These are the bounds for params[EXTRA_VOL]; adjustVolume leaves extra-volume mode when the
	 * value would drop below the minimum.
	 */
	public static final int EXTRA_VOL_MIN_VALUE = 0;
	public static final int EXTRA_VOL_MAX_VALUE = 4;

	/**
	 * A low-delay value is accepted only in the range 1..100 ms; other values clear the setting.
	 */
	public static final int MAX_VALUE_OF_AUDIOTRACK_LOWDELAY_IN_MS = 100;
	public static final int AUDIOTRACK_LOWDELAY_IN_MS = 20;

	/**
	 * These values are stored under the sdk_data_version key. saveDelay rescales history written
	 * under any version below 110, then stamps 110.
	 */
	private static final int SDK_DATA_VERSION_20140226 = 100;
	private static final int SDK_DATA_VERSION_20141026 = 110;

	/**
	 * These are AEC type codes, held per speaker type in aecModeConfig and, for the active type,
	 * in params[AEC_MODE].
	 */
	public static final int AECTYPE_WEBRTC_AECM = 0;
	public static final int AECTYPE_WEBRTC_AEC = 1;

	/**
	 * A speaker type is used directly as the row index into aecModeConfig and modeConfig, so only
	 * 0 and 1 are valid.
	 */
	public static final int LOUDSPEAKER = 1;
	public static final int EARPHONE = 0;

	public static final int OUTROUTE_INNERSPEAKER = 0;
	public static final int OUTROUTE_OUTERSPEAKER = 1;
	public static final int OUTROUTE_BLUETOOTHSCO = 2;
	public static final int OUTROUTE_WIREDHEADSET = 3;
	public static final int OUTROUTE_BLUETOOTHA2DP = 4;

	/**
	 * setHeadsetStatus forwards only values in this range, -1..2.
	 */
	public static final int HEADSETSTATUS_UNPREPARED = -1;
	public static final int HEADSETSTATUS_NO_HEADSET = 0;
	public static final int HEADSETSTATUS_WITHOUT_MIC = 1;
	public static final int HEADSETSTATUS_WITH_MIC = 2;

	/**
	 * Keys for the static getIntParamFromJava; the 2001+ keys below belong to setIntParamToJava.
	 */
	private static final int CGET_PLAY_BUFFER_JITTER = 1001;
	private static final int CGET_RECORD_BUFFER_JITTER = 1002;

	private static final int CGET_AUDIO_ENABLE_TRAFFIC_SHAPER = 1003;

	private static final int CGET_AUDIOTRACK_LOWDELAY_IN_MS = 1004;

	private static final int CGET_SHOULD_AUDIO_PLAY_WAIT_ORDER = 1005;

	private static final int CSET_OPENSL_PLAY_STREAM_TYPE = 2001;

	private static final int CSET_OPENSL_PLAYING = 2002;

	private static final int CSET_PREPARE_FOR_PLAY = 2003;

	/**
	 * calculateAecMode compares this limit with CpuStats.getMaxCpuFreq() to pick the lighter AEC
	 * type on slower CPUs.
	 */
	private static final int MAX_CPU_FREQ_LIMIT = 900000;

	public static final String mBuildModel = android.os.Build.MODEL;
	/**
	 * initParamsMap fills this map on each construction, and each entry pairs an int key with a
	 * params slot index. Because the map is static, repeated init calls overwrite the same
	 * entries.
	 */
	public static final HashMap<Integer, Integer> mMap = new HashMap<Integer, Integer>();

	/**
	 * Per-model OpenSL presets, keyed by Build.MODEL; only setOpenslParams reads them.
	 */
	private static final HashMap<String, OpenslPreset> mPresetOpenslParamsMap = new HashMap<String, OpenslPreset>();

	/**
	 * Stays null until init, and inst() returns it even when null.
	 */
	private static AudioParams instance = null;

	/**
	 * changeSpeakerType sets these only when the AEC mode switches to AECTYPE_WEBRTC_AEC.
	 */
	private int nsMode, vadMode, nlpMode;

	/**
	 * Models listed here always use AECM on the loudspeaker, whatever the CPU check in
	 * calculateAecMode decides.
	 */
	private static final HashSet<String> MODELS_AECM_LOUDSPEAKER = new HashSet<String>();

	static {
		MODELS_AECM_LOUDSPEAKER.add("Nexus 4");
	}

	private Context mContext = null;

	/**
	 * useOpenslPlay chooses whether storeAudioParams updates the OpenSL delay history or the
	 * regular one.
	 */
	private boolean useOpenslPlay = false;
	private boolean useOpenslRecord = false;

	/**
	 * Length is params[VOLUMN_INFO_ARRAY_LEN]; loadRatio allocates and fills it through
	 * mVolumnInfo, and saveRatio writes it back only when it has been allocated.
	 */
	private int[] mVolumnInfoArray = null;

	/**
	 * Buffer sizes use the same byte formula as loadOpenslParams, sampleRate*2*tensOfMs/100, so
	 * 1920 at 48000 Hz is 20 ms and 3840 is 40 ms.
	 */
	private class OpenslPreset {
		int sampleRate;
		int minBufferSize;
		int ringBufferSize;
		int aecDelay;
		OpenslPreset(int sampleRate, int minBufferSize,int ringBufferSize, int aecDelay) {
			this.sampleRate = sampleRate;
			this.minBufferSize = minBufferSize;
			this.ringBufferSize = ringBufferSize;
			this.aecDelay = aecDelay;
		}
	}

	/**
	 * Each preset enables OpenSL with a fixed sample rate, buffer sizes and AEC delay. At 16000
	 * Hz, 1280 and 2560 bytes are 40 ms and 80 ms.
	 */
	private void initPresetOpenslParamsMap() {
		mPresetOpenslParamsMap.put("MI 4W", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("MI 4C", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("MI 4LTE", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("MI NOTE LTE", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("MI 3W", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("MI 3C", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("MI NOTE Pro", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("Mi 4i", new OpenslPreset(48000, 1920, 3840, 80));
		mPresetOpenslParamsMap.put("HM NOTE 1S", new OpenslPreset(16000, 1280, 2560, 80));
	}

	/**
	 * The constructor applies the model preset, and calculateAecMode then replaces the default
	 * aecModeConfig. A second call replaces the instance and drops its jitter history; it does not
	 * load stored values, which loadParams does.
	 */
	public static void init(Context context) {
		instance = new AudioParams(context);
		instance.calculateAecMode();

		Logger2.info(TAG, "[AudioParams]## init & load ##");
	}

	/**
	 * Only logs when init has not run; callers still receive null.
	 */
	public static AudioParams inst() {
		if (instance == null)
			Logger2.warn(TAG, "[AudioParams]inst():audio params is not inited!");
		return instance;
	}

	/**
	 * Rows are indexed by speaker type (0 earphone, 1 loudspeaker); the columns are ns, vad and
	 * nlp modes.
	 */
	private int[][] modeConfig = { { 2, 0, 1 }, { 3, 3, 2 }, };
	private int[] aecModeConfig = { AECTYPE_WEBRTC_AECM, AECTYPE_WEBRTC_AECM };

	/**
	 * Accumulates the deltas passed to setPlayRecBalance; it is never reset here.
	 */
	private int mPlayRecBalance = 0;

	/**
	 * These are private slot indexes into params; together with the public ones above they give
	 * the full slot layout listed in the array.
	 */
	private final int AEC_MODE = 0;
	private final int OPENSL_SYS_DELAY = 2;
	private final int ERR_CODE = 3;
	private final int VOLUMN_INFO_ARRAY_LEN = 4;
	private final int AGC_MIC_LEVEL_EARPIECE = 5;
	private final int SPEECH_AMP_EARPIECE = 7;
	private final int SPEECH_AMP_LOUDER = 8;
	private final int NEAR_FILTER_COMPENSATE = 37;
	private final int SPEAKER_TYPE = 11;
	private final int AUDIO_OUT_ROUTE = 12;
	private final int EXTRA_VOL = 14;
	private final int EXTRA_VOL_MAX = 15;
	private final int AGC_MODEL_STRESS = 16;
	private final int NS_MODEL_STRESS = 17;
	private final int FAR_SPEAKER_OUT_BOOST = 18;
	private final int COMBINED_VOL = 19;
	private final int DELAY_FAR_DATA_FOR_AEC = 21;
	private final int HEADSET_NEAR_MIC_IN_BOOST = 25;
	private final int HEADSET_FAR_SPEAKER_OUT_BOOST = 26;
	private final int HEADSET_STATUS = 27;
	private final int AUDIOTRACK_SAMPLE_RATE = 28;
	private final int DECODER_OUTPUT_SAMPLERATE = 29;
	private final int AUDIO_DEVICE_COMMAND = 30;
	private final int FAR_FILTER_COMPENSATE = 31;
	private final int SET_OPENSL_ENABLE = 32;
	private final int SET_OPENSL_SAMPLE_RATE = 33;
	private final int SET_OPENSL_MIN_BUFFER_SIZE = 34;
	private final int SET_OPENSL_RING_BUFFER_SIZE = 35;
	private final int SET_OPENSL_AEC_DELAY = 36;
	private final int EARPHONE_VOLUME_SOFT_ADJUST = 38;
	private final int SPEAKER_VOLUME_SOFT_ADJUST = 39;
	private final int RECORD_PARAMS = 40;
	private final int NLP_STRESS_CONFIG = 41;
	private final int VAD_STRESS_CONFIG = 42;
	private final int SYSTEM_VOL_MAX = 43;
	private final int AUDIO_FUNC_SWITCH = 44;
	private final int PAUSE_AUDIO_PROCEDURE = 45;

	/**
	 * Equals params.length and the capacity of changedParamIndices, so loadParams can mark every
	 * slot exactly once.
	 */
	private final int NUM_OF_PARAMS = 50;

	/**
	 * The shared slot table; each entry's comment gives its index. RECORD_PARAMS packs the sample
	 * rate in the low 16 bits and the channel count in bits 16..19, as
	 * setRecordSampleRateAndChannelCount does.
	 */
	private int[] params = new int[] {
			1, // 0:aecMode
			-1, // 1:delay
			-1, // 2:openslsystemdelay
			0, // 3:err code
			0, // 4:VOLUMN_INFO_ARRAY_LEN
			0x7F, // 5:AGC_MIC_LEVEL_EARPIECE
			0x40, // 6:FAR_VOLUME_GAIN
			0x00, // 7:SPEECH_AMP_EARPIECE
			0x00, // 8:SPEECH_AMP_LOUDER
			-66, // 9:COMFORT_NOISE_DB
			0x0100, // 10:NEAR_MIC_IN_BOOST
			-1, // 11:SPEAKER_TYPE
			-1, // 12:AUDIO_OUT_ROUTE
			-1, // 13:SYSTEM_VOL
			0, // 14:EXTRA_VOL
			4, // 15:EXTRA_VOL_MAX
			-1, // 16:AGC_MODEL_STRESS
			0x3333, // 17:NS_MODEL_STRESS
			0x0100, // 18:FAR_SPEAKER_OUT_BOOST
			-1, // 19:COMBINED_VOL
			0, // 20:AUDIOTRACK_LOWDELAY_IN_MS
			0, // 21:DELAY_FAR_DATA_FOR_AEC
			8, // 22:ADM_PLAY_BLOCK_NUM
			8, // 23:ADM_RECORD_BLOCK_NUM
			0, // 24:AEC_SUPPRESS_FURTHER
			0, // 25:HEADSET_NEAR_MIC_IN_BOOST
			0, // 26:HEADSET_FAR_SPEAKER_OUT_BOOST
			HEADSETSTATUS_UNPREPARED, // 27:HEADSET_STATUS
			16000, // 28:AUDIOTRACK_SAMPLE_RATE
			16000, // 29:DECODER_OUTPUT_SAMPLERATE
			0x00, // 30:AUDIO_DEVICE_COMMAND
			0x0000, // 31:FAR_FILTER_COMPENSATE
			0x00, // 32:SET_OPENSL_ENABLE
			0, // 33:SET_OPENSL_SAMPLE_RATE
			0, // 34:SET_OPENSL_MIN_BUFFER_SIZE
			0, // 35:SET_OPENSL_RING_BUFFER_SIZE
			0, // 36:SET_OPENSL_AEC_DELAY
			0, // 37:NEAR_FILTER_COMPENSATE
			0, // 38:EARPHONE_VOLUME_SOFT_ADJUST
			0, // 39:SPEAKER_VOLUME_SOFT_ADJUST
			0x00013E80, // 40:RECORD_PARAMS (16000 Hz, 1 channel)
			0x1121, // 41:NLP_STRESS_CONFIG
			0x2222, // 42:VAD_STRESS_CONFIG
			-1, // 43:SYSTEM_VOL_MAX
			0, // 44:AUDIO_FUNC_SWITCH
			0, // 45:PAUSE_AUDIO_PROCEDURE
			0, // 46:RESERVED
			0, // 47:RESERVED
			0, // 48:RESERVED
			0, // 49:RESERVED
	};

	/**
	 * These keys belong to slots 16, 17 and 18 in order; loadDefault and saveDefault map slot i to
	 * key i-AGC_MODEL_STRESS.
	 */
	private String[] defaultParamKeys = { 
		"stored_agc_model_stress", // AGC_MODEL_STRESS
		"stored_ns_model_stress", // NS_MODEL_STRESS
		"stored_far_speaker_out_boost" // FAR_SPEAKER_OUT_BOOST
	};

	/**
	 * Only the first changedParamNum entries are valid. markParamsChanged does no bounds check, so
	 * a batch (from one resetParamsFlag to the next) may mark at most NUM_OF_PARAMS indexes.
	 */
	private int[] changedParamIndices = new int[NUM_OF_PARAMS];
	private int changedParamNum = 0;

	private native void getAudioParams();

	private native void setAudioParams();

	/**
	 * Loads and saves mVolumnInfoArray in loadRatio and saveRatio.
	 */
	private LorlaTorDataVolInfo mVolumnInfo = new LorlaTorDataVolInfo();
	/**
	 * These cache the stored regular and OpenSL delay averages and their text form; -1 means
	 * missing or unparsable.
	 */
	private int i_stored_sys_delay, i_stored_opensl_sys_delay;
	private String str_stored_sys_delay, str_stored_opensl_sys_delay;

	private JitterStat playJitterStat = new JitterStat("PlayJitter");
	private JitterStat recordJitterStat = new JitterStat("RecordJitter");

	/**
	 * The delay with any AudioTrack low-delay not yet subtracted; it stays -1 until a positive
	 * stored or server value arrives. clearLowDelaySetting restores SYS_DELAY from it.
	 */
	private int normalizedInitAecDelay = -1;

	/**
	 * True while, in 5-step mode, the user has pushed past the system maximum and steps now move
	 * EXTRA_VOL instead.
	 */
	private boolean mIsAdjustingExtraVol = false;

	/**
	 * The order matters: setOpenslParams looks up mPresetOpenslParamsMap, so the map must be
	 * filled first.
	 */
	private AudioParams(Context context) {
		mContext = context;

		resetParamsFlag();
		initParamsMap();
		initPresetOpenslParamsMap();
		setOpenslParams();
	}

	/**
	 * Only models with a preset get OpenSL enabled here; for others SET_OPENSL_ENABLE stays 0 and
	 * useOpenslPlay stays false unless loadOpenslParams turns them on.
	 */
	private void setOpenslParams() {
		OpenslPreset preset = mPresetOpenslParamsMap.get(mBuildModel);
		if (preset != null) {
			Logger2.warn(TAG, "OpenslParams Preset");

			params[SET_OPENSL_ENABLE] = 1;

			params[SET_OPENSL_SAMPLE_RATE] = preset.sampleRate;
			params[SET_OPENSL_MIN_BUFFER_SIZE] = preset.minBufferSize;
			params[SET_OPENSL_RING_BUFFER_SIZE] = preset.ringBufferSize;
			params[SET_OPENSL_AEC_DELAY] = preset.aecDelay;

			useOpenslPlay = true;
		}
	}
	
	/**
	 * Each call puts key -> slot pairs, e.g. 102 -> 9 (COMFORT_NOISE_DB) and 13 -> 2
	 * (OPENSL_SYS_DELAY).
	 */
	private void initParamsMap() {
		mMap.put(5, 1);
		mMap.put(7, 6);
		mMap.put(102, 9);
		mMap.put(103, 10);
		mMap.put(104, 18);
		mMap.put(107, 21);
		mMap.put(108, 22);
		mMap.put(109, 23);
		mMap.put(110, 24);
		mMap.put(105, 25);
		mMap.put(106, 26);
		mMap.put(111, 31);
		mMap.put(113, 20);
		mMap.put(117, 37);
		mMap.put(118, 38);
		mMap.put(119, 39);
		mMap.put(13, 2);
		mMap.put(126, 41);
		mMap.put(128, 44);
	}
	private void resetParamsFlag() {
		changedParamNum = 0;
	}

	/**
	 * Appends one index to the current batch; marking the same index twice stores it twice.
	 */
	private void markParamsChanged(int changedParamIndex) {
		changedParamIndices[changedParamNum++] = changedParamIndex;
	}

	/**
	 * Marks all 50 slots, fills them from storage and config, and pushes the whole table in one
	 * setAudioParams call. loadDelay reads the current AUDIOTRACK_LOWDELAY_IN_MS slot, and
	 * loadOpenslParams can override the constructor's preset when the config sets a play mode.
	 */
	public synchronized void loadParams() {
		// A missing store is only logged; the loaders below call LorlaTorData.inst() directly.
		if (null == LorlaTorData.inst()) {
			Logger2.warn(TAG, "LorlaTorData not initialized.");
		}

		resetParamsFlag();
		for (int i = 0; i < params.length; ++i) {
			markParamsChanged(i);
		}
		loadRatio();
		loadDelay();
		loadAdmPlayBuffer();
		loadAdmRecordBuffer();

		loadOpenslParams();
		loadOpenslDelay();

		loadComfortNoiseDB();

		// AgcSettings picks the native low-voice suppression mode before the final push.
		if (AgcSettings.inst().isLowVoiceSuppressionEnabled()) {
			Logger2.info(TAG, "[AGC] java enable LowVoiceSuppression");
			enableLowVoiceSuppression();
		} else {
			Logger2.info(TAG, "[AGC] java disable LowVoiceSuppression");
			disableLowVoiceSuppression();
		}
		Logger2.info(TAG, "[AEC]Set preset system delay value:" + params[SYS_DELAY] + "dataChanged:" + changedParamIndices);

		setAudioParams();
	}

	/**
	 * Marks slots 4, 5, 7 and 8 before the native getAudioParams call. It then persists the delay
	 * average for the active output path, the AGC ratios and the per-speaker AEC modes.
	 */
	public synchronized void storeAudioParams() {
		resetParamsFlag();
		markParamsChanged(4); // VOLUMN_INFO_ARRAY_LEN
		markParamsChanged(5); // AGC_MIC_LEVEL_EARPIECE
		markParamsChanged(7); // SPEECH_AMP_EARPIECE
		markParamsChanged(8); // SPEECH_AMP_LOUDER

		getAudioParams();

		// OpenSL playback updates only the stored_opensl_* history, and other playback updates
		// only the regular delay history.
		if (useOpenslPlay) {
			Logger2.debug(TAG, "useOpenslPlay,save delay");
			saveOpenslParams();
			saveOpenslDelay();
		} else {
			saveDelay();
		}
		saveRatio();
		saveAecMode();
	}

	/**
	 * Leaves extra-volume mode and zeroes EXTRA_VOL, then always recomputes COMBINED_VOL and
	 * pushes it, even when nothing else changed. For example, with systemVol 10 and a previous
	 * extra of 2, COMBINED_VOL becomes 10.
	 */
	public synchronized void changeSystemVol(int systemVol, int volMax) {
		mIsAdjustingExtraVol = false;
		resetParamsFlag();
		if (params[SYSTEM_VOL] != systemVol) {
			params[SYSTEM_VOL] = systemVol;
			markParamsChanged(SYSTEM_VOL);
		}
		if (params[EXTRA_VOL] != EXTRA_VOL_MIN_VALUE) {
			params[EXTRA_VOL] = EXTRA_VOL_MIN_VALUE;
			markParamsChanged(EXTRA_VOL);
		}
		if (params[SYSTEM_VOL_MAX] != volMax) {
			params[SYSTEM_VOL_MAX] = volMax;
			markParamsChanged(SYSTEM_VOL_MAX);
		}

		params[COMBINED_VOL] = params[SYSTEM_VOL] + params[EXTRA_VOL];
		markParamsChanged(COMBINED_VOL);
		setAudioParams();
	}

	/**
	 * Pushes only when EXTRA_VOL was nonzero; COMBINED_VOL is not recomputed here.
	 */
	public synchronized void resetExtraVol() {
		resetParamsFlag();
		if (params[EXTRA_VOL] != 0) {
			params[EXTRA_VOL] = 0;
			markParamsChanged(EXTRA_VOL);

			setAudioParams();
		}
	}

	/**
	 * Returns the resulting EXTRA_VOL. Outside 5-step mode the system volume is clamped to
	 * 0..maxVol and extra volume is kept. In 5-step mode, a max-step press at or above maxVol
	 * first enters extra-volume mode, and each later press adds 1 up to EXTRA_VOL_MAX. A non-max
	 * step subtracts 1, and leaving mode once it would drop below 0.
	 */
	public synchronized int adjustVolume(int systemVolume, int maxVol, boolean isMax, boolean is5StepsMode) {
		resetParamsFlag();

		int extraVol = params[EXTRA_VOL];

		// max volume changed: leave the extra volume mode
		if (params[SYSTEM_VOL_MAX] != maxVol) {
			params[SYSTEM_VOL_MAX] = maxVol;
			markParamsChanged(SYSTEM_VOL_MAX);

			mIsAdjustingExtraVol = false;
			extraVol = 0;
			setAudioParams();
		}

		int systemVol = systemVolume;
		int newExtraVol = 0;
		if (!is5StepsMode) {
			if (systemVol > maxVol) {
				systemVol = maxVol;
			} else if (systemVol < 0)
				systemVol = 0;

			newExtraVol = extraVol;
		} else if (isMax) {
			if (mIsAdjustingExtraVol) {
				newExtraVol = extraVol + 1;
				if (newExtraVol > params[EXTRA_VOL_MAX])
					newExtraVol = params[EXTRA_VOL_MAX];
			} else if (systemVolume >= maxVol) {
				mIsAdjustingExtraVol = true;
			}
		} else if (mIsAdjustingExtraVol) {
			extraVol--;
			if (extraVol < EXTRA_VOL_MIN_VALUE) {
				mIsAdjustingExtraVol = false;
			} else {
				newExtraVol = extraVol;
			}
		} else if (systemVolume <= 0)
			systemVol = 0;

		// COMBINED_VOL is pushed first, then SYSTEM_VOL and EXTRA_VOL. The change list is not
		// reset between the two pushes, so the second push resends COMBINED_VOL (and
		// SYSTEM_VOL_MAX if it changed). For example, with maxVol 15 and extra going from 1 to 2,
		// COMBINED_VOL is 17.
		if (systemVol != params[SYSTEM_VOL] || newExtraVol != params[EXTRA_VOL]) {
			params[COMBINED_VOL] = systemVol + newExtraVol;
			markParamsChanged(COMBINED_VOL);
			setAudioParams();

			params[SYSTEM_VOL] = systemVol;
			params[EXTRA_VOL] = newExtraVol;
			markParamsChanged(SYSTEM_VOL);
			markParamsChanged(EXTRA_VOL);
			setAudioParams();
		}

		return params[EXTRA_VOL];
	}

	public int getExtraVol() {
		return params[EXTRA_VOL];
	}

	public int getExtraVolMax() {
		return params[EXTRA_VOL_MAX];
	}

	public int getSystemVol() {
		return params[SYSTEM_VOL];
	}

	/**
	 * useOpenslPlay chooses which delay history storeAudioParams updates.
	 */
	public void setUseOpenslPlay(boolean useOpenslPlay) {
		this.useOpenslPlay = useOpenslPlay;
	}

	public boolean isUsingOpenslPlay() {
		return useOpenslPlay;
	}

	public void setUseOpenslRecord(boolean useOpenslRecord) {
		this.useOpenslRecord = useOpenslRecord;
	}

	public boolean isUsingOpenslRecord() {
		return useOpenslRecord;
	}

	/**
	 * Returns 0 unless a model preset or loadOpenslParams has enabled OpenSL.
	 */
	public int getOpenslPlaySampleRate() {
		return params[SET_OPENSL_SAMPLE_RATE];
	}

	/**
	 * speakerType indexes aecModeConfig and modeConfig, so it must be 0 or 1. The native side is
	 * pushed only when the AEC mode or the speaker type changed, and the method returns the AEC
	 * mode now in effect.
	 */
	public synchronized int changeSpeakerType(int speakerType) {
		boolean needChange = false;
		resetParamsFlag();
		int aecMode = aecModeConfig[speakerType];
		if (aecMode != params[AEC_MODE]) {
			params[AEC_MODE] = aecMode;
			markParamsChanged(AEC_MODE);
			needChange = true;
			if (params[AEC_MODE] == AECTYPE_WEBRTC_AEC) {
				nsMode = modeConfig[speakerType][0];
				vadMode = modeConfig[speakerType][1];
				nlpMode = modeConfig[speakerType][2];
			}
		}
		if (speakerType != params[SPEAKER_TYPE]) {
			params[SPEAKER_TYPE] = speakerType;
			markParamsChanged(SPEAKER_TYPE);
			needChange = true;
		}
		Logger2.info(TAG, "speaker type change: aecMode=" + params[AEC_MODE]
				+ ",speakerType=" + params[SPEAKER_TYPE]);
		if (needChange) {
			setAudioParams();
		}
		return params[AEC_MODE];
	}

	public synchronized void changeAudioOutRoute(int audioOutRoute) {
		resetParamsFlag();
		if (audioOutRoute != params[AUDIO_OUT_ROUTE]) {
			params[AUDIO_OUT_ROUTE] = audioOutRoute;
			markParamsChanged(AUDIO_OUT_ROUTE);

			setAudioParams();
		}
	}

	public int getAudioOutRoute() {
		return params[AUDIO_OUT_ROUTE];
	}

	/**
	 * An unknown aecMode falls back to AEC for the earphone and AECM for the loudspeaker. When the
	 * configured type is the active one, changeSpeakerType applies it at once; the nested call
	 * re-enters the same monitor.
	 */
	public synchronized void setAecModeConfig(int speakerType, int aecMode) {
		if (aecMode != AECTYPE_WEBRTC_AEC && aecMode != AECTYPE_WEBRTC_AECM) {
			Logger2.info(TAG,
					"invalid aecMode value, now set to default: earphone = AEC, loudspeaker = AECM");
			aecMode = (speakerType == EARPHONE) ? AECTYPE_WEBRTC_AEC
					: AECTYPE_WEBRTC_AECM;
		}
		Logger2.info(TAG, "setAecModeConfig speakerType=" + speakerType
				+ ",aecMode=" + aecMode);
		aecModeConfig[speakerType] = aecMode;
		if (speakerType == params[SPEAKER_TYPE]) {
			changeSpeakerType(params[SPEAKER_TYPE]);
		}
	}

	/**
	 * Returns -1 for out-of-range indexes, which cannot be told apart from slots whose value is
	 * -1.
	 */
	public synchronized int getParamsFromIndex(int index) {
		if (index >= 0 && index < NUM_OF_PARAMS)
			return params[index];
		else
			return -1;
	}

	/**
	 * Always ends with a push, even when no case marked a slot. The default case writes any index
	 * directly, so callers must pass 0..49.
	 */
	public synchronized void setParamsFromIndex(int index, int value) {
		resetParamsFlag();
		switch (index) {
		// A server delay is used only outside OpenSL mode and only when no positive stored delay
		// was loaded. With a low-delay of 20, a server value of 180 gives SYS_DELAY 160; a value
		// of 60 would give 40, which is below 50, so clearLowDelaySetting restores 60 and zeroes
		// the low-delay.
		case SYS_DELAY: {
			Logger2.info(TAG, "[AEC]Get delay parameter from server:" + value);
			if (params[SET_OPENSL_ENABLE] > 0) {
				Logger2.info(TAG, "[AEC]Skip server congif since now is OPENSL mode");
			} else {
				if (params[SYS_DELAY] <= 0) {
					params[SYS_DELAY] = value;
					Logger2.debug(TAG, "[AEC]Use delay value from server since no local stored info:" + params[SYS_DELAY] + " i_stored_sys_delay= " + i_stored_sys_delay);
						
					normalizedInitAecDelay = value;
					if (params[AUDIOTRACK_LOWDELAY_IN_MS] > 0 &&
						params[AUDIOTRACK_LOWDELAY_IN_MS] <= MAX_VALUE_OF_AUDIOTRACK_LOWDELAY_IN_MS)
					{
						params[SYS_DELAY] = normalizedInitAecDelay - params[AUDIOTRACK_LOWDELAY_IN_MS];
                        if (params[SYS_DELAY] < 50) {
                            clearLowDelaySetting();
                            Logger2.warn(TAG, "[AEC]java: with the lowdelay setting, params[SYS_DELAY] is out of range (<50ms), so set params[AUDIOTRACK_LOWDELAY_IN_MS] = 0");
                        }
						Logger2.debug(TAG, "[AEC]java: real delay is " + params[SYS_DELAY] + " with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[AUDIOTRACK_LOWDELAY_IN_MS]);
					}
					markParamsChanged(SYS_DELAY);
				}
			}
			break;
		}
		case FAR_VOLUME_GAIN: {
			Logger2.info(TAG, "[AGC]Get farVolumeGain parameter from server:" + value);
			// The new gain is accepted only while the current value lies within 0x10..0xC0; the
			// default 0x40 does.
			if (params[FAR_VOLUME_GAIN] >= 0x10
					&& params[FAR_VOLUME_GAIN] <= 0xC0) {
				params[FAR_VOLUME_GAIN] = value;
				markParamsChanged(FAR_VOLUME_GAIN);
				Logger2.info(TAG, "[AGC]Use farVolumeGain value from server:" + params[FAR_VOLUME_GAIN]);
			}
			break;
		}
		// Any active low-delay is undone first, restoring SYS_DELAY. An in-range value is then
		// subtracted from normalizedInitAecDelay when that is known: 150 with a value of 30 gives
		// 120. Only SYS_DELAY is marked, not the low-delay slot itself.
		case AUDIOTRACK_LOWDELAY_IN_MS: {
			Logger2.debug(TAG, "[AEC]Get AUDIOTRACK_LOWDELAY_IN_MS parameter from server:" + value + " while previous value is " + params[AUDIOTRACK_LOWDELAY_IN_MS]);
			if (params[AUDIOTRACK_LOWDELAY_IN_MS] > 0) {
				clearLowDelaySetting();
			}

			if (value > 0 && value <= MAX_VALUE_OF_AUDIOTRACK_LOWDELAY_IN_MS) {
				params[AUDIOTRACK_LOWDELAY_IN_MS] = value;

				if (normalizedInitAecDelay > 0) {
					params[SYS_DELAY] = normalizedInitAecDelay - params[AUDIOTRACK_LOWDELAY_IN_MS];
					if (params[SYS_DELAY] < 50) {
						clearLowDelaySetting();
						Logger2.warn(TAG, "[AEC]java: with the lowdelay setting, params[SYS_DELAY] is out of range (<50ms), so set params[AUDIOTRACK_LOWDELAY_IN_MS] = 0");
					}
					Logger2.debug(TAG, "[AEC]java: real delay is " + params[SYS_DELAY] + " with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[AUDIOTRACK_LOWDELAY_IN_MS]);
				}
			} else {
				Logger2.warn(TAG, "[AEC]java: AUDIOTRACK_LOWDELAY_IN_MS is out of range, reset to 0");
				// out of range is treated as no command; the reset is done in clearLowDelaySetting()
			}
			markParamsChanged(SYS_DELAY);
			break;
		}
		default:
			params[index] = value;
			markParamsChanged(index);
			Logger2.info(TAG, "[Params]Use index: " + index + " value from server:" + params[index]);
			break;
		}

		setAudioParams();
	}

	/**
	 * The first stored byte is used as the block count when it is 1..49; Java bytes are signed, so
	 * stored values of 128 and above read as negative and keep the default of 8.
	 */
	private void loadAdmPlayBuffer() {
		byte[] bBuffer = LorlaTorData.inst().get("adm_play_block_num");
		if (bBuffer != null && bBuffer[0] > 0 && NUM_OF_PARAMS > bBuffer[0]) {
			params[ADM_PLAY_BLOCK_NUM] = bBuffer[0];
		} 
	}

	private void loadAdmRecordBuffer() {
		byte[] bBuffer = LorlaTorData.inst().get("adm_record_block_num");
		if (bBuffer != null && bBuffer[0] > 0 && NUM_OF_PARAMS > bBuffer[0]) {
			params[ADM_RECORD_BLOCK_NUM] = bBuffer[0];
		} 
	}

	/**
	 * The stored value is the normalized delay, so the current low-delay is subtracted from it
	 * again. For example, stored 150 with a low-delay of 20 gives SYS_DELAY 130, and a missing or
	 * unparsable value gives -1.
	 */
	private void loadDelay() {
		byte[] bBuffer = LorlaTorData.inst().get("stored_sys_delay");
		if (bBuffer != null) {
			str_stored_sys_delay = new String(bBuffer);
			Logger2.info(TAG, "[AEC]Get stored delay param:" + str_stored_sys_delay);

			try {
				i_stored_sys_delay = Integer.parseInt(str_stored_sys_delay);
			} catch (NumberFormatException nfe) {
				i_stored_sys_delay = -1;
			}
		} else {
			i_stored_sys_delay = -1;
		}

		params[SYS_DELAY] = i_stored_sys_delay;
		Logger2.debug(TAG, "[AEC]java: normailized delay is " + params[SYS_DELAY] + " with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[AUDIOTRACK_LOWDELAY_IN_MS]);

		this.normalizedInitAecDelay = i_stored_sys_delay;
		if (normalizedInitAecDelay > 0 &&
			params[AUDIOTRACK_LOWDELAY_IN_MS] > 0 &&
			params[AUDIOTRACK_LOWDELAY_IN_MS] <= MAX_VALUE_OF_AUDIOTRACK_LOWDELAY_IN_MS)
		{
			params[SYS_DELAY] = normalizedInitAecDelay - params[AUDIOTRACK_LOWDELAY_IN_MS];
			if (params[SYS_DELAY] < 50) {
				clearLowDelaySetting();
				Logger2.warn(TAG, "[AEC]java: with the lowdelay setting, params[SYS_DELAY] is out of range (<50ms), so set params[AUDIOTRACK_LOWDELAY_IN_MS] = 0");
			}
			Logger2.debug(TAG, "[AEC]java: real delay is " + params[SYS_DELAY] + " with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[AUDIOTRACK_LOWDELAY_IN_MS]);
		}
	}
	
	/**
	 * Updates the stored running average of the regular AEC delay using params[SYS_DELAY] plus any
	 * low-delay, so the stored value stays normalized. Non-positive delays change nothing except
	 * the error code, which is written every time.
	 */
	private void saveDelay() {
		int err_code, delay, oldSum, oldNormalCount, oldAbnormalCount, dataVer;
		delay = params[SYS_DELAY];
		err_code = params[ERR_CODE];
		Logger2.info(TAG, "[AEC]java: delay is " + delay);

		// ignore negative delay
		if (delay > 0) {
			if (params[AUDIOTRACK_LOWDELAY_IN_MS] > 0 &&
				params[AUDIOTRACK_LOWDELAY_IN_MS] <= MAX_VALUE_OF_AUDIOTRACK_LOWDELAY_IN_MS)
			{
				delay = params[SYS_DELAY] + params[AUDIOTRACK_LOWDELAY_IN_MS];
				Logger2.debug(TAG, "[AEC]java: normalized delay is " + delay + " with params[AUDIOTRACK_LOWDELAY_IN_MS] = " + params[AUDIOTRACK_LOWDELAY_IN_MS]);
			}

			byte[] bBuffer;
			String str_oldSum;
			bBuffer = LorlaTorData.inst().get("stored_normal_sys_delay_sum");
			if (bBuffer != null)
				str_oldSum = new String(bBuffer);
			else
				str_oldSum = "0";

			String str_oldNormalCount;
			bBuffer = LorlaTorData.inst().get("stored_normal_count");
			if (bBuffer != null)
				str_oldNormalCount = new String(bBuffer);
			else
				str_oldNormalCount = "0";

			String str_oldAbnormalCount;
			bBuffer = LorlaTorData.inst().get("stored_abnormal_count");
			if (bBuffer != null)
				str_oldAbnormalCount = new String(bBuffer);
			else
				str_oldAbnormalCount = "0";

			String str_dataVer;
			bBuffer = LorlaTorData.inst().get("sdk_data_version");
			if (bBuffer != null)
				str_dataVer = new String(bBuffer);
			else
				str_dataVer = "0";

			Logger2.info(TAG, "[AEC]previous stored data is: " + str_stored_sys_delay + "," + str_oldSum
					+ "," + str_oldNormalCount + "," + str_oldAbnormalCount);
			try {
				oldSum = Integer.parseInt(str_oldSum);
				oldNormalCount = Integer.parseInt(str_oldNormalCount);
				oldAbnormalCount = Integer.parseInt(str_oldAbnormalCount);
				dataVer = Integer.parseInt(str_dataVer);
			} catch (NumberFormatException nfe) {
				i_stored_sys_delay = 0;
				oldSum = 0;
				oldNormalCount = 0;
				oldAbnormalCount = 0;
				dataVer = 0;
			}
			// A non-positive normal count means there is no usable history, so the average starts
			// over from this sample.
			if (oldNormalCount <= 0) {
				i_stored_sys_delay = 0;
				oldSum = 0;
				oldNormalCount = 0;
				oldAbnormalCount = 0;
			}

			// History written under any version below 110 is rescaled once. Means above 500 are
			// dropped, and larger counts are squeezed to a weight of 2 with the mean kept; for
			// example, sum 900 over 5 becomes 360 over 2, still averaging 180.
			if (dataVer < SDK_DATA_VERSION_20140226 || dataVer < SDK_DATA_VERSION_20141026) {
				if (oldSum > oldNormalCount * 500) {
					oldSum = 0;
					oldNormalCount = 0;
				} else if (oldNormalCount > 2) {
					oldSum = oldSum * 2 / oldNormalCount;
					oldNormalCount = 2;
				}
			}

			// The first three samples are always averaged in. After that a sample counts only
			// within ±50 of the current average: with average 150, sum 600 and count 4, a delay of
			// 170 gives sum 770, count 5 and average 154.
			if (oldNormalCount < 3) {
				oldSum += delay;
				oldNormalCount++;
				i_stored_sys_delay = oldSum / oldNormalCount;
				oldAbnormalCount = 0; 
			} else {				
				int i = i_stored_sys_delay - delay;
				if (i >= -50 && i <= 50) {
					oldSum += delay;
					oldNormalCount++;
					i_stored_sys_delay = oldSum / oldNormalCount;
					oldAbnormalCount = 0; 
				} else {
					// Each accepted sample zeroes the outlier counter, so only a run of four
					// outliers in a row clears the history.
					if (++oldAbnormalCount > 3) {
						// AEC 波动过于大，有可能存在记录在这里的flag是正常的情况下需要重制测试
						i_stored_sys_delay = 0;
						oldSum = 0;
						oldNormalCount = 0;
						oldAbnormalCount = 0;
					}
				}
			}

			// Values are written as decimal strings, and the version stamp stops the rescale above
			// from running again.
			LorlaTorData.inst().put("stored_sys_delay", Integer.toString(i_stored_sys_delay).getBytes());
			LorlaTorData.inst().put("stored_normal_sys_delay_sum",Integer.toString(oldSum).getBytes());
			LorlaTorData.inst().put("stored_normal_count", Integer.toString(oldNormalCount).getBytes());
			LorlaTorData.inst().put("stored_abnormal_count", Integer.toString(oldAbnormalCount).getBytes());
			LorlaTorData.inst().put("sdk_data_version", Integer.toString(SDK_DATA_VERSION_20141026).getBytes());

			Logger2.info(TAG, "[AEC]after update, stored data is: " + i_stored_sys_delay + ","
					+ oldSum + "," + oldNormalCount + "," + oldAbnormalCount);

		}

		//update delay info. End
		LorlaTorData.inst().put("stored_aec_error_code",Integer.toString(err_code).getBytes());
	}
	
	/**
	 * Before API 17 this returns 44100. Otherwise it returns the device output rate, and any rate
	 * other than 8000, 16000, 44100 or 48000 is mapped to 44100.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public int getNativeSampleRate() {
		int result = 44100;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			result = Integer.valueOf(am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));

			switch (result) {
			case 8000:
				result = 8000;
				break;
			case 16000:
				result = 16000;
				break;
			case 44100:
				result = 44100;
				break;
			case 48000:
				result = 48000;
				break;
			default:
				result = 44100;
			}
		}

		Logger2.verbose(TAG, "getNativeSampleRate: " + result);
		return result;
	}

	/**
	 * The default is 20 ms worth of frames (sampleRate/50); on API 17 and later the device's
	 * frames-per-buffer property is used unless it is not positive.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public int getNativeMinBufSizeInFrame(int sampleRate) {
		int result = sampleRate / 50;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			result = Integer.valueOf(am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
			if (result <= 0) 
				result = sampleRate / 50;
		}

		return result;
	}

	/**
	 * Rounds the native buffer up to whole 20 ms blocks and returns it in 10 ms units, so the
	 * result is always even. At 48000 Hz, 240 frames gives 2 and 1200 frames gives 4.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public int getNativeMinBufSizeIn10ms(int sampleRate) {
		int result = getNativeMinBufSizeInFrame(sampleRate);
		int ms20 = result / (sampleRate / 50);
		if (result % (sampleRate / 50) != 0) ++ms20;
		int ms10 = ms20 * 2;

		Logger2.verbose(TAG, "getNativeMinBufferSize: " + result + "(frames), align to 20ms: " + ms10 * 10 + "(ms)");
		return ms10;
	}

	//translate Config to param
	public void loadOpenslParams() {
		if (SdkEnvironment.CONFIG.openslPlayMode > 0) {
			params[SET_OPENSL_ENABLE] = 1;

			int sampleRate = SdkEnvironment.CONFIG.openslSampleRateKhz * 1000;
			switch (sampleRate) {
			case 8000:
			case 16000:
			case 48000:
			case 96000:
				break;
			case 11000:
			case 22000:
			case 44000:
			case 88000:
				// e.g. 44000 -> 44100
				sampleRate += sampleRate / 440;
				break;
			default:
				sampleRate = getNativeSampleRate();
				break;
			}
			params[SET_OPENSL_SAMPLE_RATE] = sampleRate;

			int min10ms = SdkEnvironment.CONFIG.openslMinBuffer10ms;
			int nativeMinBufSizeIn10ms = getNativeMinBufSizeIn10ms(sampleRate);
			// A configured minimum is accepted only in the range 2..40 (tens of ms); otherwise the
			// native size is used. At 48000 Hz with 4, minBufferSize is 48000*2*4/100 = 3840.
			if (min10ms <= 1 || min10ms > 40) {
				min10ms = nativeMinBufSizeIn10ms;
			}
			int minBufferSize = sampleRate * 2 * min10ms / 100;
			params[SET_OPENSL_MIN_BUFFER_SIZE] = minBufferSize;

			int ringBufferSize;
			int ring10ms = SdkEnvironment.CONFIG.openslRingBuffer10ms;
			// The ring buffer must be at least the minimum and below 99 (tens of ms), otherwise it
			// defaults to twice the minimum. At 48000 Hz with a minimum of 4, that is 8, or 7680
			// bytes.
			if (ring10ms < min10ms || ring10ms >= 99) {
				ringBufferSize = min10ms * 2;
			} else {
				ringBufferSize = ring10ms;	
			}
			ringBufferSize = sampleRate * 2 * ringBufferSize / 100;
			params[SET_OPENSL_RING_BUFFER_SIZE] = ringBufferSize;

			useOpenslPlay = true;
			Logger2.warn(TAG, "OpenslParams init from SdkEnvironment.CONFIG: " + sampleRate + "," + minBufferSize + "," + ringBufferSize);
		} else if (SdkEnvironment.CONFIG.openslPlayMode < 0) {
			params[SET_OPENSL_ENABLE] = 0;

			useOpenslPlay = false;
		}
	}

	private void saveOpenslParams() {

	}

	/**
	 * Only a positive stored value replaces OPENSL_SYS_DELAY; otherwise the slot keeps its default
	 * of -1.
	 */
	private void loadOpenslDelay() {
		byte[] bBuffer = LorlaTorData.inst().get("stored_opensl_sys_delay");
		if (bBuffer != null) {
			str_stored_opensl_sys_delay = new String(bBuffer);
			Logger2.info(TAG, "[OPENSL-AEC]Get stored opensl delay:" + str_stored_opensl_sys_delay);
			try {
				i_stored_opensl_sys_delay = Integer.parseInt(str_stored_opensl_sys_delay);
			} catch (NumberFormatException nfe) {
				i_stored_opensl_sys_delay = -1;
			}
		} else {
			i_stored_opensl_sys_delay = -1;
		}
		Logger2.info(TAG, "[AEC]load Opensl aec-delay" + i_stored_opensl_sys_delay);

		if (i_stored_opensl_sys_delay > 0)
		{
			params[OPENSL_SYS_DELAY] = i_stored_opensl_sys_delay;
		}
	}

	/**
	 * Keeps a running average under the stored_opensl_* keys, fed from params[SYS_DELAY]. Unlike
	 * saveDelay, it adds no low-delay and does no version rescale, and an accepted sample does not
	 * clear the outlier count. The history is cleared once outliers outnumber accepted samples:
	 * with 5 accepted samples, the 6th outlier resets everything.
	 */
	private void saveOpenslDelay() {
		int err_code, delay, oldSum, oldNormalCount, oldAbnormalCount;
		delay = params[SYS_DELAY];
		err_code = params[ERR_CODE];
		Logger2.info(TAG, "[OPENSL-AEC]save opensl delay is " + delay);

		// ignore negative delay
		if (delay > 0) {
			byte[] bBuffer;
			String str_oldSum;
			bBuffer = LorlaTorData.inst().get("stored_opensl_normal_sys_delay_sum");
			if (bBuffer != null)
				str_oldSum = new String(bBuffer);
			else
				str_oldSum = "0";

			String str_oldNormalCount;
			bBuffer = LorlaTorData.inst().get("stored_opensl_normal_count");
			if (bBuffer != null)
				str_oldNormalCount = new String(bBuffer);
			else
				str_oldNormalCount = "0";

			String str_oldAbnormalCount;
			bBuffer = LorlaTorData.inst().get("stored_opensl_abnormal_count");
			if (bBuffer != null)
				str_oldAbnormalCount = new String(bBuffer);
			else
				str_oldAbnormalCount = "0";

			Logger2.info(TAG, "[OPENSL-AEC]previous stored data is: "
							+ str_stored_opensl_sys_delay
							+ ","
							+ str_oldSum
							+ ","
							+ str_oldNormalCount
							+ "," + str_oldAbnormalCount);
			try {
				oldSum = Integer.parseInt(str_oldSum);
				oldNormalCount = Integer.parseInt(str_oldNormalCount);
				oldAbnormalCount = Integer.parseInt(str_oldAbnormalCount);

			} catch (NumberFormatException nfe) {
				i_stored_opensl_sys_delay = 0;
				oldSum = 0;
				oldNormalCount = 0;
				oldAbnormalCount = 0;
			}
			if (oldNormalCount <= 0) {
				i_stored_opensl_sys_delay = 0;
				oldSum = 0;
				oldNormalCount = 0;
				oldAbnormalCount = 0;
			}

			if (oldNormalCount < 3) {
				oldSum += delay;
				oldNormalCount++;
				i_stored_opensl_sys_delay = oldSum / oldNormalCount;
				oldAbnormalCount = 0;
			} else {
				int i = i_stored_opensl_sys_delay - delay;
				if (i >= -50 && i <= 50) {
					oldSum += delay;
					oldNormalCount++;
					i_stored_opensl_sys_delay = oldSum / oldNormalCount;
				} else {
					if (++oldAbnormalCount > oldNormalCount) {
						// AEC 波动过于大，有可能存在记录在这里的flag是正常的情况下需要重制测试
						i_stored_opensl_sys_delay = 0;
						oldSum = 0;
						oldNormalCount = 0;
						oldAbnormalCount = 0;
					}
				}
			}

			LorlaTorData.inst().put("stored_opensl_sys_delay", Integer.toString(i_stored_opensl_sys_delay).getBytes());
			LorlaTorData.inst().put("stored_opensl_normal_sys_delay_sum", Integer.toString(oldSum).getBytes());
			LorlaTorData.inst().put("stored_opensl_normal_count", Integer.toString(oldNormalCount).getBytes());
			LorlaTorData.inst().put("stored_opensl_abnormal_count", Integer.toString(oldAbnormalCount).getBytes());

			Logger2.info(TAG, "[OPENSL-AEC]after update, stored opensl data is: "
							+ i_stored_opensl_sys_delay + "," + oldSum + ","
							+ oldNormalCount + "," + oldAbnormalCount);

		}

		//update delay info. End
		LorlaTorData.inst().put("stored_opensl_aec_error_code", Integer.toString(err_code).getBytes());
	}

	/**
	 * The volume info array holds two ints per AgcSettings entry. The earpiece mic level defaults
	 * to 0x7F and is raised to at least 105, and both speech amps default to 0.
	 */
	private void loadRatio() {
		params[VOLUMN_INFO_ARRAY_LEN] = AgcSettings.inst().getVolumeInfoCount() * 2;
		mVolumnInfoArray = new int[params[VOLUMN_INFO_ARRAY_LEN]];
		mVolumnInfo.loadObject(mVolumnInfoArray);

		byte[] bBuffer = LorlaTorData.inst().get("stored_agc_mic_level_earpiece");
		if (bBuffer != null) {
			String str_agcMicLevelEarpiece = new String(bBuffer);
			Logger2.info(TAG, "[AGC]Get stored earpiece mic level param:" + str_agcMicLevelEarpiece);
			try {
				params[AGC_MIC_LEVEL_EARPIECE] = Integer.parseInt(str_agcMicLevelEarpiece);
			} catch (NumberFormatException nfe) {
				params[AGC_MIC_LEVEL_EARPIECE] = 0x7F;
			}
		} else {
			params[AGC_MIC_LEVEL_EARPIECE] = 0x7F;
		}

		// set params[AGC_MIC_LEVEL_EARPIECE] as the lowest level, i.e. minusDb = -9
		if (params[AGC_MIC_LEVEL_EARPIECE] < 105) {
			params[AGC_MIC_LEVEL_EARPIECE] = 105;
			Logger2.info(TAG, "[AGC]set earpiece mic level param as lowest: 105 (peek -9DB)");
		}

		bBuffer = LorlaTorData.inst().get("stored_speech_amp_earpiece");
		if (bBuffer != null) {
			String str_speechAmpEarpiece = new String(bBuffer);
			Logger2.info(TAG, "[AGC]Get stored speechAmpEarpiece:" + str_speechAmpEarpiece);
			try {
				params[SPEECH_AMP_EARPIECE] = Integer.parseInt(str_speechAmpEarpiece);
			} catch (NumberFormatException nfe) {
				params[SPEECH_AMP_EARPIECE] = 0x00;
			}
		} else {
			params[SPEECH_AMP_EARPIECE] = 0x00;
		}

		bBuffer = LorlaTorData.inst().get("stored_speech_amp_louder");
		if (bBuffer != null) {
			String str_speechAmpLouder = new String(bBuffer);
			Logger2.info(TAG, "[AGC]Get stored speechAmpLouder:" + str_speechAmpLouder);
			try {
				params[SPEECH_AMP_LOUDER] = Integer.parseInt(str_speechAmpLouder);
			} catch (NumberFormatException nfe) {
				params[SPEECH_AMP_LOUDER] = 0x00;
			}
		} else {
			params[SPEECH_AMP_LOUDER] = 0x00;
		}
	}

	/**
	 * Writes the volume info array back when it was loaded, then blends each stored AGC value with
	 * the session value. The mic level is averaged only when the previous value lies in
	 * 0x7F..0xFF, otherwise it is replaced: old 127 and new 115 give 121.
	 */
	private void saveRatio() {
		int agcMicLevelEarpiece;

		if (mVolumnInfoArray != null) {
			mVolumnInfo.saveObject(mVolumnInfoArray);
		}

		byte[] bBuffer = LorlaTorData.inst().get("stored_agc_mic_level_earpiece");
		String str_micLevelEarpiece;

		if (bBuffer != null)
			str_micLevelEarpiece = new String(bBuffer);
		else
			str_micLevelEarpiece = "0";

		Logger2.info(TAG, "[AGC]previous stored earpiece agc mic level is: " + str_micLevelEarpiece);

		int oldMicLevelEarpiece = 0;
		try {
			oldMicLevelEarpiece = Integer.parseInt(str_micLevelEarpiece);
		} catch (NumberFormatException nfe) {}

		if (oldMicLevelEarpiece < 0x7F
				|| oldMicLevelEarpiece > 0xFF) {
			agcMicLevelEarpiece = params[AGC_MIC_LEVEL_EARPIECE];
		} else {
			agcMicLevelEarpiece = (oldMicLevelEarpiece + params[AGC_MIC_LEVEL_EARPIECE]) / 2;
		}

		LorlaTorData.inst().put("stored_agc_mic_level_earpiece",
				Integer.toString(agcMicLevelEarpiece).getBytes());
		Logger2.info(TAG, "[AGC]now stored earpiece agc mic level is: " + agcMicLevelEarpiece);

		bBuffer = LorlaTorData.inst().get("stored_speech_amp_earpiece");
		String str_speechAmpEarpiece;
		if (bBuffer != null)
			str_speechAmpEarpiece = new String(bBuffer);
		else
			str_speechAmpEarpiece = "0";
		Logger2.info(TAG, "[AGC]previous stored_speech_amp_earpiece is: " + str_speechAmpEarpiece);
		int i_speechAmpEarpiece = 0;
		try {
			i_speechAmpEarpiece = Integer.parseInt(str_speechAmpEarpiece);
		} catch (NumberFormatException nfe) {
			i_speechAmpEarpiece = params[SPEECH_AMP_EARPIECE];
		}
		// A missing value reads as 0, so it halves the session value (20 gives 10); an unparsable
		// one falls back to the session value, so the average equals it.
		i_speechAmpEarpiece = (i_speechAmpEarpiece + params[SPEECH_AMP_EARPIECE]) / 2;

		LorlaTorData.inst().put("stored_speech_amp_earpiece",
				Integer.toString(i_speechAmpEarpiece).getBytes());
		Logger2.info(TAG, "[AGC]now stored_speech_amp_earpiece is: " + i_speechAmpEarpiece);

		bBuffer = LorlaTorData.inst().get("stored_speech_amp_louder");
		String str_speechAmpLouder;
		if (bBuffer != null)
			str_speechAmpLouder = new String(bBuffer);
		else
			str_speechAmpLouder = "0";
		Logger2.info(TAG, "[AGC]previous stored_speech_amp_louder is: " + str_speechAmpLouder);
		int i_speechAmpLouder = 0;
		try {
			i_speechAmpLouder = Integer.parseInt(str_speechAmpLouder);
		} catch (NumberFormatException nfe) {
			i_speechAmpLouder = params[SPEECH_AMP_LOUDER];
		}
		i_speechAmpLouder = (i_speechAmpLouder + params[SPEECH_AMP_LOUDER]) / 2;

		LorlaTorData.inst().put("stored_speech_amp_louder",
				Integer.toString(i_speechAmpLouder).getBytes());
		Logger2.info(TAG, "[AGC]now stored_speech_amp_louder is: " + i_speechAmpLouder);
	}

	/**
	 * Reads stored AEC modes per speaker type and applies them through changeSpeakerType once a
	 * speaker type has been set.
	 */
	private void loadAecMode() {
		byte[] bBuffer = LorlaTorData.inst().get("aecModeEarphone");
		if (bBuffer != null) {
			aecModeConfig[EARPHONE] = Integer.parseInt(new String(bBuffer));
		}
		bBuffer = LorlaTorData.inst().get("aecModeLoudspeaker");
		if (bBuffer != null) {
			aecModeConfig[LOUDSPEAKER] = Integer.parseInt(new String(bBuffer));
		}
		if (params[SPEAKER_TYPE] != -1) {
			changeSpeakerType(params[SPEAKER_TYPE]);
		}
	}

	private void saveAecMode() {
		LorlaTorData.inst().put("aecModeEarphone", Integer.toString(aecModeConfig[EARPHONE]).getBytes());
		LorlaTorData.inst().put("aecModeLoudspeaker", Integer.toString(aecModeConfig[LOUDSPEAKER]).getBytes());
	}

	/**
	 * AECM is chosen for both speaker types when a max CPU frequency is known and below the limit,
	 * or when CPUFeatures reports no AEC support; otherwise AEC. When the frequency is unknown,
	 * only the feature check decides.
	 */
	private void calculateAecMode() {
		if ((CpuStats.hasMaxCpuFreq() && CpuStats.getMaxCpuFreq() < MAX_CPU_FREQ_LIMIT) || !CPUFeatures.supportsAec()) {
			aecModeConfig[EARPHONE] = AECTYPE_WEBRTC_AECM;
			aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AECM;
		} else {
			aecModeConfig[EARPHONE] = AECTYPE_WEBRTC_AEC;
			aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AEC;
		}
		if (MODELS_AECM_LOUDSPEAKER.contains(android.os.Build.MODEL)) {
			aecModeConfig[LOUDSPEAKER] = AECTYPE_WEBRTC_AECM;
		}
	}

	/**
	 * Reads slots 16..18 from their stored keys, leaving a slot unchanged when its key is absent.
	 */
	private void loadDefault() {
		byte[] bBuffer;
		for (int i = AGC_MODEL_STRESS; i < AGC_MODEL_STRESS + defaultParamKeys.length; ++i) {
			bBuffer = LorlaTorData.inst().get(defaultParamKeys[i - AGC_MODEL_STRESS]);
			if (bBuffer != null) {
				params[i] = Integer.parseInt(new String(bBuffer));
				Logger2.info(TAG, "[LOAD DEFAULT PARAMS]" + defaultParamKeys[i - AGC_MODEL_STRESS] + " is: " + params[i]);
			}
		}
	}

	private void saveDefault() {
		for (int i = AGC_MODEL_STRESS; i < AGC_MODEL_STRESS + defaultParamKeys.length; ++i) {
			LorlaTorData.inst().put(defaultParamKeys[i - AGC_MODEL_STRESS], Integer.toString(params[i]).getBytes());
			Logger2.info(TAG, "[SAVE DEFAULT PARAMS]" + defaultParamKeys[i - AGC_MODEL_STRESS] + " is: " + params[i]);
		}
	}

	/**
	 * The timestamps are only subtracted as longs; the wtf message in JitterStat assumes they come
	 * from SystemClock.elapsedRealtime().
	 */
	public void updatePlayerWriteTime(long nowTime, boolean bufferFault) {
		playJitterStat.update(nowTime, bufferFault);
	}

	public void updateRecorderReadTime(long nowTime, boolean bufferFault) {
		recordJitterStat.update(nowTime, bufferFault);
	}

	public void resetPlayerWriteTime() {
		playJitterStat.reset();
	}

	public void resetRecorderReadTime() {
		recordJitterStat.reset();
	}

	/**
	 * Reading the report also resets the tracker, so each call covers only the span since the
	 * previous read.
	 */
	public int getPlayBufferJitterFromJava() {
		int result = playJitterStat.report();
		playJitterStat.reset();
		return result;
	}

	public int getRecordBufferJitterFromJava() {
		int result = recordJitterStat.report();
		recordJitterStat.reset();
		return result;
	}

	public int getAudioEnableTrafficShaperFromJava() {
		return DeviceQuirks.isTrafficShaperEnabled() ? 1 : 0;
	}

	/**
	 * Static entry point keyed by the CGET_* codes; unknown keys return defaultValue. It
	 * dereferences the static instance, so init must have run.
	 */
	public static int getIntParamFromJava(int key, int defaultValue) {
		int value = defaultValue;
		switch (key) {
		case CGET_PLAY_BUFFER_JITTER:
			value = instance.getPlayBufferJitterFromJava();
			break;
		case CGET_RECORD_BUFFER_JITTER:
			value = instance.getRecordBufferJitterFromJava();
			break;
		case CGET_AUDIO_ENABLE_TRAFFIC_SHAPER:
			value = instance.getAudioEnableTrafficShaperFromJava();
			break;
		case CGET_AUDIOTRACK_LOWDELAY_IN_MS:
			value = instance.params[AUDIOTRACK_LOWDELAY_IN_MS];
			break;
		case CGET_SHOULD_AUDIO_PLAY_WAIT_ORDER:
			value = instance.shouldAudioPlayWaitOrder();
			break;
		default:
			break;
		}
		return value;
	}
	/**
	 * Returns 1 only when an AudioEngine exists and reports slot 0 as pending.
	 */
	private int shouldAudioPlayWaitOrder() {
		AudioEngine audio = AudioEngine.getInstance();
		if(audio != null && audio.isSlotPending(0)){
			return 1;
		}else{
			return 0;
		}
	}
	/**
	 * Returns -1 for unknown keys and, apart from CSET_OPENSL_PLAYING which echoes value, when
	 * there is no AudioEngine.
	 */
	public static int setIntParamToJava(int key, int value) {
		Logger2.debug(TAG, "setIntParamToJava(" + key + ", " + value + ")");
		int result = -1;

		AudioEngine audio = AudioEngine.getInstance();
		switch (key) {
		case CSET_OPENSL_PLAY_STREAM_TYPE:
			if (audio != null) result = audio.setOpenSlPlayMode(value);
			break;
		case CSET_OPENSL_PLAYING:
			Logger2.debug(TAG, "CSET Opensl Playing :" + value);
			result = value;
			if (audio != null) {
				// Looping is set before the change callback, which receives the current OpenSL
				// play mode; onAudioStarted follows only for a positive value.
				audio.setPlayerLooping(value > 0);
				audio.onPlayerChange(audio.getOpenSlPlayMode(), value > 0);

				if (value > 0)
					audio.onAudioStarted();
			}
			break;
		case CSET_PREPARE_FOR_PLAY:
			Logger2.debug(TAG, "CSET_PREPARE_FOR_PLAY");
			if (audio != null) {
				result = audio.prepareAudioMode();
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Adds the delta to the running balance rather than replacing it, and always returns 1.
	 */
	public int setPlayRecBalance(int val) {
		mPlayRecBalance += val;
		return 1;
	}

	public int getPlayRecBalance() {
		return mPlayRecBalance;
	}

	/**
	 * Returns 1 when the native initial AEC delay equals params[SYS_DELAY], otherwise -1.
	 */
	public int checkAudioParamsAecDelay() {
		int aecInitDelay = fetchAecInitDelay();

		Logger2.debug(TAG, "fetchAecInitDelay = " + aecInitDelay + " and params[SYS_DELAY] = " + params[SYS_DELAY]);
		return aecInitDelay == params[SYS_DELAY] ? 1 : -1;
	}

	/**
	 * With an in-range low-delay, restores SYS_DELAY to the normalized value, or to -1 when that
	 * is unknown, and zeroes the low-delay. It neither marks nor pushes; callers handle both.
	 */
	public void clearLowDelaySetting() {
		if (params[AUDIOTRACK_LOWDELAY_IN_MS] > 0 &&
			params[AUDIOTRACK_LOWDELAY_IN_MS] <= MAX_VALUE_OF_AUDIOTRACK_LOWDELAY_IN_MS)
		{
			if (normalizedInitAecDelay > 0) {
				params[SYS_DELAY] = normalizedInitAecDelay;
				Logger2.debug(TAG, "restore params[SYS_DELAY] = " + params[SYS_DELAY]);
				params[AUDIOTRACK_LOWDELAY_IN_MS] = 0;
			} else {
				params[SYS_DELAY] = -1;
				Logger2.debug(TAG, "restore params[SYS_DELAY] = " + params[SYS_DELAY]);
				params[AUDIOTRACK_LOWDELAY_IN_MS] = 0;
			}
		} else {
			Logger2.warn(TAG, "[AEC]java: AUDIOTRACK_LOWDELAY_IN_MS is out of range, reset to 0");
			params[AUDIOTRACK_LOWDELAY_IN_MS] = 0;
		}
	}

	/**
	 * Statuses outside -1..2 are dropped without a push.
	 */
	public void setHeadsetStatus(int status) {
		if (status >= HEADSETSTATUS_UNPREPARED && status <= HEADSETSTATUS_WITH_MIC)
			setParamsFromIndex(HEADSET_STATUS, status);
	}

	public void setAudioTrackSampleRate(int value) {
		setParamsFromIndex(AUDIOTRACK_SAMPLE_RATE, value);
	}

	public void setDecoderOutputSampleRate(int value) {
		setParamsFromIndex(DECODER_OUTPUT_SAMPLERATE, value);
	}

	private native void disableLowVoiceSuppression();

	private native void enableLowVoiceSuppression();

	private native int fetchAecInitDelay();
	
	private void loadComfortNoiseDB() {
		params[COMFORT_NOISE_DB] = SdkEnvironment.CONFIG.comfortNoiseDb;
	}

	/**
	 * Command bits accumulate by OR: pending 0x01 with command 0x10 gives 0x11. Only a direct
	 * setParamsFromIndex write clears them in this class.
	 */
	public void writeAudioDeviceCommand(int command) {
		int finalCommand = params[AUDIO_DEVICE_COMMAND] | command;
		setParamsFromIndex(AUDIO_DEVICE_COMMAND, finalCommand);
	}

	/**
	 * Packs the rate into the low 16 bits and the channel count into bits 16..19: 48000 Hz with 2
	 * channels gives 0x2BB80. Rates above 65535 lose their upper bits.
	 */
	public void setRecordSampleRateAndChannelCount(int sampleRate, int channelCount) {
		int value = (0xFFFF & sampleRate) | (0xF & channelCount) << 16;
		setParamsFromIndex(RECORD_PARAMS, value);
	}

	public synchronized void pauseAudioProcedure() {
		// Like the other setters, this resets the change flags and holds the lock, so only this
		// flag is sent.
		resetParamsFlag();
		params[PAUSE_AUDIO_PROCEDURE] = 1;
		markParamsChanged(PAUSE_AUDIO_PROCEDURE);
		Logger2.info(TAG, "[Params]Use index: " + PAUSE_AUDIO_PROCEDURE + " value :" + params[PAUSE_AUDIO_PROCEDURE]);
		setAudioParams();
	}

	/**
	 * Mirrors pauseAudioProcedure, sending only PAUSE_AUDIO_PROCEDURE set to 0.
	 */
	public synchronized void resumeAudioProcedure() {
		resetParamsFlag();
		params[PAUSE_AUDIO_PROCEDURE] = 0;
		markParamsChanged(PAUSE_AUDIO_PROCEDURE);
		Logger2.info(TAG, "[Params]Use index: " + PAUSE_AUDIO_PROCEDURE + " value :" + params[PAUSE_AUDIO_PROCEDURE]);
		setAudioParams();
	}
}
