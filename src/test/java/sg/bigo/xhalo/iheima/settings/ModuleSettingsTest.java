package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A settings switch written, toggled and read back, also by a fresh read of the preferences. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSettingsTest {

    @Test
    public void switchIsReadBackAfterSetAndToggle() {
        Context context = RuntimeEnvironment.getApplication();
        // Enter does not send by default.
        assertFalse(ModuleSettings.isOn(context, ModuleSettings.ENTER_SENDS));
        ModuleSettings.set(context, ModuleSettings.ENTER_SENDS, true);
        assertTrue(ModuleSettings.isOn(context, ModuleSettings.ENTER_SENDS));

        ModuleSettings.toggle(context, ModuleSettings.ENTER_SENDS);
        assertFalse(ModuleSettings.isOn(context, ModuleSettings.ENTER_SENDS));
        assertFalse(context.getSharedPreferences("xhalo_module_settings", Context.MODE_PRIVATE)
                .getBoolean(ModuleSettings.ENTER_SENDS, true));

        ModuleSettings.toggle(context, ModuleSettings.ENTER_SENDS);
        assertTrue(ModuleSettings.isOn(context, ModuleSettings.ENTER_SENDS));
    }

    @Test
    public void contactSyncAnswerIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        ModuleSettings.set(context, ModuleSettings.CONTACT_SYNC, false);
        assertFalse(ModuleSettings.isOn(context, ModuleSettings.CONTACT_SYNC));
        ModuleSettings.set(context, ModuleSettings.CONTACT_SYNC, true);
        assertTrue(ModuleSettings.isOn(context, ModuleSettings.CONTACT_SYNC));
    }
}
