/*
 * Settings screen whose rows are inflated at runtime into ll_item_container. Debug builds get a
 * top row leading to EnvSettingActivity, and every build gets a clean-cache row handled by
 * CleanCacheClickListener. The logout button's text and visibility follow the auth core's login
 * state; they are set in onCreate and again when an IAuthClient login-success event arrives. An
 * ISettingClient clean-cache success event shows a toast, and obtainDialogManager gives package
 * code access to the activity's dialog manager.
 */
package com.yy.mobile.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.setting.ISettingClient;

public class SettingActivity extends BaseActivity {
    private SimpleTitleBar titleBar;
    private ViewGroup itemContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleBar();
        initItems();
        refreshLogoutButton();
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.str_setting));
        titleBar.setLeftButton(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initItems() {
        itemContainer = (ViewGroup) findViewById(R.id.ll_item_container);
        // Only debug builds get the environment entry, and its row uses the top-item layout
        // instead of the plain item layout.
        if (DebugConfig.getInstance().isDebug()) {
            View topItem = addTopItem(itemContainer);
            bindItem(topItem, "环境设置",true,true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SettingActivity.this, EnvSettingActivity.class));
                }
            });
        }
        View cacheCleanItem = addItem(itemContainer);
        bindItem(cacheCleanItem, getString(R.string.str_clean_cache),true,true, new CleanCacheClickListener(this));
    }

    private void refreshLogoutButton() {
        TextView logoutButton = (TextView) findViewById(R.id.tv_logout);
        // A user who logged in but is disconnected sees the logout text. A user who is not logged
        // in has the button hidden. A logged-in, connected user also sees the logout text.
        if (CoreManager.getAuthCore().isDisconnectButHaveLogined() || CoreManager.getAuthCore().isLogined()) {
            logoutButton.setText("退出登录");
            logoutButton.setVisibility(View.VISIBLE);
        }else if(!CoreManager.getAuthCore().isLogined()){
            logoutButton.setVisibility(View.GONE);
            logoutButton.setText("登录");
        }
        // Runs on every refresh; setOnClickListener replaces the previous listener rather than
        // adding a second one.
        logoutButton.setOnClickListener(new LoginButtonClickListener(this));
    }

    public View addAllNewItem(ViewGroup parent) {
        // Each add method inflates with a null root, so layout_ attributes on the item's root are
        // not applied. addView gives the item the container's default layout params, and the view
        // is returned for bindItem.
        View item = getLayoutInflater().inflate(R.layout.layout_setting_all_item, null);
        parent.addView(item);
        return item;
    }

    private View addItem(ViewGroup parent) {
        View item = getLayoutInflater().inflate(R.layout.layout_setting_item, null);
        parent.addView(item);
        return item;
    }

    private View addTopItem(ViewGroup parent) {
        View item = getLayoutInflater().inflate(R.layout.layout_setting_top_item, null);
        parent.addView(item);
        return item;
    }

    /**
     * A null listener or null title leaves the item's click handling or layout text as inflated.
     * The item layout must contain views with ids tv_title, iv_arrow and divider, since the flags
     * are applied to them without null checks.
     */
    private void bindItem(View item, String title, boolean isShowArrow, boolean isShowDivider, View.OnClickListener l) {
        if (l != null) {
            item.setOnClickListener(l);
        }

        if (title != null) {
            TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        if(isShowArrow){
            item.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
        }else{
            item.findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        }

        if(isShowDivider){
            item.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }else{
            item.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    /**
     * Receives the core's clean-cache success event through the ClientEvent annotation and shows a
     * long toast.
     */
    @ClientEvent(coreClientClass = ISettingClient.class)
    public void onCleanCacheSuccess() {
        Toast.makeText(this, R.string.str_clean_cache_success, Toast.LENGTH_LONG).show();
    }

    final DialogManager obtainDialogManager(){
        return getDialogManager();
    }

    /**
     * Refreshes the button after a login so its text and visibility match the new state.
     */
    @Override
    @ClientEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        refreshLogoutButton();
    }
}
