package com.yy.iheima.contact;

import android.content.Intent;
import android.os.Bundle;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.startup.SplashActivity;
import com.yy.sdk.util.BaseLogger;

public class ContactDetailActivityExt extends ContactDetailActivity {
    public static final String TAG = ContactDetailActivityExt.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(intent == null) {
            BaseLogger.error(TAG, "onCreate getIntent=null");
            super.onCreate(savedInstanceState);
            return;
        }
        intent.putExtra("format_phone", intent.getStringExtra("key_phone"));
        super.onCreate(savedInstanceState);
        boolean needReturn = true;  // 使用此页面后，默认是需要返回原页面的

        int appStatus = AppPreferences.getRunningStatus(this);
        if(!SplashActivity.isCreated()) {
            // splashActivity instance not exist yet
            BaseLogger.d(TAG, "onCreate() : SplashActivity not init yet, go to SplashActivity");
            goToSplash(intent, appStatus == 0 || appStatus == 1 || appStatus == 2 ? false : needReturn);
        } else {
            switch (appStatus) {
            case 0:
            case 1:
            case 2:
                BaseLogger.d(TAG, "onCreate() : APP_STATUS_NEVER_RUN");
                goToSplash(intent, false);
                break;
            case 3:
                BaseLogger.d(TAG, "onCreate() :Have been logout");
                Intent i = new Intent();
                i.putExtra("from_contact_detail_ext", true);
                i.putExtras(intent.getExtras());
                i.setClass(this, ReloginActivity.class);
                startActivity(i);
                finish();
                break;
            case 4:
                BaseLogger.d(TAG, "onCreate() : Status ok.");
                topBar.setLeftClickListener(new LeftClickListener(this));
                break;
            default:
                BaseLogger.d(TAG, "onCreate() : default runningStatus=" + appStatus);
                goToSplash(intent, false);
                break;
            }
        }
    }

    private void goToSplash (Intent intent, boolean needReturn) {
        BaseLogger.error(TAG, "goToSplash needReturn=" + needReturn);
        Intent i = new Intent();
        i.setClass(this, SplashActivity.class);
        if(needReturn) {
            i.setAction("com.yy.yymeet.activity.transition");
        }        
        i.putExtras(intent.getExtras());
        i.putExtra("from_contact_detail_ext", needReturn);
        startActivity(i);
        finish();
    }
    
    public static boolean isFromContactDetail(Intent intent) {
        return intent != null ? intent.getBooleanExtra("from_contact_detail_ext", false) : false;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null) {
            BaseLogger.error(TAG, "onNewIntent it=null");
            return;
        }
        intent.putExtra("format_phone", intent.getStringExtra("key_phone"));
        handleIntent(intent);
    }
    
    @Override
    public void onBackPressed() {
        FragmentTabs.backToMain(this, "contacts");
        super.onBackPressed();
    }
}
