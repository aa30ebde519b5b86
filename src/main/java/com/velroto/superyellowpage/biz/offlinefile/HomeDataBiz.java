package com.velroto.superyellowpage.biz.offlinefile;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.AsyncDataCallback;
import com.velroto.superyellowpage.modelbean.HomeEntity;

/**
 * 黄页首页数据业务接口
 * 
 * @see HomeEntity
 */
public interface HomeDataBiz {
	
	/**
	 * 获取首页数据，任务在后台线程池中执行
	 * 
	 * @param callback 首页数据回调
	 * @param listener 异步任务监听
	 */
	void getHomeData(AsyncDataCallback<HomeEntity> callback, AsyncJobListener listener);
	
	/**
	 * 读取本地首页数据缓存，并异步刷新城市列表和在线首页数据
	 * 
	 * @return 本地缓存的首页数据，没有缓存时为null
	 */
	HomeEntity getLocalHomeData();
	
	/**
	 * 异步从服务器获取最新首页数据
	 * 
	 * @param callback 首页数据回调
	 */
	void requestOnlineHomeData(AsyncDataCallback<HomeEntity> callback);
	
	/**
	 * 阻塞式读取本地首页数据缓存，并异步刷新城市列表和在线首页数据
	 * 
	 * @param callback 在线首页数据回调
	 * @return 本地缓存的首页数据，没有缓存时为null
	 */
	HomeEntity getLocalHomeData(AsyncDataCallback<HomeEntity> callback);
	
}
