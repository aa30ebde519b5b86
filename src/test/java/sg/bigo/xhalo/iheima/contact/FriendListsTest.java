package sg.bigo.xhalo.iheima.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.xhalo.iheima.ModuleTabs;
import sg.bigo.xhalo.iheima.contact.add.InviteMultiFriendsActicity;

/**
 * The friends the module's tabs load into its contact pool: the friends without a bound phone
 * are listed, and the invitation screen opens on the pool's friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListsTest {
    /**
     * The tabs, the service and the contact rows all live in this application and its database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;
    private ModuleTabs tabs;

    /**
     * Undone in reverse order of setup: the tabs close while the service is still bound, and the
     * binding goes before the service is destroyed.
     */
    @After
    public void tearDown() throws Exception {
        if (tabs != null) {
            tabs.close();
        }
        ModuleServiceBinding.unbind();
        if (service != null) {
            ModuleServiceBinding.destroy(service);
        }
    }

    @Test
    public void aFriendWithoutPhoneIsListedAndTheInvitationOpens() throws Exception {
        ContactInfoStruct friend = new ContactInfoStruct();
        friend.uid = 3003;
        friend.name = "Wang";
        friend.version = 1;
        // The contact row has to exist before the update below, since that update only touches a
        // row whose uid is 3003.
        ContactInfoUtils.insertOrUpdateContactInfos(app, Collections.singletonList(friend));
        ContentValues isFriend = new ContentValues();
        isFriend.put("friend", 1);
        app.getContentResolver().update(ContactProvider.Contacts.CONTENT_URI, isFriend, "uid=?", new String[] {"3003"});
        // The friend is written before the service connects and the tabs open, so it is already in
        // the pool when they load it.
        service = ModuleServiceBinding.connect();
        tabs = ModuleTabs.open();

        ActivityController<UnbindPhoneFriendActivity> unbound = Robolectric.buildActivity(UnbindPhoneFriendActivity.class).setup();
        // Runs what setup posted to the main looper; the adapter is filled only after that.
        shadowOf(Looper.getMainLooper()).idle();
        // The one friend has no phone set, so the list holds exactly that friend.
        assertEquals(1, unbound.get().contactAdapter.getContactCount());
        unbound.pause().stop().destroy();

        // There is no assertion here: the invitation screen only has to set up and tear down
        // without throwing.
        ActivityController<InviteMultiFriendsActicity> invite = Robolectric.buildActivity(InviteMultiFriendsActicity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        invite.pause().stop().destroy();
    }
}
