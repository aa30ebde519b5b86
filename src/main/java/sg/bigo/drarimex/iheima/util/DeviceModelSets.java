/*
 * Static sets of device model strings grouped by maker, filled by static initializers when the
 * class loads. Callers test a model name with contains, which needs an exact match, including case
 * and spacing.
 */
package sg.bigo.drarimex.iheima.util;

import java.util.HashSet;

/**
 * 放各种特殊机型的集合类，用来判断某机型是否位于某类集合。
 */
public class DeviceModelSets {
    //中兴或者三星机型的集合
    public static HashSet<String> zteOrSamsungModels = new HashSet<String>();
    static {
        zteOrSamsungModels.add("ZTE Grand S II");
        zteOrSamsungModels.add("GT-I9100");
    }

    //HTC机型的集合
    public static HashSet<String> htcModels = new HashSet<String>();
    static {
        htcModels.add("HTC 601e");
    }

    //Huawei机型的集合
    public static HashSet<String> huaweiModels = new HashSet<String>();
    static {
        huaweiModels.add("HUAWEI C8813Q");
    }

    //小米机型的集合
    public static HashSet<String> xiaomiModels = new HashSet<String>();
    static {
        xiaomiModels.add("MI-ONE Plus");
    }

    //K-Touch机型的集合
    public static HashSet<String> ktouchModels = new HashSet<String>();
    static {
        ktouchModels.add("K-Touch S5");
    }
}
