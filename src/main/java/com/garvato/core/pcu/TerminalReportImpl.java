/*
 * Sends presence statistics for three scopes, the app, the current channel and the background,
 * through RequestManager. Each start method stamps an entry time in Unix seconds and hashes a
 * session id. The channel and background starts send an entry report at once and post their send
 * task on the main-thread handler after 100 ms, while startAppStatistic only posts its task. The
 * end methods send a leave report carrying the time, session id and sids saved at start, then
 * remove the pending task. doReport adds the bte flag and hands off to fillParams, which derives
 * the stay duration from the saved entry time.
 */
package com.garvato.core.pcu;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.YYApp;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.util.AppVersionUtil;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ScreenUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticKeys;
import com.garvato.core.util.crypto.HashUtils;

import java.util.Random;

@DontProguardClass
public class TerminalReportImpl extends AbstractBaseCore implements PcuCore {

    /**
     * Built on the main looper, so every posted task runs on the UI thread no matter which thread
     * called a start method.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    public long APPTIME = 900000;//15分钟
    public long CHNANELTIME = 180000;//3分钟

    /**
     * Entry times in whole seconds; set to construction time here and overwritten by the matching
     * start method, and each report's dr is measured from them.
     */
    long inApptime = System.currentTimeMillis() / 1000;
    long inChannelTime = System.currentTimeMillis() / 1000;
    long inBackGroupTime = System.currentTimeMillis() / 1000;

    /**
     * Session ids stay empty until the matching start method hashes one.
     */
    String inAppSID = "";
    String inChannelSESIONID = "";
    String inBackGroupSESIONID = "";

    private boolean isBack = false;
    private boolean isInChannel = false;

    /**
     * Top and sub channel ids captured at start as strings; channel and background keep separate
     * copies so one scope's start cannot change what the other's leave report sends.
     */
    String channelSid = "0";
    String channelSdb = "0";
    String backSid = "0";
    String backSdb = "0";

    /**
     * Values sent as te: 2 on entry, 3 on leave.
     */
    public static final int Type_HEATBEAT = 1;
    public static final int Type_IN = 2;
    public static final int Type_LEAVE = 3;

    /**
     * Values sent as bte by doReport.
     */
    public static final int BackType_FORWORD = 0;
    public static final int BackType_BACK = 1;

    public TerminalReportImpl() {
        CoreManager.addClient(this);
    }

    @Override
    public void startAppStatistic() {
        LiveChannelLog.info(this, "startAppStatistic");
        inApptime = System.currentTimeMillis() / 1000;
        inAppSID = getSeesionId(inApptime, "0");

        // The 100 ms delay means the app send task runs after the caller returns; endAppStatistic
        // removes it if it is still pending.
        mHandler.postDelayed(appSendTask, 100);//app启动
    }

    @Override
    public void endAppStatistic() {
        LiveChannelLog.info(this, "endAppStatistic");
        mHandler.removeCallbacks(appSendTask);
    }

    @Override
    public void startChannelStatistic() {
        LiveChannelLog.info(this, "startChannelStatistic");
        isInChannel = true;
        inChannelTime = System.currentTimeMillis() / 1000;
        // Channel ids are read once here, so the leave report names the channel entered even if
        // the current channel changes before endChannelStatistic.
        channelSid = String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
        channelSdb = String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
        inChannelSESIONID = getSeesionId(inChannelTime, channelSid);

        // Entry report: dr is computed right away, so it is 0, or 1 if a second boundary passes in
        // between.
        doReport(BackType_FORWORD, Type_IN, inChannelTime, inChannelSESIONID, channelSid, channelSdb);//进入频道
        mHandler.postDelayed(channelSendTask, 100);//进入频道
    }

    @Override
    public void endChannelStatistic() {
        LiveChannelLog.info(this, "endChannelStatistic");
        // The flag makes repeated end calls send only one leave report, and an end without a prior
        // start sends none.
        if (isInChannel){
            isInChannel = false;
            doReport(BackType_FORWORD, Type_LEAVE, inChannelTime, inChannelSESIONID, channelSid, channelSdb);//离开频道
            // removeCallbacks drops every pending post of this runnable, including a second one
            // left by calling start twice without an end.
            mHandler.removeCallbacks(channelSendTask);
        }
    }

