/*
 * Debug screen for choosing environment settings. initViews reads the current uri, svc, combo and
 * web settings from Env into fields and checks the matching radio buttons and checkbox.
 * checkedListener, an EnvSettingCheckedListener given this activity, handles the three radio
 * groups, and WebCheckChangeListener maps the checkbox to Debug or Normal. Choices stay in the
 * fields until onPause, which writes all four back to Env and turns PayHelper's dev mode on only
 * for the Dev uri setting. In debug builds, the arrow view opens the text of tv_title as a web
 * page.
 */
package com.yy.mobile.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.prefs.PreferenceHelper;
import com.garvato.core.Env;
import com.garvato.core.pay.PayHelper;

public class EnvSettingActivity extends BaseActivity implements View.OnClickListener {
    private SimpleTitleBar titleBar;
    /**
     * Package-private, so package code holding the activity, such as a listener it was given to,
     * can read and assign them; saveSettings writes whatever they hold.
     */
    Env.UriSetting uriSetting;
    Env.SvcSetting svcSetting;
    Env.ComboSetting comboSetting;
    Env.WebSetting webSetting;
    private RadioGroup uriGroup;
    private RadioGroup svcGroup;
    private RadioGroup comboGroup;
    private CheckBox webCheck;
    private CheckBox productChannelCheck;
    private EditText svcTypeEdit;

    /**
     * One listener instance, created during field initialization before onCreate, is shared by all
     * three radio groups and receives this activity.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new EnvSettingCheckedListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_setting);
        initViews();
    }

    private class WebCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isCheckd) {
            if (isCheckd) {
                webSetting = Env.WebSetting.Debug;
            } else {
                webSetting = Env.WebSetting.Normal;
            }
        }
    }

    private void initViews() {
        uriGroup = (RadioGroup) findViewById(R.id.rg_uri_setting);
        // Listeners are attached before the initial setChecked calls below, so checking the saved
        // options also fires them.
        uriGroup.setOnCheckedChangeListener(checkedListener);
        RadioButton rbUriDev = (RadioButton) findViewById(R.id.rb_uri_setting_dev);
        RadioButton rbUriProduct = (RadioButton) findViewById(R.id.rb_uri_setting_product);
        RadioButton rbUriTest = (RadioButton) findViewById(R.id.rb_uri_setting_test);

        svcGroup = (RadioGroup) findViewById(R.id.rg_svc_setting);
        svcGroup.setOnCheckedChangeListener(checkedListener);
        RadioButton rbSvcDev = (RadioButton) findViewById(R.id.rb_svc_setting_dev);
        RadioButton rbSvcProduct = (RadioButton) findViewById(R.id.rb_svc_setting_product);
        RadioButton rbSvcTest = (RadioButton) findViewById(R.id.rb_svc_setting_test);

        comboGroup = (RadioGroup) findViewById(R.id.rg_combo_setting);
        comboGroup.setOnCheckedChangeListener(checkedListener);
        RadioButton rbComboDev = (RadioButton) findViewById(R.id.rb_combo_setting_dev);
        RadioButton rbComboProduct = (RadioButton) findViewById(R.id.rb_combo_setting_product);
        RadioButton rbComboCustom = (RadioButton) findViewById(R.id.rb_combo_setting_custom);

        webCheck = (CheckBox) findViewById(R.id.rg_web_setting);
        webCheck.setOnCheckedChangeListener(new WebCheckChangeListener());

        svcTypeEdit = (EditText) findViewById(R.id.et_svc_type);

        // A value matching none of the three branches leaves every button in the group unchecked.
        uriSetting = Env.getInstance().getUriSetting();
        if (uriSetting == Env.UriSetting.Dev) {
            rbUriDev.setChecked(true);
        } else if (uriSetting == Env.UriSetting.Product) {
            rbUriProduct.setChecked(true);
        } else if (uriSetting == Env.UriSetting.Test) {
            rbUriTest.setChecked(true);
        }

        svcSetting = Env.getInstance().getSvcSetting();
        if (svcSetting == Env.SvcSetting.Dev) {
            rbSvcDev.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.Product) {
            rbSvcProduct.setChecked(true);
        } else if (svcSetting == Env.SvcSetting.Test) {
            rbSvcTest.setChecked(true);
        }

        comboSetting = Env.getInstance().getComboSetting();
        if (comboSetting == Env.ComboSetting.Dev) {
            rbComboDev.setChecked(true);
        } else if (comboSetting == Env.ComboSetting.Product) {
            rbComboProduct.setChecked(true);
        } else if (comboSetting == Env.ComboSetting.Custom) {
            rbComboCustom.setChecked(true);
        }

        // webSetting is assigned before the checkbox is set, so a change event fired by
        // setChecked(true) maps back to the same Debug value.
        webSetting = Env.getInstance().getWebSetting();
        if (webSetting == Env.WebSetting.Debug) {
            webCheck.setChecked(true);
        } else if (webSetting == Env.WebSetting.Normal) {
            webCheck.setChecked(false);
        }

        fillSvcType();
        // Only debug builds get the arrow handler, so in other builds onClick only sees the title
        // bar's button.
        if (DebugConfig.getInstance().isDebug()) {
            findViewById(R.id.iv_arrow).setOnClickListener(this);
        }

        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("环境设置");
        // The left button reports to onClick, which finishes the activity for the
        // simple_title_left id.
        titleBar.setLeftButton(R.drawable.icon_nav_back, this);
    }

    @Override
    protected void onPause() {
        // Saves on every pause, including when leaving for the web view, so the screen's choices
        // persist as soon as it loses focus.
        super.onPause();
        saveSettings();
    }

    /**
     * Writes a fixed code string into the edit box for the Dev, Product or Test svc setting; any
     * other value leaves the box's text unchanged.
     */
    final void fillSvcType() {
        if (svcSetting == Env.SvcSetting.Dev) {
            svcTypeEdit.setText("60005");
        } else if (svcSetting == Env.SvcSetting.Product) {
            svcTypeEdit.setText("15013");
        } else if (svcSetting == Env.SvcSetting.Test) {
            svcTypeEdit.setText("60035");
        }
    }

    private void saveSettings() {
        Env.getInstance().setUriSetting(uriSetting);
        Env.getInstance().setSvcSetting(svcSetting);
        Env.getInstance().setComboSetting(comboSetting);
        Env.getInstance().setWebSetting(webSetting);
        if (productChannelCheck != null) {
            PreferenceHelper.getInstance().putBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", productChannelCheck.isChecked());
        }
        // Dev mode follows only the uri setting; the svc and combo choices do not affect it.
        PayHelper.setDevMode(uriSetting == Env.UriSetting.Dev);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.iv_arrow) {
                TextView tv = (TextView) findViewById(R.id.tv_title);
                String url = tv.getText().toString();
                if (null != url && url.length() > 0 && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                if (URLUtil.isValidUrl(url)) {
                    NavigationUtils.toWebView(this, url);
                } else {
                    toast("invalid url!");
                }
            } else if (v.getId() == R.id.simple_title_left) {
                this.finish();
            }
        }
    }
}
