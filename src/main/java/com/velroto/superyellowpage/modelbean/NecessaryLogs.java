package com.velroto.superyellowpage.modelbean;

/**
 * A queued usage log line: its kind and its (encrypted) content.
 */
public class NecessaryLogs {

    private String type;
    /**
     * Holds the content in whatever form it was set; this class neither encrypts nor decrypts it.
     */
    private String content;

    public NecessaryLogs() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "NecessaryLogs [" + "type=" + type
                + ", content=" + content + "]";
    }
}
