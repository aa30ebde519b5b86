package sg.bigo.sdk.network.lbs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The LBS answer read back, with and without the account salt at its end. */
public class LbsResultTest {

    /**
     * Writes into exactly size() bytes, little-endian, then reads the bytes back into a fresh
     * result.
     */
    private static LbsResult readBack(LbsResult out) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(out.size()).order(ByteOrder.LITTLE_ENDIAN);
        out.marshall(b);
        b.flip();
        LbsResult in = new LbsResult();
        in.unmarshall(b);
        return in;
    }

    @Test
    public void accountQueryAnswerCarriesTheSaltAndALoginAnswerNone() throws Exception {
        LbsResult login = new LbsResult();
        login.uid = 1001;
        login.cookie = new byte[] {1, 2, 3};
        LbsResult readLogin = readBack(login);
        assertEquals(1001, readLogin.uid);
        // A result whose salt was never set reads back with salt null, not as an empty array.
        assertNull(readLogin.salt);

        LbsResult query = new LbsResult();
        query.salt = new byte[] {9, 8, 7, 6};
        assertArrayEquals(new byte[] {9, 8, 7, 6}, readBack(query).salt);
    }
}
