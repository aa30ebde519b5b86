package com.yy.iheima.contacts;

public class ContactNotice {

    public int msgId;
    public String content;
    public int type;
    public String title;
    public String subtitle;
    public long timestamp;
    public boolean shownFlag;
    public int readFlag;
    public int handled;
    public int actionType;
    public int iconRes;
    public int badgeCount;
    public boolean needShow = true;

    // the friendrequest row the notice stands for
    public int uid;
    public String name;
    public String phone;
    public String leaveMsg;
    public int hasHandled;
    public int isReaded;
    public boolean hasShown;
    public int weight;
    public String extra;
    public int source;
    public int status;
    public int additionalValue;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // The mask prints msgId as unsigned, so -1 is shown as 4294967295.
        sb.append(0xFFFFFFFFL & msgId).append(",");
        sb.append(content).append(",");
        sb.append("handled:").append(handled).append(",");
        sb.append("type:").append(type).append(",");
        sb.append("mIsReaded:").append(readFlag).append(",");
        sb.append("mHasShown:").append(shownFlag).append(",");
        sb.append("needShow:").append(needShow).append("]");
        return sb.toString();
    }
}
