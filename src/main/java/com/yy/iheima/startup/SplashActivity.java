/*
 * Runs the launch screen: it decides which screen follows, and when. onCreate registers a token
 * broadcast receiver and reads the intent action. It records app-version changes and shows any
 * pending kick-off toast. It then arms two timeouts, starts a background InitTask and picks a
 * splash mode: a local ad image (3 s minimum), the third-party SplashAD (8 s) or none (0 s). Three
 * readiness signals each call tryToSwitchOther: the task finishing, the call log loading and
 * onYYCreate. That method posts the transition or launch runnable once, delayed until delayMillis
 * has passed since startUptime. doShowNextPage then picks the guide pager, a relogin screen or the
 * main tabs from the running status.
 */
package com.yy.iheima.startup;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.ads.SplashAdManager;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.calllog.CallLogRecord;
import com.yy.iheima.contact.ContactDetailActivityExt;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.login.FillPhoneNumberActivity;
import com.yy.iheima.login.LoginByAllActivity;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CityCodeResolver;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.ShortcutHelper;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.PerfTracer;
import com.yy.yymeet.R;
import com.yy.yymeet.y.ConfigGate;
import com.yy.yymeet.external.ExternalRouter;
import com.yy.yymeet.helper.LaunchUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where application starts
 */
public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CallLogManager.CallLogListener {

    /**
     * Shared by every SplashActivity instance in the process. It is set when one instance shows
     * the guide, so a second instance reaching the guide finishes itself. onDestroy clears it
     * unless this instance was that duplicate.
     */
    private static boolean splashShown = false;

    /**
     * Read only in doShowNextPage. There it goes to LaunchUtil.launchWithDeeplink and, when not
     * empty, onto the FragmentTabs intent as extra_deeplink.
     */
    String deepLink;
    /**
     * Minimum time in ms, counted from startUptime, before the next screen may open. onCreate sets
     * 3000 for a local ad, 8000 for the SplashAD and 0 with no ad. skipSplashAd drops it back to
     * 0.
     */
    int delayMillis = 0;
    /**
     * Set only when this instance finishes as a duplicate, so its onDestroy leaves splashShown
     * true for the instance that is showing the guide.
     */
    private boolean duplicateFinish = false;
    /**
     * Set once setup in onCreate is done and never cleared in this class; read through isCreated.
     */
    private static boolean created = false;
    private boolean guideInflated;
    private boolean fromLogin = false;
    private boolean shareContent = false;
    private boolean dialFlag = false;
    /**
     * Extra read only when the intent action is the app-open action. A value equal to shareGoto
     * (2) routes to ShareToGainChargeActivity; any other value routes to FragmentTabs.
     */
    private final String gotoKey = "key_to";
    private final int defaultGoto = 0, shareGoto = 2;
    private int gotoTarget = 0;

    /**
     * Set on the UI thread in InitTask.onPostExecute. tryToSwitchOther only logs it and does not
     * wait on it.
     */
    private AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * Guards tryToSwitchOther so launchRunnable is posted at most once; skipSplashAd uses it to
     * tell whether a delayed post must be moved forward.
     */
    AtomicBoolean launchPosted = new AtomicBoolean(false);
    /**
     * Set when the call log loads, when the application reports a pending first run, or when
     * onYYCreate sees no first launch; like initDone it is only logged by tryToSwitchOther.
     */
    AtomicBoolean callLogLoaded = new AtomicBoolean(false);

    /**
     * True only for the transition intent action. tryToSwitchOther clears it when it posts
     * transitionRunnable, so that post happens once.
     */
    private boolean needTransition = false;

    /**
     * All four run on uiHandler. finish cancels every one except timeoutRunnable; that one is
     * cancelled in onYYCreate and onDestroy instead.
     */
    Runnable launchRunnable = new BusinessCardCreator(this);
    private Runnable transitionRunnable = new TransitionRunnable(this);
    private Runnable timeoutRunnable = new AlbumUploadManager(this);
    private Runnable splashTimeoutRunnable = new ProductListCallback(this);

    /**
     * Cancels pending posts and drops the call-log listener before finishing, so no queued
     * runnable can navigate from a finished screen.
     */
    @Override
    public void finish() {
        CallLogManager.getInstance().unregisterListener(this);
        uiHandler.removeCallbacks(splashTimeoutRunnable);
        uiHandler.removeCallbacks(launchRunnable);
        uiHandler.removeCallbacks(transitionRunnable);
        super.finish();
    }

    /**
     * The unregister pairs with the registerReceiver in onCreate; the 10 s timeout is cancelled
     * here because finish does not cancel it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!duplicateFinish) {
            splashShown = false;
        }
        unregisterReceiver(tokenReceiver);
        uiHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Steps run in order: receiver, intent action, version check, layout, kick-off handling,
     * timeouts, background work, call-log listener, then the splash mode. startUptime is taken
     * before any delay is chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerfTracer.getInstance().mark("splash_create");
        BaseLogger.debug("mark", "SplashActivity#onCreate(),taskId:" + getTaskId());

        IntentFilter f = new IntentFilter();
        f.addAction("com.yy.yymeet.ACTION_REQUEST_TOKEN");
        registerReceiver(tokenReceiver, f);
        // The app-open action carries a gotoTarget, and the transition action asks
        // tryToSwitchOther to post transitionRunnable instead of launchRunnable.
        if (getIntent() != null && "com.yy.yymeet.EXTRA_APP_OPEN".equals(getIntent()
                .getAction())) {
            gotoTarget = getIntent().getIntExtra(gotoKey, defaultGoto);
        } else if (getIntent() != null && "com.yy.yymeet.activity.transition".equals(getIntent().getAction())) {
            needTransition = true;
        }
        BaseLogger.debug("mark", "SplashActivity#onCreate(),getAction:" + getIntent().getAction());
        // Runs before the layout is set, so the version change is recorded even if the rest of
        // setup fails.
        checkAppVersion();

        setContentView(R.layout.layout_splash);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        guideStub = (ViewStub) findViewById(R.id.vs_start_guide);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // Uptime in ms, the base tryToSwitchOther subtracts from to find how long the splash has
        // been up; it does not jump with wall-clock changes.
        startUptime = SystemClock.uptimeMillis();
        DisplayMetrics d_metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d_metrics);
        // Kick code 30 picks phone_unbind_msg and any other code picks kickoff_msg. The toast is
        // skipped when the come_from extra is 1. The flag file is cleared so the message shows
        // only once, and running status 3 is saved so doShowNextPage later opens ReloginActivity.
        if (YYClient.hasKickFlagFile(this)) {
            int kickoffCode = YYClient.readKickCode(this);
            int msg = 0;
            switch (kickoffCode) {
                case 18:
                    msg = R.string.kickoff_msg;
                    break;

                case 30:
                    msg = R.string.phone_unbind_msg;
                    break;

                default:
                    msg = R.string.kickoff_msg;
                    break;
            }
            if (getIntent() != null && getIntent().getIntExtra("come_from", 0) == 1) {
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            YYClient.clearKickFlagFile(this);
            AppPreferences.saveRunningStatus(this, 3);
        }

        // Two deadlines: timeoutRunnable at 10 s, cancelled by onYYCreate, and
        // splashTimeoutRunnable at 8 s, cancelled only by finish.
        uiHandler.postDelayed(timeoutRunnable, 10 * 1000L);
        uiHandler.postDelayed(splashTimeoutRunnable, 8 * 1000L);
        // InitTask copies the pinyin file and reads the local area code off the UI thread; its
        // onPostExecute calls tryToSwitchOther.
        new InitTask().execute(new Void[0]);
        if (ConfigGate.isEnabled(this)) {
            new ShortcutHelper.FirstLaunchTask(this).execute(new Void[0]);
        }
        LocationHelper.getInstance().requestLocation(new PptListCallback(this));
        new Thread(new VipJoinCallback(this)).start();

        // With a first run pending, the call log is treated as already loaded, so no load callback
        // is waited for.
        if (((MyApplication) getApplication()).isFirstRunPending()) {
            callLogLoaded.set(true);
        }

        // Paired with unregisterListener in finish; onCallLogLoaded then calls tryToSwitchOther.
        CallLogManager.getInstance().registerListener(this);
        created = true;
        // A local ad wins over the SplashAD; with neither, delayMillis is 0 and the bottom layout
        // is shown at once.
        SplashAdManager.AdInfo info = SplashAdManager.getInstance().getAdToShow();
        if (info != null) {
            delayMillis = 3 * 1000;
            showSplashAd(info);
        } else if (SplashAdManager.getInstance().isGdtSplashAdEnabled()) {
            BaseLogger.debug("gdt_ad_mob", "Show");
            delayMillis = 8 * 1000;
            showGdtAd();
        } else {
            delayMillis = 0;
            bottomLayout.setVisibility(View.VISIBLE);
        }
        PerfTracer.getInstance().mark("splash_create_done");
    }

    /**
     * Only the first back event, with repeat count 0, finishes the splash. Repeats from a held key
     * and all other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Runs once the service side is ready. It reads the share and dial extras that doShowNextPage
     * forwards, cancels the 10 s timeout, and decides whether to wait on a first launch before
     * calling tryToSwitchOther.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        PerfTracer.getInstance().mark("splash_yycreate");
        shareContent = getIntent().getBooleanExtra("ExtraShareContent", false);
        dialFlag = getIntent().getBooleanExtra("ExtraDialFlag", false);
        uiHandler.removeCallbacks(timeoutRunnable);
        boolean isFirstLaunch = false;
        // If the service is unbound, isFirstLaunch stays false, so the launch is handled like a
        // later one and callLogLoaded is set.
        try {
            isFirstLaunch = ConfigOutlet.isFirstLaunch();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // On a first launch, data is preloaded and fromLogin is set; it later reaches FragmentTabs
        // as the from_splash extra.
        if (isFirstLaunch) {
            BaseLogger.debug("yymeet-app", "SplashActivity onYYCreate isLogined = " + isFirstLaunch);
            LaunchUtil.preloadData();
            fromLogin = true;
        } else {
            callLogLoaded.set(true);
        }

        tryToSwitchOther();
    }

    /**
     * Can be called several times from different signals. For the transition path, needTransition
     * must be set and the call log manager idle. Otherwise the launch path runs, and needs the
     * service bound and no earlier post; a transition request made while loading falls into it
     * too. Example: delayMillis 3000, startUptime 1000, now 2200 gives elapsed 1200, so the
     * runnable is posted 1800 ms later; at elapsed 3000 or more it is posted at once.
     */
    final void tryToSwitchOther() {
        BaseLogger.debug("yymeet-app", " finish ? " + isFinished() + "  SplashActivity tryToSwitchOther mNeedTransition = " + needTransition);
        if (!isFinished()) {
            if (needTransition && !CallLogManager.getInstance().isLoading()) {
                needTransition = false;
                int elapsed = (int) (SystemClock.uptimeMillis() - startUptime);
                if (elapsed >= delayMillis) {
                    uiHandler.post(transitionRunnable);
                } else {
                    uiHandler.postDelayed(transitionRunnable, delayMillis - elapsed);
                }
            } else {
                if (!launchPosted.get() && ServiceStatus.isBound()) {
                    launchPosted.set(true);
                    int elapsed = (int) (SystemClock.uptimeMillis() - startUptime);
                    if (elapsed >= delayMillis) {
                        uiHandler.post(launchRunnable);
                    } else {
                        uiHandler.postDelayed(launchRunnable, delayMillis - elapsed);
                    }
                    BaseLogger.debug("yymeet-app", "SplashActivity tryToSwitchOther post runnable,callLog loaded:" + callLogLoaded.get() + ",initTask:" + initDone.get());
                }
            }
        }
    }

    /**
     * Ends the wait for the splash ad (skipped, clicked, closed or not available): the next screen
     * follows at once, or as soon as the service is bound.
     */
    final void skipSplashAd() {
        // With delayMillis at 0, a launchRunnable already posted with a delay is removed and
        // posted again to run at once. If nothing was posted yet, tryToSwitchOther now posts with
        // no delay, but only if the service is bound.
        delayMillis = 0;
        if (launchPosted.get()) {
            uiHandler.removeCallbacks(launchRunnable);
            uiHandler.post(launchRunnable);
        } else {
            tryToSwitchOther();
        }
    }

    /**
     * Keeps the share, dial and goto choices across process death; onRestoreInstanceState reads
     * them back with the same keys and the same defaults as a fresh start.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mIsShareContent", shareContent);
            outState.putBoolean("mIsDial", dialFlag);
            outState.putInt("mGoto", gotoTarget);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        if (outState != null) {
            shareContent = outState.getBoolean("mIsShareContent", false);
            dialFlag = outState.getBoolean("mIsDial", false);
            gotoTarget = outState.getInt("mGoto", defaultGoto);
        }
    }

    /**
     * The running status comes from the key_running_state intent extra, or from saved preferences
     * when that extra is absent or -1. Statuses 0 to 2 show the guide, 3 opens ReloginActivity, 4
     * opens the app proper, and any other value logs an error and shows the guide.
     */
    final void doShowNextPage() {
        BaseLogger.debug("yymeet-app", "SplashActivity doShowNextPage ");
        int status = -1;
        if (getIntent() != null) {
            status = getIntent().getIntExtra("key_running_state", -1);
        }
        if (status == -1) {
            status = AppPreferences.getRunningStatus(this);
        }
        switch (status) {
            case 0:
            case 1:
            case 2:
                // A second instance arriving while another has already shown the guide finishes
                // itself quietly and leaves splashShown set.
                if (splashShown) {
                    BaseLogger.warn("mark", "skip duplicated SplashActivity");
                    duplicateFinish = true;
                    finish();
                } else {
                    splashShown = true;
                    showGuide();
                }
                break;

            // If either flag is set, the activity's own intent is reused with all its extras
            // instead of an empty one, and each flag is re-added. When both are set, the same
            // intent gets both extras.
            case 3:
                Intent i = new Intent();
                if (shareContent) {
                    i = getIntent();
                    i.putExtra("ExtraShareContent", true);
                }
                if (dialFlag) {
                    i = getIntent();
                    i.putExtra("ExtraDialFlag", true);
                }
                i.setClass(this, ReloginActivity.class);
                startActivity(i);
                finish();
                break;

            case 4:
                try {
                    // The channel int is masked to its unsigned 32-bit value, so a channel of -1
                    // becomes 4294967295L rather than a negative long.
                    UsagePrefs.eventAppId = ConfigOutlet.getChannel() & 0xFFFFFFFFL;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // Order of routes: a pending external route first, then the update-and-deeplink
                // path, then gotoTarget. Because of &&, launchWithDeeplink runs only when
                // handleAppUpdate returned true.
                if (ExternalRouter.getInstance().getCurrent() != null) {
                    ExternalRouter.getInstance().route(this);
                    finish();
                } else if (LaunchUtil.handleAppUpdate(this) && LaunchUtil.launchWithDeeplink(this, 2, deepLink)) {
                    finish();
                } else {
                    switch (gotoTarget) {
                        case shareGoto: {
                            startIntentSafely(new Intent(this, ShareToGainChargeActivity.class));
                        }
                        break;
                        default: {
                            Intent intent = new Intent(this, FragmentTabs.class);
                            BaseLogger.info("mark", "SplashActivity.showNextPage() to open FragmentTabs, taskId:" + getTaskId());
                            intent.putExtra("tab", "keypad");
                            intent.putExtra("from_splash", fromLogin);
                            if (!TextUtils.isEmpty(deepLink)) {
                                intent.putExtra("extra_deeplink", deepLink);
                            }
                            startIntentSafely(intent);
                        }
                        break;
                    }
                    finish();
                }
                break;

            // Unlike statuses 0 to 2, this path does not check or set splashShown.
            default:
                BaseLogger.error("mark", "SplashActivity.showNextPage() unknown running status:" + status);
                showGuide();
                break;
        }
    }

    ImageView logoView;
    private Button signupButton, loginButton;
    private ImageView indicator1, indicator2, indicator3, indicator4;
    private ViewPager guidePager;
    private ViewStub guideStub;
    LinearLayout bottomLayout;

    /**
     * Hides any ad view and the logo. The ViewStub can be inflated only once, so guideInflated
     * keeps a second call from inflating again. The pager starts at item 40, and 40 % 4 = 0 puts
     * onPageSelected's indicator math on the first dot. Both buttons' rise animations start after
     * the guide animation's duration.
     */
    private void showGuide() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
        logoView.setVisibility(View.GONE);
        if (!guideInflated) {
            guideStub.inflate();
            guideInflated = true;
        }
        guidePager = (ViewPager) findViewById(R.id.start_guide_page);
        StartGuidePagerAdapter guidePagerAdapter = new StartGuidePagerAdapter(
                getSupportFragmentManager());
        guidePager.setAdapter(guidePagerAdapter);
        guidePager.setOnPageChangeListener(this);
        signupButton = (Button) findViewById(R.id.btn_signup);
        loginButton = (Button) findViewById(R.id.btn_login);
        indicator1 = (ImageView) findViewById(R.id.start_guide_indicate_second_1);
        indicator2 = (ImageView) findViewById(R.id.start_guide_indicate_second_2);
        indicator3 = (ImageView) findViewById(R.id.start_guide_indicate_second_3);
        indicator4 = (ImageView) findViewById(R.id.start_guide_indicate_second_4);
        guidePager.setCurrentItem(40);
        signupButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        bottomLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.first_run_bottom_fade_out));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.first_run_guide);
        guidePager.startAnimation(animation);

        signupButton.setVisibility(View.VISIBLE);
        Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.first_run_button_up);
        upAnimation.setStartOffset(animation.getDuration());
        signupButton.setAnimation(upAnimation);

        loginButton.setVisibility(View.VISIBLE);
        Animation upAnimation2 = AnimationUtils.loadAnimation(this, R.anim.first_run_button_up);
        upAnimation2.setStartOffset(animation.getDuration());
        loginButton.setAnimation(upAnimation2);
    }

    /**
     * Signup opens FillPhoneNumberActivity with extra_operation 1 and login opens
     * LoginByAllActivity. Each reports its own event, and neither finishes the splash.
     */
    @Override
    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.btn_signup) {
            Intent intent = new Intent(this, FillPhoneNumberActivity.class);
            intent.putExtra("extra_operation", 1);
            startActivity(intent);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SignupTotal", null);
        } else if (clickedView.getId() == R.id.btn_login) {
            startActivity(new Intent(this, LoginByAllActivity.class));
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SplashEnterLogin");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Pager positions map onto four indicator dots by modulo 4. For example, position 41 gives 41
     * % 4 = 1, which marks the second dot current and the other three normal.
     */
    @Override
    public void onPageSelected(int selectedPosition) {
        int page = selectedPosition % 4;
        switch (page) {
            case 0:
                indicator1.setImageResource(R.drawable.start_indicator_current);
                indicator2.setImageResource(R.drawable.start_indicator_normal);
                indicator3.setImageResource(R.drawable.start_indicator_normal);
                indicator4.setImageResource(R.drawable.start_indicator_normal);
                break;
            case 1:
                indicator1.setImageResource(R.drawable.start_indicator_normal);
                indicator2.setImageResource(R.drawable.start_indicator_current);
                indicator3.setImageResource(R.drawable.start_indicator_normal);
                indicator4.setImageResource(R.drawable.start_indicator_normal);
                break;
            case 2:
                indicator1.setImageResource(R.drawable.start_indicator_normal);
                indicator2.setImageResource(R.drawable.start_indicator_normal);
                indicator3.setImageResource(R.drawable.start_indicator_current);
                indicator4.setImageResource(R.drawable.start_indicator_normal);
                break;
            case 3:
                indicator1.setImageResource(R.drawable.start_indicator_normal);
                indicator2.setImageResource(R.drawable.start_indicator_normal);
                indicator3.setImageResource(R.drawable.start_indicator_normal);
                indicator4.setImageResource(R.drawable.start_indicator_current);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
    }

    /**
     * Hands region data refresh to RegionHelper with the application context, so no reference to
     * this activity is kept.
     */
    final void checkRegionDatabase() {
        BaseLogger.info("yymeet-app", "Check region database");
        // Check region database
        RegionHelper.refreshData(getApplicationContext());
    }

    /**
     * Unpacks the area-code database; a failure is only logged and does not stop the launch.
     */
    final void checkTelAreaCodeDatabase() {
        BaseLogger.info("yymeet-app", "Check telAreaCode database");
        // check telAreaCode database
        if (!CityCodeResolver.unpackDatabase(getApplicationContext())) {
            BaseLogger.error("yymeet-app", "Unzip telAreaCode database failed!!!");
        } else {
            BaseLogger.info("yymeet-app", "telAreaCode database exist");
        }
    }

    private BroadcastReceiver tokenReceiver = new LazyAdapter(this);

    /**
     * The background work runs off the UI thread; onPostExecute runs on it, which is why it can
     * call tryToSwitchOther directly. The area code is only logged here.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            long start = SystemClock.uptimeMillis();
            copyPinyinToFilesDir();
            BaseLogger.info("mark", "splash#copy pinyin done");
            String areaCode = PhoneNumUtil.getLocalAreaCode(SplashActivity.this);
            BaseLogger.info("mark", "splash#initTask done:" + (SystemClock.uptimeMillis() - start) + ", areaCode:" + areaCode);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            BaseLogger.debug("yymeet-app", "SplashActivity InitTask onPostExecute mCalllogLoaded? " + callLogLoaded.get() + "  bound ? " + ServiceStatus.isBound());
            initDone.set(true);
            tryToSwitchOther();
        }

        @Override
        public String getTag() {
            return "SplashActiviy#InitTask";
        }
    };

    /**
     * The record list is not used; the callback only marks the log loaded and retries the switch.
     */
    @Override
    public void onCallLogLoaded(List<CallLogRecord> list) {
        BaseLogger.debug("yymeet-app", "SplashActivity onCallLogLoaded initFinish?" + initDone.get());
        callLogLoaded.set(true);
        tryToSwitchOther();
    }

    long startTime;
    private long startUptime;

    @Override
    public void onCallLogChanged(int state, boolean loading) {
    }

    /**
     * Compares the installed versionName with the one saved in LaunchConfig. The default
     * ConfigFileNotExist means nothing is saved yet, so the version is just stored. A different
     * stored value is overwritten and an AppVersionUpdate event is reported with both names as
     * JSON. A lookup or JSON error returns before anything is stored.
     */
    private void checkAppVersion() {
        SharedPreferences launchConfig = getSharedPreferences("LaunchConfig",
                MODE_PRIVATE);
        String packageName = getApplicationInfo().packageName;
        String versionName = "";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        String oldVersionName = launchConfig.getString("AppVersionName",
                "ConfigFileNotExist");

        if (oldVersionName.equals("ConfigFileNotExist")) {
            // LaunchConfig file not exist
            SharedPreferences.Editor configEditor = launchConfig.edit();
            configEditor.putString("AppVersionName", versionName);
            configEditor.apply();
        } else if (!versionName.equals(oldVersionName)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OldVersionName", oldVersionName);
                jsonObject.put("NewVersionName", versionName);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // new version
            SharedPreferences.Editor configEditor = launchConfig.edit();
            configEditor.putString("AppVersionName", versionName);
            configEditor.apply();
            HiidoSDK.getInstance().reportCustomEvent(UsagePrefs.eventAppId, "AppVersionUpdate", jsonObject.toString());
        }
    }

    /**
     * Starts the intent once. When this activity is not the task root and the
     * ro.build.version.emui system property equals the listed value, the same intent is started a
     * second time.
     */
    private void startIntentSafely(Intent i) {
        startActivity(i);

        if (!isTaskRoot() && "EmotionUI_2.3".equals(FileUtil2.getSystemProperty(getApplicationContext(), "ro.build.version.emui"))) {
            startActivity(i);
        }
    }

    // copy pinyin.txt from res/raw to the app's files dir
    private void copyPinyinToFilesDir() {
        // Without a files or cache directory nothing is copied, and the pinyin file stays absent
        // until a later launch.
        File file = getFilesDir();
        File cacheDir = getCacheDir();
        if (file == null || cacheDir == null) {
            BaseLogger.warn("mark", "copyPinyins2FilesDir but filesDir == null");
            return;
        }

        File pinyinFile = new File(file.getAbsolutePath() + File.separator + "pinyin.txt");
        // if target file already we don't need to copy again
        if (pinyinFile.exists()) {
            return;
        }

        // The raw resource is written to a cache file first and then renamed into the files dir,
        // so a copy cut off midway never sits at the path the existence check looks at. The
        // 10240-byte buffer is copied in chunks until read returns -1.
        File pinyinTempFile = new File(cacheDir.getAbsolutePath() + File.separator + "pinyin.txt");
        FileOutputStream out = null;
        InputStream in = null;
        try {
            out = new FileOutputStream(pinyinTempFile);
            in = getResources().openRawResource(R.raw.unicode_to_hanyu_pinyin);
            int readed = -1;
            byte[] buffer = new byte[10240];
            while ((readed = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, readed);
            }
            in.close();
            out.close();
            pinyinTempFile.renameTo(pinyinFile);
        } catch (FileNotFoundException e) {
            BaseLogger.error("mark", e.getMessage());
        } catch (IOException e) {
            BaseLogger.error("mark", e.getMessage());
        } catch (Resources.NotFoundException e) {
            BaseLogger.error("mark", e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                BaseLogger.error("mark", e.getMessage());
            }
        }
    }

    /**
     * Lets other code ask whether any SplashActivity has finished its onCreate setup in this
     * process.
     */
    public static boolean isCreated() {
        return created;
    }

    /**
     * When the intent came from contact detail, every extra is forwarded to
     * ContactDetailActivityExt and this screen finishes. The return value tells the caller the
     * splash has already moved on.
     */
    final boolean handleContactDetail() {
        // handle contact_detail
        boolean fromContactDetail = ContactDetailActivityExt.isFromContactDetail(getIntent());
        BaseLogger.debug("yymeet-app", "Splash mRunnable fromContactDetail=" + fromContactDetail);
        if (fromContactDetail) {
            Intent intent = new Intent(this, ContactDetailActivityExt.class);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
        return fromContactDetail;
    }

    /**
     * Replaces the logo and bottom layout with the inflated ad view and loads the image from its
     * local path with a 1 s fade-in. The image is clickable only when the ad has a URL, but the
     * enter layout is always clickable. The ad id is reported as a string.
     */
    private void showSplashAd(SplashAdManager.AdInfo info) {
        BaseLogger.info("yymeet-biz", "playing splash ad:" + info);
        logoView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        ViewStub stub = ViewStub.class.cast(findViewById(R.id.vs_splash_ad_view));
        adView = stub.inflate();

        final RelativeLayout layoutEnter = (RelativeLayout) adView.findViewById(R.id.layout_enter);
        final ImageView iv_image_ad = (ImageView) adView.findViewById(R.id.iv_image_ad);
        iv_image_ad.setImageURI(Uri.parse(info.localPath));
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(1000);
        animation.setAnimationListener(new VipTrialCallback(this, layoutEnter));
        iv_image_ad.startAnimation(animation);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SplashAdShow", String.valueOf(info.id));

        if (!TextUtils.isEmpty(info.url)) {
            iv_image_ad.setOnClickListener(new ContactCacheManager(this, info, layoutEnter, iv_image_ad));
        }
        layoutEnter.setOnClickListener(new SplashAdClickListener(SplashActivity.this, info, layoutEnter, iv_image_ad));
    }

    /**
     * Kept so showGuide can hide whichever ad view was inflated. Both ad paths inflate the same
     * stub, and onCreate calls at most one of them.
     */
    View adView;
    private ViewGroup adContainer;
    private SplashAD splashAd;

    /**
     * Unlike the local ad, this mode keeps the bottom layout visible. The multi-process flag is
     * set before the SplashAD is built into adContainer, and its callbacks go to
     * SplashGdtListener.
     */
    private void showGdtAd() {
        bottomLayout.setVisibility(View.VISIBLE);
        ViewStub stub = ViewStub.class.cast(findViewById(R.id.vs_splash_ad_view));
        adView = stub.inflate();
        adContainer = (ViewGroup) adView.findViewById(R.id.splash_container);
        MultiProcessFlag.setMultiProcess(true);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SplashGDTAdShow");
        splashAd = new SplashAD(this, adContainer, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", new SplashGdtListener(this));
    }
}
