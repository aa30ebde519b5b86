/*
 * Passes the picked gender and action source to the adapter's addRelationFriend, together with the
 * relation contact's uid and name. This completes the add started by RelationAddClickListener.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class RelationAddCallback implements ContactSelectDialog.GenderPickerListener {
    final RelationAddClickListener parent;

    RelationAddCallback(RelationAddClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGenderPicked(String gender, int actionFrom) {
        this.parent.view.adapter.addRelationFriend(this.parent.contact.uid,
            gender, this.parent.contact.name, actionFrom);
    }
}
