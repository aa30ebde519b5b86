package sg.bigo.svcapi.service;

/**
 * Told of events of the service as a whole.
 */
public interface ServiceListener {

    /** The user was signed out by the server (reason 18 kicked, 25, 28 or 30 login invalid). */
    void kickOff(int reason);
}
