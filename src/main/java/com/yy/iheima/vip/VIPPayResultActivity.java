package com.yy.iheima.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Tells the result of a verified purchase: the product bought, the VIP days left and the call time
 * (gold beans) added; OK returns to the buying screen with RESULT_OK.
 */
public class VIPPayResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_result);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_buy_success_title);
        topbar.setLeftClickListener(this);

        Intent intent = getIntent();
        int days = intent.getIntExtra("key_vip_days", -1);
        // 0 means the purchase was for the user themself. Any other uid means it was for a friend.
        int friendUid = intent.getIntExtra("key_vip_user_id", 0);
        // The newer extra comes first, then the older "key_vip_call_charge", then 0.
        int beans = intent.getIntExtra("key_add_gold_beans_num", intent.getIntExtra("key_vip_call_charge", 0));
        String product = intent.getStringExtra("key_product_title");

        TextView productText = (TextView) findViewById(R.id.tv_vip_pay_result_product);
        if (!TextUtils.isEmpty(product)) {
            productText.setText(product);
        } else {
            productText.setVisibility(View.GONE);
        }
        TextView daysText = (TextView) findViewById(R.id.tv_vip_pay_result_days);
        // Days are told only when known (-1: the purchase added call time only) and for oneself.
        if (days >= 0 && friendUid == 0) {
            daysText.setText(String.valueOf(days));
        } else {
            daysText.setVisibility(View.GONE);
        }
        TextView beansText = (TextView) findViewById(R.id.tv_vip_pay_result_beans);
        beansText.setText(String.valueOf(beans));
        Button okButton = (Button) findViewById(R.id.btn_vip_pay_result_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The top bar's back also comes here, because the activity is its left click listener.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK too, so the buying screen sees the same result however this
        // screen is left.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
