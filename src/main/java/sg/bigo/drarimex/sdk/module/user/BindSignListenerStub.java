package sg.bigo.drarimex.sdk.module.user;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Re-posts the outcome of saving the user's sign-in data onto the main thread.
 */
public class BindSignListenerStub extends BindListenerStub {

    /**
     * Uses the same main-thread re-posting as BindListenerStub and adds no behaviour of its own.
     */
    public BindSignListenerStub(ServiceCallback listener) {
        super(listener);
    }
}
