package sg.bigo.xhalo.iheima.chat;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.xhalo.R;

/** The rows of the group list: the name (a default one for a group without name) and the size. */
@RunWith(RobolectricTestRunner.class)
public class GroupListAdapterTest {

    @Test
    public void rowShowsNameAndMemberCount() {
        GroupListAdapter adapter = new GroupListAdapter(RuntimeEnvironment.getApplication(), 0);
        List<GroupListAdapter.GroupInfo> groups = new ArrayList<GroupListAdapter.GroupInfo>();
        GroupListAdapter.GroupInfo named = new GroupListAdapter.GroupInfo();
        named.groupName = "Hikers";
        // Two members, so the row's count text must read "(2)".
        named.members.add(1);
        named.members.add(2);
        groups.add(named);
        GroupListAdapter.GroupInfo unnamed = new GroupListAdapter.GroupInfo();
        // No name is set, so its row has to fall back to the default group name from the
        // resources.
        groups.add(unnamed);
        adapter.setGroups(groups);

        assertEquals(2, adapter.getCount());
        // With no view to reuse and no parent, a fresh row is built. Its first child holds the
        // name and its second the count.
        ViewGroup row = (ViewGroup) adapter.getView(0, null, null);
        assertEquals("Hikers", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("(2)", ((TextView) row.getChildAt(1)).getText().toString());

        ViewGroup other = (ViewGroup) adapter.getView(1, null, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xhalo_group_chat_default_name),
                ((TextView) other.getChildAt(0)).getText().toString());
    }
}
