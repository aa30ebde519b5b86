/*
 * Shows the user's call time as whole minutes and offers an invite button through CallInviter. The
 * minutes are read only in onServiceBound, because the read can throw YYServiceUnboundException;
 * in that case the stack trace is printed and the number view keeps what it showed.
 */
package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.call.CallInviter;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.imageview.NumberImageView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.outlet.CallTimeUtils;
import com.yy.yymeet.R;

public class DialbackGainChargeActivity extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar topbar;
    
    private NumberImageView numberView; 
    
    private Button inviteButton;
    
    public static final String TAG = DialbackGainChargeActivity.class.getSimpleName();
    
    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.refreshState();
        
        try {
            showCallMinutes();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialback_gain_charge);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(getString(R.string.dialback_call_suggest_gain_charge_title));
        numberView = (NumberImageView) findViewById(R.id.iv_number_view);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        // Only the invite button is handled; any other id does nothing.
        switch (v.getId()) {
        case R.id.btn_invite:
            CallInviter.showInvite(this);
            break;
        }
    }
    
    private void showCallMinutes() throws YYServiceUnboundException {
        // Integer division drops partial minutes: 150 seconds shows as 2, and anything under 60
        // shows as 0.
        int minujtes =  CallTimeUtils.getCallSeconds() / 60;
        numberView.setNumber(minujtes, false);
    }

}
