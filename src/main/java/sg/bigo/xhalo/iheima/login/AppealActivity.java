package sg.bigo.xhalo.iheima.login;

import android.os.Bundle;

import sg.bigo.xhalo.iheima.settings.FeedBackActivity;

/**
 * Appeal of a frozen account ("uid" and "short_id" name it): the user writes why the account
 * should be freed, and the text goes to the official account like feedback, under a subject
 * naming the account.
 */
public class AppealActivity extends FeedBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and is written into the subject as 0.
        int uid = getIntent().getIntExtra("uid", 0);
        int shortId = getIntent().getIntExtra("short_id", 0);
        presetSubject(subjectFor(uid, shortId));
    }

    /** "appeal uid/short id", the uid as unsigned. */
    static String subjectFor(int uid, int shortId) {
        // Masking widens to long, so a negative uid prints unsigned: -1 gives 4294967295. shortId
        // stays signed.
        return "appeal " + (uid & 0xFFFFFFFFL) + "/" + shortId;
    }
}
