/*
 * Decides where an external contact-detail launch should go, based on whether the splash setup has
 * run and on the running status stored in AppPrefs. The phone extra is first copied to the key the
 * base contact screen uses, and the base class then builds the screen. After that the activity
 * either stays, or forwards the same extras to the splash or login screen and finishes itself.
 * Re-delivered intents get the same key copy, and the back key first switches the tab host to
 * "near".
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.os.Bundle;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ContactDetailActivityExt extends ContactActivity {
    public static final String TAG = ContactDetailActivityExt.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null == intent) {
            LevelLogUtil.error(TAG, "onCreate getIntent=null");
            super.onCreate(savedInstanceState);
            return;
        }

        // The copy is made before super.onCreate, so the base class's onCreate already finds the
        // phone under "format_phone"; when "key_phone" is absent the copied value is null.
        intent.putExtra("format_phone", intent.getStringExtra("key_phone"));
        super.onCreate(savedInstanceState);

        int runningStatus = AppPrefs.getRunningStatus(this);
        if (!SplashActivity.isInitialized()) {
            LevelLogUtil.debug(TAG, "onCreate() : SplashActivity not init yet, go to SplashActivity");
            // needReturn ends up true only for statuses other than 0, 1 and 2. For example, status
            // 4 with no splash setup opens the splash with the transition action and a true flag,
            // while status 1 sends a false flag and no action.
            boolean needReturn = true;
            // statuses 0, 1 and 2: the app has not finished its first run yet
            if (runningStatus == 0 || runningStatus == 1 || runningStatus == 2) {
                needReturn = false;
            }
            goToSplash(intent, needReturn);
        } else {
            switch (runningStatus) {
                case 0:
                case 1:
                case 2:
                    LevelLogUtil.debug(TAG, "onCreate() : APP_STATUS_NEVER_RUN");
                    goToSplash(intent, false);
                    break;
                case 3: // logged out
                    LevelLogUtil.debug(TAG, "onCreate() :Have been logout");
                    Intent intent2 = new Intent();
                    // The flag lets the login screen recognise this route through
                    // isFromContactDetail, and all original extras go along with it.
                    intent2.putExtra("from_contact_detail_ext", true);
                    intent2.putExtras(intent.getExtras());
                    intent2.setClass(this, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                    break;
                case 4: // normal
                    LevelLogUtil.debug(TAG, "onCreate() : Status ok.");
                    // Only in the normal status does this activity stay open; the topbar's left
                    // button is rebound to NearTabClickListener.
                    topbar.setLeftClickListener(new NearTabClickListener(this));
                    break;
                default:
                    LevelLogUtil.debug(TAG, "onCreate() : default runningStatus=" + runningStatus);
                    goToSplash(intent, false);
                    break;
            }
        }
    }

    /**
     * Builds an explicit splash intent that carries every original extra and stores needReturn
     * under "from_contact_detail_ext", so isFromContactDetail reports it on the other side. It
     * then finishes this activity so it does not stay beneath the splash.
     */
    private void goToSplash(Intent intent, boolean needReturn) {
        LevelLogUtil.error(TAG, "goToSplash needReturn=" + needReturn);
        Intent intent2 = new Intent();
        intent2.setClass(this, SplashActivity.class);
        if (needReturn) {
            intent2.setAction("sg.bigo.xhalo.weihui.activity.transition");
        }
        intent2.putExtras(intent.getExtras());
        intent2.putExtra("from_contact_detail_ext", needReturn);
        startActivity(intent2);
        finish();
    }

    /**
     * Reads the flag without throwing on a null intent; it returns false when the intent is null
     * or the extra is missing.
     */
    public static boolean isFromContactDetail(Intent intent) {
        return (null != intent) ? intent.getBooleanExtra("from_contact_detail_ext", false) : false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null == intent) {
            LevelLogUtil.error(TAG, "onNewIntent it=null");
            return;
        }

        // Applies the same phone-key copy as onCreate before the base class's handleIntent
        // processes the new intent.
        intent.putExtra("format_phone", intent.getStringExtra("key_phone"));
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The tab switch is requested before super.onBackPressed finishes this activity.
        FragmentTabs.switchTab(this, "near");
        super.onBackPressed();
    }
}
