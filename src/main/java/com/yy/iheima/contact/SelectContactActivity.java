/*
 * Handles two kinds of incoming intent: a VIEW on a contact data row, and a shortcut-open request.
 * It routes the user by the stored login state to the splash screen, the relogin screen, a contact
 * page, or a free call to the number read from the row. When the service is online but the link is
 * down, it shows a layout and calls LinkdHelper.connect with itself as the IResultListener. When
 * the service is offline, it registers as a VoipStateListener and starts the service. Either wait
 * ends by opening the keypad tab with the number, or with a toast, and then finishing. A delayed
 * task is posted 30 seconds after start and removed in finish.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.startup.SplashActivity;
import com.yy.iheima.util.CallUtil;
import com.yy.sdk.service.IResultListener;
import com.yy.yymeet.R;

import java.util.HashSet;

public class SelectContactActivity extends Activity implements ServiceStatus.VoipStateListener, IResultListener {
    /**
     * Actions accepted by onCreate; any other action, including a null one, finishes the activity
     * at once.
     */
    private static final HashSet allowedActions = new HashSet();
    /**
     * Set only from the data4 column in the VIEW path. The status callbacks read it later, so it
     * must stay set while the activity waits.
     */
    String phoneNumber = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = new SelectContactTimeoutTask(this);

    static {
        allowedActions.add("android.intent.action.VIEW");
        allowedActions.add("com.yy.yymeet.EXTRA_SHORTCUT_OPEN");
    }

    /**
     * Every exit path ends here, so the timeout task is removed before it can run against a closed
     * activity.
     */
    public void finish() {
        this.handler.removeCallbacks(this.timeoutRunnable);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (allowedActions.contains(action)) {
            // Posted before the login check, so the 30-second limit also covers the wait for the
            // service or the link.
            this.handler.postDelayed(this.timeoutRunnable, 30000);
            int loginState = AppPreferences.getRunningStatus(this);
            // States 0 to 2, and any value other than 3 or 4, go to the splash screen, and 3 goes
            // to relogin. Only state 4 continues to handle the intent.
            if (loginState == 0 || loginState == 1 || loginState == 2) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (loginState == 3) {
                Intent reloginIntent = new Intent();
                reloginIntent.setClass(this, ReloginActivity.class);
                startActivity(reloginIntent);
                finish();
            } else if (loginState != 4) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                Cursor cursor;
                Log.d("selectContact", "getAction = " + getIntent().getAction());
                Log.d("selectContact", "getData = " + getIntent().getData());
                if ("android.intent.action.VIEW".equals(action)) {
                    try {
                        // Queries the intent's data URI with all columns and keeps data4 of the
                        // first row only. Any exception during the query finishes the activity
                        // without a message.
                        cursor = getContentResolver().query(intent.getData(), null, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToNext()) {
                                this.phoneNumber = cursor.getString(cursor.getColumnIndex("data4"));
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                } else if ("com.yy.yymeet.EXTRA_SHORTCUT_OPEN".equals(action)) {
                    // A uid of 0 means the extra is absent, so the shortcut falls back to the
                    // key_phone string extra.
                    int uid = intent.getIntExtra("key_uid", 0);
                    if (uid != 0) {
                        ContactUtils.openContactDetailFromSource(this, uid, 0);
                        Log.e("SelectContactActivity", "shortcut uid=" + uid);
                    } else {
                        String phone = intent.getStringExtra("key_phone");
                        Log.e("SelectContactActivity", "shortcut number=" + phone);
                        ContactUtils.openContactByPhone(this, -1, phone, null);
                    }
                    // The shortcut path always finishes here and never reaches the call logic
                    // below.
                    finish();
                    return;
                }
                // Only the VIEW path gets here. A missing row, or a null or empty data4, ends the
                // activity.
                if (TextUtils.isEmpty(this.phoneNumber)) {
                    finish();
                } else if (ServiceStatus.isServiceOnline() && LinkdHelper.isConnected()) {
                    // Dialing oneself is blocked by comparing the formatted number with the stored
                    // own number. If formatPhone returns null, the call goes ahead.
                    String p = ContactPool.getInstance().formatPhone(this.phoneNumber);
                    if (p != null && p.equals(ContactPool.getInstance().getSelfPhone())) {
                        Toast.makeText(getApplicationContext(), R.string.tip_can_not_dial_self, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        CallUtil.startFreeCall(this, 0, this.phoneNumber, this.phoneNumber, null, false, true);
                        finish();
                    }
                } else if (ServiceStatus.isServiceOnline()) {
                    // The activity stays open while it waits, so a layout is shown first.
                    showContentView();
                    requestDialConnect();
                } else {
                    showContentView();
                    registerVoipListener();
                }
            }
        } else {
            finish();
        }
    }

    private void showContentView() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_select_contact);
    }

    private void registerVoipListener() {
        // The listener is added before the service is started, so a status report that comes right
        // after startup still reaches onLinkdStatus.
        ServiceStatus.addListener(this);
        ServiceStatus.startService(getApplicationContext());
    }

    private void requestDialConnect() {
        LinkdHelper.connect(this);
    }

    public void onLinkdStatus(boolean connected) {
        // The listener is removed first, so one registration is handled once. The isFinishing
        // check skips the work if the timeout or the user already closed the activity.
        ServiceStatus.removeListener(this);
        if (!isFinishing()) {
            if (connected) {
                // The reported state can say connected while LinkdHelper is not yet connected. In
                // that case a connect is requested, and the result comes through onCallReady or
                // onCallFailed.
                if (LinkdHelper.isConnected()) {
                    String phone = this.phoneNumber;
                    openKeypad(phone);
                    finish();
                    return;
                }
                requestDialConnect();
                return;
            }
            Toast.makeText(this, com.yy.iheima.R.string.weihui_account_call_fail_linkd_disconnect, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onCallReady() throws RemoteException {
        if (!isFinishing()) {
            openKeypad(this.phoneNumber);
            finish();
        }
    }

    public void onCallFailed(int reason, String info) throws RemoteException {
        if (!isFinishing()) {
            Toast.makeText(this, com.yy.iheima.R.string.weihui_account_call_fail_linkd_disconnect, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openKeypad(String phone) {
        Intent intent = new Intent(this, FragmentTabs.class);
        intent.putExtra("tab", "keypad");
        intent.putExtra("from_system_contact_phone_call", phone);
        startActivity(intent);
    }

    public IBinder asBinder() {
        return null;
    }
}
