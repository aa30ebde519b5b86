package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.drarimex.iheima.outlets.ServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Raises the account's credit by verifying this device with the account's phone (opened from a
 * "verify your device" prompt while signed in, extra_phone): the same SMS code steps as
 * {@link VerifyDeviceActivity}; with extra_verify_only (the default) the phone is only marked as
 * this device's active phone, otherwise the SMS statistics of the sign-in are sent too. The screen
 * closes once the code is accepted.
 */
public class CreditVerifyDeviceActivity extends VerifyDeviceActivity {
    static final String TAG = "CreditVerifyDeviceActivity";

    boolean verifyOnly = true;
    SmsStatsCollector statsCollector;

    @Override
    protected int layoutId() {
        return R.layout.xhalo_activity_credit_verify_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are ready if the base class calls an
        // override during it.
        verifyOnly = getIntent().getBooleanExtra("extra_verify_only", true);
        statsCollector = SmsStatsCollector.getInstance();
        super.onCreate(savedInstanceState);
        // The layout may have no top bar.
        if (topbar != null) {
            topbar.setTitle(R.string.xhalo_login_by_sms_title);
        }
    }

    @Override
    protected void sendFirstPin() {
        // The statistics are reset and started only on the first code. Resends go through
        // requestPin and keep counting.
        statsCollector.reset();
        statsCollector.startStats();
        super.sendFirstPin();
    }

    /**
     * Each factory returns this flow's own class, so the base steps call back into this screen.
     */
    @Override
    protected Runnable newCountdownTask() {
        return new CreditResendCountdownTask(this);
    }

    @Override
    protected android.view.View.OnClickListener newResendCallListener(TextView resend, TextView call,
                                                                     AlertDialog dialog) {
        return new CreditResendCallClickListener(this, resend, call, dialog);
    }

    @Override
    protected sg.bigo.xhalo.iheima.login.SmsInboxWatcher.SmsMatcher newSmsMatcher() {
        return new CreditPinCodeValidator(this);
    }

    @Override
    void requestPin() {
        expireTime = System.currentTimeMillis() - 10000L;
        // This lets the inbox watcher handle the next matching SMS again.
        smsInbox.setHandled(false);
        // The countdown starts before the request is sent. If the service is unbound,
        // resetPinState undoes it so the user can ask again.
        startCountdown();
        try {
            ServiceOutlets.getPin(puid, PIN_TYPE_LOGIN, new CreditPinResultCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "getPin: service unbound");
            resetPinState();
        }
    }

    @Override
    void callPhone() throws YYServiceUnboundException {
        // An unbound service is thrown on to the caller, not handled here.
        ServiceOutlets.fetchInfo(puid, new CreditPinBroadcastCallback(this));
    }

    @Override
    protected void loginWithPin(String pin) {
        // The code is sent as bytes in the platform charset, which is UTF-8 on Android.
        CallIpcOutlet.loginWithPinCode(puid, pin.getBytes(), new CreditLoginCallback(this, puid));
    }
}
