package com.yy.iheima.login;

import android.os.Bundle;

import com.yy.iheima.settings.WebPageActivity;
import com.yy.yymeet.R;

/**
 * The user agreement: the agreement page of the help site, shown as a web page.
 */
public class UserAgreementActivity extends WebPageActivity {

    static final String AGREEMENT_URL = "http://help.example/agreement/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras go in before super.onCreate runs, so the web page screen already finds the
        // url and title in its intent.
        getIntent().putExtra("tutorial_url", AGREEMENT_URL);
        getIntent().putExtra("tutorial_title", getString(R.string.user_agreement));
        super.onCreate(savedInstanceState);
    }
}
