package com.yy.iheima.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yy.iheima.testing.SdkServiceBinding;
import com.yy.yymeet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recruiting home as a user meets it: the job list is pulled through the filter once the SDK
 * service is bound; no recruiting server can be had, so the list ends empty, and the filter's
 * entries open the job-type and place pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitHomeTest {

    @Before
    public void connectSdkService() {
        // Bound before each test and unbound after it, so no binding outlives a test.
        SdkServiceBinding.connect();
    }

    @After
    public void unbind() {
        SdkServiceBinding.disconnect();
    }

    @Test
    public void jobListEndsEmptyWithoutServerAndFilterOpensPickers() {
        RecruitActivity activity = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        // Drains what setup posted, including the job-list pull and its "no server" answer.
        shadowOf(Looper.getMainLooper()).idle();

        // The pull answered "no server": the wait is gone and the empty view shows, no rows.
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(0, activity.jobAdapter.getCount());

        activity.findViewById(R.id.ll_recruit_job_type).performClick();
        Intent jobType = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecruitSelectJobTypeActivity.class.getName(), jobType.getComponent().getClassName());
        // The filter's job-type entry passes data3_ as true.
        assertTrue(jobType.getBooleanExtra("data3_", false));

        activity.findViewById(R.id.ll_recruit_location).performClick();
        Intent place = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecruitLocationSelectActivity.class.getName(), place.getComponent().getClassName());

        // A picked place shows on the filter and the list is pulled again for it.
        RecruitLocation.ZoneInfo zone = new RecruitLocation.ZoneInfo(1, "0101", "Dongcheng", 0, 0, "010101");
        zone.addrType = RecruitLocation.ZoneInfo.TYPE_ZONE;
        // The picker's result comes back under the key "extra_result", as if the place had been
        // chosen.
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("extra_result", zone));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dongcheng", activity.filter.getTvLocation().getText().toString());
        assertEquals("010101", activity.location.areaCode);
        // The second pull also fails with no server, so the empty view stays.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void enterpriseJobsScreenClosesWithoutAnEnterprise() {
        Activity activity = Robolectric.buildActivity(RecruitJobsGroupByEnterprise.class,
                new Intent(RuntimeEnvironment.getApplication(), RecruitJobsGroupByEnterprise.class)).setup().get();
        // With no ent_id extra, the screen closes at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enterpriseJobsEndEmptyWithoutServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitJobsGroupByEnterprise.class)
                .putExtra("ent_id", 7L);
        RecruitJobsGroupByEnterprise activity = Robolectric.buildActivity(RecruitJobsGroupByEnterprise.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked first so a missing view fails plainly rather than as a NullPointerException.
        assertNotNull(activity.emptyView);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }
}
