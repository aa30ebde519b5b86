/*
 * Two-way record of four ints and a one-byte flag, 17 bytes in all as size states; marshall and
 * unmarshall use the same order.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UserFlagInfo implements Marshallable
{
	public int uid;
	public int appId;
	
	public int seqId;
	public int resCode;
	public byte flag;
		
	
	@Override
    public int size()
    {
        return 4 + 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out)
    {
    	out.putInt(uid);
    	out.putInt(appId);
        out.putInt(seqId);
        out.putInt(resCode);
        // put writes exactly one byte, so the flag is the final byte of the record.
        out.put(flag);
        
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
            resCode = in.getInt();
            // The flag is a signed byte, so a wire value above 127 reads back as negative.
            flag = in.get();
         
        }
        catch(BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }
}
