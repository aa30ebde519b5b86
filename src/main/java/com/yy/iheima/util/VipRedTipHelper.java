/*
 * Keeps a red-dot toggle listener and the "is_show_vip_red_tip" event in step with the VIP feature
 * state. register subscribes this helper to the event centre and state notifier and installs the
 * unread callback, and unregister reverses all three. refreshVipRedTip reads the feature setting
 * and posts the show flag, while onStateChanged records the enabled state and tells the listener
 * whether to show the dot.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.yy.iheima.event.EventCenter;
import com.yy.iheima.event.StateNotifier;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.settings.SettingFragment;
import com.yy.sdk.module.unread.UnreadCallback;
import com.yy.sdk.util.ThreadUtil;

public class VipRedTipHelper implements StateNotifier.Listener, EventCenter.EventListener {

    private Context context;
    private boolean enabledFlag = false;
    private boolean tipPending = false;
    /**
     * Holds this helper, and is installed in register and cleared in unregister.
     */
    private UnreadCallback callbackListener = new ServiceCallbackAdapter(this);
    ToggleListener listener;

    public VipRedTipHelper(final Context ctx, final ToggleListener listener) {
        this.context = ctx;
        this.listener = listener;
    }


    public void register() {
        // 添加订阅
        EventCenter.getInstance().addListener(this);
        StateNotifier.getInstance().addListener(this);
        // 注册回调
        ServiceStatus.unread.setCallback(callbackListener);
    }

    public void unregister() {
        // 移除订阅
        EventCenter.getInstance().removeListener(this);
        StateNotifier.getInstance().removeListener(this);
        // 清除回调
        ServiceStatus.unread.setCallback((UnreadCallback)null);
    }

    /**
     *【使功能特权有效性检查滞后 1 秒】
     */
    public void scheduleTipRefresh() {
        // Runs the check one second later on the shared handler rather than at once.
        ThreadUtil.getHandler().postDelayed(new DelayedTipTask(this), 1000);
    }

    /**
     *【检查功能特权有效性，更新 vip 红点提示信息】
     */
    final void refreshVipRedTip() {
        validateLocalFeatureState();
    }

    /**
     *【检查功能特权有效性】
     */
    private void validateLocalFeatureState() {
        // The posted flag equals the setting: enabled posts true, disabled posts false.
        if (SettingFragment.isFeatureEnabled(this.context)) {
            EventCenter.getInstance().post(new Pair<String, Boolean>("is_show_vip_red_tip", true));
        } else {
            EventCenter.getInstance().post(new Pair<String, Boolean>("is_show_vip_red_tip", false));
        }
    }

    @Override
    public void onStateChanged(boolean isEnabled) {
        enabledFlag = isEnabled;
        // With no listener, the state is still recorded but nobody is told.
        if(listener != null) {
            // Either flag is enough to show the dot; isEnabled false with tipPending true still
            // shows it.
            if (enabledFlag || tipPending) {
                listener.onToggle(true);
            } else {
                listener.onToggle(false);
            }
        }
    }

    public interface ToggleListener {
        /**
         * 通知是否展示红点
         */
        void onToggle(boolean visibility);

        /**
         * 带返回码通知是否展示红点
         */
        void onToggleWithCode(boolean visibility, int code);
    }
}
