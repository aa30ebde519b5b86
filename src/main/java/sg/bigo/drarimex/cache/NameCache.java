package sg.bigo.drarimex.cache;

import android.content.Context;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;

public interface NameCache {
    /**
     * 事件监听器
     */
    public interface CacheListener {
        /**
         * 在主线程中执行整体刷新
         */
        void onCacheChanged();

        /**
         * Receives the uids whose names changed, for a partial refresh.
         */
        void onUidsChanged(int[] uids);
    }

    /**
     * 初始化
     * @param context
     * @param module
     * @param config
     */
    void init(Context context, UserInfoManager module, AppConfig config);

    /**
     * 释放
     */
    void release();

    /**
     * 安排刷新
     */
    void scheduleRefresh();

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 设置用户名
     * @param uid
     * @param  username
     */
    void setUserName(int uid, String username);

    /**
     * 设置电话名
     * @param phone
     * @param phoneName
     */
    void setPhoneName(String phone, String phoneName);

    /**
     * 设置用户信息
     * @param uid
     * @param phone
     * @param remark
     * @param username
     */
    void setUserInfo(int uid, String phone, String remark, String username);

    /**
     * 获取用户白备注名
     * @param uid
     * @return
     */
    String getUserName(int uid);

    /**
     * 设置用户备注
     * @param uid
     * @param remark
     */
    void setUserRemark(int uid, String remark);

    /**
     * 设置显示名
     * @param groupId
     * @param displayName
     */
    void setDisplayName(int groupId, String displayName);

    /**
     * 获取显示名
     * @param groupId
     * @return
     */
    String getDisplayName(int groupId);

    /**
     * 设置群用户备注
     * @param groupId
     * @param uid
     * @param remark
     */
    void setGroupUserRemark(int groupId, int uid, String remark);


    /**
     * 获取用户在群里的名字
     * @param groupId
     * @param uid
     * @return
     */
    String getGroupUserName(int groupId, int uid);
}
