/*
 * Shows the account's bound email and offers to unbind it. The displayed text comes from
 * ConfigServiceProxy once the service is bound. The unbind button sends that same value, with the
 * region code, session key and secret key bytes, to BindMailHelper.unbindEmail. When a result for
 * request code 8212 comes back as RESULT_OK, the screen passes RESULT_OK to its own caller and
 * closes.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.BindMailHelper;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class BindEmailFinishedActivity extends BaseActivity implements View.OnClickListener {
	private TextView boundMailView;
	private DefaultRightTopBar topBar;
	private Button unbindButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_activity_bind_email_already);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.xhalo_setting_bind_mail);
		boundMailView = (TextView) findViewById(R.id.tv_mail_bound);
		unbindButton = (Button) findViewById(R.id.btn_mail_unbind);
		unbindButton.setOnClickListener(this);
	}

	@Override
	public void onServiceBound() {
		super.onServiceBound();
		topBar.refreshState();
		// An unbound service and a null or empty value both end in an empty label.
		String maskedEmail = null;
		try {
			maskedEmail = ConfigServiceProxy.getAvatarUrl();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(maskedEmail)) {
			boundMailView.setText(maskedEmail);
		}else{
			boundMailView.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mail_unbind:
			try {
				// No progress is shown and nothing is checked before the request; with the service
				// unbound the click only prints the stack trace.
				BindMailHelper.unbindEmail(ConfigServiceProxy.getRegionCode(), ConfigServiceProxy.getAvatarUrl(),
						ConfigServiceProxy.getSessionKey(), ConfigServiceProxy.getSecretKeyBytes(),
						new BindEmailListener(this));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Other request codes and non-OK results are ignored, so the screen stays open.
		case 8212:
			if (resultCode == RESULT_OK) {
				LevelLogUtil.error("xhalo-app", "## unbind email done, finish activity immediately.");
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
	
}
