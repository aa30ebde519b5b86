/*
 * Inserts the display name of a contact picked for an @ mention into the adapter's input box at
 * the cursor as "@name ". It also records, in the adapter's inbox name map, the mention token that
 * this visible text stands for. A name load that arrives for an earlier input state is dropped, so
 * it cannot write into the box.
 */
package com.yy.iheima.chat.message;

import android.text.Editable;
import android.text.TextUtils;

import com.yy.iheima.R;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.msg.MentionUtils;

class AtMentionSelectListener implements ContactInfoManager.ContactInfoCallback<String> {
    final ContactInfoStruct struct;
    final TimelineMessageAdapter adapter;

    AtMentionSelectListener(TimelineMessageAdapter adapter, ContactInfoStruct struct) {
        this.adapter = adapter;
        this.struct = struct;
    }

    @Override
    public void onLoaded(String name, String tag) {
        // A non-null tag must equal the tag stored on the input box under the R.string.app_name
        // key, or the result is stale and ignored. A null tag is always accepted.
        if (tag != null && !tag.equals(adapter.inputBox.getTag(R.string.app_name)))
            return;

        if (TextUtils.isEmpty(name))
            return;

        name = "@" + name;

        // The key keeps the leading @ even when the text inserted below drops it, so lookups must
        // use the "@name" form.
        adapter.inboxNameMap.put(name, MentionUtils.buildAtToken(struct.name, struct.uid)); // save
        // to
        // @mapping

        int pos = adapter.inputBox.getSelectionStart();
        String str = adapter.inputBox.getText().toString();
        // If an @ was just typed before the cursor, the name's own @ is removed so only one shows.
        // For example, with the cursor at 3 after "hi@", "Bob " is inserted and the box reads
        // "hi@Bob ".
        if (pos > 0 && str.substring(pos - 1, pos).equals("@"))
            name = name.substring(1);

        Editable edit = adapter.inputBox.getEditableText();
        // A cursor at the very end (pos equal to length) or absent (getSelectionStart gives -1)
        // falls through to append. Both branches add a trailing space after the name.
        if (pos >= 0 && pos < edit.length())
            edit.insert(pos, name + " ");
        else
            edit.append(name + " ");

        if (!adapter.inputBox.hasFocus())
            adapter.inputBox.requestFocus();
    }
}
