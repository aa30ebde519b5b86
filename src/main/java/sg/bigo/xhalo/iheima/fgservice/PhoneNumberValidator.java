package sg.bigo.xhalo.iheima.fgservice;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class PhoneNumberValidator {
    public static boolean isValidPhoneNumber(String srcNum) {

        if (srcNum == null || srcNum.trim().length() == 0) {
            LevelLogUtil.warn("xhalo-biz", "ignore empty number");
            return false;
        }

        String xNum = null;
        // A number whose first non-blank character is '-' is rejected before any digit filtering.
        if (srcNum.trim().indexOf("-") == 0) {
            LevelLogUtil.warn("xhalo-biz", "ignore number :" + srcNum);
            return false;
        }

        StringBuilder buf = new StringBuilder();
        char[] digits = srcNum.toCharArray();
        for (char ch : digits) {
            // All other characters are dropped, so "+1 (2)" becomes "+12".
            if (ch == '+' && buf.length() == 0) { // + is valid only when the buffer is still empty
                buf.append(ch);                
            } else if (Character.isDigit(ch)) {
                buf.append(ch);
            }
        }

        xNum = buf.toString();

        // A lone digit or a lone "+" is rejected; an empty result, e.g. from "abc", is rejected
        // as well.
        if (xNum.trim().length() <= 1) {
            LevelLogUtil.warn("xhalo-biz", "ignore one number:" + xNum);
            return false;
        }

        return true;
    }
}
