package sg.bigo.xhalo.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

/**
 * The users one user follows (content_type 1), or that follow them (2), or friends (other
 * values), for the video community. Extras: content_type, key_uid (0 means me).
 */
public class FollowListActivity extends BaseActivity {
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_UID = "key_uid";
    /** Sent when a follow changes elsewhere; carries key_uid and key_relation. */
    public static final String ACTION_FOLLOW_CHANGED = "sg.bigo.xhalo.action.KANKAN_FOLLOW_CHANGED";

    /**
     * Shows follows when neither the intent nor saved state sets a kind.
     */
    private int contentType = 1;
    public int uid;
    MutilWidgetRightTopbar topbar;
    FollowListFragment fragment;
    private final BroadcastReceiver receiver = new FollowListReceiver(this);

    public static void start(Context context, int contentType, int uid) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra(KEY_CONTENT_TYPE, contentType);
        intent.putExtra(KEY_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_follow_list);
        Intent intent = getIntent();
        if (intent != null) {
            contentType = intent.getIntExtra(KEY_CONTENT_TYPE, 1);
            uid = intent.getIntExtra(KEY_UID, 0);
        }
        // Saved state wins over the intent, so a recreated screen keeps its list kind. uid is not
        // saved and always comes from the intent again.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT_TYPE)) {
            contentType = savedInstanceState.getInt(KEY_CONTENT_TYPE);
        }
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        if (contentType == 1) {
            topbar.setTitle("关注");
        } else if (contentType == 2) {
            topbar.setTitle("粉丝");
        } else {
            topbar.setTitle("好友");
        }
        // init runs before the fragment is attached, so contentType and uid are set by the time
        // the fragment creates itself. replace drops any fragment the system restored.
        fragment = new FollowListFragment();
        fragment.init(contentType, uid);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        registerReceiver(receiver, new IntentFilter(ACTION_FOLLOW_CHANGED));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT_TYPE, contentType);
    }

    @Override
    protected void onDestroy() {
        try {
            // The catch covers the case where onCreate threw before the receiver was registered.
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // never registered
        }
        super.onDestroy();
    }
}
