package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.yymeet.R;

/**
 * Asks, over whatever screen is on top, whether the app's dial pad should take the place of the
 * system's calls: the answer is kept (AppPreferences' bind-system-dial flag) and the dialog goes.
 */
public class BindSysDialDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCommonAlert(R.string.str_dialog_title_tip, getText(R.string.setting_message_replace_systemdial), R.string.ok,
                R.string.cancel, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any button other than the positive one stores false. The application
                        // context is used because this activity finishes right after.
                        AppPreferences.setBindSysDial(getApplicationContext(), v.getId() == R.id.btn_positive);
                        finish();
                    }
                });
    }
}
