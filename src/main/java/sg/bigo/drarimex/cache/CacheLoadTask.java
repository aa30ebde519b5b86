/*
 * Preloads a NameCacheImpl's in-memory name maps from content providers. run sets the manager's
 * loading flag and then runs three loads in a fixed order: contact user rows go into userCache and
 * phoneNameCache, group display names into displayNameCache, and group member remarks into
 * groupCache. After the loads it sets reloading, clears loading and notifies listeners. Each load
 * locks only the map it fills and stops at its own row cap. If the context is null, all three
 * loads are skipped, but the flags and the notification still happen.
 */
package sg.bigo.drarimex.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.content.GroupProvider;

class CacheLoadTask implements Runnable {
    final NameCacheImpl manager;

    CacheLoadTask(NameCacheImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // loading stays true across all three loads and is cleared only after reloading has been
        // set.
        manager.loading.set(true);
        loadContacts();
        loadGroups();
        loadGroupUsers();
        manager.reloading.set(true);
        manager.loading.set(false);
        manager.notifyListenersChanged();
    }

    private void loadContacts() {
        if (manager.context == null) {
            return;
        }
        ContentResolver resolver = manager.context.getContentResolver();
        // The projection is null, so the column indexes read below (0 uid, 1 username, 2 phone, 6
        // remark, 9 contact name) depend on the provider's full column order; rows are filtered to
        // t1.type 0 and sorted by t1.uid.
        Cursor c = resolver.query(ContactProvider.Detail.CONTENT_URI,
                null, "t1.type = 0 ", null, "t1.uid");
        if (c != null) {
            if (c.moveToFirst()) {
                synchronized (manager.userCache) {
                    // at most 200 rows are preloaded
                    int loadCount = 0;
                    // The loop is a do-while, so the first row is always stored once moveToFirst
                    // succeeds. With 250 rows, the loop stops after the 200th because loadCount
                    // reaches 200 even though moveToNext still returns true.
                    do {
                        int uid = c.getInt(0);
                        // UserNameHolder is an inner class, so it is created through the manager
                        // instance.
                        NameCacheImpl.UserNameHolder holder = manager.new UserNameHolder(uid);
                        holder.username = c.getString(1);
                        holder.remark = c.getString(6);
                        holder.phone = c.getString(2);
                        String contactName = c.getString(9);
                        manager.userCache.put(uid, holder);
                        if (!TextUtils.isEmpty(holder.phone)) {
                            // A null contact name is stored as an empty string, so every non-empty
                            // phone gets a key in phoneNameCache.
                            manager.phoneNameCache.put(holder.phone, contactName != null ? contactName : "");
                        }
                        ++loadCount;
                    } while (c.moveToNext() && loadCount < 200);
                }
            }
            // The cursor is closed after the synchronized block ends, and also when it has no
            // rows.
            c.close();
        }
    }

    private void loadGroups() {
        if (manager.context == null) {
            return;
        }
        ContentResolver resolver = manager.context.getContentResolver();
        Cursor c = resolver.query(GroupProvider.CONTENT_URI,
                new String[] { "sid", "default_display_name", "name" },
                null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                synchronized (manager.displayNameCache) {
                    // at most 100 rows are preloaded
                    int loadCount = 0;
                    do {
                        int sid = c.getInt(0);
                        String defaultDisplayName = c.getString(1);
                        String groupName = c.getString(2);
                        // Fallback order: a non-empty default_display_name wins, then a non-empty
                        // name, else "". For example, default "" with name "Team" stores "Team".
                        if (!TextUtils.isEmpty(defaultDisplayName)) {
                            manager.displayNameCache.put(sid, defaultDisplayName);
                        } else if (!TextUtils.isEmpty(groupName)) {
                            manager.displayNameCache.put(sid, groupName);
                        } else {
                            manager.displayNameCache.put(sid, "");
                        }
                        ++loadCount;
                    } while (c.moveToNext() && loadCount < 100);
                }
            }
            c.close();
        }
    }

    private void loadGroupUsers() {
        if (manager.context == null) {
            return;
        }
        ContentResolver resolver = manager.context.getContentResolver();
        Cursor c = resolver.query(GroupProvider.GROUP_USER_URI,
                new String[] { "groupid", "uid", "remark" },
                null, null, "uid");
        if (c != null) {
            if (c.moveToFirst()) {
                synchronized (manager.groupCache) {
                    // at most 500 rows are preloaded
                    int loadCount = 0;
                    do {
                        int sid = c.getInt(0);
                        int uid = c.getInt(1);
                        String remark = c.getString(2);
                        // Entries are keyed by the sid/uid pair through genGroupUserKey, so a
                        // later row for the same pair replaces the earlier holder.
                        String key = NameCacheImpl.genGroupUserKey(sid, uid);
                        NameCacheImpl.GroupUserNameHolder holder = manager.new GroupUserNameHolder();
                        holder.remark = remark;
                        manager.groupCache.put(key, holder);
                        ++loadCount;
                    } while (c.moveToNext() && loadCount < 500);
                }
            }
            c.close();
        }
    }
}
