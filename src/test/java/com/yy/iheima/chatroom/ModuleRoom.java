package com.yy.iheima.chatroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lorlator.mobile.mediasdk.YYMediaService;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.sdk.module.group.GroupController;
import com.yy.yymeet.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.musicplayer.MediaPlaybackService;
import standin.StandInServer;

/**
 * A user signed in on the stand-in server goes from the app's room list into the chat-room module
 * (and into its own room there), as ChatRoomListTest's user does; close() takes it all down.
 */
public final class ModuleRoom {
    public final StandInServer server = StandInServer.start();
    public final Application app = RuntimeEnvironment.getApplication();
    public FragmentTabs tabs;
    public Activity room;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private ServiceController<sg.bigo.drarimex.sdk.service.YYService> module;
    private ServiceController<MediaPlaybackService> music;

    private ModuleRoom() {
    }

    /** Signs the phone up and in, enters the module from the room list and its "my room". */
    public static ModuleRoom enter(String phone, String name) throws Exception {
        ModuleRoom r = enterModule(phone, name);
        r.tabs.findViewById(R.id.img_right).performClick();
        // The click only records the start request. The room screen exists once open() builds it
        // from that intent.
        await(() -> shadowOf(r.app).peekNextStartedActivity() != null);
        r.room = r.open(sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity.class, shadowOf(r.app).getNextStartedActivity());
        return r;
    }

    /** Signs the phone up and in and enters the module from the room list, on its tabs. */
    public static ModuleRoom enterModule(String phone, String name) throws Exception {
        ModuleRoom r = new ModuleRoom();
        Application app = r.app;
        GroupController.getInstance(app).init();
        SdkServiceBinding.signIn(r.server, phone, name);
        // The phone is parsed as a long, so it must be all digits with no "+" or spaces, or this
        // throws NumberFormatException.
        ConfigOutlet.setLastLoginUid(Long.parseLong(phone));
        r.module = ModuleServiceBinding.connect();
        sg.bigo.drarimex.sdk.module.group.GroupController.getInstance(app).registerListeners();
        // Any bindService to YYMediaService fails in this run instead of binding.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYMediaService.class));
        // The room's music player is bound as the system would hand it.
        Intent player = new Intent(app, MediaPlaybackService.class);
        // The player is created before onBind so the binder comes from a created service. Every
        // bind of this intent then returns that binder.
        r.music = Robolectric.buildService(MediaPlaybackService.class, player).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(player,
                new ComponentName(app, MediaPlaybackService.class), r.music.get().onBind(player));
        ChatRoomListActivity list = r.open(ChatRoomListActivity.class, new Intent(app, ChatRoomListActivity.class));
        ListView rows = list.refreshListView.getRefreshableView();
        // Clicking position 2 before the list has a third row of type 2 would hit a missing or
        // different row.
        await(() -> rows.getAdapter().getCount() > 2 && rows.getAdapter().getItem(2) != null
                && ((RoomSectionListAdapter.ListItem) rows.getAdapter().getItem(2)).getType() == 2);
        rows.performItemClick(null, 2, 0);
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        r.tabs = r.open(FragmentTabs.class, shadowOf(list).getNextStartedActivity());
        return r;
    }

    /** Opens the screen the intent names, as the system would. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // Stops a screen of one class from being built from an intent that names another.
        assertTrue(type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Every screen built is kept so close() can pause, stop and destroy it.
        screens.add(screen);
        // Work posted during setup runs here, so callers read finished views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    public static void await(BooleanSupplier done) {
        assertTrue(SdkServiceBinding.await(done));
    }

    /** Leaves the room as its user does, then takes the screens, services and server down. */
    public void close() {
        if (room != null) {
            room.onBackPressed();
            // Going back first brings up the exit control, which may appear later than the back
            // press.
            await(() -> room.findViewById(R.id.room_exit) != null);
            room.findViewById(R.id.room_exit).performClick();
            // The room closes when its group call has ended, an answer from the server's side.
            SdkServiceBinding.await(() -> room.isFinishing());
        }
        // Screens are taken down in the order they were opened. This happens after the room has
        // been left.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        music.destroy();
        ModuleServiceBinding.stopServer(server);
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(module);
        // These static flags outlive the screens. Resetting them keeps the next test from starting
        // as if a room were being entered.
        ChatRoomBaseActivity.entering = false;
        ChatRoomBaseActivity.enteringRoom = null;
        SdkServiceBinding.disconnect();
    }
}
