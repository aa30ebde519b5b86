/*
 * Lets the user bind an email address to the account. Once the service is bound, an address that
 * is bound but unverified is prefilled and an unverified tip is shown. The confirm button checks
 * the trimmed input, then passes it to BindMailHelper.bindEmail along with the region code,
 * session key and secret key bytes from ConfigServiceProxy, and a callback that is given the
 * address.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.BindMailHelper;
import sg.bigo.xhalo.iheima.util.EmailValidator;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailInput;
    private DefaultRightTopBar topBar;
    private Button confirmButton;
    TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_bind_email);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_setting_bind_mail);
        emailInput = (EditText) findViewById(R.id.et_mail);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        tipText = (TextView) findViewById(R.id.txt_mail_tip);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        try {
            // If the service is unbound, the catch leaves the form untouched and the top bar is
            // still refreshed below.
            int authFlags = ConfigServiceProxy.getAuthFlags();
            // email bound but not verified yet
            if ((authFlags & 2) != 0) {
                // The prefilled text is whatever ConfigServiceProxy.getAvatarUrl() returns; it is
                // written into the editable field.
                String maskedEmail = ConfigServiceProxy.getAvatarUrl();
                emailInput.setText(maskedEmail);
                tipText.setText(R.string.xhalo_setting_bind_mail_unverify_tip);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        topBar.refreshState();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener; other ids are ignored.
        switch (v.getId()) {
        case R.id.btn_confirm:
            submitEmail();
            break;
        }

    }

    private void submitEmail() {
        // Leading and trailing spaces are removed before validation, so they never reach the
        // validator or the request.
        String email = emailInput.getText().toString().trim();
        if (!EmailValidator.isValidEmail(email)) {
            Toast.makeText(this, R.string.xhalo_invalid_email_address, Toast.LENGTH_SHORT).show();
        } else {
            showProgress(R.string.xhalo_setting_bind_mail_progress);
            boolean canceled = false;
            try {
                // A true result leaves the progress shown. A false result, or a
                // YYServiceUnboundException that leaves canceled false, hides the progress below
                // and shows the long failure toast.
                canceled = BindMailHelper.bindEmail(ConfigServiceProxy.getRegionCode(), email,
                        ConfigServiceProxy.getSessionKey(),
                        ConfigServiceProxy.getSecretKeyBytes(), new VipJoinCallback(this, email));
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "bind email error", e);
            }
            if (!canceled) {
                hideProgress();
                Toast.makeText(this, R.string.xhalo_setting_bind_mail_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

}
