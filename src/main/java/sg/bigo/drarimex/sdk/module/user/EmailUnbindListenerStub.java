package sg.bigo.drarimex.sdk.module.user;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Re-posts the outcome of setting the account alias (e-mail) onto the main thread.
 */
public class EmailUnbindListenerStub extends BindListenerStub {

    /**
     * All behaviour comes from BindListenerStub. This class adds no state.
     */
    public EmailUnbindListenerStub(ServiceCallback listener) {
        super(listener);
    }
}
