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
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.settings.GroupCardActivityForGroupMember;

/** A group's pages in the module fetch its members without leaving it, and its card's join button asks to join. */
@RunWith(RobolectricTestRunner.class)
public class ModuleGroupPagesTest {

    /** Records the module's group requests: fetch (516995), join (515715) and leave (515459). */
    private static List<Integer> recordGroupRequests(ModuleRoom module) {
        List<Integer> sent = new CopyOnWriteArrayList<Integer>();
        for (int uri : new int[] {516995, 515715, 515459}) {
            module.server.onModule(uri, (from, body) -> sent.add(uri));
        }
        return sent;
    }

    @Test
    public void theCardFetchesTheGroupAndItsJoinButtonAsksToJoin() throws Exception {
        ModuleRoom module = ModuleRoom.enterModule("8613800138078", "Gina");
        try {
            List<Integer> sent = recordGroupRequests(module);
            Intent intent = new Intent(module.app, GroupCardActivityForGroupMember.class)
                    .putExtra("group_gid", ChatUtils.combineToLong(7, 1234))
                    .putExtra("join_group_page", true).putExtra("group_verify", false);
            GroupCardActivityForGroupMember card = module.open(GroupCardActivityForGroupMember.class, intent);
            ModuleRoom.await(() -> sent.contains(516995));

            card.findViewById(R.id.group_join_bt).performClick();
            ModuleRoom.await(() -> sent.contains(515715));
            assertFalse(sent.contains(515459));
        } finally {
            module.close();
        }
    }

    @Test
    public void openingTheGroupInfoFetchesItsMembersAndDoesNotLeave() throws Exception {
        ModuleRoom module = ModuleRoom.enterModule("8613800138079", "Hana");
        try {
            List<Integer> sent = recordGroupRequests(module);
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
