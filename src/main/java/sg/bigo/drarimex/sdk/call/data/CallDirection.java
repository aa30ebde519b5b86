/*
 * Tells whether a call is incoming or outgoing.
 */
package sg.bigo.drarimex.sdk.call.data;

public enum CallDirection {

    INCOMING, /** 来电 */
    OUTGOING /** 去电 */

}
