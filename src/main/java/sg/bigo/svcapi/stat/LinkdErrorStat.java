package sg.bigo.svcapi.stat;

import sg.bigo.svcapi.report.SvcRequest;

/**
 * A failed linkd login step: the module and action, the uri of the request and the server's
 * result code, with the linkd address as an extra.
 */
public class LinkdErrorStat extends SvcRequest {

    public void setAddress(String address) {
        // A null address leaves the addr key out of the request instead of storing a null value.
        if (address != null) {
            put("addr", address);
        }
    }
}
