package sg.bigo.sdk.push;

/**
 * Told when the device got or lost its push token, and asked to send the token to the servers
 * (update; a null token withdraws it).
 */
public interface PushRegistrationCallback {

    void onRegistered();

    void onUnregistered(String oldToken);

    void update(String token);
}
