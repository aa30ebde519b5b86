package sg.bigo.xhalo.iheima.chat.settings;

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

/** The card of a group in the module: its members are fetched, and its join button asks to join. */
@RunWith(RobolectricTestRunner.class)
public class GroupCardActivityForGroupMemberTest {

    @Test
    public void theCardFetchesTheGroupAndItsJoinButtonAsksToJoin() throws Exception {
        ModuleRoom module = ModuleRoom.enterModule("8613800138078", "Gina");
        try {
            // The module's group requests: fetch (516995), join (515715) and leave (515459).
            List<Integer> sent = new CopyOnWriteArrayList<Integer>();
            for (int uri : new int[] {516995, 515715, 515459}) {
                module.server.onModule(uri, (from, body) -> sent.add(uri));
            }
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
}
