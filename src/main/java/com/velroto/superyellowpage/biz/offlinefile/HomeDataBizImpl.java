/*
 * Supplies home-page data from the cached c0.json in Constant.APP_DB_PATH and from the server.
 * getHomeData submits an offline job to the short pool. Both getLocalHomeData variants first
 * request a city-list refresh and submit an online request to the long pool. They then read and
 * parse the cache on the calling thread, so the cached entity is returned while the online result
 * is left to the request and the callback given to it.
 */
package com.velroto.superyellowpage.biz.offlinefile;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.AsyncDataCallback;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.HomeEntity;
import com.velroto.superyellowpage.parser.HomeEntityParser;
import com.velroto.superyellowpage.req.OfflineHomeDataReq;
import com.velroto.superyellowpage.req.OnlineHomeDataReq;
import com.velroto.superyellowpage.utils.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;

public class HomeDataBizImpl implements HomeDataBiz{

	private static final String TAG = HomeDataBizImpl.class.getSimpleName();
	
	private Context context;
	
	public HomeDataBizImpl(Context context){
		this.context = context;
	}
	
	/**
	 * 获取首页数据，任务在后台线程池中执行
	 * 
	 * @param callback 首页数据回调
	 * @param listener 异步任务监听
	 */
	public void  getHomeData(AsyncDataCallback<HomeEntity> callback,AsyncJobListener listener) {
        OfflineHomeDataReq request = new OfflineHomeDataReq(context, callback);
        request.addListener(listener);
		ThreadManager.getInstance().getShortPool().execute(request);
	}

	@Override
	public HomeEntity getLocalHomeData() {
		Logger.i(TAG, "requestLocalData");
		File file = new File(Constant.APP_DB_PATH + "c0.json");
		Logger.i(TAG, "file url = " + file);
		
		// Starts before the cache is read and whether or not the cache exists, with a null
		// callback for the online request.
		loadAsyncData();
		
		// isFile is false for a missing file or a directory, so either case returns null.
		return file.isFile() && file.exists() ? initOfflineData(file) : null;
	}
	
	private void loadAsyncData() {
		LogicBizFactory.createCityDataBiz().requestCityList();
		requestOnlineHomeData(null);
	}
	
	private void loadAsyncData(AsyncDataCallback<HomeEntity> callback){
		LogicBizFactory.createCityDataBiz().requestCityList();
		requestOnlineHomeData(callback);
	}

	/**
	 * 读取离线数据
	 * 
	 * @param file
	 * @return
	 */
	private HomeEntity initOfflineData(File file) {
		InputStreamReader read = null;
		BufferedReader buffRead = null;
		HomeEntity home = null;
		try {
			read = new InputStreamReader(new FileInputStream(file));
			buffRead = new BufferedReader(read);
			String jsonString = buffRead.readLine();
			if (jsonString != null) {
				Logger.i(TAG,"read cache file==" + jsonString);
				if (!TextUtils.isEmpty(jsonString)) {
					HomeEntityParser pf = new HomeEntityParser();
					home = pf.parseJSON(jsonString);
				}
			}
			buffRead.close();
			return home;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void requestOnlineHomeData(AsyncDataCallback<HomeEntity> callback) {
		// No listener is attached. loadAsyncData() passes null as the callback here.
		OnlineHomeDataReq request = new OnlineHomeDataReq(context, callback);
		ThreadManager.getInstance().getLongPool().execute(request);
	}

	@Override
	public HomeEntity getLocalHomeData(AsyncDataCallback<HomeEntity> callback) {
		Logger.i(TAG, "requestLocalData ");
		File file = new File(Constant.APP_DB_PATH + "c0.json");
		Logger.i(TAG, "file url = " + file);
		
		// Unlike the no-argument form, this forwards callback, so the online request started here
		// receives it.
		loadAsyncData(callback);
		
		return file.isFile() && file.exists() ? initOfflineData(file) : null;
	}

}
