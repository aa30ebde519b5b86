package com.yy.yymeet.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies the name changes ContactCache broadcasts to this process's name cache.
 */
class NameCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and any other action are ignored.
        if (intent == null || !ContactCache.ACTION.equals(intent.getAction())) {
            return;
        }
        NameCacheManagerImpl cache = (NameCacheManagerImpl) NameCacheManagerImpl.getInstance();
        String kind = intent.getStringExtra(ContactCache.EXTRA_KIND);
        if (ContactCache.KIND_USER.equals(kind)) {
            // A missing uid or sid reads as 0 and is passed on unchanged.
            cache.reloadUser(intent.getIntExtra("uid", 0));
        } else if (ContactCache.KIND_REMARK.equals(kind)) {
            cache.applyRemark(intent.getIntExtra("uid", 0), intent.getStringExtra("remark"));
        } else if (ContactCache.KIND_GROUP.equals(kind)) {
            cache.reloadGroupName(intent.getIntExtra("sid", 0));
        } else if (ContactCache.KIND_PHONES.equals(kind)) {
            String[] phones = intent.getStringArrayExtra("phones");
            String[] names = intent.getStringArrayExtra("names");
            // If either array is missing the update is dropped. Their lengths are not compared
            // here.
            if (phones != null && names != null) {
                cache.putPhoneNames(phones, names);
            }
        }
    }
}
