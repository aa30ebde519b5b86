/*
 * Buffers analytics session data in one file on disk and uploads it. update merges a session and
 * its events into a single DataPackage stored as a Java-serialized object, and addExt adds device
 * identifiers and location to the session data on each write. doReport reads that package, gzips
 * its protobuf bytes, posts them, and deletes the file only on HTTP 200. All state is static and
 * is set by build, so build must run before update, buildEvent or doReport. update, doReport and
 * getDatas all lock the class, so their reads and rewrites of the file do not interleave.
 */
package com.yy.sdk.report.handler;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yy.sdk.AgentRegistry;
import com.yy.sdk.log.Logger;
import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.entity.ReportProtoc;
import com.yy.sdk.report.entity.ReportProtoc.DataPackage;
import com.yy.sdk.report.entity.ReportProtoc.Event;
import com.yy.sdk.report.entity.ReportProtoc.KeyValue;
import com.yy.sdk.report.entity.ReportProtoc.SessionData;
import com.yy.sdk.report.entity.ReportProtoc.SessionMessage;
import com.yy.sdk.report.interf.IAnalyseAgent;
import com.yy.sdk.report.utils.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ReportHandler {

	private static final String TAG = "ReportManager";

	/**
	 * The one store file for the pending DataPackage; save and create rewrite it whole, and
	 * doReport deletes it after a successful upload.
	 */
	private static File mPath;

	private static String androidId;

	private static ReportHandler mReportManager;
	private static Context mContext;
	/**
	 * Set through setLatitude and setLongitude; while a value is null, addExt leaves that entry
	 * out.
	 */
	private static String latitude;
	private static String longitude;
	/**
	 * Created only inside build's first call; addExt and buildEvent dereference it without a null
	 * check.
	 */
	private static ErrorToastHandler mHandler;

	/**
	 * Lazily creates one shared instance. Later calls return that instance and ignore their
	 * Context.
	 */
	public static ReportHandler build(Context context) {
		if (null == mReportManager) {
			mReportManager = new ReportHandler(context);
			mHandler = new ErrorToastHandler();
		}
		return mReportManager;
	}

	public ReportHandler(Context context) {
		mContext = context;
		androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		mPath = null;
		// If the app files directory cannot be resolved, the store falls back to a fixed
		// external-storage path.
		try {
			mPath = new File(context.getFilesDir().getAbsolutePath()
					+ File.separator + "report_pas.db");
		} catch (Exception e) {
			mPath = new File("/sdcard/"
					+ File.separator + "report_pas.db");
		}
	}

	/**
	 * Gives fourteen digits from year to second; for example, a time of 3:07:09 PM ends in 150709.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * Returns false without posting when getDatas finds no file, an unreadable file or zero
	 * session messages.
	 */
	public static synchronized boolean doReport() {
		DataPackage datas = getDatas();
		boolean result = false;
		if (datas != null) {
			byte[] body = gzip(datas.toByteArray());
			int res = httpPostRequest(body);
			// Any other status keeps the file for a later attempt, including other 2xx codes or
			// the -1 returned on a request failure.
			if (res == 200) {
				result = true;
			}
			Logger.debug("report result: %s ", String.valueOf(result) + "; content-lenght:" + body.length);
			if (result) {
				// The file is deleted only after a confirmed upload, so the next update starts a
				// fresh package instead of resending sent sessions.
				if (mPath.exists())
					mPath.delete();
				Debug.debug(datas.toString());
				Logger.debug("remove db file: %s ", String.valueOf(mPath.exists()));
			}
		}
		return result;
	}

	/**
	 * Appends events to the stored session whose sessionId matches, or adds a new SessionMessage
	 * when none matches. Passing no events still refreshes the session data.
	 */
	public static synchronized void update(SessionData session,
			Event... events) {
		long ct = System.currentTimeMillis();
		Logger.debug("start times %s ", String.valueOf(ct));
		ObjectInputStream ois = null;
		debugAssert(session);
		try {
			// With no store yet, the new file holds only this session.
			if (!mPath.exists()) {
				create(null, session, events);
				return;
			}
			ois = openStore();
			Object obj = null;
			try {
				// On a read failure, create writes a fresh package that holds only this session.
				obj = ois.readObject();
			} catch (Exception e) {
				create(null, session, events);
			}
			long cur = System.currentTimeMillis();
			Logger.debug("duration opration file times %s ",
					String.valueOf((cur - ct)));
			DataPackage dataPackage = (DataPackage) obj;
			List<SessionMessage> list = dataPackage.getSessionMessageList();
			// Protobuf messages are immutable, so changes go through a builder seeded with the
			// stored package.
			DataPackage.Builder _dataPackage = DataPackage.newBuilder();
			_dataPackage.mergeFrom(dataPackage);

			System.out.println("count:" + _dataPackage.getSessionMessageCount());

			boolean contain = false;
			SessionMessage message = null;
			for (int i = 0; i < list.size(); i++) {
				SessionMessage.Builder _message = SessionMessage.newBuilder();
				message = list.get(i);
				// Sessions match by sessionId only. The first match is updated and the loop stops.
				if (message.getSessionData().getSessionId()
						.equals(session.getSessionId())) {
					contain = true;
					_message.mergeFrom(message);
					// Stored session data is replaced by the incoming data, while events
					// accumulate: 3 stored events plus 2 passed gives 5.
					_message.setSessionData(addExt(session));
					if (null != events) {
						_message.addAllEvent(Arrays.asList(events));
					}
					Logger.debug("after add: %s event size: %s ", _message.getEventCount(),
							events == null ? 0 : events.length);
					_dataPackage.setSessionMessage(i, _message.build());
					dataPackage = _dataPackage.build();
					save(dataPackage);
					Logger.debug("update session message success.");
					break;
				}
			}

			// For an unknown sessionId, create appends a new message to the loaded package and
			// rewrites the file.
			if (contain == false) {
				create(dataPackage, session, events);
			}

			Logger.debug("add a new session message success.");
			Logger.debug("update session :\n %s", dataPackage.toString());
			Logger.debug("duration pbuf times %s ",
					String.valueOf((System.currentTimeMillis() - cur)));
			Logger.debug(
					"duration total times %s ",
					String.valueOf((System.currentTimeMillis() - ct)));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies the session and appends ext entries in this order: imei, mac, androidId, longitude,
	 * latitude. The first two are skipped when the system returns null.
	 */
	private static SessionData addExt(SessionData session) {
		SessionData.Builder _session = SessionData.newBuilder();
		_session.mergeFrom(session);
		TelephonyManager tManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tManager.getDeviceId();
		// One builder is reused for every entry. Each build() takes a snapshot, so changing key
		// and value afterwards leaves earlier entries unchanged.
		KeyValue.Builder _keyValue = KeyValue.newBuilder();
		if (null != imei) {
			_keyValue.setKey("imei");
			_keyValue.setValue(imei);
			_session.addExt(_keyValue.build());
		}
		WifiManager wifiMngr = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		if (null != mac) {
			_keyValue.setKey("mac");
			_keyValue.setValue(mac);
			_session.addExt(_keyValue.build());
		}
		// Unlike imei and mac, androidId is added without a null check.
		_keyValue.setKey("androidId");
		_keyValue.setValue(androidId);
		_session.addExt(_keyValue.build());
		// These checks only show a toast through ErrorToastHandler with a numeric code; the
		// session is still built and stored.
		if (TextUtils.isEmpty(session.getSessionId())) {
			mHandler.toast(mContext, 3);
		}
		if (TextUtils.isEmpty(session.getDty())) {
			mHandler.toast(mContext, 4);
		}
		if (TextUtils.isEmpty(_session.getPro())) {
			mHandler.toast(mContext, 1);
		}
		if (TextUtils.isEmpty(_session.getCha())) {
			mHandler.toast(mContext, 5);
		}
		if (TextUtils.isEmpty(_session.getRso())) {
			mHandler.toast(mContext, 6);
		}
		if (null != longitude) {
			_keyValue.setKey("longitude");
			_keyValue.setValue(longitude);
			_session.addExt(_keyValue.build());
		}
		// latitude
		if (null != latitude) {
			_keyValue.setKey("latitude");
			_keyValue.setValue(latitude);
			_session.addExt(_keyValue.build());
		}
		return _session.build();
	}

	/**
	 * Builds a package from dataPackage, or from an empty one when it is null, appends one
	 * SessionMessage, and overwrites the store.
	 */
	private static void create(DataPackage dataPackage, SessionData session,
			ReportProtoc.Event... events) {
		ObjectOutputStream oos = null;
		debugAssert(session);
		try {
			DataPackage.Builder builder = DataPackage.newBuilder();
			if (dataPackage != null)
				builder.mergeFrom(dataPackage);
			SessionMessage.Builder message = SessionMessage.newBuilder();
			message.setSessionData(addExt(session));
			if (null != events) {
				message.addAllEvent(Arrays.asList(events));
			}
			builder.addSessionMessage(message.build());
			DataPackage dp = builder.build();
			// FileOutputStream truncates the file, so it ends up holding only this new package.
			oos = new ObjectOutputStream(new FileOutputStream(mPath));
			oos.writeObject(dp);
			oos.flush();
			Logger.debug("create session :\n %s", dp.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// dty 和 sessionId 为空时，通知第一个已注册的 agent 上报错误。
	private static void debugAssert(SessionData session) {
		if (TextUtils.isEmpty(session.getDty())
				|| TextUtils.isEmpty(session.getSessionId())) {
			Set<Entry<Integer, IAnalyseAgent>> agents = AgentRegistry
					.getAgents();
			if (agents.size() == 0)
				return;
			// Only the first agent in the set's iteration order gets onError; break ends the loop
			// after that one call.
			for (Iterator<Entry<Integer, IAnalyseAgent>> iterator = agents
					.iterator(); iterator.hasNext();) {
				Entry<Integer, IAnalyseAgent> agent = iterator.next();
				agent.getValue().onError("report error", "上报字段异常",
						session.toString());
				break;
			}
		}
	}

	/**
	 * Overwrites the store with the given package. Failures are printed and not thrown, so callers
	 * cannot tell if the write happened.
	 */
	private static void save(DataPackage dataPackage) {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(mPath));
			oos.writeObject(dataPackage);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens the store for reading, with an override of class resolution for each class found in
	 * the stream.
	 */
	private static ObjectInputStream openStore() throws IOException {
		return new ObjectInputStream(new FileInputStream(mPath)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Accepts byte arrays ("[B"), names under the protobuf runtime prefix, and
				// ReportProtoc with its nested classes. Any other class name throws
				// InvalidClassException before it is loaded.
				if (!"[B".equals(name)
						&& !name.startsWith("com.yy.protobuf.")
						&& !name.startsWith(ReportProtoc.class.getName())) {
					throw new InvalidClassException(name,
							"unexpected class in report store");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Returns null for a missing file, a failed read or a package with no session messages. The
	 * caught exception only logs a warning.
	 */
	public synchronized static DataPackage getDatas() {
		ObjectInputStream ois = null;
		try {
			ois = openStore();
			Object obj = ois.readObject();
			DataPackage dataPackage = (obj != null) ? (DataPackage) obj : null;
			return (dataPackage != null
					&& dataPackage.getSessionMessageList() != null && dataPackage
					.getSessionMessageList().size() != 0) ? dataPackage : null;
		} catch (Exception e) {
			Logger.warn("no datas left in database.");
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	// * 对所要发送的字节数据进行GZip压缩处理.
	// *
	// * @param data
	// * 要被压缩的数据（待发送）
	// * @return 经过GZip处理后的数据（字节数组形式）
	public static byte[] gzip(byte[] data) {
		// Closing the GZIP stream writes its trailer before bos is read. The method returns null
		// if an IOException occurs.
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			gzip.close();
			b = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	private static final String TARGET_URL = "http://stat.analytics.example/data.do?__yafm=pbgzip";

	/**
	 * 根据URL地址发出请求
	 * 
	 * @param content
	 * @return HTTP 状态码，请求失败时为 -1
	 */
	private static int httpPostRequest(byte[] content) {

		// Content is logged only while Debug.debugMode is on, which setDebugMode can switch on.
		if (Debug.debugMode) {
			Logger.debug("ReportManager", "httpPostRequest content is: %s", (content));
		}

		BasicHttpParams httpParams = new BasicHttpParams();
		// Only the connection timeout is set here, at 20 000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpPost post = new HttpPost(TARGET_URL);
		HttpResponse response;
		try {
			post.setEntity(new ByteArrayEntity(content));
			response = client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to send or to get a response maps to -1, which doReport treats as
			// failure.
			return -1;
		}
		return response.getStatusLine().getStatusCode();
	}

	/**
	 * Builds one Event stamped with the current time and with the session's dty and sessionId. It
	 * does not store the event; the caller passes it on to update.
	 */
	public static Event buildEvent(SessionData session, Context context,
			String eid, String eidDesc, long dur, int num,
			ExtraInfo... extraInfos) {
		debugAssert(session);
		Event.Builder builder = Event.newBuilder();
		builder.setAct("/event");
		builder.setAti(sdf.format(new Date()));
		builder.setDty(session.getDty());
		builder.setDur(String.valueOf(dur));
		builder.setEid(eid);
		if (!TextUtils.isEmpty(eidDesc)) {
			builder.setEidDesc(eidDesc);
		}
		builder.setSessionId(session.getSessionId());
		// A positive num is stored as text, and only then are eid, sessionId and dty checked for
		// toasts. With num at zero or below, num stays unset and no toast is shown.
		if (num > 0) {
			builder.setNum(String.valueOf(num));
			if (TextUtils.isEmpty(eid)) {
				mHandler.toast(mContext, 2);
			}
			if (TextUtils.isEmpty(session.getSessionId())) {
				mHandler.toast(mContext, 3);
			}
			if (TextUtils.isEmpty(session.getDty())) {
				mHandler.toast(mContext, 4);
			}

		}
		if (extraInfos != null) {
			for (ExtraInfo info : extraInfos) {
				// "content" is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c". "contentId"
				// goes to its own field unencoded.
				if (info.getKey().equals("content")) {
					try {
						builder.setContent(URLEncoder.encode(info.getValue(),
								"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (info.getKey().equals("contentId")) {
					builder.setContentid(info.getValue());
				} else {
					KeyValue.Builder kvBuilder = KeyValue.newBuilder();
					// Other pairs become ext entries only when both key and value are non-empty.
					if (!TextUtils.isEmpty(info.getValue())
							&& !TextUtils.isEmpty(info.getKey())) {
						kvBuilder.setKey(info.getKey());
						kvBuilder.setValue(info.getValue());
						builder.addExt(kvBuilder.build());
					}

				}
			}
		}

		return builder.build();
	}
	
	/**
	 * Stored until changed and added by addExt on each later write. Null removes it from later
	 * writes.
	 */
	public static void setLongitude(String lon) {
		longitude = lon;
	}

	public static void setLatitude(String lat) {
		latitude = lat;
	}

	/**
	 * Reads the first line of config.txt in the external storage root to switch debug logging for
	 * Debug and Logger.
	 */
	public static void setDebugMode() {
		File file = new File("/sdcard/"
				+ File.separator + "config.txt");
		String value = null;
		if (file.exists() && file.canRead()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				// An empty file makes readLine return null; the catch below absorbs that, and the
				// mode stays unchanged.
				value = reader.readLine().trim();
				Log.d("debug", "debug value ->" + value);
				if (!TextUtils.isEmpty(value)) {
					// Uses a substring match, so "true" or "untrue" turns debug on and "false"
					// turns it off.
					Debug.debugMode = value.contains("true");
					Logger.setDebugEnabled(Debug.debugMode);
					Log.d("debug", "debug value set : " + Debug.debugMode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.d("debug", file.getAbsolutePath()
					+ " not exist. you can write a string of 'true' to this file, then use the command of adb to push the file into the root dir of '/sdcard/' to open debug mode.");
		}
	}
}
