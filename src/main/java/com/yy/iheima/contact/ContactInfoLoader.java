/*
 * Runnable that lets the model's onContactChanged be scheduled to run later.
 */
package com.yy.iheima.contact;

class ContactInfoLoader implements Runnable {
    final ContactInfoModel model;

    ContactInfoLoader(ContactInfoModel contactInfoModel) {
        this.model = contactInfoModel;
    }

    @Override
    public void run() {
        this.model.onContactChanged();
    }
}
