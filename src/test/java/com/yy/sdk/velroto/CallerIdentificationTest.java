package com.yy.sdk.velroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.yy.iheima.util.HarassShieldUtils;
import com.yy.sdk.util.ThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Caller identification, phone marks and the harassment shield as the call screens use them: an
 * incoming number the yellow pages know is named and flagged, the user's own mark of a number
 * takes the place of the pages' flag, and a shielded number is found until it is let through.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdentificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The worker looper is idled first, then the main one, so anything the worker posts to the
     * main looper is run by the second idle.
     */
    private static void idle() {
        shadowOf(ThreadUtil.getWorkerHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void knownNumberIsNamedMarkedAndShielded() {
        RecognitionTelephone known = new RecognitionTelephone();
        known.setId("s77");
        known.setName("Harbour Pizza");
        TelephoneNum tel = new TelephoneNum();
        tel.setTelNum("02155550000");
        tel.setTelDesc("delivery");
        known.setTel(tel);
        TelephoneFlag flag = new TelephoneFlag();
        // The padding is there so the trimming by normalizeFlagType is checked below.
        flag.setType(" 快递送餐 ");
        flag.setNum(12);
        known.setFlag(flag);
        // The row goes straight into the local recognize table, which is where the lookup finds
        // it.
        DAOBizFactory.createRecognizeDaoBiz(context).insert(known);

        VelrotoManager manager = new VelrotoManager(context);
        List<RecognitionTelephone> heard = new ArrayList<>();
        manager.recognizePhoneNumber2("02155550000", heard::add);
        idle();
        // The callback fires exactly once per lookup.
        assertEquals(1, heard.size());
        RecognitionTelephone answer = heard.get(0);
        assertNotNull(answer);
        assertTrue(manager.isRecognized(answer));
        // After recognition the name is cached under the number.
        assertEquals("Harbour Pizza", manager.getCachedName("02155550000"));
        assertEquals("快递送餐", manager.normalizeFlagType(answer));
        assertEquals(12, manager.getFlagNum(answer));
        assertTrue(manager.isCachedTelephoneValid("02155550000"));

        // the user marks the number: the mark is what the call screens show from now on
        List<Boolean> tagged = new ArrayList<>();
        manager.tagPhoneNumber("02155550000", "推销", tagged::add);
        idle();
        // The tag callback reports true on success.
        assertEquals(Boolean.TRUE, tagged.get(0));
        // A marked number counts as shielded.
        assertTrue(manager.isShielded("02155550000"));
        // The user's mark replaces the flag type that came from the pages.
        assertEquals("推销", manager.getMarkTag("02155550000").getFlag().getType());

        // the user shields the number, then lets it through again
        assertFalse(HarassShieldUtils.isShieldContact(context, 0, "02155550000"));
        HarassShieldUtils.shieldContact(context, 0, "02155550000", null);
        assertTrue(HarassShieldUtils.isShieldContact(context, 0, "02155550000"));
        HarassShieldUtils.unShieldContact(context, 0, "02155550000", null);
        assertFalse(HarassShieldUtils.isShieldContact(context, 0, "02155550000"));
    }
}
