package sg.bigo.xhalo.iheima.contact;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.yy.iheima.chatroom.ModuleRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.drarimex.iheima.content.ChatUtils;

/** A group's info page in the module, as a scanned group code opens it: its members are fetched. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Test
    public void openingTheGroupInfoFetchesItsMembersAndDoesNotLeave() throws Exception {
        ModuleRoom module = ModuleRoom.enterModule("8613800138079", "Hana");
        try {
            // The module's group requests: fetch (516995) and leave (515459).
            List<Integer> sent = new CopyOnWriteArrayList<Integer>();
            for (int uri : new int[] {516995, 515459}) {
                module.server.onModule(uri, (from, body) -> sent.add(uri));
            }
            module.open(GroupInfoActivity.class, new Intent(module.app, GroupInfoActivity.class)
                    .putExtra("chat_id", ChatUtils.combineToLong(9, 4321)));
            // The group is fetched when it is bound, and then the page asks for its members.
            ModuleRoom.await(() -> sent.size() >= 2);
            assertFalse(sent.contains(515459));
        } finally {
            module.close();
        }
    }
}
