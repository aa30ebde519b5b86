package com.velroto.superyellowpage.modelbean;

/**
 * An account registration answer: status (0 on success), time and signature.
 */
public class RegisterBean {

    private int status;
    /**
     * Named timeStamp here but timestamp in LogoutBean, so the accessors of the two answers
     * differ.
     */
    private long timeStamp;
    private String sig;

    public RegisterBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    @Override
    public String toString() {
        // The signature is printed in full.
        return "RegisterBean [" + "status=" + status
                + ", timeStamp=" + timeStamp
                + ", sig=" + sig + "]";
    }
}
