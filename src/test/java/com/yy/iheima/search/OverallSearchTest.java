package com.yy.iheima.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.BriefSearchActivity;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.iheima.search.overall.GroupSearchItem;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The overall search over the app's own tables: phone-book contacts, groups, chats and calls
 * matching the typed text.
 */
@RunWith(RobolectricTestRunner.class)
public class OverallSearchTest {

    @Test
    public void typedTextFindsTheContactAndTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The database must be set up before rows go straight into the tables the search reads.
        DatabaseHelper.init(app);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        ContentValues contact = new ContentValues();
        contact.put("data_id", 11);
        contact.put("contact_id", 7);
        // The raw and linked raw contact ids are the same, so the contact stands alone.
        contact.put("raw_contact_id", 5);
        contact.put("linked_raw_contact_id", 5);
        contact.put("name", "Lin Wei");
        contact.put("phone", "13800138000");
        contact.put("format_phone", "+8613800138000");
        db.insert("sub_phonebook", null, contact);
        ContentValues group = new ContentValues();
        group.put("sid", 77);
        group.put("name", "Lin fans");
        db.insert("def_groups", null, group);
        ContentValues member = new ContentValues();
        member.put("groupid", 77);
        member.put("uid", 3001);
        db.insert("group_member", null, member);
        ContentValues left = new ContentValues();
        // This group has the same member as group 77 but is marked quit, so the search must leave
        // it out.
        left.put("sid", 78);
        left.put("name", "Lin old club");
        left.put("quit", 1);
        db.insert("def_groups", null, left);
        // insert reads the values when it is called, so reusing them with only groupid changed
        // adds a second row.
        member.put("groupid", 78);
        db.insert("group_member", null, member);

        BriefSearchActivity activity = Robolectric.buildActivity(BriefSearchActivity.class,
                new Intent(app, BriefSearchActivity.class).putExtra("search_text", "Lin")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.search_listview);
        // This waits up to 100 × 20 ms = 2 s for results. Only the first item needs to come, so
        // later ones may still be loading.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = list.getAdapter();
        List<String> found = new ArrayList<String>();
        // Only contact and group items are counted, and other item kinds are passed over.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ContactAndFriendSearchItem) {
                found.add(((ContactAndFriendSearchItem) item).name);
            } else if (item instanceof GroupSearchItem) {
                found.add(((GroupSearchItem) item).groupName);
            }
        }
        // The group the user left is not offered.
        assertEquals(2, found.size());
        assertTrue(found.toString(), found.contains("Lin Wei"));
        assertTrue(found.toString(), found.contains("Lin fans"));
    }

    @Test
    public void phoneLookupWithoutServiceEndsTheWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BriefSearchActivity activity = Robolectric.buildActivity(BriefSearchActivity.class,
                new Intent(app, BriefSearchActivity.class).putExtra("search_text", "13900000000")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.search_listview);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row that looks the typed number up on the server: the service is not there.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            // This takes the first row whose searchType is 129.
            if (((BaseSearchItem) list.getAdapter().getItem(i)).searchType == 129) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        // getChildAt counts from the first visible row, so the adapter position is shifted by it.
        list.getChildAt(row - list.getFirstVisiblePosition()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The wait dialog must be closed once the lookup fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.s_search_phone_failed), ShadowToast.getTextOfLatestToast());
    }
}
