/*
 * Shows the account security screen: the bound phone number, a row to change or bind it, and an
 * entry for resetting the password. The number is read from ConfigServiceProxy once the service is
 * bound and reformatted with PhoneNumUtil; it is reloaded after any activity result while it is
 * still empty. A broadcast receiver for user-data changes is registered in onCreate and
 * unregistered in onDestroy, so those two calls must stay paired. Tapping the phone row opens
 * PhoneBoundActivity for a result when a number is known, and FillPhoneNumberActivity otherwise.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public class AccountSaftyActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar topBar;
    private TextView rebindPhoneView;
    private TextView phoneNumberView;
    private View rebindPhoneLayout;
    private TextView resetPasswordView;

    /**
     * The display form of the bound number built by loadBoundPhone. Null or empty means no number
     * is known, which makes onClick choose the bind flow.
     */
    private String boundPhone;

    private BroadcastReceiver userDataReceiver = new UserDataChangedReceiver(this);

    private void registerUserDataReceiver() {
        // Only broadcasts with this exact action string reach userDataReceiver.
        IntentFilter filter = new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_APP_USER_DATA_CHANGED");
        this.registerReceiver(this.userDataReceiver, filter);        
    }

    private void unregisterUserDataReceiver() {
        this.unregisterReceiver(this.userDataReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_account_safty);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_setting_account_safty);

        
        rebindPhoneView = (TextView) findViewById(R.id.tv_rebind_phone);
        phoneNumberView = (TextView) findViewById(R.id.tv_phone_no);  
        rebindPhoneLayout = findViewById(R.id.rl_rebind_phone);
        rebindPhoneLayout.setOnClickListener(this);

        resetPasswordView = (TextView) findViewById(R.id.tv_reset_password);
        resetPasswordView.setOnClickListener(this);

        registerUserDataReceiver();
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.refreshState();
        refreshPlaceholder();
        loadBoundPhone();
    }

    @Override
    protected void onDestroy() {
        unregisterUserDataReceiver();
        super.onDestroy();
    }

    private void refreshPlaceholder() {
    }

    final void loadBoundPhone() {
        try {
            boundPhone = ConfigServiceProxy.getPhoneNumber();
            // splitPhoneNumber gives a pair of country code and local number, or null, in which
            // case the raw number is kept. If the first part equals the current country code, only
            // the local part is shown; otherwise both parts are shown with a space between them.
            Pair<String, String> formattedBoundPhone = PhoneNumUtil.splitPhoneNumber(getApplicationContext(), boundPhone);
            if(formattedBoundPhone != null) {
                String myZone = PhoneNumUtil.getCurrentCountryCode(getApplicationContext());
                if(TextUtils.equals(myZone, formattedBoundPhone.first)) {
                    boundPhone = formattedBoundPhone.second;
                } else {
                    boundPhone = formattedBoundPhone.first + " " + formattedBoundPhone.second;
                }
            }
        } catch (YYServiceUnboundException e) {

        }
        // An empty number leaves the text view as it was.
        if(!TextUtils.isEmpty(boundPhone)) {
            phoneNumberView.setText(boundPhone);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Any activity result retries the load while no number is known yet.
        if(TextUtils.isEmpty(boundPhone)) {
            loadBoundPhone();
        }
        switch(requestCode) {
            // Request code 4 is the one onClick uses for PhoneBoundActivity; the returned "phone"
            // extra replaces the shown number.
            case 4:
                // update bind phone number ui
                if(data != null) {
                    String phoneNumber = data.getStringExtra("phone");
                    if(!TextUtils.isEmpty(phoneNumber)) {
                        phoneNumberView.setText(phoneNumber);
                    }
                }
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.rl_rebind_phone) {
            if(!TextUtils.isEmpty(boundPhone)) {
                intent.setClass(this, PhoneBoundActivity.class);
                intent.putExtra("extra_phone", boundPhone);
                startActivityForResult(intent, 4);
                return;
            } 
            intent.setClass(this, FillPhoneNumberActivity.class);
            // FillPhoneNumberActivity is started with operation 3, and no result is awaited.
            intent.putExtra("extra_operation", 3);
            startActivity(intent);
        } else if (id == R.id.tv_reset_password) {
            Intent resetIntent = new Intent(this, PWSettingActivity.class);
            // The screen opening PWSettingActivity is marked by "extra_key_from" set to 1.
            resetIntent.putExtra("extra_key_from", 1);
            startActivity(resetIntent);
        }
    }
}
