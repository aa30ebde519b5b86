package sg.bigo.xhalo.iheima.login;

import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.WebPageActivity;

/** The user agreement: the agreement page of the help site, shown as a web page. */
public class UserAgreementActivity extends WebPageActivity {

    static final String AGREEMENT_URL = "http://help.example/agreement/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A URL the caller put in the intent is kept, and only a missing one falls back to the
        // agreement page. The title is always the agreement's.
        if (getIntent().getStringExtra("tutorial_url") == null) {
            getIntent().putExtra("tutorial_url", AGREEMENT_URL);
        }
        getIntent().putExtra("tutorial_title", getString(R.string.xhalo_user_agreement));
        super.onCreate(savedInstanceState);
    }
}
