/*
 * Decides where the app goes after launch. onCreate starts parallel work (InitTask, a worker
 * thread, a location request) and listens for the call log, and it arms a 10-second watchdog and
 * an 8-second fallback. Each readiness signal sets a flag and calls trySwitchOther, which posts
 * the switch once the call log, init and service binding are all ready, keeping the splash up at
 * least 800 ms. A launch with the transition action instead replays a stored action. showNextPage
 * routes by running status to login, the main tabs or another screen, and finish cancels pending
 * callbacks so nothing fires after leaving.
 */
package sg.bigo.xhalo.iheima.startup;

import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.channel.BrandHelper;
import sg.bigo.xhalo.channel.ChannelConstants;
import sg.bigo.xhalo.external.ExternalLauncher;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.contact.ContactDetailActivityExt;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.emoji.EmojiHelper;
import sg.bigo.xhalo.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.AreaCodeHelper;
import sg.bigo.xhalo.iheima.util.location.LocationManager;
import sg.bigo.xhalo.util.ConnectivityUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Of the listener methods, only onClick and onCallLogLoaded do work; the page-change methods and
 * onLoadStatus are empty.
 */
public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        CallLogManager.CallLogListener {

    /**
     * Static, so it stays true for the whole process after the first onCreate; isInitialized
     * reports it to other code.
     */
    private static boolean sInitialized = false;

    /**
     * Uptime taken in onCreate; trySwitchOther measures elapsed time against it to enforce the
     * minimum splash duration.
     */
    private long startTimeMillis;

    private ImageView logoView;
    private LinearLayout bottomLayout;
    private ViewStub guideStub;

    private EmojiHelper emojiHelper = new EmojiHelper();

    /**
     * The intent action and extra key that select gotoPage in onCreate.
     */
    private final String extraAppOpen = "sg.bigo.xhalo.EXTRA_APP_OPEN";
    private final String keyTo = "key_to";
    /**
     * These are final with constant initializers, so they are constant expressions and can serve
     * as case labels in showNextPage's gotoPage switch.
     */
    private final int gotoDefault = 0;
    private final int gotoShareCharge = 2;

    /**
     * Set when onYYCreate finds the feature enabled, and passed to FragmentTabs as from_splash.
     */
    private boolean fromSplash = false;
    /**
     * Read from the launch intent in onYYCreate and kept across recreation through the saved
     * state; case 3 of showNextPage forwards them to LoginActivity.
     */
    private boolean shareContent = false;
    private boolean dialFlag = false;

    /**
     * Chooses the screen that running status 4 opens: 2 means ShareToGainChargeActivity, and 0 or
     * any other value means FragmentTabs.
     */
    private int gotoPage = gotoDefault;

    /**
     * Readiness flags checked together in trySwitchOther. initFinished comes from InitTask.
     * callLogLoaded comes from the call log listener, onYYCreate, the 8 s timeout or an already
     * ready AppContext. switchStarted makes the main switch post only once.
     */
    private AtomicBoolean initFinished = new AtomicBoolean(false);
    private AtomicBoolean switchStarted = new AtomicBoolean(false);
    /**
     * Package-private because DelayedSwitchRunnable sets it.
     */
    AtomicBoolean callLogLoaded = new AtomicBoolean(false);
    /**
     * Set by the transition action; trySwitchOther clears it when it posts transitionRunnable, so
     * that path runs once.
     */
    private boolean needTransition = false;

    /**
     * Each runnable holds this activity; finish and onDestroy remove any that are still pending
     * from handler.
     */
    private Runnable switchRunnable = new SplashLaunchRunnable(this);
    private Runnable transitionRunnable = new TransitionSwitchRunnable(this);
    private Runnable watchdogRunnable = new YYServiceWatchdog(this);
    private Runnable timeoutRunnable = new DelayedSwitchRunnable(this);

    /**
     * Background init whose completion sets initFinished. doInBackground copies the pinyin file
     * and logs the country prefix, and onPostExecute then retries the switch.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            copyPinyinToFilesDir();
            AppLog.info("mark", "splash#copy pinyin done");
            AppLog.info("mark", "splash#init areaCode:" + PhoneNumUtil.getCountryPrefix(SplashActivity.this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            LevelLogUtil.debug("calllog", "SplashActivity InitTask onPostExecute mCalllogLoaded? " + callLogLoaded.get() + "  bound ? " + YYGlobals.isBound());
            initFinished.set(true);
            trySwitchOther();
        }

        @Override
        public String getTag() {
            return "SplashActiviy#InitTask";
        }
    }

    /**
     * Registered in onCreate for ACTION_REQUEST_TOKEN and unregistered in onDestroy.
     */
    private BroadcastReceiver tokenReceiver = new TokenReceiver(this);

    public SplashActivity() {
        super();
    }

    @Override
    public void finish() {
        // Removing the listener and the pending switch callbacks stops them from starting another
        // screen while this one is leaving; the watchdog is removed only in onDestroy and checks
        // the finishing state itself.
        CallLogManager.getInstance().removeListener(SplashActivity.this);
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(switchRunnable);
        handler.removeCallbacks(transitionRunnable);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(tokenReceiver);
        handler.removeCallbacks(watchdogRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.debug("mark", "SplashActivity#onCreate(),taskId:" + getTaskId());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.xhalo.ACTION_REQUEST_TOKEN");
        registerReceiver(tokenReceiver, intentFilter);

        // An app-open action picks the target page from key_to, defaulting to 0; the transition
        // action instead routes through TransitionSwitchRunnable.
        if (getIntent() != null && extraAppOpen.equals(getIntent().getAction())) {
            gotoPage = getIntent().getIntExtra(keyTo, gotoDefault);
        } else if (getIntent() != null && "sg.bigo.xhalo.weihui.activity.transition".equals(getIntent().getAction())) {
            needTransition = true;
        }
        AppLog.debug("mark", "SplashActivity#onCreate(),getAction:" + getIntent().getAction());
        AppsFlyerLib.sendTracking(getApplicationContext());

        checkVersionUpdate();

        setContentView(R.layout.xhalo_layout_splash);

        YYNormalImageView cooperLogo = (YYNormalImageView) findViewById(R.id.splash_cooper_logo);
        // The cooperating-channel logo shows only for COOPER_CHANNEL builds and is hidden
        // otherwise, though applyBrandLogo may still set its image.
        if (ChannelConstants.COOPER_CHANNEL.equals(AppConfig.getChannel(this))) {
            cooperLogo.setDefaultImageResId(R.drawable.xhalo_splash_bottom_icon_kuaiya);
        } else {
            cooperLogo.setVisibility(View.GONE);
        }
        applyBrandLogo(cooperLogo);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        guideStub = (ViewStub) findViewById(R.id.vs_start_guide);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        startTimeMillis = SystemClock.uptimeMillis();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // A pending kick flag shows one message per code: 18 and unknown codes give the kickoff
        // text, 28 gives relogin and 30 gives phone unbind. The toast is skipped when come_from is
        // 1. Clearing the flag prevents a repeat, and status 3 sends the stored-status path of
        // showNextPage to LoginActivity.
        if (YYClient.hasKickFlag(this)) {
            int msgId;
            switch (YYClient.readKickCode(this)) {
                case 18:
                    msgId = R.string.xhalo_kickoff_msg;
                    break;
                case 28:
                    msgId = R.string.xhalo_need_relogin;
                    break;
                case 30:
                    msgId = R.string.xhalo_phone_unbind_msg;
                    break;
                default:
                    msgId = R.string.xhalo_kickoff_msg;
            }
            if (getIntent() == null || getIntent().getIntExtra("come_from", 0) != 1) {
                Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
            }
            YYClient.clearKickFlag(this);
            AppPrefs.setRunningStatus(SplashActivity.this, 3);
        }
        // If onYYCreate has not removed the watchdog within 10 s, it kills the service and app
        // processes; the 8 s timeout ends the wait on the call log.
        handler.postDelayed(watchdogRunnable, 10000);

        handler.postDelayed(timeoutRunnable, 8000);

        // Only InitTask's completion feeds trySwitchOther; the location request and the worker
        // thread are not waited for.
        new InitTask().execute();
        LocationManager.getInstance().getLocation(new SplashConfigListener(this));
        new Thread(new BackgroundInitRunnable(this)).start();

        // When AppContext is already ready the call log is not waited on, but the listener is
        // still added so onCallLogLoaded can arrive.
        if (AppContext.getInstance().isReady()) {
            callLogLoaded.set(true);
        }
        CallLogManager.getInstance().addListener(SplashActivity.this);
        sInitialized = true;
        AppLog.debug("lorlator-app-xhalo", "ref emojiHelper in splash:" + emojiHelper);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // Only the first back event finishes the activity; repeated events from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();

        shareContent = getIntent().getBooleanExtra("ExtraShareContent", false);
        dialFlag = getIntent().getBooleanExtra("ExtraDialFlag", false);

        // Reaching this point cancels the watchdog posted in onCreate.
        handler.removeCallbacks(watchdogRunnable);

        // isFeatureEnabled decides whether the call log is waited for. True preloads data and
        // flags fromSplash. False, which is also the result when the service is unbound, marks the
        // call log loaded at once.
        boolean isLogined = false;
        try {
            isLogined = ConfigServiceProxy.isFeatureEnabled();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (isLogined) {
            LevelLogUtil.debug("calllog", "SplashActivity onYYCreate isLogined = " + isLogined);
            ConnectivityUtil.preloadData();
            fromSplash = true;
        } else {
            callLogLoaded.set(true);
        }
        trySwitchOther();
    }

    /**
     * Called from InitTask, onYYCreate, onCallLogLoaded and the 8 s timeout; each call re-checks
     * readiness, so the last signal to arrive posts the switch.
     */
    final void trySwitchOther() {
        LevelLogUtil.debug("calllog", " finish ? " + isFinishedOrFinishing() + "  SplashActivity tryToSwitchOther mNeedTransition = " + needTransition);
        if (!isFinishedOrFinishing()) {
            // Transition launches wait only for the call log manager to stop loading. Example: at
            // 1200 ms elapsed the post runs now; at 500 ms it is delayed 300 ms.
            if (needTransition && !CallLogManager.getInstance().isLoading()) {
                needTransition = false;
                int past = (int) (SystemClock.uptimeMillis() - startTimeMillis);
                if (past >= 1000) {
                    handler.post(transitionRunnable);
                } else {
                    handler.postDelayed(transitionRunnable, 800 - past);
                }
            } else {
                // All four must hold: call log loaded, InitTask done, no switch posted yet, and
                // service bound. The delay keeps the splash up at least 800 ms: at 300 ms elapsed
                // the post waits 500 ms, and at 900 ms it runs at once.
                if (callLogLoaded.get() && initFinished.get() && (!switchStarted.get()) && YYGlobals.isBound()) {
                    switchStarted.set(true);
                    int past = (int) (SystemClock.uptimeMillis() - startTimeMillis);
                    if (past >= 800) {
                        handler.post(switchRunnable);
                    } else {
                        handler.postDelayed(switchRunnable, 800 - past);
                    }
                    LevelLogUtil.debug("calllog", "SplashActivity tryToSwitchOther post runnable");
                }
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mIsShareContent", shareContent);
            outState.putBoolean("mIsDial", dialFlag);
            outState.putInt("mGoto", gotoPage);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        if (state != null) {
            shareContent = state.getBoolean("mIsShareContent", false);
            dialFlag = state.getBoolean("mIsDial", false);
            gotoPage = state.getInt("mGoto", gotoDefault);
        }
    }

    /**
     * Running status comes from the key_running_state extra, or from AppPrefs when the extra is
     * absent (-1).
     */
    final void showNextPage() {
        LevelLogUtil.debug("calllog", "SplashActivity doShowNextPage ");
        int state = -1;
        if (getIntent() != null) {
            state = getIntent().getIntExtra("key_running_state", -1);
        }
        if (state == -1) {
            state = AppPrefs.getRunningStatus(SplashActivity.this);
        }
        switch (state) {
            // Statuses 0 to 2, like unknown ones, open a plain LoginActivity.
            case 0:
            case 1:
            case 2:
                goToLogin();
                break;

            case 3: {
                // A fresh intent is used unless share or dial is set; then the launch intent
                // itself is reused, so its extras reach LoginActivity along with the flag.
                Intent newIntent = new Intent();
                if (shareContent) {
                    newIntent = getIntent();
                    newIntent.putExtra("ExtraShareContent", true);
                }
                if (dialFlag) {
                    newIntent = getIntent();
                    newIntent.putExtra("ExtraDialFlag", true);
                }
                newIntent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(newIntent);
                finish();
            }
            break;

            case 4:
                try {
                    // Masking with 0xFFFFFFFFL widens the int region code as unsigned, so -1
                    // becomes 4294967295; an unbound service leaves uid unchanged.
                    HiidoConstants.uid =
                            ConfigServiceProxy.getRegionCode() & 0xFFFFFFFFL;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                // A pending external request takes priority over the normal target screen.
                if (ExternalLauncher.getInstance().getPendingRequest() != null) {
                    ExternalLauncher.getInstance().handlePending(this);
                    finish();
                    break;
                }

                BrandHelper.prepareLaunch(this, false, true);

                // The target page opens when handleAppUpdate returns false, or when it returns
                // true and launch(this, 2) returns false; launch is not called when
                // handleAppUpdate is false.
                if (!ConnectivityUtil.handleAppUpdate(this) || !ConnectivityUtil.launch(this, 2)) {
                    switch (gotoPage) {
                        // gotoDefault and any unexpected value open the rooms tab.
                        case gotoDefault:
                        default: {
                            Intent intent = new Intent(SplashActivity.this, FragmentTabs.class);
                            AppLog.info("mark", "SplashActivity.showNextPage() to open FragmentTabs, taskId:" + getTaskId());
                            intent.putExtra("tab", "rooms");
                            intent.putExtra("from_splash", fromSplash);
                            startActivityWithEmuiFix(intent);
                            break;
                        }
                        case gotoShareCharge:
                            startActivityWithEmuiFix(new Intent(SplashActivity.this, ShareToGainChargeActivity.class));
                            break;
                    }
                }
                // The splash finishes whichever branch ran.
                finish();
                break;

            default:
                AppLog.error("mark", "SplashActivity.showNextPage() unknown running status:" + state);
                goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both signup buttons open FillPhoneNumberActivity with operation 1, and both login
        // buttons open LoginActivity; the splash is not finished.
        if (v.getId() == R.id.btn_signup) {
            Intent intent = new Intent(SplashActivity.this, FillPhoneNumberActivity.class);
            intent.putExtra("extra_operation", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_login) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        } else if (v.getId() == R.id.btn_signup_other) {
            Intent intent = new Intent(SplashActivity.this, FillPhoneNumberActivity.class);
            intent.putExtra("extra_operation", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_login_other) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }

    /**
     * Called on the worker thread started in onCreate, like checkTelAreaCodeDatabase.
     */
    final void checkRegionDatabase() {
        AppLog.info("", "Check region database");
        RegionHelper.reloadData(getApplicationContext());
    }

    final void checkTelAreaCodeDatabase() {
        AppLog.info("", "Check telAreaCode database");

        // A failed unzip is only logged, and startup continues.
        if (!AreaCodeHelper.unzipTelAreaCodeDb(getApplicationContext())) {
            AppLog.error("", "Unzip telAreaCode database failed!!!");
        } else {
            AppLog.info("", "telAreaCode database exist");
        }
    }

    /**
     * Marks the call log ready and retries the switch; the records themselves are not used here.
     */
    @Override
    public void onCallLogLoaded(List<RecordInfo> records) {
        LevelLogUtil.debug("calllog", "SplashActivity onCallLogLoaded initFinish?" + initFinished.get());
        callLogLoaded.set(true);
        trySwitchOther();
    }

    @Override
    public void onLoadStatus(int status) {
    }

    private void checkVersionUpdate() {
        // Keeps the last seen version name under AppVersionName; the ConfigFileNotExist default
        // means nothing is stored yet.
        SharedPreferences sp = getSharedPreferences("xhalo_LaunchConfig", Context.MODE_PRIVATE);
        String oldVersionName = "ConfigFileNotExist";
        String newVersionName = null;
        int flags = 16384;

        String packageName = getApplicationInfo().packageName;

        // If the package lookup fails, nothing is stored or reported.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, flags);
            newVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        oldVersionName = sp.getString("AppVersionName", oldVersionName);
        // first install
        if (oldVersionName.equals("ConfigFileNotExist")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AppVersionName", newVersionName);
            editor.apply();
        } else {
            // A changed name is saved and reported as AppVersionUpdate, with old and new names in
            // JSON; an equal name changes nothing. A JSON error returns before saving, so the next
            // launch tries again.
            if (!newVersionName.equals(oldVersionName)) {
                JSONObject extensionJson = new JSONObject();
                try {
                    extensionJson.put("OldVersionName", oldVersionName);
                    extensionJson.put("NewVersionName", newVersionName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("AppVersionName", newVersionName);
                editor.apply();
                HiidoSDK.getInstance().report(HiidoConstants.uid, "AppVersionUpdate", extensionJson.toString());
            }
        }
    }

    /**
     * Starts the intent once, and a second time only when this activity is not the task root and
     * the EMUI version property equals EmotionUI_2.3.
     */
    private void startActivityWithEmuiFix(Intent intent) {
        startActivity(intent);
        if (!isTaskRoot() && "EmotionUI_2.3".equals(NetworkUtil.getSystemProperty(getApplicationContext(), "ro.build.version.emui"))) {
            startActivity(intent);
        }
    }

    /**
     * Copies the raw pinyin resource to files/pinyin.txt unless that file already exists; errors
     * are logged and leave the file missing.
     */
    private void copyPinyinToFilesDir() {
        File destFile;
        File cFile;
        FileOutputStream out = null;
        InputStream in = null;

        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();
        if (filesDir == null || cacheDir == null) {
            AppLog.warn("mark", "copyPinyins2FilesDir but filesDir == null");
        } else {
            try {
                // Writing to the cache first and renaming afterwards means pinyin.txt appears in
                // filesDir only after a complete copy, so an interrupted copy does not pass the
                // exists check.
                destFile = new File(filesDir.getAbsolutePath() + File.separator + "pinyin.txt");
                if (!destFile.exists()) {
                    cFile = new File(cacheDir.getAbsolutePath() + File.separator + "pinyin.txt");
                    out = new FileOutputStream(cFile);
                    in = getResources().openRawResource(R.raw.unicode_to_hanyu_pinyin);
                    // Copies in 10 KB chunks; read returns -1 at the end of the stream.
                    byte[] buf = new byte[1024 * 10];
                    while (true) {
                        int len = in.read(buf, 0, buf.length);
                        if (len == -1) {
                            break;
                        }
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                    cFile.renameTo(destFile);
                }
            } catch (FileNotFoundException e) {
                AppLog.error("mark", e.getMessage());
            } catch (IOException e) {
                AppLog.error("mark", e.getMessage());
            } catch (Resources.NotFoundException e) {
                AppLog.error("mark", e.getMessage());
            } finally {
                // Closes the streams here when an exception skipped the closes above.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    AppLog.error("mark", e.getMessage());
                }
            }
        }
    }

    /**
     * Only brands that BrandHelper knows get a logo; the bundled resource serves as both default
     * and error image while the URL loads.
     */
    private void applyBrandLogo(YYNormalImageView imageView) {
        String deviceBrand = Build.BRAND;
        if (BrandHelper.hasBrandLogo(deviceBrand)) {
            int res = BrandHelper.getBrandLogoRes(deviceBrand);
            imageView.setDefaultImageResId(res);
            imageView.setErrorImageResId(res);
            imageView.setImageUrl(BrandHelper.getBrandLogoUrl(deviceBrand));
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * If the launch intent came from contact detail, forwards all its extras to
     * ContactDetailActivityExt, finishes and returns true; otherwise it does nothing and returns
     * false.
     */
    final boolean handleFromContactDetail() {
        boolean isFromContact = ContactDetailActivityExt.isFromContactDetail(getIntent());
        LevelLogUtil.debug("SplashActivity", "mRunnable fromContactDetail=" + isFromContact);
        if (isFromContact) {
            Intent contactDetailActivity = new Intent(SplashActivity.this, ContactDetailActivityExt.class);
            contactDetailActivity.putExtras(getIntent().getExtras());
            startActivity(contactDetailActivity);
            finish();
        }
        return isFromContact;
    }
}
