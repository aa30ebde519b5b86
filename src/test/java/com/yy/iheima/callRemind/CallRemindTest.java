package com.yy.iheima.callRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.media.RingtoneManager;
import android.net.Uri;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.yy.iheima.contact.AllContactCursorAdapter;
import com.yy.yymeet.content.CallRemindProvider;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A call reminder made in its editor is stored, its alarm is set for the picked time, and when the
 * alarm goes off the user is notified to call the contact.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRemindTest {

    @Test
    public void savedReminderIsStoredAndItsAlarmNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CreateCallRemindActivity> editor =
                Robolectric.buildActivity(CreateCallRemindActivity.class).setup();
        CreateCallRemindActivity activity = editor.get();

        // The row the contact chooser hands back: uid, contact id, name, ..., phone at 8.
        MatrixCursor row = new MatrixCursor(new String[20]);
        row.addRow(new Object[] {0, 2000, 5L, "Ann", null, null, 0, "A", "+8613800000001", null, null, null,
                null, null, 1, 0, 0, 0, 0, 0});
        row.moveToFirst();
        AllContactCursorAdapter.ContactItem contact = new AllContactCursorAdapter.ContactItem(row);
        // The chooser's result is delivered directly with request code 101, as if the chooser had
        // returned.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("key_contact", contact));
        // One hour ahead, so the reminder's alarm lies in the future.
        long when = System.currentTimeMillis() + 3600000L;
        // The picked time is passed in milliseconds and is expected back unchanged at the
        // stored.time check.
        new TimePickerCallback(activity).onPicked(null, when);
        EditText about = activity.aboutItem.getRightEditText();
        about.setText("birthday");

        // The save control is the grandparent of the title text view, and the click goes to that
        // grandparent.
        View save = (View) activity.findViewById(R.id.right_single_txt).getParent().getParent();
        save.performClick();
        // Polls for up to 20 × 100 ms = 2 s of real time. The sleep lets background saving run,
        // and idle delivers its posted results.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Cursor rows = app.getContentResolver().query(CallRemindProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        CallRemindStruct stored = CallRemindDbHelper.fromCursor(rows);
        rows.close();
        assertEquals("Ann", stored.name);
        assertEquals("birthday", stored.about);
        assertEquals(when, stored.time);

        // The alarm's broadcast, as the editor set it for the stored reminder.
        Intent alarmIntent = new Intent(app, AlarmReceiver.class).setAction(CallRemindDbHelper.ACTION_CALL_REMIND)
                .setData(ContentUris.withAppendedId(CallRemindProvider.CONTENT_URI, stored.id));
        // FLAG_NO_CREATE returns null unless a matching PendingIntent already exists. Request
        // code, action and data URI all use stored.id, so a non-null result proves the editor set
        // this reminder's alarm.
        PendingIntent pending = PendingIntent.getBroadcast(app, stored.id, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(pending);
        // The intent the alarm would deliver to the receiver.
        Intent fired = shadowOf(pending).getSavedIntent();
        // The device's notification sound, which the reminder plays.
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, sound);
        // The shadow media player only plays data sources registered with it. This one lasts 1000
        // ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        new AlarmReceiver().onReceive(app, fired);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the reminder must not post a second one.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Ann"));
        editor.pause().stop().destroy();
    }

    @Test
    public void contactPickedBeforeTurningTheScreenIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CreateCallRemindActivity> editor =
                Robolectric.buildActivity(CreateCallRemindActivity.class).setup();
        MatrixCursor row = new MatrixCursor(new String[20]);
        row.addRow(new Object[] {0, 2000, 5L, "Ann", null, null, 0, "A", "+8613800000001", null, null, null,
                null, null, 1, 0, 0, 0, 0, 0});
        row.moveToFirst();
        editor.get().onActivityResult(101, Activity.RESULT_OK,
                new Intent().putExtra("key_contact", new AllContactCursorAdapter.ContactItem(row)));

        // The screen turns: the editor is made anew from its saved state.
        editor.recreate();
        CreateCallRemindActivity activity = editor.get();
        new TimePickerCallback(activity).onPicked(null, System.currentTimeMillis() + 3600000L);
        ((View) activity.findViewById(R.id.right_single_txt).getParent().getParent()).performClick();
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Cursor rows = app.getContentResolver().query(CallRemindProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        CallRemindStruct stored = CallRemindDbHelper.fromCursor(rows);
        rows.close();
        assertEquals("Ann", stored.name);
        assertEquals("+8613800000001", stored.phone);
        editor.pause().stop().destroy();
    }

    @Test
    public void reminderFiresWithNoNotificationSoundSet() {
        Application app = RuntimeEnvironment.getApplication();
        CallRemindStruct remind = new CallRemindStruct();
        remind.name = "Ann";
        // The reminder comes as an extra with no data URI, and no notification sound has been set;
        // a notification is still expected.
        new AlarmReceiver().onReceive(app, new Intent(CallRemindDbHelper.ACTION_CALL_REMIND)
                .putExtra("extra_call_data", remind));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
