/*
 * Collects request parameters in a map and turns them into an EventRecord. Setters store key/value
 * pairs and return the builder for chaining. build stamps the current time, serializes the map as
 * a query string and asks the given SignatureProvider for the sign.
 */
package app.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestBuilder {

    private static final String APP_ID_KEY = "ap".trim() + "pid";
    private static final String CLIENT_ID_KEY = "c".trim() + "id";

    /**
     * Raw map whose values must all be Strings; build casts every key and value to String.
     */
    protected HashMap params;

    /**
     * The factory returns the event subclass, so every builder made here produces records of type
     * 2.
     */
    public static EventRequestBuilder create() {
        return new EventRequestBuilder();
    }

    public RequestBuilder() {
        params = new HashMap();
    }

    RequestBuilder setClientId(String clientId) {
        params.put(CLIENT_ID_KEY, clientId);
        return this;
    }

    RequestBuilder setVersion(String version) {
        params.put("ver", version);
        return this;
    }

    RequestBuilder setAppId(String appId) {
        params.put(APP_ID_KEY, appId);
        return this;
    }

    RequestBuilder setPayloadType(String payload) {
        params.put("pt", payload);
        return this;
    }

    EventRecord build(SignatureProvider signatureProvider) {
        EventRecord record = new EventRecord();
        record.setTime(System.currentTimeMillis());
        Iterator it = params.entrySet().iterator();
        StringBuilder content = new StringBuilder();
        // Serialize the parameters as a URL-encoded query string
        while (it.hasNext()) {
            // Keys are written as they are and only values are Uri-encoded: {"lb": "a b"} becomes
            // lb=a%20b. The pair order follows HashMap iteration, which is not fixed.
            Map.Entry kV = (Map.Entry) it.next();
            if (content.length() > 0) {
                content.append('&');
            }
            content.append((String) kV.getKey()).append("=").append(Uri.encode((String) kV.getValue()));
        }
        record.setContent(content.toString());
        record.setSign(signatureProvider.getSignature());
        return record;
    }
}
