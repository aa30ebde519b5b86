/*
 * Implements the yellow-page API over an application context: it builds signed HTTP requests,
 * parses their replies and keeps the local database in step with each shop's service data. It also
 * resolves in-app link strings to activity launches and assembles web URLs from Constant's key,
 * app name and device id. Most request builders first call checkAKValidity, so API_KEY and
 * API_SECRET must be set before use. Network work runs on NetUtils, either on the caller's thread
 * or on ThreadManager's long pool or a new thread, with results handed back through
 * AsyncDataCallback.
 */
package com.velroto.superyellowpage.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.http.RequestVo;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.AsyncDataCallback;
import com.velroto.superyellowpage.YellowPageApi;
import com.velroto.superyellowpage.activity.AlertActivity;
import com.velroto.superyellowpage.activity.CategoryListActivity;
import com.velroto.superyellowpage.activity.NearlyListActivity;
import com.velroto.superyellowpage.activity.NewShopDetailActivity;
import com.velroto.superyellowpage.activity.ServiceActivity;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.db.biz.CustomDaoBiz;
import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.db.biz.DianPingDaoBiz;
import com.velroto.superyellowpage.db.biz.GrouponDaoBiz;
import com.velroto.superyellowpage.modelbean.ActionMenu;
import com.velroto.superyellowpage.modelbean.City;
import com.velroto.superyellowpage.modelbean.CustomMenu;
import com.velroto.superyellowpage.modelbean.CustomService;
import com.velroto.superyellowpage.modelbean.HomeEntity;
import com.velroto.superyellowpage.modelbean.OfflinePkgInfos;
import com.velroto.superyellowpage.modelbean.Promotion;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.ShopItem;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.parser.AddressParser;
import com.velroto.superyellowpage.parser.CustomServiceParser;
import com.velroto.superyellowpage.utils.CipherUtil;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;
import com.velroto.superyellowpage.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class YellowPageApiImpl implements YellowPageApi {

	private static final String TAG = YellowPageApiImpl.class.getSimpleName();
	/**
	 * Holds whatever context the constructor was given; through VelrotoApiFactory that is always
	 * the application context, so activity launches that use it need FLAG_ACTIVITY_NEW_TASK.
	 */
	Context context;
	/**
	 * Used here only to read currentCityId and write forward_url before opening a web page.
	 */
	private SharedPreferencesUtility sp;

	public YellowPageApiImpl(Context context) {
		this.context = context;
		sp = LogicBizFactory.createSharedPreferencesUtility(context);
	}

	@Override
	public VelrotoLocation queryAddressByGeo(double longitude, double latitude, int cityCode) {

		// Throws IllegalArgumentException before any network use if the key or secret is empty.
		checkAKValidity();
		RequestVo requestVo = new RequestVo();
		requestVo.context = context;
		Map<String, String> headerMaps = new HashMap<String, String>();
		headerMaps.put("Cookie", Utils.setCookie(context));
		requestVo.headers = headerMaps;
		// The coord parameter is wgs-84 only when Constant.locationmode is YULORELOCATION and
		// gcj-02 for every other mode, so the caller's longitude and latitude must be in that
		// system.
		requestVo.requestUrl = "https://api.yellowpage.example/".concat("location/").concat("?lng=").concat(String.valueOf(longitude)).concat("&lat=").concat(String.valueOf(latitude)).concat("&apikey=").concat(Constant.API_KEY)
				.concat("&app=").concat(Constant.APP_NAME).concat("&uid=").concat(Constant.GLOBLE_DEVICE_ID).concat("&city=" + cityCode)
				.concat("&coord=").concat((Constant.locationmode == VelrotoApiFactory.LocationMode.YULORELOCATION) ? "wgs-84" : "gcj-02");
		// 5000 ms here, half of the 10000 ms the custom-service request allows.
		requestVo.connectionTimeout = 5000;
		VelrotoLocation location = null;
		String result = null;
		try {
			// 开始联网，并返回结果
			result = NetUtils.get(requestVo);
			if (!TextUtils.isEmpty(result)) {
				location = new AddressParser().parseJSON(result);
				// The given coordinates overwrite whatever the parser put in, so the result always
				// echoes the query point.
				if (location != null) {
					location.setLatitude(latitude);
					location.setLongitude(longitude);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return location;
	}

	@Override
	public CustomService queryCustomService(final String shopId, final AsyncDataCallback<CustomService> callback) {
		// Returns the business layer's answer at once, then refreshes over the network on the long
		// pool and reports through the callback on that pool thread, not the main thread.
		CustomService customService = LogicBizFactory.createShopDetailBiz(context).requestCustomService(shopId);

		// 异步监听
		ThreadManager.getInstance().getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Calls the blocking overload, which also rewrites the database rows for this
					// shop before requestSuccess runs.
					CustomService customService = queryCustomService(shopId);
					callback.requestSuccess(customService);
				} catch (ClientProtocolException e) {
					callback.requestFailed(e);
				} catch (IOException e) {
					callback.requestFailed(e);
				} catch (JSONException e) {
					callback.requestFailed(e);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return customService;
	}

	@Override
	public CustomService queryCustomService(String shopId) throws ClientProtocolException, IOException, JSONException {
		CustomService customService = null;
		// A null shopId skips the key check and the network and returns null.
		if (shopId != null) {
			checkAKValidity();
			// API_SECRET must be at least 129 characters, or substring throws
			// StringIndexOutOfBoundsException; this 40-character window is cut into slices of 9,
			// 15, 7 and 9 characters below.
			String temp = Constant.API_SECRET.substring(89, 129);
			RequestVo requestVo = new RequestVo();
			requestVo.context = context;
			Map<String, String> headerMaps = new HashMap<String, String>();
			headerMaps.put("Cookie", Utils.setCookie(context));
			requestVo.headers = headerMaps;
			StringBuffer sb = new StringBuffer();
			// The signing string interleaves those slices with the values: slice one, shopId,
			// slice two, device id, slice three, shopId again, then the last slice. For shopId
			// "42" it reads s1+"42"+s2+deviceId+s3+"42"+s4.
			sb.append(temp.substring(0, 9)).append(shopId).append(temp.substring(9, 24)).append(Constant.GLOBLE_DEVICE_ID).append(temp.substring(24, 31)).append(shopId)
					.append(temp.substring(31));
			// The sig parameter is the 32 characters at offsets 4 through 35 of CipherUtil.md5's
			// output.
			String signMd5 = CipherUtil.md5(sb.toString());
			requestVo.requestUrl = "https://api.yellowpage.example/".concat("services/").concat("?shopid=").concat(shopId).concat("&uid=").concat(Constant.GLOBLE_DEVICE_ID).concat("&apikey=").concat(Constant.API_KEY)
					.concat("&sig=").concat(signMd5.substring(4, 36));
			requestVo.connectionTimeout = 10000;
			String result = null;
			try {
				// 开始联网，并返回结果
				result = NetUtils.get(requestVo);
				CustomServiceParser parser = new CustomServiceParser(); // 把返回的字符串数据，解析成bean
				// The shop id follows the body after a ||| separator, so the parser gets both in
				// one string.
				customService = parser.parseJSON(result + "|||" + shopId);

				if (customService != null) {
					GrouponDaoBiz grouponBiz = DAOBizFactory.createGrouponDaoBiz(context);
					CustomDaoBiz customBiz = DAOBizFactory.createCustomDaoBiz(context);
					DianPingDaoBiz dianpingbiz = DAOBizFactory.createDianPingDaoBiz(context);
					// 保存数据到数据库中，方便以后从数据库中读取
					if (customService.getGrouponList() != null && customService.getGrouponList().size() > 0) { // 建立团购数据到数据中
						if (grouponBiz.getAllGrouponByShopId(shopId) != null && grouponBiz.getAllGrouponByShopId(shopId).size() > 0) {
							// 如果之前有此商家的记录，但是现在重新请求的数据非空
							// ,或者现在数据与以前的不一样，那么必须删除以前存储的关于此商家的数据，避免读取数据库时数据有延时
							grouponBiz.delete(shopId);
						}
						grouponBiz.insertGrouponBatch(customService.getGrouponList(), shopId);
					} else {
						// An empty or missing list still clears stored rows, so a shop that lost
						// its offers shows none.
						if (grouponBiz.getAllGrouponByShopId(shopId) != null && grouponBiz.getAllGrouponByShopId(shopId).size() > 0) {
							// 如果之前有此商家的记录，但是现在重新请求的数据为空
							// ,那么也必须把以前的数据删除
							grouponBiz.delete(shopId);
						}
					}

					if (customService.getCustomList() != null && customService.getCustomList().size() > 0) { // 将定制服务的数据存入数据库
						if (customBiz.getAll(shopId) != null && customBiz.getAll(shopId).size() > 0) {
							// 把之前存在的数据删除
							customBiz.delete(shopId);
						}
						List<CustomMenu> customMenus = customService.getCustomList();
						// generalInsert takes an array, so the list is copied into one of equal
						// length.
						CustomMenu[] menus = new CustomMenu[customMenus.size()];
						for (int i = 0, j = customMenus.size(); i < j; i++) {
							menus[i] = customMenus.get(i);
						}
						customBiz.generalInsert(menus, shopId);
					} else {
						if (customBiz.getAll(shopId) != null && customBiz.getAll(shopId).size() > 0) {
							// 把之前存在的数据删除
							customBiz.delete(shopId);
						}
					}

					// A review id above zero marks usable comment data. Otherwise any stored
					// record with a positive id is removed.
					if (customService.getComments() != null && customService.getComments().getReview_id() > 0) {
						// 如果大众点评信息不为空则插入数据库
						dianpingbiz.insertDianPingBean(customService.getComments(), shopId);
					} else {
						if (dianpingbiz.getDianPingBeanByShopId(shopId) != null && dianpingbiz.getDianPingBeanByShopId(shopId).getReview_id() > 0) {
							// 把之前存在的数据删除
							dianpingbiz.delete(shopId);
						}
					}

					// 把定制url存入数据库内
					if (TextUtils.isEmpty(customService.getCustomUrl())
							&& !TextUtils.isEmpty(DAOBizFactory.createCustomDetailDaoBiz(context).find(shopId))) { // 如果定制的url不存在了
						// Deletes only when the new URL is empty and one is stored; in every other
						// case, including an empty URL with nothing stored, the else branch
						// inserts.
						DAOBizFactory.createCustomDetailDaoBiz(context).delete(shopId);
					} else {
						DAOBizFactory.createCustomDetailDaoBiz(context).insert(customService.getCustomUrl(), shopId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return customService;
	}

	@Override
	public String getDetailWebUrl(String shopId) {
		checkAKValidity();
		StringBuffer sb = new StringBuffer();
		sb.append("apikey=").append(Constant.API_KEY);
		sb.append("&app=").append(Constant.APP_NAME);
		sb.append("&uid=").append(Constant.GLOBLE_DEVICE_ID);
		// A null shopId makes String.concat throw NullPointerException.
		return "http://m.yellowpage.example/detail/".concat(shopId).concat("?").concat(sb.toString());
	}

	protected void checkAKValidity() {
		if (TextUtils.isEmpty(Constant.API_KEY) || TextUtils.isEmpty(Constant.API_SECRET)) {
			Log.e(TAG, "API_KEY or API_SECRET is null,please check your code");
			throw new IllegalArgumentException("API_KEY or API_SECRET must not be null,have you called VelrotoApiFactory's registerAK method ?");
		}
	}

	@Override
	public String getCorrectionWebUrl(String shopId, String telNumber) {
		checkAKValidity();
		// An empty or null shopId yields an empty string instead of a URL; a null telNumber with a
		// non-empty shopId makes concat throw NullPointerException.
		if (TextUtils.isEmpty(shopId)) {
			return "";
		}
		StringBuilder sb = new StringBuilder("http://m.yellowpage.example/correction/index.php".concat("?sid=").concat(shopId).concat("&tel=").concat(telNumber).concat("&apikey="));
		return sb.append(Constant.API_KEY).toString();
	}

	@Override
	public HomeEntity requestHomeEntityData() {
		return LogicBizFactory.createHomeDataBiz(context).getLocalHomeData();
	}

	@Override
	public HomeEntity requestHomeEntityData(AsyncDataCallback<HomeEntity> mCallback) {
		return LogicBizFactory.createHomeDataBiz(context).getLocalHomeData(mCallback);
	}

	@Override
	public void startActivityByPromotion(Activity activity, Promotion promotion) {
		// A promotion without an action menu does nothing; otherwise its fields are turned into an
		// Intent by Utils.createIntent.
		ActionMenu actionMenu = promotion.getActionMenu();
		if (actionMenu != null) {
			Intent intent = Utils.createIntent(actionMenu.getAction(), actionMenu.getCategory(), actionMenu.getData(), actionMenu.getType(), actionMenu.getPackageName());
			Utils.startActivity(activity, intent, null);
		}
	}

	@Override
	public void startActivityByUrl(Context context, String url, String title) {
		// The prefix checks run in order: sendsms, then list, then any string starting with http;
		// any other scheme throws.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url is null.");
		} else if (url.startsWith("yulorepage-sendsms")) {
			// Only FLAG_ACTIVITY_CLEAR_TOP is set, so the caller must pass an Activity context
			// here, as Android refuses to start an activity from a non-Activity context without
			// NEW_TASK.
			Intent mIntent = new Intent(context, AlertActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mIntent);
		} else if (url.startsWith("yulorepage-list:")) {
			// 跳转到列表页面
			if (url.contains("o=2")) { // 附近的列表页面
				Intent mIntent = new Intent(context, NearlyListActivity.class);
				mIntent.putExtra("link", url);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (title != null) {
					mIntent.putExtra("title", title);
				}
				context.startActivity(mIntent);
			} else { // 普通的列表页面
				Intent mIntent = new Intent(context, CategoryListActivity.class);
				mIntent.putExtra("link", url);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (title != null) {
					mIntent.putExtra("title", title);
				}
				context.startActivity(mIntent);
			}
		} else if (url.startsWith("http")) {
			Intent mIntent = new Intent(context, ServiceActivity.class);
			mIntent.putExtra("link", url);
			if (!TextUtils.isEmpty(title)) {
			}
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Stores a forward URL ending in the current city id read from preferences, which
			// defaults to 0 when none is saved.
			sp.putString("forward_url", "https://www.yellowpage.example/" + sp.getInt("currentCityId", 0));
			context.startActivity(mIntent);

		} else {
			throw new IllegalArgumentException("url is not in conformity with the specification.");
		}

	}

	@Override
	public void startDetailActivity(Activity activity, ShopItem shopItem) {
		if (shopItem == null) {
			throw new RuntimeException("shopItem is null.");
		}
		// The Intent is built from the stored context but started from the given activity, so no
		// NEW_TASK flag is needed.
		Intent intent = new Intent(context, NewShopDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("shopItem", shopItem);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void startDetailActivity(String telNum) {
		if (TextUtils.isEmpty(telNum)) {
			throw new IllegalArgumentException("telephoneNumber is null.");
		}
		Intent intent = new Intent(context, NewShopDetailActivity.class);
		intent.putExtra("telNum", telNum);
		// Started from the stored application context, so NEW_TASK is required for the launch to
		// be allowed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void startTagActivity(RecognitionTelephone recognitionTelephone) {
	}

	@Override
	public void setNetworkAccess(boolean b) {
		NetUtils.setNetworkAccess(context, b);
	}

	@Override
	public String getAreaCodeByCityName(String cityName) {
		// 区号
		if (ApplicationMap.getInstance().cityList == null || ApplicationMap.getInstance().cityList.size() < 1) {
			// The city list is loaded from file only when empty, then stays cached in
			// ApplicationMap for later calls.
			ApplicationMap.getInstance().setCityJsonStr(FileUtil.readCityJsonStr());
		}
		for (City city : ApplicationMap.getInstance().cityList) {
			if (city != null && !TextUtils.isEmpty(city.getName())) {
				if (city.getName().equals(cityName)) {
					// Only the first exact name match counts, and a leading zero is added; area
					// code 10 becomes "010". No match returns null.
					return "0" + city.getAreaCode();
				}
			}
		}
		return null;
	}

	@Override
	public String getEnterCentreUrl(String userId, String entry) {
		String str;
		if(TextUtils.isEmpty(entry)){
			// An empty entry falls back to 100000; with API_KEY "K" and userId "7" the query ends
			// entry=100000&apikey=K&shop_id=7.
			str = "https://mp.yellowpage.example/index.php?".concat("entry=100000");
		}else{
			str = entry;
			str = "https://mp.yellowpage.example/index.php?".concat("entry=").concat(str);
		}
		// Key and shop id are appended only when non-empty, each after a leading ampersand.
		if(!TextUtils.isEmpty(Constant.API_KEY)){
			str += "&apikey=";
			str += Constant.API_KEY;
		}
		if(!TextUtils.isEmpty(userId)){
			str += "&shop_id=";
			str += userId;
		}
		return str;
	}

	@Override
	public void updateOfflineFile() {
		// Runs on a new plain thread each call, so the network and file work never blocks the
		// caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetUtils.isWifiDataEnable(context)) {
					// Downloads only when the update check returns package info; null means
					// nothing to fetch.
					final OfflinePkgInfos pkgInfo = VelrotoApiFactory.createFileDecoderApi(context).newCheckPkgUpdate(context);
					if (pkgInfo != null) {
						VelrotoApiFactory.createFileDecoderApi(context).newDownloadPkg(context, pkgInfo);
					}
				} else {
					// This background thread has no Looper, so the toast is posted to the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "建议在wifi情况下重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

}
