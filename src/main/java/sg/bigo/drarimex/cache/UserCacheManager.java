/*
 * Keeps the contact cache and the chat-room member cache in step with user data changes. init
 * registers a receiver on the application context for the user-data-changed action; each such
 * broadcast with a uid reaches removeUserCache, which drops that uid from both caches, while
 * updateContacts pushes a uid-to-contact map into both. getInstance creates one shared instance on
 * first use, and broadcasts are received only after init.
 */
package sg.bigo.drarimex.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactCache;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomMemberCache;

public class UserCacheManager {
    final static String TAG = UserCacheManager.class.getSimpleName();

    BroadcastReceiver receiver;
    private Context appContext;
    private static UserCacheManager instance;

    public UserCacheManager() {
        receiver = new UserDataReceiver(this);
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_APP_USER_DATA_CHANGED");
        appContext.registerReceiver(receiver, intentFilter);
    }

    public static UserCacheManager getInstance() {
        if (instance == null) {
            instance = new UserCacheManager();
        }
        return instance;
    }

    public void updateContacts(Map<Integer, ContactInfoStruct> contacts){
        ChatRoomMemberCache.getInstance().updateMembers(contacts);
        ContactCache.getInstance().updateContacts(contacts);
    }

    public void removeUserCache(int uid) {
        LevelLogUtil.debug(TAG, "removeUserCache:" + uid);
        ContactCache.getInstance().removeContact(uid);
        ChatRoomMemberCache.getInstance().removeMember(uid);
    }
}
