/*
 * Runs a three-step startup guide that opens system permission screens on the two OS versions that
 * MiuiUtils detects. Progress (currentStep, 0 to 3) is stored through SharePrefManager and read
 * again in onResume, and updateStepViews highlights the next step from it. handleStepClick accepts
 * only the next step or one already done, and shakes the expected step otherwise. Steps 1 and 2
 * open settings screens with an overlay hint, and step 3 opens a web tutorial whose return closes
 * the guide. finish is overridden, so every call to it, including the early one in onCreate, hands
 * control to StartupNavigator.startNextPage.
 */
package com.yy.iheima.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.sharepreference.SharePrefManager;
import com.yy.iheima.stats.StatsConstants;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.util.MiuiUtils;
import com.yy.yymeet.R;
import com.yy.yymeet.helper.StartupNavigator;

public class MIUIPermissionGuideActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar topBar;

    private LinearLayout step1Layout;
    private LinearLayout step2Layout;
    private LinearLayout step3Layout;

    private TextView step1Title;
    private TextView step2Title;
    private TextView step3Title;

    /**
     * Number of steps completed, 0 for none up to 3; mirrors the value stored through
     * SharePrefManager.
     */
    private int currentStep = 0;

    /**
     * Set true when a settings screen could not be opened; passed to the next page as
     * "from_splash".
     */
    private boolean loaded = false;

    /**
     * comeFrom and needTriggerDeltaUpdate come from the launching intent, are saved across
     * recreation and are forwarded in finish.
     */
    private int comeFrom;
    private boolean needTriggerDeltaUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miui_permission_guide);

        Intent intent = getIntent();
        if (intent != null) {
            comeFrom = intent.getIntExtra("key_corme_from", 0);

            needTriggerDeltaUpdate = intent.getBooleanExtra("need_triggerdeltaupdate", false);
        }
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setBackBtnVisibility(View.GONE);
        topBar.setTitle(R.string.miui_permission_guide_title);

        step1Layout = (LinearLayout) findViewById(R.id.step1);
        step1Title = (TextView) step1Layout.findViewById(R.id.title);
        step2Layout = (LinearLayout) findViewById(R.id.step2);
        step2Title = (TextView) step2Layout.findViewById(R.id.title);
        step3Layout = (LinearLayout) findViewById(R.id.step3);
        step3Title = (TextView) step3Layout.findViewById(R.id.title);

        step1Title.setText(R.string.miui_permission_guide_step1);
        step2Title.setText(R.string.miui_permission_guide_step2);
        step3Title.setText(R.string.miui_permission_guide_step3);
        ((TextView) step1Layout.findViewById(R.id.context)).setText(R.string.miui_permission_guide_setpermission);
        ((TextView) step3Layout.findViewById(R.id.context)).setText(R.string.miui_permission_guide_setharassment);
        // Step 2's text depends on the OS version. On a device that is neither version the guide
        // closes at once, before any click listener is attached, and the overridden finish still
        // moves on to the next startup page.
        if (MiuiUtils.isOldMiui()) {
            ((TextView) step2Layout.findViewById(R.id.context)).setText(R.string.miui_permission_guide_show_floatwindown);
        } else if (MiuiUtils.isMiuiV6()) {
            ((TextView) step2Layout.findViewById(R.id.context)).setText(R.string.miui_permission_guide_setautorun);
        } else {
            finish();
            return;
        }

        step1Layout.setOnClickListener(this);
        step2Layout.setOnClickListener(this);
        step3Layout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so progress made before leaving for a settings screen, or in
        // an earlier launch, is shown.
        currentStep = SharePrefManager.getMiuiGuideStep(this);
        updateStepViews();
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        // Refreshes the top bar once the base activity reports its service bound.
        topBar.refreshTopBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.step1:
            handleStepClick(1);
            break;
        case R.id.step2:
            handleStepClick(2);
            break;
        case R.id.step3:
            handleStepClick(3);
            break;
        }
    }

    private void handleStepClick(int step) {
        // A step is accepted only if it is the next one or already done. E.g. with currentStep 0,
        // clicking step 2 gives 1 < 2 and shakes step 1, while clicking step 1 advances progress
        // to 1 and saves it. Clicking a done step again reopens its screen without changing
        // progress.
        if (currentStep + 1 < step) {
            playShakeAnimation();
        } else {
            if (currentStep + 1 == step) {
                currentStep = step;
                SharePrefManager.setMiuiGuideStep(this, currentStep);
            }
            if (step == 1) {
                // The event is reported whenever the clicked step equals the saved progress, which
                // includes a repeat click on the last completed step.
                if (currentStep == step) {
                    HiidoSDK.getInstance().reportEvent(StatsConstants.HIIDO_KEY, "MIUIAuthorityFirstStep", null);
                }
                if (MiuiUtils.isOldMiui()) {
                    // If the settings screen cannot be opened, the user sees a toast, the views
                    // refresh, StartupNavigator is told and loaded is set. The progress already
                    // saved above is kept.
                    if (MiuiUtils.openPermissionSettings(this)) {
                        showTransparentInfo(getString(R.string.miui_permission_guide_setpermission_tips5));
                    } else {
                        Toast.makeText(this, R.string.miui_permission_guide_failed, Toast.LENGTH_SHORT).show();
                        updateStepViews();
                        StartupNavigator.onGuideFailed();
                        loaded = true;
                    }
                } else if (MiuiUtils.isMiuiV6()) {
                    if (MiuiUtils.openPermissionSettingsV6(this)) {
                        showTransparentInfo(getString(R.string.miui_permission_guide_setpermission_tips6));
                    } else {
                        Toast.makeText(this, R.string.miui_permission_guide_failed, Toast.LENGTH_SHORT).show();
                        updateStepViews();
                        StartupNavigator.onGuideFailed();
                        loaded = true;
                    }
                }
            } else if (step == 2) {
                if (currentStep == step) {
                    HiidoSDK.getInstance().reportEvent(StatsConstants.HIIDO_KEY, "MIUIAuthoritySecondStep", null);
                }
                if (MiuiUtils.isOldMiui()) {
                    // show float fenster
                    if (MiuiUtils.openFloatWindowSettings(this)) {
                        showTransparentInfo(getString(R.string.miui_permission_guide_show_floatwindown_tips));
                    } else {
                        Toast.makeText(this, R.string.miui_permission_guide_error, Toast.LENGTH_SHORT).show();
                        updateStepViews();
                        StartupNavigator.onGuideFailed();
                        loaded = true;
                    }
                } else if (MiuiUtils.isMiuiV6()) {
                    if (MiuiUtils.openAutoStartSettings(this)) {
                        showTransparentInfo(getString(R.string.miui_permission_guide_setautorun_tips));
                    } else {
                        Toast.makeText(this, R.string.miui_permission_guide_error, Toast.LENGTH_SHORT).show();
                        updateStepViews();
                        StartupNavigator.onGuideFailed();
                        loaded = true;
                    }
                }
            } else if (step == 3) {
                if (currentStep == step) {
                    HiidoSDK.getInstance().reportEvent(StatsConstants.HIIDO_KEY, "MIUIAuthorityThirdStep", null);
                }
                // Step 3 is saved before the tutorial opens; onActivityResult ends the guide when
                // the tutorial returns.
                openTutorial(); // miui harass settings tutorial
            }
        }
    }

    private void playShakeAnimation() {
        View target;
        // Shakes the layout of the next expected step; from progress 3 on, nothing shakes.
        switch (currentStep) {
        case 0:
            target = step1Layout;
            break;
        case 1:
            target = step2Layout;
            break;
        case 2:
            target = step3Layout;
            break;
        default:
            return;
        }

        target.clearAnimation();
        // Slides the view sideways by up to 8% of its own width; CycleInterpolator(2) gives two
        // swings back and forth within the 200 ms duration.
        TranslateAnimation mShakeAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.08f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShakeAnim.setInterpolator(new CycleInterpolator(2));
        mShakeAnim.setDuration(200);
        target.startAnimation(mShakeAnim);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentStep is not saved here because onResume reloads it from preferences.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mIsLoaded", loaded);
            outState.putInt("mComeFrom", comeFrom);
            outState.putBoolean("mNeed", needTriggerDeltaUpdate);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            loaded = savedInstanceState.getBoolean("mIsLoaded", false);
            comeFrom = savedInstanceState.getInt("mComeFrom", 0);
            needTriggerDeltaUpdate = savedInstanceState.getBoolean("mNeed", false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the guide cannot be left that way; the user moves on only
        // through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // Builds the extras for the next startup page before the activity closes; comeFrom is
        // passed on alongside them.
        Bundle b = new Bundle();
        b.putBoolean("from_splash", loaded);
        b.putBoolean("need_triggerdeltaupdate", needTriggerDeltaUpdate);
        if (comeFrom == 1) {
            b.putBoolean("extra_come_from_regist", true);
        }
        StartupNavigator.startNextPage(comeFrom, this, b);
        super.finish();
    }

    private void setStepEnabled(LinearLayout layout, TextView view) {
        // Does nothing for a null layout; the title color is set only when both arguments are
        // non-null.
        if (layout != null) {
            layout.setBackgroundResource(R.drawable.btn_miui_permission_guide_enable);
            if (view != null) {
                view.setTextColor(0xFF5FA1F2);
            }
        }
    }

    private void setStepDisabled(LinearLayout layout, TextView view) {
        if (layout != null) {
            layout.setBackgroundResource(R.drawable.btn_miui_permission_guide_disable);
            if (view != null) {
                view.setTextColor(0xFF939393);
            }
        }
    }

    private void updateStepViews() {
        // A negative stored value is treated as 0. At 3 no case matches, so the styling from the
        // previous state stays.
        if (currentStep < 0) {
            currentStep = 0;
        }
        switch (currentStep) {
        case 0: {
            setStepEnabled(step1Layout, step1Title);
            setStepDisabled(step2Layout, step2Title);
            setStepDisabled(step3Layout, step3Title);
            break;
        }
        case 1: {
            setStepDisabled(step1Layout, step1Title);
            setStepEnabled(step2Layout, step2Title);
            setStepDisabled(step3Layout, step3Title);
            break;
        }
        case 2: {
            setStepDisabled(step1Layout, step1Title);
            setStepDisabled(step2Layout, step2Title);
            setStepEnabled(step3Layout, step3Title);
            break;
        }
        }
    }

    private void openTutorial() {
        Intent intent = new Intent(this, WebPageActivity.class);
        // The tutorial address depends on the OS version; on neither version no address extra is
        // added. Request code 1999 is the one onActivityResult checks.
        if (MiuiUtils.isOldMiui()) {
            intent.putExtra("tutorial_url", "http://tutorial.example/tutorial/intercept_old.html");
        } else if (MiuiUtils.isMiuiV6()) {
            intent.putExtra("tutorial_url", "http://tutorial.example/tutorial/miui_v6_harassment.html");
        }
        intent.putExtra("tutorial_title", getString(R.string.miui_permission_guide_harassment_web_title));
        startActivityForResult(intent, 1999);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the tutorial, including a cancel, ends the guide.
        if (requestCode == 1999) {
            finish();
        }
    }

    private void showTransparentInfo(String msg) {
        // Shows the hint text in TransparentInfoActivity on top of the settings screen that was
        // just opened.
        Intent intent = new Intent(this, TransparentInfoActivity.class);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }
}
