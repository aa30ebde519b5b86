package com.yy.sdk.module.sync;

import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the contacts listed in the message of the contact-sync helper (chat 20001). The content
 * is JSON, after an optional message prefix ("/{rm...:"): either an array of contacts or an object
 * whose "contacts" array holds them; each contact has a "name", a "phone" and, for app users, a
 * "uid". Text that is not such JSON gives no contacts.
 */
public class SyncedContactsParser {
    private static final String TAG = "SyncedContactsParser";

    /** One contact of the list. */
    public static class SimpleContact {
        public String name;
        public String phone;
        public int uid;

        @Override
        public String toString() {
            return "SimpleContact[" + name + "," + phone + "," + (uid & 0xFFFFFFFFL) + "]";
        }
    }

    private final ArrayList<SimpleContact> contacts = new ArrayList<>();

    /** Parses content, replacing what an earlier parse found. */
    public void parse(String content) {
        // Cleared first, so empty, malformed or contact-less content leaves no contacts from an
        // earlier parse.
        contacts.clear();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String json = content.trim();
        if (json.startsWith("/{rm")) {
            int colon = json.indexOf(':');
            // Everything after the first colon is the JSON; with no colon the empty string fails
            // the JSON parse and gives no contacts.
            json = colon < 0 ? "" : json.substring(colon + 1);
        }
        try {
            JSONArray list;
            if (json.startsWith("[")) {
                list = new JSONArray(json);
            } else {
                // A missing or non-array "contacts" gives null, handled below as no contacts.
                list = new JSONObject(json).optJSONArray("contacts");
            }
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                // Entries that are not objects are skipped; the rest keep their order.
                if (o == null) {
                    continue;
                }
                SimpleContact c = new SimpleContact();
                c.name = o.optString("name", null);
                c.phone = o.optString("phone", null);
                // Read as long and cast so uids above 2147483647 keep their 32 bits: 4294967295
                // becomes -1, which toString prints back unsigned. A missing uid is 0.
                c.uid = (int) o.optLong("uid", 0);
                // A contact needs a name or a phone; one with neither is dropped.
                if (!TextUtils.isEmpty(c.name) || !TextUtils.isEmpty(c.phone)) {
                    contacts.add(c);
                }
            }
        } catch (JSONException e) {
            BaseLogger.warn(TAG, "not a contact list: " + e.getMessage());
        }
    }

    /** The contacts the last parse found, in their order. */
    public ArrayList<SimpleContact> getContacts() {
        // A copy, so callers cannot change the parsed list.
        return new ArrayList<>(contacts);
    }
}
