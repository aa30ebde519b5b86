package com.yy.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings of a signed-in user: the settings list opens each of its screens, and the
 * switches and names the screens edit reach where the app keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = SdkServiceBinding.signIn(10001);
    }

    @After
    public void disconnect() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void settingsListOpensEachScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] entries = {R.id.tv_general, R.id.tv_message_call, R.id.tv_message_chat, R.id.tv_privacy,
                R.id.tv_blacklist, R.id.tv_shield, R.id.tv_auto_start, R.id.tv_feedback, R.id.tv_about};
        Class<?>[] screens = {GeneralSettingActivity.class, GeneralCallSettingActivity.class,
                GeneralChatSettingActivity.class, PrivacySettingActivity.class, BlacklistActivity.class,
                ShieldListActivity.class, AutoStartSettingActivity.class, HelpAndFeedbackWebActivity.class,
                AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screens[i].getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void chatSwitchTurnsOffWhatIsOnByDefaultAndBackOn() {
        GeneralChatSettingActivity chat = Robolectric.buildActivity(GeneralChatSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.btn_message_ring).performClick();
        assertFalse(app.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("message_ring", true));
        chat.findViewById(R.id.btn_message_ring).performClick();
        assertTrue(app.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).getBoolean("message_ring", false));
    }

    @Test
    public void nameEditorRefusesAnEmptyNameAndHandsBackAValidOne() {
        AccountSettingActivity editor = Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent(app, AccountSettingActivity.class).putExtra("name", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.right_single_layout).performClick();
        assertEquals(app.getString(R.string.hint_input_nickname_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.et_input_nickname)).setText(" Lin ");
        editor.findViewById(R.id.right_single_layout).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Lin", shadowOf(editor).getResultIntent().getStringExtra("name"));
    }
}
