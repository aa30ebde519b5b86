package com.yy.mobile.ui.setting;

import android.widget.RadioGroup;

import com.duowan.mobile.R;
import com.garvato.core.Env;

/**
 * The environment radio groups: the choice is held on the screen and stored when it pauses; a new
 * service environment also shows its service type.
 */
class EnvSettingCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final EnvSettingActivity activity;

    EnvSettingCheckedListener(EnvSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the activity's fields change here; nothing is stored until the screen pauses. The
        // id of any other button is ignored.
        if (checkedId == R.id.rb_uri_setting_dev) {
            activity.uriSetting = Env.UriSetting.Dev;
        } else if (checkedId == R.id.rb_uri_setting_product) {
            activity.uriSetting = Env.UriSetting.Product;
        } else if (checkedId == R.id.rb_uri_setting_test) {
            activity.uriSetting = Env.UriSetting.Test;
        } else if (checkedId == R.id.rb_svc_setting_dev) {
            activity.svcSetting = Env.SvcSetting.Dev;
            // Only a service change refills the service type shown. The refill comes after the new
            // value is set, so it sees that value.
            activity.fillSvcType();
        } else if (checkedId == R.id.rb_svc_setting_product) {
            activity.svcSetting = Env.SvcSetting.Product;
            activity.fillSvcType();
        } else if (checkedId == R.id.rb_svc_setting_test) {
            activity.svcSetting = Env.SvcSetting.Test;
            activity.fillSvcType();
        } else if (checkedId == R.id.rb_combo_setting_dev) {
            activity.comboSetting = Env.ComboSetting.Dev;
        } else if (checkedId == R.id.rb_combo_setting_product) {
            activity.comboSetting = Env.ComboSetting.Product;
        } else if (checkedId == R.id.rb_combo_setting_custom) {
            activity.comboSetting = Env.ComboSetting.Custom;
        }
    }
}
