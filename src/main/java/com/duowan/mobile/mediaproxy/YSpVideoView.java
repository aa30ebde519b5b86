package com.duowan.mobile.mediaproxy;

import android.graphics.Bitmap;

import com.duowan.mobile.Constant;

/**
 * @brief 视频显示View,兼容SurfaceView，TextureView
 *
 */
public interface YSpVideoView {
	/**
	 * @brief YSpVideoView类型
	 *
	 */
	public enum ViewType {
		/**
		 * getViewType returns one of these. YTXVideoView reports TXView and YVideoView reports
		 * SFView, so a caller can tell which Android view backs the instance.
		 */
		GLView,  // android GLSurfaceView
		SFView,  // android SurfaceView
		TXView,  // android TextureView
	};
	/**
	 * @brief 设置通知接口
	 * @param listner 参见PlayListner
	 *
	 */
	public void setPlayListner(PlayNotify.PlayListner listner);

	/**
	 * @brief 关联音视频流
	 * @param sid 分组id
	 * @param ssid 流id
	 *
	 */
	public void linkToStream(long sid, long ssid);

	/**
	 * @brief 去关联音视频流
	 * @param sid 分组id
	 * @param ssid 流id
	 *
	 */
	public void unLinkFromStream(long sid, long ssid);

	/*
	 * @brief 设置显示模式
	 * @param mode
	 *
	 */
	public boolean setScaleMode(Constant.ScaleMode mode);

	/*
	 * @brief 获取显示模式
	 *
	 */
	public Constant.ScaleMode getScaleMode();

	/**
	 * @brief 获取当前帧的截图
	 * @return 截图bitmap，为null时失败
	 *
	 */
	public Bitmap getVideoScreenshot();

	/**
	 * @brief 释放资源
	 *
	 */
	public void release();

	/**
	 * @brief 对应View onPause()，onResume()
	 *
	 */
	public void onPause();
	/**
	 * Both implementations here leave onPause and onResume empty, so calling them changes nothing
	 * for these views.
	 */
	public void onResume();

	/**
	 * @brief 设置显示区域可见度
	 * @param visibility 参见android View的Visibility
	 *
	 */
	public void setVisibility(int visibility);

	/**
	 * @brief 设置是否根据画面方向自动旋转
	 * @param enable 是否启用
	 *
	 */
	public void enableAutoOrientation(boolean enable);

	/**
	 * @brief 获取YSpVideoView类型，参见ViewType
	 *
	 */
	public ViewType getViewType();
}