    @Override
    public void startBackGrouplStatistic() {
        LiveChannelLog.info(this, "startBackGrouplStatistic");
        isBack = true;
        inBackGroupTime = System.currentTimeMillis() / 1000;
        // Reads the same channel info as the channel scope but keeps it apart in backSid and
        // backSdb.
        backSid = String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().topSid);
        backSdb = String.valueOf(CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
        inBackGroupSESIONID = getSeesionId(inBackGroupTime, backSid);

        doReport(BackType_BACK, Type_IN, inBackGroupTime, inBackGroupSESIONID, backSid, backSdb);//进入后台
        mHandler.postDelayed(backGroupSendTask, 100);//进入后台
    }

    @Override
    public void endBackGroupStatistic() {
        LiveChannelLog.info(this, "endBackGroupStatistic");
        if (isBack) {
            isBack = false;
            doReport(BackType_BACK, Type_LEAVE, inBackGroupTime, inBackGroupSESIONID, backSid, backSdb);//离开后台
            mHandler.removeCallbacks(backGroupSendTask);
        }
    }

    /**
     * The send tasks are created as field initializers before the constructor body runs; each
     * holds this instance and is posted only by the start methods.
     */
    Runnable appSendTask = new AppSendTask(this);

    Runnable channelSendTask = new ChannelSendTask(this);

    Runnable backGroupSendTask = new BackGroupSendTask(this);

    public void doReport(int bte, int te, long inTime, String sesionID, String sid, String sdb){
        RequestParam params = new DefaultRequestParam();
        params.put("bte", String.valueOf(bte));//0：前台，1：后台
        // The user id is read from the auth core at send time, not at start, so a leave report
        // carries whoever is logged in at that moment.
        fillParams(params, sesionID, te, inTime, String.valueOf(CoreManager.getAuthCore().getUserId()), sid, sdb);
        requestSend("http://stats.report.example/b.gif", params);
    }

    final void requestSend(String url, RequestParam params) {
        RequestManager.instance().submitRequest(url,
                params,
                new ResponseListener(this),
                new ErrorListener(this));
    }


    /**
     * The key is entry seconds, device id, top sid ("0" for the app scope) and a random number
     * from 0 to 9998, concatenated and hashed; the random part keeps two sessions started in the
     * same second for the same sid apart in most cases.
     */
    private String getSeesionId(long nowTime, String S1Sid) {
        String key = String.valueOf(nowTime)
                + DeviceUtils.getDeviceId(YYApp.appContext)
                + S1Sid
                + String.valueOf(new Random().nextInt(9999));
        return HashUtils.hash(key);
    }

    /**
     * Reads the lowest byte as the first octet: 0x0100A8C0 gives 192.168.0.1.
     */
    private String intToIp(int ip) {
        return (ip & 0xFF) + "."
                + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    /**
     * @param params
     * @param ut     用戶的id
     * @param S1Sid  顶级sid
     * @param S2Sid 子级sid
     */
    final void fillParams(RequestParam params,String subSeesionId,int te ,long inTime,String ut,String S1Sid, String S2Sid) {

        long nowTime = System.currentTimeMillis() / 1000;//unix时间
        // Stay duration in seconds: entered at 1000, reported at 1180, dr is 180.
        long dr = nowTime - inTime;

        String ii = DeviceUtils.getDeviceId(YYApp.appContext);
        String mc = DeviceUtils.getMacAddress(YYApp.appContext);
        String sr = ScreenUtils.getResolution(YYApp.appContext);
        String ip = NetworkUtils.getIpAddress();

        LiveChannelLog.info(this, "ip:" + ip);

        params.put("ot", String.valueOf(nowTime));// 上报时间
        params.put("sed", subSeesionId);// 会话ID
        params.put("te", String.valueOf(te));// 操作类型
        params.put("ak", StatisticKeys.APP_KEY);// 应用key
        params.put("vr", AppVersionUtil.getLocalVersion(YYApp.appContext).getVersionName());// 版本号
        params.put("ii", ii);// 设备ID
        params.put("mc", mc);// 机器唯一标识
        params.put("sr", sr);// 屏幕分辨率
        params.put("ud", ut);// 登录用户帐号
        params.put("sd", S1Sid);// 顶级频道Sid
        params.put("sbd", S2Sid);// 子频道Sid
        params.put("dr", String.valueOf(dr));// 停留时长，单位：s
        params.put("ip", ip);// 用户IP
        // Sent as the four-letter text null, not as a missing value.
        params.put("in", "null");// 自定义参数
    }

}
