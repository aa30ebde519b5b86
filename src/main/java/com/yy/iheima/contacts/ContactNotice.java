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

    // The friendrequest row a notice stands for keeps its uid in msgId, the requester's name in
    // title, the left message in content, hasHandled in handled, isReaded in readFlag, hasShown in
    // shownFlag and the request's source in actionType; these hold the rest of the row.
    public String phone;
    public int weight;
    public String extra;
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
