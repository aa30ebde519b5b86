package com.yy.iheima.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.yy.iheima.contact.GroupInfoActivity;
import com.yy.yymeet.R;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's card as the QR screen makes it, read back as the scanner reads a picture, and the
 * scanned code opening that user's page, also from a picture picked from the album; a group's code
 * opens the group for a day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactQrCodeTest {

    private static final int UID = 1234567;

    @Test
    public void cardIsEncodedDecodedAndOpensTheUser() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ContactQRCodeActivity.class)
                .putExtra("extra_contact_uid", UID);
        ContactQRCodeActivity activity = Robolectric.buildActivity(ContactQRCodeActivity.class, start).setup().get();
        // The service is not bound here, so this call stands in for the bind. It starts making the
        // code image.
        activity.onServiceBound(); // as BaseActivity does once the SDK service is bound

        ImageView image = (ImageView) activity.findViewById(R.id.iv_qrcode);
        Drawable drawable = image.getDrawable();
        // The image is made off the main thread. The loop polls up to 100 × 50 ms = 5 s until a
        // bitmap drawable is set.
        for (int i = 0; i < 100 && !(drawable instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            drawable = image.getDrawable();
        }
        assertTrue(drawable instanceof BitmapDrawable);
        Bitmap card = ((BitmapDrawable) drawable).getBitmap();

        String text = QrCodeUtils.decodeBitmap(card);
        assertNotNull(text);
        assertTrue(QrCodeUtils.isContactLink(text));
        // parseCode gives a pair: first is 0 for a user's card, and second is the JSON that
        // carries the uid under "x".
        assertEquals(0, (int) QrCodeUtils.parseCode(text).first);
        assertEquals(UID, QrCodeUtils.parseCode(text).second.getInt("x"));

        // This clears earlier starts, so the next started activity can only come from handle.
        shadowOf(activity).clearNextStartedActivities();
        QrCodeHandler.handle(activity, text);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(UID, opened.getIntExtra("extra_uid", 0));

        // The card saved as a picture and picked from the album in the scanner is read on the
        // work thread and opens the user too.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the saved picture decodes to the same text. The quality argument
            // of 100 is ignored for PNG.
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        scan.findViewById(R.id.btn_album).performClick();
        // The album button starts a picker. That start is answered with the picture's URI as if it
        // had been picked.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent scanned = null;
        // The picture is decoded on a work thread, so this polls up to 5 s for the started
        // activity.
        for (int i = 0; i < 100 && scanned == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            scanned = shadowOf(scan).getNextStartedActivity();
        }
        assertNotNull(scanned);
        assertEquals(UID, scanned.getIntExtra("extra_uid", 0));
    }

    /** A group's code opens the group while it is a day old at most; then it is overdue. */
    @Test
    public void groupCodeOpensTheGroupForADay() throws Exception {
        ContactQRCodeActivity activity = Robolectric.buildActivity(ContactQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactQRCodeActivity.class)
                        .putExtra("extra_contact_uid", UID)).setup().get();
        // The id needs more than 32 bits, so this checks that the long extra comes back whole.
        long chatId = 0x1234000056789L;
        String fresh = QrCodeUtils.getQrContent(activity, chatId);
        QrCodeHandler.handle(activity, fresh);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chatId, opened.getLongExtra("chat_id", 0));

        JSONObject old = QrCodeUtils.parseCode(fresh).second;
        // st is set to 25 h ago, that is 90,000,000 ms, an hour past the one-day limit.
        old.put("st", System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        // This keeps the code up to and including the last slash and replaces only the payload.
        // NO_WRAP keeps line breaks out of the Base64.
        String overdue = fresh.substring(0, fresh.lastIndexOf('/') + 1)
                + Base64.encodeToString(old.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        QrCodeHandler.handle(activity, overdue);
        // An overdue code opens nothing and shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.group_qrcode_overdue_title), ShadowToast.getTextOfLatestToast());
    }

    /** Opened with no user, the screen closes; the bound service then makes no code for it. */
    @Test
    public void screenWithoutAUserClosesAndMakesNoCode() throws Exception {
        ContactQRCodeActivity activity = Robolectric.buildActivity(ContactQRCodeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        List<Throwable> crashes = new ArrayList<Throwable>();
        // Crashes on other threads would not fail the test by themselves, so they are collected
        // here. The old handler comes back in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            activity.onServiceBound();
            // This gives any background work 20 × 50 ms = 1 s to run and fail.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.isEmpty());
    }
}
