/*
 * Static helpers that send name-change broadcasts restricted to the app's own package; a null
 * context makes each one do nothing. broadcastUserRemark packs a single TYPE_USER_REMARK KeyName
 * into the "data_extra" list that NameCacheReceiver applies to NameCacheFacade. The two notify
 * methods read the current name from NameCacheFacade and broadcast it only when the id is non-zero
 * and the name is non-empty.
 */
package sg.bigo.drarimex.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

public class NameBroadcaster {
    public static void broadcastUserRemark(Context context, int uid, String remark) {
        if (null == context) {
            return;
        }
        ArrayList<NameCacheReceiver.KeyName> dataList = new ArrayList<NameCacheReceiver.KeyName>();
        // The receiver reads intMainKey as the uid and name as the remark for this type.
        NameCacheReceiver.KeyName kn = new NameCacheReceiver.KeyName(NameCacheReceiver.KeyName.TYPE_USER_REMARK);
        kn.intMainKey = uid;
        kn.name = remark;
        dataList.add(kn);
        
        Intent data = new Intent("sg.bigo.xhalo.weihui.cache.NameCacheManagerImpl.BROADCAST");
        data.putExtra("data_extra", dataList);
        // setPackage limits delivery to receivers in this app's package.
        data.setPackage(context.getPackageName());
        context.sendBroadcast(data);
    }
    

    public static void notifyUserNameChange(Context context, int uid) {
        if (null == context) {
            return;
        }

        final Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_USER_NAME_CHANGE");
        intent.setPackage(context.getPackageName());
        boolean notify = false;
        // A uid of 0, or a uid whose cached name is null or empty, sends nothing.
        if (uid != 0) {
            String displayName = NameCacheFacade.getInstance().getUserName(uid);
            if (!TextUtils.isEmpty(displayName)) {
                notify = true;
                intent.putExtra("key_user_uid", uid);
                intent.putExtra("key_user_displayName", displayName);
            }
        }

        if (notify) {
            context.sendBroadcast(intent);
        }
    }
    
    public static void notifyGroupNameChange(Context context, int sid) {
        if (null == context) {
            return;
        }
        final Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_GROUP_NAME_CHANGE");
        intent.setPackage(context.getPackageName());
        boolean notify = false;
        
        // Same rule as for users: sid 0 or an empty display name sends nothing.
        if (0 != sid) {
            String displayName = NameCacheFacade.getInstance().getDisplayName(sid);
            if (!TextUtils.isEmpty(displayName)) {
                notify = true;
                intent.putExtra("key_user_group_sid", sid);
                intent.putExtra("key_group_displayName", displayName);
            }
        }
        if (notify) {
            context.sendBroadcast(intent);
        }
    }
    

    /** The remark the user gave a contact (broadcastUserRemark). */
    public static void updateRemark(Context context, int uid, String remark) {
        broadcastUserRemark(context, uid, remark);
    }
}
