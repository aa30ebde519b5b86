/*
 * A URLConnection tied to a YYService whose connect does nothing; setDefaultUseCaches changes the
 * default for every URLConnection created afterwards.
 */
package sg.bigo.drarimex.sdk.service;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class ServiceUrlConnection extends URLConnection {
    final YYService service;

    protected ServiceUrlConnection(YYService service, URL url) {
        super(url);
        this.service = service;
        setDefaultUseCaches(false);
    }

    public void connect() throws IOException {
    }
}
