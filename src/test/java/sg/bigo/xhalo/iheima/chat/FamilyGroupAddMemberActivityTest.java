package sg.bigo.xhalo.iheima.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.xhalo.R;

/** The screen that picks family members to invite into a group chat, joined to the module's service. */
@RunWith(RobolectricTestRunner.class)
public class FamilyGroupAddMemberActivityTest {
    /**
     * Each test connects a fresh service here and tears it down in the After step.
     */
    private ServiceController<YYService> service;

    @Before
    public void bindService() {
        service = ModuleServiceBinding.connect();
    }

    @After
    public void unbindService() {
        // The module is unbound before the service that connect returned is destroyed.
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(service);
    }

    @Test
    public void aUserWithoutAFamilyGetsAnEmptyList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyGroupAddMemberActivity.class)
                .putExtra("chatid", ChatUtils.combineToLong(7, 1234));
        FamilyGroupAddMemberActivity activity = Robolectric.buildActivity(FamilyGroupAddMemberActivity.class, intent)
                .setup().get();
        // Running the posted work first makes the zero count below the loaded result, not the
        // state before loading.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
