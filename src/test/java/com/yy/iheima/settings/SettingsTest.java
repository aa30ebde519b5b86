package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.chat.BlackChooseAdapter;
import com.yy.iheima.chat.BlackListChooseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.lanvovo.LanvovoWebActivity;
import com.yy.iheima.settings.PluginCenter.download.GameCenterDownTask;
import com.yy.iheima.settings.update.AppUpdateManager;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.FirstClickPrefs;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.friend.UidListFlagged;
import com.yy.yymeet.R;
import com.yy.yymeet.content.HarassShieldProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.StandInServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The settings of a signed-in user: the profile tab names its entries and answers their taps, the
 * settings list opens each of its screens, and the switches and names the screens edit reach where
 * the app keeps them (a new name the server too).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = SdkServiceBinding.signIn(10001);
    }

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void settingsListOpensEachScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] entries = {R.id.tv_general, R.id.tv_message_call, R.id.tv_message_chat, R.id.tv_privacy,
                R.id.tv_blacklist, R.id.tv_shield, R.id.tv_auto_start, R.id.tv_feedback, R.id.tv_about};
        Class<?>[] screens = {GeneralSettingActivity.class, GeneralCallSettingActivity.class,
                GeneralChatSettingActivity.class, PrivacySettingActivity.class, BlacklistActivity.class,
                ShieldListActivity.class, AutoStartSettingActivity.class, HelpAndFeedbackWebActivity.class,
                AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void profileTabNamesItsGameCentreAndStoreAndTheDialbackEntryAnswersATap() {
        AppPreferences.setGameCenterEntrance(app, true);
        AppPreferences.setShowLanvovoEntry(app, true);
        ActivityController<FragmentTabs> tabs = Robolectric.buildActivity(FragmentTabs.class,
                new Intent(app, FragmentTabs.class).putExtra("tab", "setting")).setup();
        SdkServiceBinding.idle();
        View tab = tabs.get().getSupportFragmentManager().findFragmentByTag("setting").getView();

        View games = tab.findViewById(R.id.holder_gamecenter);
        assertTrue(games.isShown());
        assertTrue(tab.findViewById(R.id.holder_app_game).isShown());
        ArrayList<View> named = new ArrayList<View>();
        games.findViewsWithText(named, app.getString(R.string.gc_title_gamecenter), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, named.size());
        assertTrue(named.get(0).isShown());
        TextView store = (TextView) tab.findViewById(R.id.holder_lanvovo);
        assertEquals(app.getString(R.string.lanvovo_title), store.getText().toString());
        store.performClick();
        assertEquals(LanvovoWebActivity.class.getName(),
                shadowOf(tabs.get()).getNextStartedActivity().getComponent().getClassName());

        TextView dialback = (TextView) tab.findViewById(R.id.rl_dialback_gain_bill);
        assertTrue(dialback.isShown());
        assertEquals(app.getString(R.string.dialback_call_suggest_gain_charge_title), dialback.getText().toString());
        dialback.performClick();
        assertFalse(FirstClickPrefs.isFirstClick(app, "first_click_sms_invite"));
        List<HiidoSDK.Event> events = HiidoSDK.getInstance().getEvents();
        assertEquals("ProfileTabInviteFriends", events.get(events.size() - 1).eventId);
        tabs.pause().stop().destroy();
    }

    @Test
    public void shieldExpiryChangedInTheListChangesOnlyThatRow() {
        RoomInfo room = new RoomInfo();
        room.roomId = 77L;
        HarassShieldUtils.shieldRoom(app, room, 8);
        room.roomId = 78L;
        HarassShieldUtils.shieldRoom(app, room, 8);
        Cursor row = app.getContentResolver().query(HarassShieldProvider.CONTENT_URI, null, "room_id=77", null, null);
        row.moveToFirst();
        ContentValues inviterOnly = new ContentValues();
        inviterOnly.put("shield_type", 2);
        HarassShieldUtils.updateRoomShield(app, row.getLong(row.getColumnIndex("_id")), inviterOnly);
        row.close();
        assertFalse(HarassShieldUtils.isRoomShielded(app, 77L));
        assertTrue(HarassShieldUtils.isRoomShielded(app, 78L));
    }

    @Test
    public void chatSwitchTurnsOffWhatIsOnByDefaultAndBackOn() {
        GeneralChatSettingActivity chat = Robolectric.buildActivity(GeneralChatSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.btn_message_ring).performClick();
        assertFalse(app.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("message_ring", true));
        chat.findViewById(R.id.btn_message_ring).performClick();
        assertTrue(app.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("message_ring", false));
    }

    @Test
    public void profileLoadsAndItsNameEditorRefusesAnEmptyNameAndHandsBackAValidOne() {
        // The user signed in on the server (its stand-in here), which answers the profile's fetch.
        SdkServiceBinding.disconnect();
        server = StandInServer.start();
        Accounts.Account account = SdkServiceBinding.signIn(server, "8613800000001", "Lin Wei");
        ProfileSettingActivity profile = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            SdkServiceBinding.idle();
            profile.findViewById(R.id.rl_name).performClick();
            next = shadowOf(profile).getNextStartedActivity();
        }
        // Loaded, the name opens its editor instead of saying the profile is still loading.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(AccountSettingActivity.class.getName(), next.getComponent().getClassName());

        AccountSettingActivity editor = Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent(app, AccountSettingActivity.class).putExtra("name", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.right_single_layout).performClick();
        assertEquals(app.getString(R.string.hint_input_nickname_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.et_input_nickname)).setText(" Lin ");
        editor.findViewById(R.id.right_single_layout).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Lin", shadowOf(editor).getResultIntent().getStringExtra("name"));

        // Handed back to the profile, the name is shown and the server keeps it.
        shadowOf(profile).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        SimpleSettingItemView name = (SimpleSettingItemView) profile.findViewById(R.id.rl_name);
        assertEquals("Lin", name.getRightTextView().getText().toString());
        assertTrue(SdkServiceBinding.await(() -> "Lin".equals(account.name)));
    }

    @Test
    public void strangerChosenForTheBlacklistIsSentToTheServer() throws Exception {
        SdkServiceBinding.disconnect();
        server = StandInServer.start();
        SdkServiceBinding.signIn(server, "8613800000001", "Lin Wei");
        List<Integer> sent = new CopyOnWriteArrayList<Integer>();
        server.on(515869, (from, body) -> {
            UidListFlagged req = new UidListFlagged();
            req.unmarshall(body);
            sent.addAll(req.uidList);
        });
        // A stranger who called.
        ContactInfoStruct stranger = new ContactInfoStruct();
        stranger.uid = 20000001;
        stranger.name = "Stranger";
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(stranger));
        ChatMessageInfo call = new ChatMessageInfo();
        call.startTime = System.currentTimeMillis();
        call.index = stranger.uid;
        CallRecordUtils.insertItem(app, call);

        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        blacklist.findViewById(R.id.button_add_black_from_stranger).performClick();
        BlackListChooseActivity choose = Robolectric.buildActivity(BlackListChooseActivity.class,
                shadowOf(blacklist).getNextStartedActivity()).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.list);
        assertTrue(SdkServiceBinding.await(() -> list.getCount() > list.getHeaderViewsCount()));
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(SdkServiceBinding.await(() -> sent.contains(stranger.uid)));
    }

    @Test
    public void blacklistChoiceListsAFriendOnceAndNotAmongStrangersAfterTheContactsChange() {
        ContactStruct friend = new ContactStruct();
        friend.uid = 20000002;
        friend.phone = "+8613800000007";
        friend.name = "Friend";
        ContactDao.addOrUpdateContacts(app, Collections.singletonList(friend));
        // The contacts pool is one per process: an earlier test's load goes, and it loads as at the start.
        ContactPool.getInstance().deinit();
        ContactPool.getInstance().loadAll();
        AtomicInteger changes = new AtomicInteger();
        ContactPool.getInstance().addListener(changes::incrementAndGet);
        assertTrue(SdkServiceBinding.await(() -> changes.get() > 0));

        BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        // From the friends the friend shows once; among the strangers (no one called) not at all.
        int[] from = {R.id.button_add_black_from_contact, R.id.button_add_black_from_stranger};
        int[] expected = {1, 0};
        for (int mode = 0; mode < from.length; mode++) {
            blacklist.findViewById(from[mode]).performClick();
            BlackListChooseActivity choose = Robolectric.buildActivity(BlackListChooseActivity.class,
                    shadowOf(blacklist).getNextStartedActivity()).setup().get();
            // The friend is renamed twice; each change reaches the screen.
            for (String name : new String[] {"Friend A", "Friend B"}) {
                int before = changes.get();
                friend.name = name + mode;
                ContactDao.addOrUpdateContacts(app, Collections.singletonList(friend));
                assertTrue(SdkServiceBinding.await(() -> changes.get() > before));
            }
            SdkServiceBinding.idle();
            ListView list = (ListView) choose.findViewById(R.id.list);
            int rows = 0;
            for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
                rows += ((BlackChooseAdapter.ListItem) list.getItemAtPosition(i)).isSection() ? 0 : 1;
            }
            assertEquals(expected[mode], rows);
        }
    }

    @Test
    public void helpPageOpensALinkToAnotherSiteOutsideAndKeepsItsOwnLinks() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_feedback).performClick();
        HelpAndFeedbackWebActivity help = Robolectric.buildActivity(HelpAndFeedbackWebActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WebViewClient client = shadowOf(help.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(help.webView, "http://help.example/help_and_feedback2/faq.html"));
        assertTrue(client.shouldOverrideUrlLoading(help.webView, "http://news.example/today.html"));
        Intent out = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://news.example/today.html", out.getDataString());
    }

    @Test
    public void gamePluginRunAgainWithinTwoHoursOfAnAttemptIsNotMarkedDownloaded() {
        AppPreferences.setAppStatusLong(app, "GameCenterDownTaskTimeSpan", System.currentTimeMillis());
        new GameCenterDownTask().startDownload(false);
        assertFalse(AppPreferences.getAppStatusBoolean(app, "isGamePluginDownloaded", false));
    }

    @Test
    public void updateDownloadAnsweredWithNoContentGivesUpAfterFiveTries() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            AppVersion version = new AppVersion();
            version.setVersionCode(2);
            version.setUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/yymeet.apk");
            AppUpdateManager manager = AppUpdateManager.getInstance(app);
            assertTrue(manager.startDownload(version, null));
            assertTrue(SdkServiceBinding.await(
                    () -> manager.getStatus() == AppUpdateManager.UpdateStatus.STATUS_ERROR));
            assertEquals(5, asked.get());
        } finally {
            http.stop(0);
        }
    }
}
