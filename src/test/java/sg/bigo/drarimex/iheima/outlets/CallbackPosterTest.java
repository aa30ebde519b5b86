package sg.bigo.drarimex.iheima.outlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * CallbackPoster handing the service's results to the screens' listeners on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackPosterTest {

    /** Records each call and the thread it ran on. */
    static class Recorder implements ServiceCallback {
        /**
         * Records each call so that order and thread can be compared.
         */
        final List<String> calls = new ArrayList<String>();
        Thread thread;

        @Override
        public void onSuccess() {
            calls.add("success");
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(int errCode) {
            calls.add("failure " + errCode);
            thread = Thread.currentThread();
        }

        @Override
        public IBinder asBinder() {
            // The callback never crosses a process here, so no binder is needed.
            return null;
        }
    }

    @Test
    public void resultFromWorkerRunsLaterOnMainLooper() throws Exception {
        final Recorder recorder = new Recorder();
        // The result is posted from a non-main thread. join() ensures the post has happened before
        // nothing is found to have run yet.
        Thread worker = new Thread(() -> CallbackPoster.postServiceResult(recorder, false, 9));
        worker.start();
        worker.join();
        assertEquals(0, recorder.calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        // A false result with code 9 becomes onFailure(9), run only once the main looper idles.
        assertEquals("[failure 9]", recorder.calls.toString());
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);

        CallbackPoster.postServiceResult(recorder, true, 0);
        // A null callback is dropped without error, so only the success is added.
        CallbackPoster.postServiceResult(null, true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure 9, success]", recorder.calls.toString());
    }

    @Test
    public void codeTwoHundredCarriesTheResultOtherCodesTheError() {
        final List<String> calls = new ArrayList<String>();
        GetRoomUserRankingTopListener listener = new GetRoomUserRankingTopListener() {
            @Override
            public void onTopRanking(long uid, int topRanking) {
                calls.add("top " + uid + ":" + topRanking);
            }

            @Override
            public void onError(int reason) {
                calls.add("error " + reason);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        // Code 200 delivers uid 42 and rank 3 to onTopRanking. Any other code goes to onError with
        // the code itself, and uid and rank are ignored.
        CallbackPoster.postRankingTop(listener, 200, 42L, 3);
        CallbackPoster.postRankingTop(listener, 13, 0L, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[top 42:3, error 13]", calls.toString());
    }
}
