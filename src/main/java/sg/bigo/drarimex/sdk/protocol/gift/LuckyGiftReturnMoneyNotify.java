package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Push (uri 731529) telling a user how much lucky-bag money is returned to them: uid, then
 * the amount.
 */
public class LuckyGiftReturnMoneyNotify implements Marshallable {
    public int uid;
    public int money;

    @Override
    public int size() {
        // uid and money, 4 bytes each.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(money);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A buffer shorter than 8 bytes fails as InvalidProtocolData.
            uid = in.getInt();
            money = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // money prints signed, uid unsigned.
        return "LuckyGiftReturnMoneyNotify{uid=" + (uid & 0xFFFFFFFFL)
                + ", money=" + money + "}";
    }
}
