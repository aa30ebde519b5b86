package com.yy.iheima.util;

import android.content.Context;

import java.util.List;

/**
 * The official lines (the service's own phone numbers) in the phone book, under the names the
 * call-log cleaner and the built-in number fetch use; the work is {@link PhoneListSync}'s.
 */
public final class OfficialLineSync {

    private OfficialLineSync() {
    }

    /** Puts the fetched official numbers into the official contact, pageSize numbers per contact. */
    public static void syncOfficialPhones(Context context, List<String> phones, int pageSize) {
        // Only forwards to PhoneListSync with the same arguments.
        PhoneListSync.syncOfficialPhones(context, phones, pageSize);
    }

    /** Whether the number belongs to the official contact. */
    public static boolean isOfficialContact(Context context, String phone) {
        // Only forwards to PhoneListSync.
        return PhoneListSync.isOfficialContact(context, phone);
    }

    /** Adds numbers to the existing official contact. */
    public static void addOfficialPhones(Context context, List<String> phones) {
        // Only forwards to PhoneListSync.
        PhoneListSync.addOfficialPhones(context, phones);
    }
}
