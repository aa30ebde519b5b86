/*
 * Shows the recovery choice for a third-party account: a login button when an account is bound, or
 * a register button when none is. newInstance packs the yy id and binder flag into the argument
 * Bundle. onCreate unpacks them, and initViews uses the flag to make exactly one of the two button
 * groups visible.
 */
package com.yy.mobile.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseFragment;

/**
 * 找回第三方账号界面
 * 提供登录、注册按钮
 */
public class FindThirdPartAccountFragment extends BaseFragment {
    private View rootView;
    private TextView loginButton;
    private TextView registerButton;
    private TextView yyNumberText;
    long yyId;
    private boolean hasBinder;
    private View loginContainer,registerContainer;

    /**
     * Values travel in arguments rather than constructor parameters, so a fragment recreated by
     * the framework through its empty constructor still gets them.
     */
    public static FindThirdPartAccountFragment newInstance(long yyId, boolean hasBinder) {
        FindThirdPartAccountFragment findThirdPartAccountFragment = new FindThirdPartAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_yyid", yyId);
        bundle.putBoolean("key_has_binder", hasBinder);
        findThirdPartAccountFragment.setArguments(bundle);
        return findThirdPartAccountFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, yyId stays 0 and hasBinder stays false, so the register branch is
        // shown.
        if (args != null) {
            yyId = args.getLong("key_yyid");
            hasBinder = args.getBoolean("key_has_binder");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_find_third_fragment, container, false);
        // initViews has to run after inflation because every lookup goes through rootView.
        initViews();
        return rootView;
    }

    private void initViews(){
        loginButton = (TextView)rootView.findViewById(R.id.btn_login);
        registerButton = (TextView)rootView.findViewById(R.id.btn_register);
        yyNumberText = (TextView)rootView.findViewById(R.id.yynum_tv);
        loginContainer = rootView.findViewById(R.id.login_container);
        registerContainer = rootView.findViewById(R.id.register_container);
        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        if(hasBinder){//有绑定第三方，只展示登录按钮
            loginContainer.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            registerContainer.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            // Only the bound case fills the number text; for example, yyId 12345 displays as "YY
            // 号：12345".
            yyNumberText.setText("YY 号："+yyId);
        }else{//没有绑定第三方，只展示注册按钮
            loginContainer.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            registerContainer.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        }
    }
}
