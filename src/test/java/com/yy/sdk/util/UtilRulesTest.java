package com.yy.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.util.Pair;

import com.yy.iheima.event.EventCenter;
import com.yy.iheima.util.VipRedTipHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The helper rules the managers and screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void splitListMakesBatchesOfTheGivenSize() {
        List<Integer> uids = new ArrayList<Integer>();
        for (int i = 0; i < 120; i++) {
            uids.add(i);
        }
        List<List<Integer>> batches = FileUtil2.splitList(uids, 50);
        assertEquals(3, batches.size());
        assertEquals(50, batches.get(1).size());
        assertEquals(Arrays.asList(100, 101), batches.get(2).subList(0, 2));
        assertEquals(20, batches.get(2).size());
    }

    @Test
    public void castGivesNullForAnotherType() {
        Object s = "text";
        assertSame(s, FileUtil2.cast(s, String.class));
        assertNull(FileUtil2.castOrNull(s, Integer.class));
        assertNull(Utils.cast_or_null(null, String.class));
    }

    @Test
    public void checkThrowsOnlyWhileDebugChecksAreOn() {
        boolean old = DebugFlags.enabled;
        try {
            DebugFlags.enabled = false;
            assertFalse(FileUtil2.check(false));
            DebugFlags.enabled = true;
            try {
                FileUtil2.assertTrue(false);
                fail("a failed check must throw in debug mode");
            } catch (IllegalStateException expected) {
                // the programming error surfaces
            }
            assertTrue(FileUtil2.check(true));
        } finally {
            DebugFlags.enabled = old;
        }
    }

    @Test
    public void vipTrialBitsTellGrantedFromRejected() {
        int granted = 0x02010100;   // trial user, allocated, one try
        int rejected = 0x02000100;  // trial user, not allocated
        assertTrue(FileUtil2.isVipTrialGranted(granted));
        assertFalse(FileUtil2.isVipTrialRejected(granted));
        assertTrue(FileUtil2.isVipTrialRejected(rejected));
        assertTrue(FileUtil2.convertAllocRes(rejected));
        assertFalse(FileUtil2.isVipTrialGranted(0));
    }

    @Test
    public void passwordEncodingIsStableAndSaltChangesIt() {
        String once = FileUtil2.encodePassword("secret");
        assertEquals(once, PasswordUtil.encode("secret"));
        assertEquals(once, EncryptUtil.encrypt("secret"));
        assertFalse(once.contains("secret"));
        assertFalse(once.equals(FileUtil2.encodeWithSalt(once, "salt".getBytes())));
        assertEquals(FileUtil2.hash("x"), StringUtils.hash("x"));
    }

    @Test
    public void normalizeKeepsOneBlankLineAndTrims() {
        assertEquals("a\n\nb", StringUtils.normalize("  a\r\n\r\n\r\n  \nb \n"));
        assertNull(StringUtils.normalize(null));
    }

    @Test
    public void launchTimerReportsTheStepsBetweenMarks() {
        LaunchTimer timer = LaunchTracker.getInstance();
        // Marks an earlier start in this process left are reported, and so cleared, first.
        timer.report(new LaunchTimer.ReportListener() {
            @Override
            public void onReport(ArrayList<String> deltaTimeNames, ArrayList<Integer> deltaTimes) {
            }
        });
        timer.mark("splash_create");
        timer.mark("main_create");
        timer.mark("main_resume_done");
        final List<String> names = new ArrayList<String>();
        timer.report(new LaunchTimer.ReportListener() {
            @Override
            public void onReport(ArrayList<String> deltaTimeNames, ArrayList<Integer> deltaTimes) {
                names.addAll(deltaTimeNames);
                assertEquals(deltaTimeNames.size(), deltaTimes.size());
            }
        });
        assertEquals(Arrays.asList("main_create", "main_resume_done"), names);
        names.clear();
        timer.report(new LaunchTimer.ReportListener() {
            @Override
            public void onReport(ArrayList<String> deltaTimeNames, ArrayList<Integer> deltaTimes) {
                names.add("again");
            }
        });
        assertTrue("a report clears the marks", names.isEmpty());
    }

    @Test
    public void vipTipHelperLeavingKeepsTheOtherEventListeners() {
        final List<String> heard = new ArrayList<String>();
        EventCenter.EventListener other = new EventCenter.EventListener() {
            @Override
            public void onEvent(String name, boolean on) {
                heard.add(name);
            }
        };
        EventCenter.getInstance().addListener(other);
        VipRedTipHelper helper = new VipRedTipHelper(null, null);
        helper.register();
        helper.unregister();
        EventCenter.getInstance().post(new Pair<String, Boolean>("heard_by_others", true));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EventCenter.getInstance().removeListener(other);
        assertEquals(Arrays.asList("heard_by_others"), heard);
    }

    @Test
    public void lruCacheDropsTheLeastRecentlyUsed() {
        BoundedCache<Integer, String> cache = new BoundedCache<Integer, String>(2);
        cache.put(1, "a");
        cache.put(2, "b");
        cache.get(1);
        cache.put(3, "c");
        assertNull(cache.get(2));
        assertEquals("a", cache.get(1));
        cache.clear();
        assertNull(cache.get(1));
    }
}
