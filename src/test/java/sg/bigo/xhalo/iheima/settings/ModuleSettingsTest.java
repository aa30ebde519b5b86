package sg.bigo.xhalo.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ModuleTabs;
import sg.bigo.xhalo.iheima.qrcode.ScanQRCodeActivity;

/**
 * A settings switch written, toggled and read back, also by a fresh read of the preferences; the
 * settings tab opens the QR code scanner, which comes back after another screen.
 */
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
        // A fresh read of the file shows toggle wrote through. The default true makes a missing
        // key fail.
        assertFalse(context.getSharedPreferences("xhalo_module_settings", Context.MODE_PRIVATE)
                .getBoolean(ModuleSettings.ENTER_SENDS, true));

        ModuleSettings.toggle(context, ModuleSettings.ENTER_SENDS);
        assertTrue(ModuleSettings.isOn(context, ModuleSettings.ENTER_SENDS));
    }

    @Test
    public void contactSyncAnswerIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Set to false, then true, so each write is seen whatever the default is.
        ModuleSettings.set(context, ModuleSettings.CONTACT_SYNC, false);
        assertFalse(ModuleSettings.isOn(context, ModuleSettings.CONTACT_SYNC));
        ModuleSettings.set(context, ModuleSettings.CONTACT_SYNC, true);
        assertTrue(ModuleSettings.isOn(context, ModuleSettings.CONTACT_SYNC));
    }

    @Test
    public void theSettingsTabOpensTheQrCodeScanner() throws Exception {
        ServiceController<YYService> service = ModuleServiceBinding.connect();
        ModuleTabs tabs = ModuleTabs.open();
        SettingFragment settings = tabs.tap(FragmentTabs.TAB_SETTING);

        settings.getView().findViewById(R.id.tv_scan_qrcode).performClick();

        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(ScanQRCodeActivity.class.getName(), opened.getComponent().getClassName());
        tabs.close();
        ModuleServiceBinding.unbind();
        ModuleServiceBinding.destroy(service);
    }

    @Test
    public void theScannerComesBackAfterAnotherScreen() {
        // As after picking a picture from the gallery: the scanner is stopped and shown again.
        ActivityController<ScanQRCodeActivity> scanner = Robolectric.buildActivity(ScanQRCodeActivity.class).setup();
        // The lifecycle of an activity that was covered by another screen and then came back.
        scanner.pause().stop().restart().resume();
        assertFalse(scanner.get().isFinishing());
        // Paused and stopped before destroy, keeping the lifecycle order Android uses.
        scanner.pause().stop().destroy();
    }
}
