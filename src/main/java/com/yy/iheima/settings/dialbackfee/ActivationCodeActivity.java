/*
 * Screen where the user types in an activation code, or arrives with one, and redeems it for free
 * dial-back call time. onCreate sets up the views. If the launching intent carries a code under
 * "key_activation_code_id", onCreate fills the field and submits the code at once. The button and
 * the Enter key (through EnterKeyListener) both call sendActivationCode, which sends the request
 * through DialbackOutlet with this activity as the result listener. onResult turns the server's
 * result code into an alert or a toast. On success it refreshes the minutes shown and registers an
 * ActivationBillCallback so that later charge updates keep the figure current.
 */
package com.yy.iheima.settings.dialbackfee;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.dialback.CallbackActivationCodeResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

/**
 * Acts as the click listener for the submit button and as the listener for the activation-code
 * result.
 */
public class ActivationCodeActivity extends BaseActivity implements View.OnClickListener, CallbackActivationCodeResListener {
    public static final String TAG = ActivationCodeActivity.class.getSimpleName();

    private Context context;
    
    private DefaultRightTopBar topBar;
    
    private TextView gainTimeView;
    
    private Button inviteButton;
    
    /**
     * Package-private because EnterKeyListener reads the typed text from it.
     */
    EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialback_gain_charge);
        // Kept so that onResult can build its toast from the activity reference.
        context = this;

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.activation_code);

        gainTimeView = (TextView) findViewById(R.id.tv_number_view);
        TextView descriptionView = (TextView) findViewById(R.id.tv_description);
        descriptionView.setText(R.string.activation_code_gain_charge_suggest);

        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setText(R.string.activation_code_gain);
        inviteButton.setOnClickListener(this);

        findViewById(R.id.ll_activation_code_container).setVisibility(View.VISIBLE);
        codeEditText = (EditText) findViewById(R.id.et_activation_code);
        codeEditText.setOnKeyListener(new EnterKeyListener(this));
        
        // The code is submitted here, in onCreate, before onYYCreate has run. If the service is
        // not ready yet, sendActivationCode shows no progress dialog and sends nothing.
        String code = getIntent().getStringExtra("key_activation_code_id");
        if (!TextUtils.isEmpty(code)) {
            codeEditText.setText(code);
            sendActivationCode(code);
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // This runs once the service is available, so this is the first point where the balance
        // can be read without YYServiceUnboundException.
        topBar.setShowConnectionEnabled(true);
        updateGainTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite:
                sendActivationCode(codeEditText.getText().toString());
                break;
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int seconds, int result, int changedValue) throws RemoteException {
        // The dialog was opened by sendActivationCode. Hiding it first closes it for every result,
        // including unknown ones.
        hideProgressDialog();
        String info = null;
        switch (result) {
            case -1:
                info = getString(R.string.qr_red_packet_server_error);
                break;
            case 0:
                // Only success re-reads the balance and attaches the charge listener. Every other
                // branch leaves the shown minutes as they are.
                updateActivationBill();
                // The server reports the gained time in seconds, and integer division turns it
                // into whole minutes: 150 seconds gives 2.
                showCommonAlert(0, getString(R.string.activation_code_get_success, seconds / 60), null);
                // Returning here skips the toast at the end, so success shows only the alert.
                return;
            case 1:
                info = getString(R.string.activation_code_already_get);
                break;
            case 2:
                info = getString(R.string.activation_code_obsolete);
                break;
            case 3:
                info = getString(R.string.activation_code_not_exist);
                break;
            case 6:
                info = getString(R.string.qr_red_packet_phone_no_bind);
                break;
            case 13:
                info = getString(R.string.qr_red_packet_getting_time_out);
                break;
            // Codes 4, 7 and 8 all share the "no qualification" message.
            case 4:
            case 7:
            case 8:
                info = getString(R.string.activation_code_get_fail_no_qualify);
                break;
            case 5:
                info = getString(R.string.activation_code_get_fail_dup_patch);
                break;
            // Any code not listed, such as 9 or -2, falls back to the generic failure text.
            default:
                info = getString(R.string.error_failed);
                break;
        }
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Reads dial-back info item 8 as seconds and shows whole minutes, so 125 seconds shows as 2.
     * If the service is unbound, the error is logged and the view keeps its old text.
     */
    final void updateGainTime() {
        try {
            int value = DialbackOutlet.getDialbackInfo(8);
            int leftMinutes = value / 60;
            gainTimeView.setText(String.valueOf(leftMinutes));
        } catch (YYServiceUnboundException e) {
            Log.e(TAG, "setGainChargeTime error :", e);
        }
    }
    
    final void sendActivationCode(String code) {
        // Strips leading and trailing whitespace but keeps spaces inside the code, so "  AB 12\n"
        // becomes "AB 12".
        code = code.replaceAll("^\\s+|\\s+$", "");
        // A code that is empty or only whitespace stops here with a toast and no request.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.activation_code_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Both a usable network and a live linkd connection are required before anything is
            // sent. If either is missing, the user gets the network toast.
            if (FileUtil2.isNetworkAvailable(this) && LinkdHelper.isConnected()) {
                if (ServiceStatus.isReady()) {
                    // The dialog stays up until onResult hides it.
                    showProgressDialog(R.string.qr_red_packet_getting);
                    // The second argument is passed as 0, and this activity receives the outcome
                    // through onResult.
                    DialbackOutlet.startDialback(code, 0, this);
                } 
            } else {
                // The message string comes from the com.yy.iheima R class, not from
                // com.yy.yymeet.R like the rest of this screen.
                Toast.makeText(this, com.yy.iheima.R.string.network_not_available, Toast.LENGTH_SHORT).show();
            }
        } catch (YYServiceUnboundException e) {
            Log.e("sendRequest error :", e.getMessage());
        }
    }
    
    /**
     * Refreshes the minutes now and then installs a fresh ActivationBillCallback as the call-state
     * listener, so later charge updates repaint the view. If the service is unbound, the error is
     * logged.
     */
    private void updateActivationBill() {
        try {
            updateGainTime();
            ActivationBillCallback callback = new ActivationBillCallback(this);
            DialbackOutlet.setDialbackCallStateListener(callback);
        } catch (YYServiceUnboundException e) {
            Log.e(TAG, "updataActivationBill error :", e);
        }
    }
}
