package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Shows the phone the account is bound to ("extra_phone") and starts the rebind flow. When the
 * rebind returns a new number it is handed back to the caller as "phone".
 */
public class PhoneBoundActivity extends BaseActivity implements View.OnClickListener {

    static final int REQUEST_REBIND = 1;

    private DefaultRightTopBar topBar;
    private TextView phoneView;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_phone_bound);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_setting_phone_title);
        phoneView = (TextView) findViewById(R.id.tv_phone_no);
        Button rebind = (Button) findViewById(R.id.btn_rebind);
        rebind.setOnClickListener(this);
        phone = getIntent().getStringExtra("extra_phone");
        showPhone();
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topBar.refreshState();
    }

    private void showPhone() {
        phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rebind) {
            Intent intent = new Intent(this, FillPhoneNumberActivity.class);
            intent.putExtra("extra_operation", 3);
            startActivityForResult(intent, REQUEST_REBIND);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REBIND && data != null) {
            String newPhone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(newPhone)) {
                phone = newPhone;
                showPhone();
                Intent result = new Intent();
                result.putExtra("phone", newPhone);
                setResult(RESULT_OK, result);
            }
        }
    }
}
