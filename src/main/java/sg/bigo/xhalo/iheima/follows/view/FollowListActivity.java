/*
 * Hosts the follow list fragment for the list chosen by the content_type extra. Type 1 and type 2
 * each get their own title, and any other value gets the friends title. The type and the
 * direct_chat flag come from the intent, and saved state overrides them when it is present. A new
 * fragment then receives them through configure before it is attached. onResume reports a view
 * event for types 0, 1 and 2.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.hiidostatis.api.HiidoSDK;

public class FollowListActivity extends BaseActivity {

    MutilWidgetRightTopbar topbar;

    FollowListFragment fragment;

    private boolean directChat;

    private int contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_follow_list);

        Intent intent = getIntent();
        if (intent != null) {
            contentType = intent.getIntExtra("content_type", 0);
            directChat = intent.getBooleanExtra("direct_chat", false);
        }

        // Saved state wins over the intent. direct_chat falls back to false because
        // onSaveInstanceState writes only content_type.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("content_type")) {
            contentType = savedInstanceState.getInt("content_type");
            directChat = savedInstanceState.getBoolean("direct_chat", false);
        }

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        if (contentType == 1) {
            topbar.setTitle("我的关注");
        } else if (contentType == 2) {
            topbar.setTitle("我的粉丝");
        } else {
            topbar.setTitle("我的好友");
        }

        // A new fragment is made on every onCreate, and replace swaps out any fragment already in
        // R.id.content.
        fragment = new FollowListFragment();
        // configure must run before the fragment is attached, because its onCreateView reads the
        // type when it builds the model.
        fragment.configure(contentType, directChat);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Content types other than 0, 1 and 2 report no event.
        switch (contentType) {
            case 0:
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                        "yy_view_MyFriends", null, null);
                break;
            case 1:
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                        "yy_view_MyFollows", null, null);
                break;
            case 2:
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid,
                        "yy_view_MyFans", null, null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The framework uses this two-argument overload for activities that persist across reboots. It
     * stores only content_type.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState,
            PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (null != outState) {
            outState.putInt("content_type", contentType);
        }
    }
}
