/*
 * Two-way record of uid, appId and seqId followed by a String-to-String map. size adds 12 bytes
 * for the ints to the map's size from ProtoUtil.sizeOf.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserInfoStringMap implements Marshallable
{
	public int uid;
	public int appId;
	
	public int seqId;
	public HashMap<String, String> extras = new HashMap<String, String>();
	
	
	@Override
    public int size()
    {
        return 4 + 4 + 4 + ProtoUtil.sizeOf(extras);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out)
    {
    	out.putInt(uid);
    	out.putInt(appId);
        out.putInt(seqId);
        ProtoUtil.marshall(out, extras, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        try
        {
        	uid = in.getInt();
        	appId = in.getInt();
        	seqId = in.getInt();
            // Keys and values are both decoded as String, matching the String.class that marshall
            // passes; these must change together.
            ProtoUtil.unmarshall(in, extras, String.class, String.class);
        }
        catch (BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }
}
