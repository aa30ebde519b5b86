package com.velroto.superyellowpage.modelbean;

/**
 * An account activation answer: status (0 on success), the authentication id, time and signature.
 */
public class AuthenticationBean {

    /**
     * An unset bean also reads 0 here, which is the success value.
     */
    private int status;
    private String authId;
    private long timeStamp;
    private String sig;

    public AuthenticationBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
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
        // Prints every field, including authId and sig.
        return "AuthenticationBean [" + "status=" + status
                + ", authId=" + authId
                + ", timeStamp=" + timeStamp
                + ", sig=" + sig + "]";
    }
}
