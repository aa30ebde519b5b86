package com.velroto.superyellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.db.biz.NecessaryLogsDaoBiz;
import com.velroto.superyellowpage.db.biz.TagDaoBiz;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.NecessaryLogs;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.Tag;
import com.velroto.superyellowpage.modelbean.TagTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneFlag;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.recognition.RecognitionTagApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The yellow-page database: a number looked up through the recognition API (as VelrotoManager
 * does for an incoming call) is found among the stored answers, and the user's marks of numbers
 * are stored, replaced and counted per number; of the queued usage logs, only those sent are
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageStoreTest {

    @Test
    public void storedNumberIsRecognised() {
        Context context = RuntimeEnvironment.getApplication();
        RecognitionTelephone stored = new RecognitionTelephone();
        stored.setId("s1001");
        stored.setName("Acme Courier");
        TelephoneNum tel = new TelephoneNum();
        // The number is stored with a country code, spaces and a hyphen. The lookup below uses the
        // digits 1062345678 and still finds it.
        tel.setTelNum("+86 10-6234 5678");
        tel.setTelDesc("service line");
        stored.setTel(tel);
        TelephoneFlag flag = new TelephoneFlag();
        flag.setType("快递送餐");
        flag.setNum(37);
        stored.setFlag(flag);
        DAOBizFactory.createRecognizeDaoBiz(context).insert(stored);

        RecognitionTagApi api = VelrotoApiFactory.createRecognitionTagApi(context);
        RecognitionTelephone found = api.queryNumberInfoFromIncommingCall("1062345678",
                RecognitionTagApi.NetworkLimitation.ALLLIMIT);
        assertNotNull(found);
        assertEquals("Acme Courier", found.getName());
        assertEquals("service line", found.getTel().getTelDesc());
        assertEquals("快递送餐", found.getFlag().getType());
        assertEquals(37, found.getFlag().getNum());
        // nothing stored and no offline data or service key: unknown
        assertNull(api.queryNumberInfoFromIncommingCall("1069999999", RecognitionTagApi.NetworkLimitation.ALLLIMIT));
    }

    @Test
    public void markIsStoredReplacedAndCounted() {
        Context context = RuntimeEnvironment.getApplication();
        TagDaoBiz marks = DAOBizFactory.createMarkDaoBiz(context);
        // insert returns a positive value when the row is written.
        assertTrue(marks.insert(mark("13800138000", "疑似诈骗")) > 0);
        // A second mark of the same number replaces the first. Three inserts over two numbers
        // leave two rows, and the later tag "推销" is the one kept.
        marks.insert(mark("13800138000", "推销"));
        marks.insert(mark("13900139000", "中介"));

        assertEquals(2, marks.getAll().size());
        // Neither mark has been uploaded yet, so both are listed.
        assertEquals(2, marks.getNonUploadedTels().size());
        Tag tag = marks.getTagByNumber("13800138000");
        assertEquals("推销", tag.getName());
        assertEquals("2", tag.getId()); // the seeded category's id

        CacheManageApi cache = VelrotoApiFactory.createCacheManageApi(context);
        assertTrue(cache.isNumberTagged("13900139000"));
        // Cancelling returns true and removes the mark, leaving one of the two.
        assertTrue(cache.cancelTagTelephoneNumber("13900139000"));
        assertFalse(cache.isNumberTagged("13900139000"));
        assertEquals(1, cache.getAllTagTelephones().size());
    }

    @Test
    public void uploadedLogsAloneAreDeleted() {
        NecessaryLogsDaoBiz logs = DAOBizFactory.createNecessaryLogsDaoBiz(RuntimeEnvironment.getApplication());
        // The table may already hold queued logs. Counting them first lets the deletion reach
        // exactly the first two added here.
        int queued = logs.getAll().size();
        logs.insert(log("13800138000:1:1700000000"));
        logs.insert(log("13900139000:2:1700000005"));
        // Deletion goes by position, not content. With nothing queued before, deleteTopN(2)
        // removes the first two of three, so this later copy remains.
        logs.insert(log("13800138000:1:1700000000")); // queued later with the same content
        logs.deleteTopN(queued + 2);
        List<NecessaryLogs> left = logs.getAll();
        assertEquals(1, left.size());
        assertEquals("13800138000:1:1700000000", left.get(0).getContent());
    }

    private static NecessaryLogs log(String content) {
        NecessaryLogs log = new NecessaryLogs();
        log.setType("1");
        log.setContent(content);
        return log;
    }

    private static TagTelephone mark(String number, String tag) {
        TagTelephone t = new TagTelephone();
        t.setNumber(number);
        t.setMarkTag(tag);
        t.setTimestamp("1700000000");
        return t;
    }
}
