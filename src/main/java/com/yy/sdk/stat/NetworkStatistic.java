/*
 * Keeps running statistics of connection times (count, minimum, maximum and sum) in one shared
 * instance and stores them encrypted in a file in the app's files directory. init must be called
 * with a Context first, because load and save both use it. init restores the counters from the
 * file through decryption and Java deserialization. After that, each recorded time can trigger the
 * hourly save and log.
 */
package com.yy.sdk.stat;

import android.content.Context;

import com.yy.sdk.util.FileUtil;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NetworkStatistic implements Serializable {
	
	/**
	 * The value is written into the saved file, so changing it makes load throw on existing files;
	 * load catches that and logs a warning.
	 */
	private static final long serialVersionUID = 1L;       // don't change me.
	
	private static transient NetworkStatistic sInstance = null;
	
	private transient Context mContext = null;
	
	private transient long mHourStart;
	private int mLbsConnectTimes;
	private long mLbsConnectUseTimeMin;
	private long mLbsConnectUseTimeSum;
	private long mLbsConnectUseTimeMax;
	
	private int mConfigVersion = 0;
	
	
	/**
	 * The instance is created on the first call, and init still has to supply the Context before
	 * load or save can run.
	 */
	public static NetworkStatistic getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkStatistic();
		}
		return sInstance;
	}
	
	
	public void init(Context context) {
		mContext = context;
		
		load();
	}
	
	
	public synchronized void recordConnectTime(long ms) {
		if (ms > 0) {
			// The minimum starts at 0, so the first sample sets it directly, for example a first
			// 120 ms makes the minimum 120.
			if (mLbsConnectTimes == 0 || ms < mLbsConnectUseTimeMin) {
				mLbsConnectUseTimeMin = ms;
			}
			if (ms > mLbsConnectUseTimeMax) {
				mLbsConnectUseTimeMax = ms;
			}
			
			mLbsConnectUseTimeSum += ms;
			++mLbsConnectTimes;
		}
		
		// This runs even when ms is not positive, so a rejected sample can still trigger the
		// hourly save.
		rotateHourIfNeeded();
	}
	
	
	// 3600000 ms = one hour; saves and logs the statistic once per hour
	private synchronized void rotateHourIfNeeded() {
		long cur = System.currentTimeMillis();
		
		if (mHourStart == 0) {
			// The first check aligns to the start of the hour, for example 7,250,000 becomes
			// 7,200,000. Later rotations use the exact current time.
			mHourStart = cur - cur % 3600000L;
		} else {
			if (cur - mHourStart >= 3600000L) {
				mHourStart = cur;
				
				save();
				SdkLog.debug("lorlator-svc", toString());
			}
		}
	}
	
	
	private void copyFrom(NetworkStatistic d) {
		mLbsConnectTimes = d.mLbsConnectTimes;
		mLbsConnectUseTimeMin = d.mLbsConnectUseTimeMin;
		mLbsConnectUseTimeSum = d.mLbsConnectUseTimeSum;
		mLbsConnectUseTimeMax = d.mLbsConnectUseTimeMax;
		
		updateConfigVersion(d.mConfigVersion);
	}
	
	
	/**
	 * A loaded value other than 1 sets this instance's version to 1, while a loaded 1 leaves the
	 * current value unchanged.
	 */
	private void updateConfigVersion(int dv) {
		if (dv != 1) {
			mConfigVersion = 1;
		}
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("NetworkStatistic mLbsConnectTimes=").append(mLbsConnectTimes);
		sb.append(", mLbsConnectUseTimeMin=").append(mLbsConnectUseTimeMin);
		// The count is guarded so the average never divides by zero; integer division turns a sum
		// of 251 over 2 samples into 125.
		sb.append(", mLbsConnectUseTimeAvg=").append(mLbsConnectTimes > 0 ? mLbsConnectUseTimeSum / mLbsConnectTimes : 0L);
		sb.append(", mLbsConnectUseTimeMax=").append(mLbsConnectUseTimeMax);
		
		return sb.toString();
	}
	
	
	private synchronized void load() {
		ObjectInputStream ois = null;
		
		try {
			File dataFile = new File(mContext.getFilesDir(), "netstat.dat");
			byte[] data = FileUtil.readBytes(dataFile);
			// If there is no file yet, the counters keep their zero defaults.
			if (data == null) {
				return;
			}
			
			data = com.yy.sdk.config.DataCipher.decrypt(mContext, data);
			if (data == null) {
				SdkLog.error("lorlator-svc", "## network data decrypt failed, remove.");
				// Deleting the file that failed to decrypt stops later loads from failing on it
				// again.
				mContext.deleteFile("netstat.dat");
				return;
			}
			
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ois = new ObjectInputStream(bis);
			// Only the non-transient counters are copied, so this instance keeps its Context and
			// hour start.
			copyFrom((NetworkStatistic)ois.readObject());
		} catch (Exception e) {
			SdkLog.warn("lorlator-svc", "NetworkData load failed", e);
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					SdkLog.warn("lorlator-svc", "close network data input stream failed", e);
				}
			}
		}
	}
	
	
	private synchronized void save() {
		ObjectOutputStream oos = null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(this);
			oos.flush();
			
			byte[] data = bos.toByteArray();
			data = com.yy.sdk.config.DataCipher.encrypt(mContext, data);
			if (data == null) {
				SdkLog.error("lorlator-svc", "## network data encrypt failed.");
				return;
			}
			
			FileUtil.writeBytes(new File(mContext.getFilesDir(), "netstat.dat"), data);
		} catch (Exception e) {
			SdkLog.warn("lorlator-svc", "NetworkData save failed", e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					SdkLog.warn("lorlator-svc", "close NetworkData output stream failed", e);
				}
			}
		}
	}
}
