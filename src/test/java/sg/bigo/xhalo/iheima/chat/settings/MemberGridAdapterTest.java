package sg.bigo.xhalo.iheima.chat.settings;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

/** The member grid of the group settings: the members, then the add-member cell. */
@RunWith(RobolectricTestRunner.class)
public class MemberGridAdapterTest {

    @Test
    public void theGridEndsWithTheAddCell() {
        // The adapter starts with an empty GroupInfo; the members are set below.
        MemberGridAdapter adapter = new MemberGridAdapter(RuntimeEnvironment.getApplication(), new GroupInfo());
        List<GroupUserRemark> members = new ArrayList<GroupUserRemark>();
        for (int uid = 1; uid <= 2; uid++) {
            GroupUserRemark member = new GroupUserRemark();
            member.extraCount = uid;
            member.extraText9 = "member " + uid;
            members.add(member);
        }
        adapter.setMembersAndInfo(members, new GroupInfo());

        // Two members plus the add-member cell make 3.
        assertEquals(3, adapter.getCount());
    }
}
