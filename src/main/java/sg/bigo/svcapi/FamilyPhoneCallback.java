package sg.bigo.svcapi;

/**
 * A wake lock held while a keep-alive ping is answered; released when the answer arrives.
 */
public interface FamilyPhoneCallback {

    /**
     * Call this once the ping's answer has arrived.
     */
    void release();
}
