package com.velroto.superyellowpage.modelbean;

/**
 * An account logout answer: status (0 on success), time and signature.
 */
public class LogoutBean {

    /**
     * Status, time and signature are kept as given; nothing here checks the signature against the
     * time.
     */
    private int status;
    private long timestamp;
    private String sig;

    public LogoutBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    @Override
    public String toString() {
        // The signature is printed in full, so logging this object writes it out.
        return "LogoutBean [" + "status=" + status
                + ", timestamp=" + timestamp
                + ", sig=" + sig + "]";
    }
}
