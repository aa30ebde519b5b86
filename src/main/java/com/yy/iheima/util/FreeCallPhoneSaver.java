/*
 * Saves the numbers passed to CallUtils.handleMeetLineContacts; it runs on the work handler. If a
 * raw contact with the first fixed name already exists, it posts SavePhonesFallbackTask to the
 * background handler and skips both the phonebook save and CallBlockPrefs. Otherwise it saves a
 * contact under the second fixed name, stores the returned lookup key and profile, and then saves
 * the numbers to CallBlockPrefs.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.CallBlockPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;

final class FreeCallPhoneSaver implements Runnable {
    /**
     * Package-private so that SavePhonesFallbackTask can read the context and list.
     */
    final Context context;
    final ArrayList phoneList;

    FreeCallPhoneSaver(ArrayList phoneList, Context context) {
        this.phoneList = phoneList;
        this.context = context;
    }

    @Override
    public void run() {
        BaseLogger.verbose("P2pCallActivity", "saving free call phones:" + this.phoneList);
        boolean oldMeetLineExist = false;
        try {
            // A failed search counts as no existing contact, so a new contact is saved.
            oldMeetLineExist = PhoneContacts.searchRawContactsByName(this.context, "微会专线").size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (oldMeetLineExist) {
            ThreadUtil.getBackgroundHandler().post(new SavePhonesFallbackTask(this));
            return;
        }
        Pair ret = PhoneContacts.savePhonebookContact(this.context, "微会电话", this.phoneList);
        // On a null result, the lookup key and CallUtils.yyContact stay unchanged, but the numbers
        // still go into CallBlockPrefs.
        if (ret != null) {
            AppPreferences.setYymeetLineLookupkey(this.context, (String) ret.first);
            CallUtils.yyContact = (ContactProfile) ret.second;
        }
        CallBlockPrefs.savePhones(this.phoneList);
    }
}
