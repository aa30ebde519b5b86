/*
 * Keeps two comma-separated lists in the "sync_record" preferences: phone numbers and contact ids.
 * Each list can be read as a set, overwritten from a collection, or reduced by removing entries.
 * The single instance does nothing until setContext is called. Getters then return null and
 * setters return without writing. The remove methods read the stored set, subtract, and write it
 * back with commit.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 没有同步登陆的，或者同步登陆而中途失败的联系人phone列表和contactId列表
 */
public class SyncRecordStorage {

    /**
     * Shared by all callers through getInstance, so one setContext call affects all of them.
     */
    private static SyncRecordStorage instance;
    private Context context;
    private SyncRecordStorage() {}
    public static synchronized SyncRecordStorage getInstance() {
        if (instance == null) {
            instance = new SyncRecordStorage();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * Splitting an empty string yields one empty item, which is skipped. "123,,456" gives {"123",
     * "456"}.
     */
    public Set<String> getUnPulledPhoneNumbers() {
        if (context != null) {
            SharedPreferences pre = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
            String phoneStr = pre.getString("unpulled_phones", "");
            String[] phoneArr = phoneStr.split(",");
            Set<String> phoneSet = new HashSet<String>(phoneArr.length);
            for (String phone : phoneArr) {
                if (phone.length() > 0) {
                    phoneSet.add(phone);
                }
            }
            if (DebugFlags.DEBUG) {
                BaseLogger.debug("app-contact", "[SyncRecordStorage] getUnPulledPhoneNumbers: "+ FileUtil2.collectionToString(phoneSet));
            }
            return phoneSet;
        }
        return null;
    }
    
    /**
     * Trims each number and skips null or blank ones, then joins the rest with commas and removes
     * the trailing comma. {" 123", "", null, "456"} is stored as "123,456".
     */
    public void setUnPulledPhoneNumbers(Collection<String> phones) {
        if (context != null && phones != null) {
            StringBuilder sb = new StringBuilder();
            for (String phone : phones) {
                if (phone != null) {
                    String trimPhone = phone.trim();
                    if (trimPhone.length() > 0) {
                        sb.append(trimPhone).append(",");
                    }
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            SharedPreferences pre = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("unpulled_phones", sb.toString());
            // commit writes synchronously, so a following get reads the new list.
            editor.commit();
            if (DebugFlags.DEBUG) { 
                BaseLogger.debug("app-contact", "[SyncRecordStorage] setUnPulledPhoneNumbers: "+ FileUtil2.collectionToString(phones));
            }
        }
    }

    /**
     * Does nothing for an empty collection. Otherwise the stored list is rewritten without the
     * given numbers.
     */
    public void removePulledPhoneNumbers(Collection<String> toRemovePhones) {
        if (context != null && toRemovePhones != null && toRemovePhones.size() > 0) {
            if (DebugFlags.DEBUG) {
                BaseLogger.debug("app-contact", "[SyncRecordStorage] removePulledPhoneNumbers toRemoveSize: "+ toRemovePhones.size());
            }
            Set<String> cachedPhones = getUnPulledPhoneNumbers();
            // cachedPhones cannot be null here because context was checked above.
            cachedPhones.removeAll(toRemovePhones);
            setUnPulledPhoneNumbers(cachedPhones);
        }
    }
    
    /**
     * Items that do not parse as a long are skipped by the catch. "5,x,7" gives {5, 7}.
     */
    public Set<Long> getUnSplitContactIds() {
        if (context != null) {
            SharedPreferences pre = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
            String contactsStr = pre.getString("unsplict_contact_id", "");
            String [] split = contactsStr.split(",");
            Set<Long> splitSet = new HashSet<Long>(split.length);
            for (String str : split) {
                if (str.length() > 0) {
                    try {
                        Long contactId = Long.valueOf(str);
                        if (contactId != null) {
                            splitSet.add(contactId);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            if (DebugFlags.DEBUG) {
                BaseLogger.debug("app-contact", "[SyncRecordStorage] getUnSplitContactID size: "+ splitSet.size());
            }
            return splitSet;
        }
        return null;
    }
    /**
     * Null ids are skipped and the others are joined with commas. An empty collection stores "",
     * which reads back as an empty set.
     */
    public void setUnSplitContactIds(Collection<Long> contactIds) {
        if (context != null && contactIds != null) {
            StringBuilder sb = new StringBuilder();
            for (Long contactID: contactIds) {
                if (contactID != null) {
                    sb.append(contactID.toString()).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            SharedPreferences pre = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("unsplict_contact_id", sb.toString());
            editor.commit();
            if (DebugFlags.DEBUG) {
                BaseLogger.debug("app-contact", "[SyncRecordStorage] setUnSplitContactID size: "+ contactIds.size());
            }
        }
    }
    
    /**
     * Same read, subtract and write pattern as removePulledPhoneNumbers, applied to the contact id
     * list.
     */
    public void removeSplitedContactIds(Collection<Long> toRemoveContactIds) {
        if (context != null && toRemoveContactIds != null && toRemoveContactIds.size() > 0) {
            if (DebugFlags.DEBUG) {
                BaseLogger.debug("app-contact", "[SyncRecordStorage] removeSplitedContactID toRemoveSize: "+ toRemoveContactIds.size());
            }
            Set<Long> cachedIds = getUnSplitContactIds();
            cachedIds.removeAll(toRemoveContactIds);
            setUnSplitContactIds(cachedIds);
        }
    }
    
}
