package com.yy.iheima.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.yy.iheima.NetworkReceiver;
import com.yy.iheima.login.LoginByAllActivity;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.client.YYClient;
import com.yy.yymeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rules the start path rests on: where the splash sends a user the server kicked off, the
 * upload progress the screens show, the dates the lists print, and the network changes the app hears.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void kickedOffUserIsSentToSignInAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.saveRunningStatus(app, 4);
        // A signed-in status plus a kick flag file on disk.
        YYClient.writeKickFlagFile(app, 18);

        // The splash is only created, not set up; the next page is asked for by hand below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class)).create().get();
        // Creating the splash consumes the flag and lowers the running status from 4 to 3.
        assertFalse(YYClient.hasKickFlagFile(app));
        assertEquals(3, AppPreferences.getRunningStatus(app));

        splash.doShowNextPage();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ReloginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void uploadProgressShowsThePartDone() {
        LoginByAllActivity activity = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        activity.showProgress(R.string.uploading_avatar, 100, 40);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(40, ((ProgressDialog) dialog).getProgress());
        // The update changes the same dialog rather than opening a new one.
        activity.updateProgress(R.string.uploading_avatar, 100, 70);
        assertEquals(70, ((ProgressDialog) dialog).getProgress());
        activity.hideProgress();
    }

    @Test
    public void earlierDatesOfThisYearShowMonthAndDay() {
        Calendar c = Calendar.getInstance();
        // January 1 at 09:05. If today is January 1 or 2, that date is too recent for this case,
        // so last year is used instead. On January 2, 1 >= 2 - 1 holds; on January 3, it does not.
        c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 9, 5);
        if (c.get(Calendar.DAY_OF_YEAR) >= Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1) {
            c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
        }
        String shown = DateTimeUtils.formatSmartDate(c.getTimeInMillis());
        // This year prints as "1-1" with no padding; another year prints as "yyyy-01-01".
        assertEquals(c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "1-1"
                : c.get(Calendar.YEAR) + "-01-01", shown);
    }

    @Test
    public void connectivityBroadcastReachesListenersOncePerChange() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        NetworkReceiver.ConnectivityListener listener = heard::add;
        NetworkReceiver.addListener(listener);
        try {
            Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            // A loss first, so that the next broadcast is a change. What the loss itself delivered
            // is then cleared.
            app.sendBroadcast(lost.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            shadowOf(Looper.getMainLooper()).idle();
            heard.clear();
            // Two broadcasts without the loss extra are heard once, as true: a repeat of the same
            // state is not passed on.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(true), heard);
        } finally {
            // The listener is registered statically, so it is removed even when an assertion
            // fails.
            NetworkReceiver.removeListener(listener);
        }
    }
}
