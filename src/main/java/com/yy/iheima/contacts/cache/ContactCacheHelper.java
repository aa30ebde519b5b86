/*
 * Keeps ContactCache in step with database writes by evicting, or in one case patching, cached
 * entries that a write may touch. Callers pass the same uri, values, selection and args used for
 * the write. The id is taken from the values first, then parsed out of the selection, and as a
 * last resort found by querying the uri with that selection. When a contact is found from the
 * selection, the groups it belongs to are evicted as well, looked up in the group members table.
 * Both update entry points return early when the matching cache is empty, so nothing is queried
 * before it has been filled.
 */
package com.yy.iheima.contacts.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.yy.sdk.module.group.GroupInfo;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.List;

public class ContactCacheHelper {
    public static void removeContact(int uid) {
        // skip when the cache is empty
        if(!ContactCache.getInstance().isContactsEmpty()) {
            ContactCache.getInstance().removeContact(uid);
        }
    }

    public static void updateContactsFromUri(Context context, Uri uri,
            ContentValues values, String selection, String[] args) {
        if(!ContactCache.getInstance().isContactsEmpty()) {
            // A uid in the new values evicts that contact only; its groups stay cached on this
            // path.
            if(values != null && values.containsKey("uid")) {
                ContactCacheHelper.removeContact(values.getAsInteger("uid"));
            } else {
                int id = ContactCacheHelper.parseIdFromSelection(selection, args, "uid");
                Log.d("HuanjuUserCacheHelper", "find contact_infos id:" + id);
                // 0 means the selection did not name a single uid, e.g. "uid IN (1,2)", so the
                // rows matching the selection are read to find which contacts are affected.
                if(id != 0) {
                    ContactCacheHelper.removeContact(id);
                    ContactCacheHelper.removeGroupsForUid(context, id);
                } else {
                    List<Integer> ids = new ArrayList<Integer>();
                    // Queried with the write's own uri and selection, so the rows found are those
                    // the selection matches at the time of this call.
                    Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null);
                    if(cursor != null) {
                        while(cursor.moveToNext()) {
                            int cachesub = cursor.getInt(cursor.getColumnIndex("uid"));
                            ContactCacheHelper.removeContact(cachesub);
                            ids.add(cachesub);
                        }
                        cursor.close();
                    }
                    ContactCacheHelper.removeGroupsForUids(context, ids);
                }
            }
        }
    }

    public static void removeGroup(int sid) {
        Log.d("HuanjuUserCacheHelper", "removeGroup:" + sid);
        // skip when the cache is empty
        if(!ContactCache.getInstance().isGroupsEmpty()) {
            ContactCache.getInstance().removeGroup(sid);
        }
    }

    /**
     * Evicts the group for insertsid unless the change can be applied to the cached object; null
     * values always evict.
     */
    private static void updateGroupCache(int insertsid, ContentValues v) {
        if(v == null) {
            ContactCacheHelper.removeGroup(insertsid);
            return;
        }

        boolean refresh = true;
        GroupInfo g = ContactCache.getInstance().getGroup(insertsid);
        if(g != null) {
            // Only a change carrying lasttextmsgts alone is patched in place; any other fields
            // evict the group.
            if(v.containsKey("lasttextmsgts") && v.size() == 1) {
                g.lastTextMsgTime = v.getAsLong("lasttextmsgts");
                refresh = false;
            }
        }

        if(refresh) {
            // Also reached when the group is not cached; removing an absent key has no effect.
            removeGroup(insertsid);
        }
    }

    public static void updateGroupsFromUri(final Context context, final Uri uri,
            final ContentValues values, final String selection, final String[] args) {
        if(!ContactCache.getInstance().isGroupsEmpty()) {
            // The group id may arrive under either sid or groupid, so both keys are tried before
            // falling back to the selection.
            if(values != null && values.containsKey("sid")) {
                ContactCacheHelper.updateGroupCache(values.getAsInteger("sid"), values);
            } else if(values != null && values.containsKey("groupid")) {
                ContactCacheHelper.updateGroupCache(values.getAsInteger("groupid"), values);
            } else {
                int id = ContactCacheHelper.parseIdFromSelection(selection, args, "sid");
                if(id == 0) {
                    ContactCacheHelper.parseIdFromSelection(selection, args, "groupid");
                }
                Log.d("HuanjuUserCacheHelper", "find group id:" + id);
                if(id != 0) {
                    ContactCacheHelper.updateGroupCache(id, values);
                } else {
                    Cursor cursor = context.getContentResolver().query(uri, null, selection, args,
                            null);
                    if(cursor != null) {
                        while(cursor.moveToNext()) {
                            // The column index is looked up for each row; -1 means the result set
                            // lacks that column, and a row with neither column is skipped.
                            int cachesub = cursor.getColumnIndex("sid");
                            if(cachesub < 0) {
                                cachesub = cursor.getColumnIndex("groupid");
                            }
                            if(cachesub >= 0) {
                                cachesub = cursor.getInt(cachesub);
                                ContactCacheHelper.updateGroupCache(cachesub, values);
                            }
                        }
                        cursor.close();
                    }
                }
            }
        }
    }

    private static void removeGroupsForUid(Context context, int uid) {
        // Each member row for this uid names a group the contact is in, and each such group is
        // evicted.
        final Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBERS_URI, null,
                "uid = ? ", new String[] { String.valueOf(uid) }, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    ContactCacheHelper.removeGroup(cursor.getInt(cursor
                            .getColumnIndex("groupid")));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
    }

    private static void removeGroupsForUids(Context context, List<Integer> ids) {
        if(ids != null && !ids.isEmpty()) {
            // The ids go straight into the SQL with no bound args, e.g. ids [5, 9] give "uid IN
            // (5,9)"; the empty check above keeps the clause from becoming "IN ()".
            StringBuilder selection = new StringBuilder("uid");
            selection.append(" IN (");
            final int size = ids.size();
            int i = 0;
            for(final Integer id : ids) {
                selection.append(id);
                i++;
                if(i < size) {
                    selection.append(",");
                }
            }
            selection.append(")");
            final Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBERS_URI, null,
                    selection.toString(), null, null);
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    do {
                        ContactCacheHelper.removeGroup(cursor
                                .getInt(cursor.getColumnIndex("groupid")));
                    } while(cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }

    // Returns the number written after "column =" in the bound selection when it appears once, or 0.
    private static int parseIdFromSelection(final String selection, final String[] selectionArgs,
            String column) {
        // Example: "uid = ?" with args ["123"] binds to "uid = 123"; splitting on uid leaves " =
        // 123", which starts with '=' after trimming, so 123 is read up to the next space. "uid =
        // 1 or uid = 2" counts two matches and yields 0.
        if(selection != null && selection.trim().length() > 0 &&
                column != null && column.trim().length() > 0) {
            final String bound = bindSelectionArgs(selection, selectionArgs);
            final String[] sub = bound.split(column);
            StringBuilder subNum = new StringBuilder();
            String part;
            int found = 0;
            for(int i = 0; i < sub.length; i++) {
                part = sub[i].trim();
                // Only a piece that follows the column name with '=' counts; pieces such as "IN
                // (..." or "!= 3" start otherwise and are ignored.
                if(part.length() > 1 && part.charAt(0) == '=') {
                    part = ContactCacheHelper.stripQuotes(part.substring(1).trim());
                    subNum = new StringBuilder();
                    found++;
                    for(int j = 0; j < part.length(); j++) {
                        final char c = part.charAt(j);
                        if(c != ' ') {
                            subNum.append(c);
                        } else {
                            break;
                        }
                    }
                }
            }
            // The digits of the last match are kept, but they are used only when exactly one match
            // was seen; a non-numeric value falls through to 0.
            if(found == 1 && subNum.length() > 0) {
                try {
                    return Integer.valueOf(subNum.toString());
                } catch(Exception e) {
                    // not a number
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Substitutes each '?' in order with the next arg as raw text, without quoting; a '?' beyond
     * the supplied args is dropped.
     */
    private static String bindSelectionArgs(String selection, String[] selectionArgs) {
        if(selection == null) {
            return "";
        }
        final int i = selection.length();
        int key = 0;
        final StringBuilder keym = new StringBuilder();
        for(int j = 0; j < i; j++) {
            final char c = selection.charAt(j);
            if(c == '?') {
                if(selectionArgs != null && selectionArgs.length > key) {
                    keym.append(selectionArgs[key]);
                    key++;
                }
            } else {
                keym.append(c);
            }
        }
        return keym.toString();
    }

    /**
     * Drops one leading and one trailing double quote, each checked on its own, so a quoted 42
     * becomes 42 and a value quoted on one side loses only that quote.
     */
    private static String stripQuotes(String keyraw) {
        if(!TextUtils.isEmpty(keyraw)) {
            final char startTag = keyraw.charAt(0);
            final char endTag = keyraw.charAt(keyraw.length() - 1);
            if(startTag == '"') {
                keyraw = keyraw.substring(1);
            }
            if(endTag == '"') {
                keyraw = keyraw.substring(0, keyraw.length() - 1);
            }
        }
        return keyraw;
    }
}
