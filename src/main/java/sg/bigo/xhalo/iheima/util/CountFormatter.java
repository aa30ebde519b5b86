/*
 * Formats numbers for display: a double gets two decimals only when it has a fractional part, and
 * a large count is shortened to units of 万 (ten thousand).
 */
package sg.bigo.xhalo.iheima.util;

public class CountFormatter {

    public static String formatDouble(double input)
    {
        return formatDoubleOptional(input, false);
    }

    public static String formatDoubleOptional(double count, boolean onlyTwoDot)
    {
        String result = null;
        if (!onlyTwoDot){

            // Only the first two decimals are checked: 3.25 gives dotInt 25 and prints "3.25",
            // while 3.004 gives dotInt 0 and prints "3".
            double dotFloat = count - (long)count;
            long dotInt = (long)(dotFloat * 100);
            if (dotInt > 0)
            {
                result = String.format("%.2f", count);//为了保留两位小数
            }
            else
            {
                result = String.format("%d", (long)count);
            }
        }else{
            result = String.format("%.2f", count);//为了保留两位小数
        }
        return result;
    }

    public static String formatInt(int count)
    {
        String result = null;
        // The limit is strictly above 100000: 123456 becomes 12.3456 and prints "12.3 万", while
        // 100000 itself prints unchanged.
        if (count > 100000)
        {
            result = String.format("%.1f", count /10000f) + " 万";
        }
        else
        {
            result = String.valueOf(count);
        }

        return result;
    }

    public static String formatLong(long count)
    {
        String result = null;
        if (count > 100000)
        {
            result = String.format("%.1f", count/ 10000f) + " 万";
        }
        else
        {
            result = String.valueOf(count);
        }

        return result;
    }

}
