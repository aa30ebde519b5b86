package sg.bigo.drarimex.iheima.stat;

/**
 * 埋点数据对象.
 */
public class RecordInfo {

    /**
     * 埋点时间戳 .
     */
    public long timestamp;

    /**
     * 埋点事件唯一标示.
     */
    public String label;

    /**
     * 埋点事件返回的唯一数字.
     */
    public int type;

    /**
     * 埋点其他数据.
     */
    public Object payload;
}
