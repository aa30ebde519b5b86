/*
 * Request builder for event records: it adds label, value and account parameters and marks the
 * built record with type 2.
 */
package app.analytics;

public class EventRequestBuilder extends RequestBuilder {
    public EventRequestBuilder() {
        super();
    }

    public EventRequestBuilder setLabel(String label) {
        params.put("lb", label);
        return this;
    }

    /**
     * The shared build serializes all parameters first; only the type is overridden here.
     */
    @Override
    EventRecord build(SignatureProvider signatureProvider) {
        EventRecord record = super.build(signatureProvider);
        record.setType(2);
        return record;
    }

    /**
     * The value is stored as its decimal string, because the parent serializes every map value as
     * a String.
     */
    public EventRequestBuilder setValue(long value) {
        params.put("val", Long.toString(value));
        return this;
    }

    public EventRequestBuilder setAccount(String account) {
        params.put("ac", account);
        return this;
    }
}
