/*
 * A user's position record of five ints. marshall always writes all 20 bytes, while unmarshall
 * accepts 16 or more and reads lastPingTime only when bytes remain.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UserCoordinate implements Marshallable
{
	public int uid;
	public int appId;
	public int longitude;
	public int latitude;	
	public int lastPingTime;
	
	@Override
	public int size()
	{
		return 4*5;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out)
    {
		out.putInt(uid);
		out.putInt(appId);
		out.putInt(longitude);
		out.putInt(latitude);
		out.putInt(lastPingTime);
        return out;
    }

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData
    {
        try
        {
            uid = in.getInt();
            appId = in.getInt();
            longitude = in.getInt();
            latitude  = in.getInt();
            
            // lastPingTime is optional on the wire
            if(in.remaining() > 0)
            {
            	// If exactly 16 bytes were present, lastPingTime keeps its prior value (0 on a new
            	// object). If 1 to 3 bytes are left over, getInt throws BufferUnderflowException,
            	// which surfaces as InvalidProtocolData.
            	lastPingTime = in.getInt();
            }
            
        }
        catch(BufferUnderflowException e)
        {
            throw new InvalidProtocolData(e);
        }
    }
    
}
