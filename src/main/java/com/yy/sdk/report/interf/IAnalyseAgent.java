package com.yy.sdk.report.interf;

import android.content.Context;
import android.webkit.WebView;

import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.entity.StrategyEnum;

/**
 * 定义分析平台的基础接口。包括GAS、PAS等外部统计平台。
 *
 */
public interface IAnalyseAgent {

    /**
     * Base contract for analytics platforms such as GAS and PAS; setters hold session attributes
     * that are attached to later reports.
     */
    void setGameCode(String gameCode);

    /**
     * Inactivity timeout that decides when the current session ends.
     */
    void setSessionTimeOut(int timeout);

    void setAppKey(String appKey);

    void setChannel(String channel);

    void setChannelDesc(String channelDesc);

    void setLatitude(String latitude);

    void setUdbId(String udbId);

    void setYYUid(String yyUid);

    void setProduct(String product);

    void setRefDescription(String ref);

    void setReference(String ref);

    void setLongitude(String longitude);

    void setPlatform(String platform);

    void setPassport(String passport);

    void setGameServiceZone(String zone);

    /**
     * Selects the reporting interval by type; the meaning of each type value is left to the
     * implementation.
     */
    void setReportInterval(int type);

    /**
     * Strategy applied when a report call gives none; with STRATEGY_OF_IMMEDITALY, heartbeats are
     * reported as soon as they are built.
     */
    public void setDefaultStrategy(StrategyEnum defaultStrategy);

    /**
     * Interval between heartbeat events.
     */
    public void setHeatbeatInterval(int interval);

    /**
     * 上报方式
     * <p/>
     * @param enable true 使用app统计上报，false 关闭app统计上报
     */
    void setAppsReportEnable(boolean enable);

    /**
     * 上报错误信息
     * <p/>
     * @param tag 错误标签
     * @param content 错误数据
     * @param destination 上报去向
     */
    void onError(String tag, String content, String destination);

    /**
     * 上报异常
     * <p/>
     * @param tag 异常标签
     * @param content 异常信息
     * @param throwable 异常数据
     */
    void onError(String tag, String content, Throwable throwable);

    /**
     * 上报事件
     * <p/>
     * @param context 上下文
     * @param eventID 事件id
     * @param description 事件描述
     * @param info 例外数据,数字、布尔值或字符串格式
     */
    void onEvent(Context context, String eventID, String description, ExtraInfo... info);

    /**
     * 上报事件
     * <p/>
     * @param context 上下文
     * @param eventID 事件id
     * @param description 事件描述
     * @param value 事件数据
     * @param info 例外数据,数字、布尔值或字符串格式
     */
    void onEventValue(Context context, String eventID, String description, int value, ExtraInfo... info);

    /**
     * 监测activity启动/关闭
     * <p/>
     * @param context 上下文
     */
    void onPause(Context context);

    /**
     * Pairs with onPause so the agent can track foreground time and session timeout.
     */
    void onResume(Context context);

    /**
     * Sends queued reports and then signals the callback when done.
     */
    void flush(FlushCallback callback);

    /**
     * 设置WebView
     * <p/>
     * @param context 上下文
     * @param webView WebView
     */
    void setWebView(Context context, WebView webView);

    /**
     * 上报activity启动，与onPageEnd配对使用
     * <p/>
     * @param pagename activity页面名字
     */
    void onPageStart(String pagename);

    /**
     * 上报activity退出
     * <p/>
     * @param pagename 页面名字
     */
    void onPageEnd(String pagename);

    /**
     * 上报外部渠道
     * <p/>
     * @param s 外部渠道
     */
    void setExternalSource(String s);

    /**
     * 上报外部渠道描述
     * <p/>
     * @param s 外部渠道描述
     */
    void setExternalSourceDesc(String s);

}
