package com.yy.iheima.login;

import com.yy.iheima.FragmentTabs;

/**
 * Opened when a password log-in is refused because the server does not trust this device yet: the
 * account's number proves it with a pin, as for credit calls, and the log-in that the pin makes
 * leads to the main screen.
 */
public class UnreliableDeviceActivity extends CreditVerifyDeviceActivity {

    @Override
    protected void onDeviceVerified() {
        // The main screen is brought up before this screen closes.
        FragmentTabs.returnToMain(this);
        finish();
    }
}
