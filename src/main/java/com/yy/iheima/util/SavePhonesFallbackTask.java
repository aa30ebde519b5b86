/*
 * Passes the saver's context and phone list to OfficialLineSync.addOfficialPhones;
 * FreeCallPhoneSaver posts this instead of saving a phonebook contact when the older contact
 * exists.
 */
package com.yy.iheima.util;

class SavePhonesFallbackTask implements Runnable {
    final FreeCallPhoneSaver saver;

    SavePhonesFallbackTask(FreeCallPhoneSaver saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        OfficialLineSync.addOfficialPhones(this.saver.context, this.saver.phoneList);
    }
}
