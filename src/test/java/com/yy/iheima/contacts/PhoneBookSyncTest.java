package com.yy.iheima.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.contact.YYContactListView;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhonebookAggregator;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.contacts.sync.ContactSyncer;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.fgservice.FgWorkService;
import com.yy.iheima.startup.SignedInStartTest;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Accounts;
import standin.StandInServer;

/**
 * The phone book copied from the device's contacts into the app's own table when a signed-in user
 * starts the app, where the contacts tab and the caller names read it; uploaded to the server (its
 * stand-in here), it brings back the numbers of signed-up accounts as app users.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookSyncTest {
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ActivityController<FragmentTabs> tabs;
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // The sync keeps its context in process-wide instances; the next test starts them anew.
        PhonebookSyncher.getInstance().pauseObserving();
        for (Class<?> c : new Class<?>[] {PhonebookSyncher.class, PhonebookAggregator.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static int await(SQLiteDatabase db, String sql, int expected) throws InterruptedException {
        int found = -1;
        for (int i = 0; i < 200 && found != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            found = count(db, sql);
        }
        return found;
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        int found = c.getCount();
        c.close();
        return found;
    }

    @Test
    public void deviceContactsReachTheAppPhoneBook() throws Exception {
        SystemContacts contacts = Robolectric.buildContentProvider(SystemContacts.class)
                .create(ContactsContract.AUTHORITY).get();
        contacts.addPerson(5, 7, 11, "Lin Wei", "138 0013 8000", "Acme", "Engineer");
        contacts.addPerson(6, 8, 12, "Zhao Min", "13900139000", null, null);
        // A user who signed in before starts the app: the start syncs the phone book and checks
        // which of its numbers use the app, and none of the app's threads dies doing so.
        final List<Throwable> died = new CopyOnWriteArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        // Zhao Min has signed up; the user signed in before, with the phone kept.
        server = StandInServer.start();
        Accounts.Account zhao = server.accounts().register("8613900139000", FileUtil2.encodePassword("secret1"), "Zhao");
        Application app = RuntimeEnvironment.getApplication();
        AppUserData me = new AppUserData(app);
        me.phoneNo = 8613700137000L;
        me.save();
        SdkServiceBinding.signIn(server, "8613700137000", "Lin");
        tabs = SignedInStartTest.startFromLauncher(app);

        DatabaseHelper.init(app);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        assertEquals(2, await(db, "SELECT * FROM sub_phonebook", 2));
        Cursor c = db.rawQuery("SELECT data_id, contact_id, raw_contact_id, name, phone, format_phone, company,"
                + " position, phone_type, lookup_key, version FROM sub_phonebook WHERE data_id = 11", null);
        assertTrue(c.moveToFirst());
        String formatted = PhoneNumUtil.formatPhoneNumber(app, "138 0013 8000");
        assertEquals(7, c.getLong(1));
        assertEquals(5, c.getLong(2));
        assertEquals("Lin Wei", c.getString(3));
        assertEquals("138 0013 8000", c.getString(4));
        assertEquals(formatted, c.getString(5));
        assertEquals("Acme", c.getString(6));
        assertEquals("Engineer", c.getString(7));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, c.getInt(8));
        assertEquals("lookup7", c.getString(9));
        assertEquals(1, c.getInt(10));
        c.close();

        // Once linked, the copy names the caller by the number.
        assertEquals(2, await(db, "SELECT * FROM sub_phonebook WHERE linked_raw_contact_id = raw_contact_id", 2));
        assertEquals("Lin Wei", ContactPool.getInstance().getNameByPhone(formatted));

        // The contacts tab lists them; its "+" opens the add menu, closed until then.
        shadowOf(ThreadUtil.getWorkHandler().getLooper()).idleFor(Duration.ofSeconds(1));
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("contacts");
        SdkServiceBinding.idle();
        View tab = tabs.get().getSupportFragmentManager().findFragmentByTag("contacts").getView();
        ListView list = ((YYContactListView) tab.findViewById(R.id.main_contact_fragment_yycontactview)).getListView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            names.add(name == null ? null : name.getText().toString());
        }
        assertTrue(names.toString(), names.contains("Lin Wei") && names.contains("Zhao Min"));
        View addMenu = tab.findViewById(R.id.contact_add_menu_layout);
        assertEquals(View.GONE, addMenu.getVisibility());
        tab.findViewById(R.id.topbar_right_contact_addfriend_btn_ctf).performClick();
        assertEquals(View.VISIBLE, addMenu.getVisibility());

        // With the sync on, the start asks for a forced check and then the default run: the forced
        // check finds no earlier sync and uploads the phone book, the signed-up number comes back
        // as an app user.
        FgWorkService.checkContactDirty(app, true);
        FgWorkService.startDefault(app);
        assertEquals("Zhao", awaitAppUser(app, zhao.uid));
        // A number added a minute later reaches the copy at once and marks the phone book changed;
        // the next default run sends it as a delta, and one of an account brings a new upload.
        Accounts.Account wang = server.accounts().register("8613600136000", FileUtil2.encodePassword("secret1"), "Wang");
        contacts.addPerson(9, 10, 13, "Wang Fang", "13600136000", null, null);
        contacts.notifyChanged();
        assertTrue(SdkServiceBinding.await(10, () -> count(db, "SELECT * FROM sub_phonebook") == 3
                && new File(app.getFilesDir(), "SYSCONTACT").exists()));
        SyncRecord synced = new SyncRecord(app);
        synced.lastSyncTime -= 61000;
        synced.save();
        FgWorkService.startDefault(app);
        assertEquals("Wang", awaitAppUser(app, wang.uid));
        assertTrue(died.toString(), died.isEmpty());
    }

    /**
     * Runs the phone-book work the app started (one service takes every request, as the system
     * runs it) for at most 100 s of the clock until the user is stored as an app user; the user's
     * name.
     */
    private static String awaitAppUser(Application app, int uid) {
        List<ServiceController<FgWorkService>> service = new ArrayList<ServiceController<FgWorkService>>();
        SdkServiceBinding.await(100, () -> {
            for (Intent work; (work = shadowOf(app).getNextStartedService()) != null; ) {
                if (FgWorkService.class.getName().equals(work.getComponent().getClassName())) {
                    if (service.isEmpty()) {
                        service.add(Robolectric.buildService(FgWorkService.class, work).create());
                    }
                    service.get(0).withIntent(work).startCommand(0, 1);
                }
            }
            return ContactInfoUtils.contactInfoByUid(app, uid) != null;
        });
        assertNotNull(ContactInfoUtils.contactInfoByUid(app, uid));
        return ContactInfoUtils.contactInfoByUid(app, uid).name;
    }

    @Test
    public void editsAndRemovalsOnTheDeviceReachTheCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemContacts contacts = Robolectric.buildContentProvider(SystemContacts.class)
                .create(ContactsContract.AUTHORITY).get();
        contacts.addPerson(5, 7, 11, "Lin Wei", "13800138000", null, null);
        contacts.addPerson(6, 8, 12, "Zhao Min", "13900139000", null, null);
        ContactSyncer.getInstance().sync(app, "8613700137000");
        DatabaseHelper.init(app);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        assertEquals(2, await(db, "SELECT * FROM sub_phonebook", 2));
        for (int i = 0; i < 100 && PhonebookSyncher.getInstance().isSyncing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        contacts.rename(5, "Lin Hua");
        contacts.remove(6);
        ContactSyncer.getInstance().sync(app, "8613700137000");
        assertEquals(1, await(db, "SELECT * FROM sub_phonebook", 1));
        assertEquals(1, await(db, "SELECT * FROM sub_phonebook WHERE data_id = 11 AND name = 'Lin Hua' AND version = 2", 1));
    }
}
