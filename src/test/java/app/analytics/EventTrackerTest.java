package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * An analytics event is queued in the event database and turned into the report request; while
 * the statistics server can't be reached the events stay queued.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void eventIsStoredAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        EventTracker tracker = new EventTracker(context, "app7", "k3y", "https://stats.invalid/report");
        assertTrue(tracker.track(RequestBuilder.create().setLabel("share page").setValue(3).setAccount("u1")));

        List<EventRecord> queued = EventDatabase.getInstance(context).queryByType(EventTracker.TYPE_EVENT, 10);
        assertEquals(1, queued.size());
        EventRecord record = queued.get(0);
        assertTrue(record.getContent().contains("lb=share%20page"));
        assertTrue(record.getContent().contains("appid=app7"));
        assertTrue(record.getContent().contains("val=3"));
        assertEquals(tracker.getSignature(), record.getSign());

        String request = EventTracker.buildRequest(queued);
        assertTrue(request.startsWith(record.getContent() + "&ts=" + record.getTime() + "&sg="));

        // the server can't be reached: nothing sent, the event stays queued
        assertEquals(0, tracker.flush());
        assertEquals(1, EventDatabase.getInstance(context).queryByType(EventTracker.TYPE_EVENT, 10).size());
    }
}
