package com.yy.iheima.contacts;

import static org.junit.Assert.assertEquals;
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

import com.yy.iheima.contacts.cache.ContactExecutors;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.Accounts;
import standin.StandInServer;

/**
 * The phone book copied from the device's contacts into the app's own table when a signed-in user
 * starts the app, where the contacts tab and the caller names read it; uploaded to the server (its
 * stand-in here), it brings back the numbers of signed-up accounts as app users.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookSyncTest {
    /**
     * Read when JUnit makes the instance for each test, before the test replaces the handler; put
     * back in tearDown.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ActivityController<FragmentTabs> tabs;
    private StandInServer server;

    /** The phone-book work keeps its sync process-wide, made with the app of the test that first ran it. */
    @Before
    public void setUp() throws Exception {
        // The field is static, so set(null, null) needs no instance.
        Field sync = FgWorkService.class.getDeclaredField("contactSync");
        sync.setAccessible(true);
        sync.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // tabs and server stay null in the test that never starts them.
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // A sync and the work it hands to the contact executor go on after a test's last check.
        // Reset under them, a late sync would make the aggregator anew with this test's app, and
        // the next test's aggregation would move the process-wide database back to this one's.
        ThreadPoolExecutor contactWork = ContactExecutors.getInstance().getExecutor();
        // Up to 250 rounds of 20 ms, about 5 s. Completed count equal to task count means nothing
        // is queued or running on the executor.
        for (int i = 0; i < 250 && (PhonebookSyncher.getInstance().isSyncing()
                || contactWork.getCompletedTaskCount() < contactWork.getTaskCount()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The sync keeps its context in process-wide instances; the next test starts them anew.
        PhonebookSyncher.getInstance().pauseObserving();
        for (Class<?> c : new Class<?>[] {PhonebookSyncher.class, PhonebookAggregator.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields of the class's own type are cleared; other statics stay.
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The pool's name look-up was compiled on this test's database, which closes with it.
        Field nameStatement = ContactPool.class.getDeclaredField("nameStatement");
        nameStatement.setAccessible(true);
        // The pool instance stays; only its compiled statement goes.
        nameStatement.set(ContactPool.getInstance(), null);
    }

    /**
     * Polls the row count of sql up to 200 times, 20 ms apart, running main-looper work each time.
     * Returns the last count, so an assertEquals on it shows the count reached when it never met
     * expected.
     */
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
        // Kai: raw contact 5, contact 7, data row 11. The row checks below read these back.
        contacts.addPerson(5, 7, 11, "Kai", "139 1111 2222", "Acme", "Engineer");
        contacts.addPerson(6, 8, 12, "Omar", "+86 139-5555-6666", null, null);
        contacts.addPerson(14, 15, 16, "Rosa", "13933334444", null, null);
        // A user who signed in before starts the app: the start syncs the phone book and checks
        // which of its numbers use the app, and none of the app's threads dies doing so.
        final List<Throwable> died = new CopyOnWriteArrayList<Throwable>();
        // Any thread's uncaught exception is collected instead of ending the run; checked at the
        // end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        // Kai and Omar have signed up, Rosa has not; the user signed in before, with the phone kept.
        server = StandInServer.start();
        // Registered as 86 plus the number. Kai and Omar must still match their device numbers,
        // written with spaces or dashes.
        Accounts.Account kai = server.accounts().register("8613911112222", FileUtil2.encodePassword("secret1"), "Kai");
        Accounts.Account omar = server.accounts().register("8613955556666", FileUtil2.encodePassword("secret1"), "Omar");
        Application app = RuntimeEnvironment.getApplication();
        AppUserData me = new AppUserData(app);
        // The phone is saved before sign-in, as for a user who signed in before.
        me.phoneNo = 8613700137000L;
        me.save();
        SdkServiceBinding.signIn(server, "8613700137000", "Lin");
        tabs = SignedInStartTest.startFromLauncher(app);

        DatabaseHelper.init(app);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // Three persons make three rows. await returns the count found, so a shortfall shows its
        // number.
        assertEquals(3, await(db, "SELECT * FROM sub_phonebook", 3));
        Cursor c = db.rawQuery("SELECT data_id, contact_id, raw_contact_id, name, phone, format_phone, company,"
                + " position, phone_type, lookup_key, version FROM sub_phonebook WHERE data_id = 11", null);
        assertTrue(c.moveToFirst());
        String formatted = PhoneNumUtil.formatPhoneNumber(app, "139 1111 2222");
        // Contact 7 and raw 5 as given to addPerson. The lookup key is "lookup" plus the contact
        // id. The data2 of 2 reads as TYPE_MOBILE. Version 1 comes from the insert.
        assertEquals(7, c.getLong(1));
        assertEquals(5, c.getLong(2));
        assertEquals("Kai", c.getString(3));
        assertEquals("139 1111 2222", c.getString(4));
        assertEquals(formatted, c.getString(5));
        assertEquals("Acme", c.getString(6));
        assertEquals("Engineer", c.getString(7));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, c.getInt(8));
        assertEquals("lookup7", c.getString(9));
        assertEquals(1, c.getInt(10));
        c.close();

        // Once linked, the copy names the caller by the number.
        assertEquals(3, await(db, "SELECT * FROM sub_phonebook WHERE linked_raw_contact_id = raw_contact_id", 3));
        assertEquals("Kai", ContactPool.getInstance().getNameByPhone(formatted));

        // The contacts tab lists them, Kai and Omar as app users, as the start's look-up of the
        // numbers found; its "+" opens the add menu, closed until then.
        shadowOf(ThreadUtil.getWorkHandler().getLooper()).idleFor(Duration.ofSeconds(1));
        ((TabHost) tabs.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("contacts");
        View tab = tabs.get().getSupportFragmentManager().findFragmentByTag("contacts").getView();
        // Up to 50 × 100 ms for Omar's icon; appUsersShown idles the binding on each call.
        for (int i = 0; i < 50 && appUsersShown(tab).get("Omar") != Boolean.TRUE; i++) {
            Thread.sleep(100);
        }
        // The TreeMap orders names, so the string compare does not depend on list order.
        assertEquals("{Kai=true, Omar=true, Rosa=false}", appUsersShown(tab).toString());
        View addMenu = tab.findViewById(R.id.contact_add_menu_layout);
        assertEquals(View.GONE, addMenu.getVisibility());
        tab.findViewById(R.id.topbar_right_contact_addfriend_btn_ctf).performClick();
        assertEquals(View.VISIBLE, addMenu.getVisibility());

        // The start's default run asks the server 30 s later whether to sync; never uploaded, the
        // phone book goes up in full and is recorded as synced; the signed-up numbers are stored as
        // app users under the phone the copy has and shown as such in the tab.
        assertTrue(awaitWork(app, () -> syncedWith(app, null)));
        assertEquals("Kai", ContactInfoUtils.contactInfoByUid(app, kai.uid).name);
        assertEquals("Omar", ContactInfoUtils.contactInfoByUid(app, omar.uid).name);
        // Two joined rows: only Kai's and Omar's formatted phones are in contacts_info.
        assertEquals(2, count(db, "SELECT * FROM sub_phonebook JOIN contacts_info ON format_phone = contacts_info.phone"));
        assertEquals("{Kai=true, Omar=true, Rosa=false}", appUsersShown(tab).toString());
        // A person added on the device later is looked up by number at once: one of an account is
        // stored and shown as an app user, one of no account is not.
        Accounts.Account yuki = server.accounts().register("8613977778888", FileUtil2.encodePassword("secret1"), "Yuki");
        contacts.addPerson(17, 18, 19, "Yuki Sato", "13977778888", null, null);
        contacts.addPerson(20, 21, 22, "Mei", "13988889999", null, null);
        contacts.notifyChanged();
        assertTrue(SdkServiceBinding.await(10, () -> ContactInfoUtils.contactInfoByUid(app, yuki.uid) != null));
        assertEquals("Yuki", ContactInfoUtils.contactInfoByUid(app, yuki.uid).name);
        // Yuki Sato is listed by the device name, though the account's name is Yuki.
        assertEquals("{Kai=true, Mei=false, Omar=true, Rosa=false, Yuki Sato=true}", appUsersShown(tab).toString());
        // A number added a minute later reaches the copy at once and marks the phone book changed;
        // the next default run sends it as a delta, and one of an account brings a new upload.
        Accounts.Account wang = server.accounts().register("8613600136000", FileUtil2.encodePassword("secret1"), "Wang");
        // Raw 9, contact 10 and data 13 are ids no earlier person uses; company rows sit at data
        // id + 1000.
        contacts.addPerson(9, 10, 13, "Wang Fang", "13600136000", null, null);
        contacts.notifyChanged();
        // Six rows: Kai, Omar, Rosa, Yuki Sato, Mei and Wang Fang. The SYSCONTACT file marks the
        // phone book changed.
        assertTrue(SdkServiceBinding.await(10, () -> count(db, "SELECT * FROM sub_phonebook") == 6
                && new File(app.getFilesDir(), "SYSCONTACT").exists()));
        SyncRecord synced = new SyncRecord(app);
        // The last sync moves 61 s back, so the next default run finds more than a minute past.
        synced.lastSyncTime -= 61000;
        synced.save();
        FgWorkService.startDefault(app);
        // The record holds phones in the form toPhoneString gives, so Wang's is sought in that
        // form.
        String wangPhone = PhoneNumUtil.toPhoneString(8613600136000L);
        boolean uploaded = awaitWork(app, () -> syncedWith(app, wangPhone));
        // On failure the message shows the record as read, or null.
        assertTrue(String.valueOf(saved(app)), uploaded);
        assertEquals("Wang", ContactInfoUtils.contactInfoByUid(app, wang.uid).name);
        assertTrue(died.toString(), died.isEmpty());
    }

    /** Each person the contacts tab lists, by name, and whether it shows the app user's icon. */
    private static Map<String, Boolean> appUsersShown(View tab) {
        // Idles first, so the list reflects the latest data.
        SdkServiceBinding.idle();
        ListView list = ((YYContactListView) tab.findViewById(R.id.main_contact_fragment_yycontactview)).getListView();
        Map<String, Boolean> shown = new TreeMap<String, Boolean>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, so rows off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            // Rows without a name, or with rl_contact hidden, are left out.
            if (name != null && row.findViewById(R.id.rl_contact).getVisibility() == View.VISIBLE) {
                shown.put(name.getText().toString(), row.findViewById(R.id.iv_icon).getVisibility() == View.VISIBLE);
            }
        }
        return shown;
    }

    /**
     * The sync record as the app's worker last saved it, read as it stands: the app's own load
     * would take a write in progress for a failed one and put the old record back. Null while
     * the worker writes it.
     */
    private static SyncRecord saved(Application app) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), SyncRecord.FILE_NAME)))) {
            return (SyncRecord) in.readObject();
        } catch (Exception e) {
            // A missing file or one only partly written gives null.
            return null;
        }
    }

    /** Whether the app saved a valid sync record, holding the phone if one is given. */
    private static boolean syncedWith(Application app, String phone) {
        SyncRecord record = saved(app);
        return record != null && record.isValid() && (phone == null || record.phoneSet.contains(phone));
    }

    /**
     * Runs the phone-book work the app started (one service takes every request, as the system
     * runs it) for at most 100 s of the clock until done holds; whether it holds.
     */
    private static boolean awaitWork(Application app, BooleanSupplier done) {
        List<ServiceController<FgWorkService>> service = new ArrayList<ServiceController<FgWorkService>>();
        return SdkServiceBinding.await(100, () -> {
            // Drains every started service intent; only FgWorkService ones are run.
            for (Intent work; (work = shadowOf(app).getNextStartedService()) != null; ) {
                if (FgWorkService.class.getName().equals(work.getComponent().getClassName())) {
                    // One instance is created and receives each intent in turn.
                    if (service.isEmpty()) {
                        service.add(Robolectric.buildService(FgWorkService.class, work).create());
                    }
                    service.get(0).withIntent(work).startCommand(0, 1);
                }
            }
            return done.getAsBoolean();
        });
    }

    @Test
    public void editsAndRemovalsOnTheDeviceReachTheCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemContacts contacts = Robolectric.buildContentProvider(SystemContacts.class)
                .create(ContactsContract.AUTHORITY).get();
        contacts.addPerson(5, 7, 11, "Lin Wei", "13800138000", null, null);
        contacts.addPerson(6, 8, 12, "Zhao Min", "13900139000", null, null);
        // The syncer is called directly, with no sign-in or server.
        ContactSyncer.getInstance().sync(app, "8613700137000");
        DatabaseHelper.init(app);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        assertEquals(2, await(db, "SELECT * FROM sub_phonebook", 2));
        // Waits out the first sync, so the edits below are read by a new one.
        for (int i = 0; i < 100 && PhonebookSyncher.getInstance().isSyncing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // rename raises the version to 2, which the copy must take. remove drops Zhao Min.
        contacts.rename(5, "Lin Hua");
        contacts.remove(6);
        ContactSyncer.getInstance().sync(app, "8613700137000");
        assertEquals(1, await(db, "SELECT * FROM sub_phonebook", 1));
        assertEquals(1, await(db, "SELECT * FROM sub_phonebook WHERE data_id = 11 AND name = 'Lin Hua' AND version = 2", 1));
    }
}
