/*
 * Reads the length of a payload from a byte buffer and returns it as an int.
 */
package sg.bigo.svcapi.callback;

import java.nio.ByteBuffer;

public interface PayloadParser {

    public int readLength(ByteBuffer buffer);
}
