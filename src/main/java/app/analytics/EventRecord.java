package app.analytics;

/**
 * A queued analytics event: its row id (0 until stored), type, URL-encoded parameters, time and
 * signature.
 */
public class EventRecord {

    /**
     * 0 until the record has been stored.
     */
    private int id;
    /**
     * flush only sends records of EventTracker.TYPE_EVENT (2).
     */
    private int type;
    /**
     * buildRequest appends "&ts=" and "&sg=" on the same line, so this must not hold a line break.
     */
    private String content;
    private long time;
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
