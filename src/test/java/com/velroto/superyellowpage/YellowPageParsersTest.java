package com.velroto.superyellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velroto.superyellowpage.biz.search.SearchBizImpl;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.parser.RecognitionEntityParser;
import com.velroto.superyellowpage.parser.RecognitionListEntityParser;
import com.velroto.superyellowpage.parser.SearchEntityParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The parsers of the yellow-page server's answers: a number's merchant and flag, a batch of
 * numbers, and a merchant search; and a category list asked for without network.
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageParsersTest {

    private static final String RESOLVED = "{\"status\":\"0\",\"id\":\"s42\",\"name\":\"City Taxi\","
            + "\"telloc\":\"北京\",\"logo\":\"https://img.example/42.png\",\"auth\":1,"
            + "\"flag\":{\"type\":\"出租车司机\",\"num\":12},"
            + "\"tel\":[{\"tel_num\":\"01062345678\",\"tel_des\":\"booking\",\"tel_type\":1},"
            + "{\"tel_num\":\"4008001234\",\"tel_des\":\"complaints\",\"tel_type\":2}]}";

    @Test
    public void resolvedNumber() throws Exception {
        RecognitionTelephone rt = new RecognitionEntityParser().parseJSON(RESOLVED);
        assertEquals("s42", rt.getId());
        assertEquals("City Taxi", rt.getName());
        assertEquals("北京", rt.getLocation());
        assertEquals(1, rt.getAuth());
        assertEquals("出租车司机", rt.getFlag().getType());
        assertEquals(12, rt.getFlag().getNum());
        assertEquals("01062345678", rt.getTel().getTelNum());
        // Of the two tel entries, the first becomes getTel() and only the rest go to
        // getOtherTels().
        assertEquals(1, rt.getOtherTels().length);
        assertEquals("complaints", rt.getOtherTels()[0].getTelDesc());

        // Any status other than "0" gives null rather than a partly filled entity.
        assertNull(new RecognitionEntityParser().parseJSON("{\"status\":\"1\",\"msg\":\"sig error\"}"));

        List<RecognitionTelephone> batch = new RecognitionListEntityParser().parseJSON(
                "{\"status\":\"0\",\"results\":[" + RESOLVED + ",{\"telloc\":\"上海\"}]}");
        assertEquals(2, batch.size());
        assertEquals("上海", batch.get(1).getLocation());
    }

    @Test
    public void merchantSearch() throws Exception {
        SearchEntity result = new SearchEntityParser().parseJSON("{\"status\":\"0\","
                + "\"nums\":{\"shop\":57,\"ent\":3},"
                + "\"itms\":[{\"id\":\"a1\",\"name\":\"Noodle House\",\"addr\":\"1 Main St\",\"cat_id\":[\"12\",\"7\"],"
                + "\"tel\":[{\"tel_num\":\"02155550000\",\"tel_des\":\"front desk\",\"tel_type\":1}]}],"
                + "\"promotions\":[{\"id\":\"p1\",\"title\":\"Spring\",\"action\":{\"action\":\"android.intent.action.VIEW\","
                + "\"data\":\"https://promo.example/spring\"}}]}");
        // The status arrives as the string "0" and is read as the int 0.
        assertEquals(0, result.status);
        assertEquals(57, result.merchantTotalNum);
        assertEquals(3, result.enterpriseTotalNum);
        assertEquals("Noodle House", result.merchantList.get(0).getName());
        // The cat_id array keeps its order, so index 1 is "7".
        assertEquals("7", result.merchantList.get(0).getCatIds()[1]);
        assertEquals("02155550000", result.merchantList.get(0).getTels()[0].getTelNum());
        assertEquals("https://promo.example/spring", result.promotionList.get(0).getActionMenu().getData());
        // The answer has no list for customList, so the field stays null.
        assertNull(result.customList);
    }

    @Test
    public void categoryListWithoutNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No active network, so the query cannot reach the server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // no offline data for the city: no list, and no crash
        assertNull(new SearchBizImpl(context).queryMerchants(null, "yulorepage-list:cat=12", 101, 0, 20, 0, 0,
                false, null));
    }
}
