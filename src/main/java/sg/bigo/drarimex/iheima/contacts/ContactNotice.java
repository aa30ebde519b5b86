/*
 * Holds one contact notice as public mutable fields and renders them as a bracketed,
 * comma-separated string.
 */
package sg.bigo.drarimex.iheima.contacts;

public class ContactNotice {
    public int notifyId;
    public int type;
    public String content;
    public int handled;
    public int readState;
    public boolean hasShown;
    /**
     * Only needShow has an explicit default of true; every other field starts at zero, null or
     * false.
     */
    public boolean needShow = true;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Masking with a long widens the id to unsigned, so -1 prints as 4294967295.
        builder.append(notifyId & (0x00000000FFFFFFFFl)).append(",");
        builder.append(content).append(",");
        builder.append("handled:").append(handled).append(",");
        builder.append("type:").append(type).append(",");
        // The label mIsReaded carries readState; for example, id 5, content "hi" and all defaults
        // print as [5,hi,handled:0,type:0,mIsReaded:0,mHasShown:false,needShow:true], and a null
        // content prints as null.
        builder.append("mIsReaded:").append(readState).append(",");
        builder.append("mHasShown:").append(hasShown).append(",");
        builder.append("needShow:").append(needShow).append("]");
        return builder.toString();
    }
}
