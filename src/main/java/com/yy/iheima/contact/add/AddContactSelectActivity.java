package com.yy.iheima.contact.add;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

/**
 * Adds a number (the "new_phone_num" extra) to a contact of the phone book: the user picks the
 * contact, and the system's editor opens on it with the number filled in.
 */
public class AddContactSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The list shows the name; the id identifies the clicked contact.
     */
    private static final String[] PROJECTION = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME};

    String newPhone;
    ListView listView;
    SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_select);
        // Null when the extra is absent; it is passed on to the editor as is.
        newPhone = getIntent().getStringExtra("new_phone_num");
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.contact_add_phone_title);
        listView = (ListView) findViewById(R.id.list_view);
        // Sorted by name with the locale's collation. The query runs on the UI thread.
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, new int[] {android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cursor adapter's row id is the contact's _ID, so it forms the contact's URI.
        Intent intent = new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, newPhone);
        startActivity(intent);
        // Finishing hands over to the editor, so back does not return to this picker.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Swapping in null closes the query's cursor.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
