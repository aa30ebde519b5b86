/*
 * Unbinds the account's email after asking for the password. The typed password is MD5-hashed with
 * NetworkUtil.md5 and sent through UserServiceOutlets.unbindEmail while a progress indicator is
 * shown; the callback receives this activity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class BindEmailUnbindActivity extends BaseActivity implements View.OnClickListener {
	
	private DefaultRightTopBar topBar;
	private EditText passwordInput;
	private Button confirmButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_activity_bind_email_unbind);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.xhalo_setting_unbind_mail);
		passwordInput = (EditText) findViewById(R.id.tv_mail_unbind_passwd);
		confirmButton = (Button) findViewById(R.id.btn_mail_unbind_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onServiceBound() {
		super.onServiceBound();
		topBar.refreshState();
	}

	@Override
	public void onClick(View v) {
		String unbindPasswd = passwordInput.getText().toString();
		// The text is not trimmed, so a password made only of spaces passes this check and is
		// hashed as typed.
		if (TextUtils.isEmpty(unbindPasswd)) {
			Toast.makeText(this, R.string.xhalo_setting_unbind_mail_enter_pw, Toast.LENGTH_SHORT).show();
		} else {
			String md5_passwd = NetworkUtil.md5(unbindPasswd);
			showProgress(R.string.xhalo_setting_unbind_mail_progress);
			try {
				UserServiceOutlets.unbindEmail(md5_passwd, new ActiveCodeHistoryCallback(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				hideProgress();
			}
		}		
	}

}
