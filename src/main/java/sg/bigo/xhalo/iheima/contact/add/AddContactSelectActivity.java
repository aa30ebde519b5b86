package sg.bigo.xhalo.iheima.contact.add;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Adds a number (the "new_phone_num" extra) to a contact of the phone book: the user picks the
 * contact, and the system's editor opens on it with the number filled in.
 */
public class AddContactSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_PHONE = "new_phone_num";
    /**
     * _ID is required: a CursorAdapter needs an "_id" column and passes it as the id in
     * onItemClick.
     */
    private static final String[] PROJECTION = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME};

    String newPhone;
    ListView listView;
    SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_add_phone_to_contact);
        newPhone = getIntent().getStringExtra(EXTRA_PHONE);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(getString(R.string.xhalo_contact_add_phone_title));
        }
        listView = (ListView) findViewById(R.id.list_view);
        Cursor cursor = null;
        try {
            // Names are sorted in the locale's collation order.
            cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        } catch (SecurityException e) {
            // No permission to read the phone book: the list stays empty.
        }
        // A null cursor (no permission) gives an empty list. Flags 0 register no content observer.
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, new int[] {android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the tapped contact's _ID, so the edit URI names that contact.
        Intent intent = new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
        // newPhone is null when the extra was not given.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, newPhone);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No contacts editor on the device.
        }
        // The activity finishes whether or not an editor opened.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // changeCursor closes the old cursor when the screen goes.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }
}
