package com.yy.iheima.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.VipFamilyLet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The VIP family number: the VIP guide on top; below, the number set shows in the detail part,
 * with none the setting part takes a number. The numbers are asked of the server; without its answer the number kept on the
 * phone is shown.
 */
public class FamilyNumberActivity extends BaseActivity {
    static final String TAG = "FamilyNumberActivity";

    MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_number);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_family_phone);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_vip_guide_container, new VipFunGuideBaseFragment()).commit();
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.reload();
        showProgress(R.string.loading);
        try {
            VipFamilyLet.queryFamilyPhones(new FamilyNumberQueryCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "queryFamilyPhones: service unbound");
            hideProgress();
        }
    }

    /** The server's numbers: the first one is kept and shown, with none the setting part shows. */
    static void showNumbers(FamilyNumberActivity activity, List numbers) {
        String phone = null;
        if (numbers != null) {
            for (Object number : numbers) {
                if (number instanceof String && !TextUtils.isEmpty((String) number)) {
                    phone = (String) number;
                    break;
                }
            }
        }
        if (phone == null) {
            activity.showEmptyState();
            return;
        }
        VipUtils.saveFamilyPhone(activity, phone);
        showFragment(activity, FamilyNumberDetailFragment.newInstance(phone), "FamilyDetailTag");
    }

    /** No family number yet: the part that sets one. */
    final void showEmptyState() {
        showFragment(this, new FamilyNumberSettingFragment(), "FamilySettingTag");
    }

    /** Shows the part on the UI thread in place of the one shown, the wait closed. */
    static void showFragment(final FamilyNumberActivity activity, final Fragment fragment, final String tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_family_number_container, fragment, tag)
                        .commitAllowingStateLoss();
            }
        });
    }

    /** The server took the number: it is kept and shown. */
    final void onFamilyNumberSet(String phone) {
        VipUtils.saveFamilyPhone(this, phone);
        showFragment(this, FamilyNumberDetailFragment.newInstance(phone), "FamilyDetailTag");
    }
}
