/*
 * Hosts a Laya game on top of the LayaPluginManager singleton. onCreate initializes the manager
 * with a LoadingView and a PluginFinishListener, then sets the URL, orientation and fullscreen
 * flag read from LayaPlay's extras, and starts it; initialization has to come before the options
 * and start. Each lifecycle callback forwards to the manager and then reports the matching
 * LoginPay event, tagged with the stored game id and the LAYA_PLAY channel.
 */
package com.duowan.mobile.gamecenter.layaplay;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.duowan.mobile.gamecenter.mutual.LoginPay;
import com.duowan.plugin.thirdlib.R;
import com.minovan.plugin.LayaPluginManager;

public class LayaPlayActivity extends Activity {
    /**
     * Custom game id from the launching intent, read once in onCreate and sent with every later
     * event report; it is null if the extra was absent.
     */
    private String mGameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laya_play);

        // 开启严格模式，检测磁盘读写与网络操作并记录日志
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // penaltyLog only logs disk and network use on this thread; it does not stop the
            // activity.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
        }

        //初始化插件,并设置加载虚拟视图,设置插件加载监听器
        LayaPluginManager.getInstance().initialize(this,new LoadingView(this),new PluginFinishListener(LayaPlayActivity.this));

        // 获取传递过来的游戏地址
        String gameUrl = getIntent().getStringExtra(LayaPlay.LAYA_GAME_URL);
        // Missing flags default to false, which means portrait and not fullscreen.
        boolean isLandscape = getIntent().getBooleanExtra(LayaPlay.LAYA_IS_LANDSCAPE, false);
        boolean isFullscreen = getIntent().getBooleanExtra(LayaPlay.LAYA_IS_FULLSCREEN, false);
        mGameId = getIntent().getStringExtra(LayaPlay.LAYA_GAME_ID);

        // 设置可选项
        LayaPluginManager.getInstance().setOption("url", gameUrl);

        // The plugin takes the orientation as the string "landscape" or "portrait".
        LayaPluginManager.getInstance().setScreenOrientation(isLandscape ? "landscape" : "portrait");

        // 设置是否全屏
        LayaPluginManager.getInstance().setFullScreen(isFullscreen);

        // 启动游戏
        LayaPluginManager.getInstance().start("laya");

        // The create event is reported only after the game start has been requested.
        onEvent(LoginPay.EVENT_ON_CREATE);
    }

    // laya游戏生命周期处理
    @Override
    protected void onPause() {
        super.onPause();
        // The plugin is paused first, then the pause is reported; resume and destroy follow the
        // same order.
        LayaPluginManager.getInstance().onPause();

        onEvent(LoginPay.EVENT_ON_PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LayaPluginManager.getInstance().onResume();

        onEvent(LoginPay.EVENT_ON_RESUME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LayaPluginManager.getInstance().onDestroy();

        onEvent(LoginPay.EVENT_ON_DESTROY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayaPluginManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back only leaves when LoginPay.onGameQuiet returns true: always when no proxy is
        // registered, otherwise whatever the proxy answers. Note that the channel LAYA_PLAY, not
        // the game id, is passed here.
        if (LoginPay.onGameQuiet(this, LoginPay.LAYA_PLAY)) {
            super.onBackPressed();
        }
    }

    /**
     * Passes mGameId as gameId and the fixed channel LAYA_PLAY as the customGameId argument of
     * LoginPay.onEvent.
     */
    void onEvent(int event) {
        LoginPay.onEvent(this.mGameId, LoginPay.LAYA_PLAY, event);
    }

}
