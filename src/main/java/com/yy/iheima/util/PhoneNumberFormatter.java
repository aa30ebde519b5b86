/*
 * Formats phone numbers for display and works out the text and cursor position while a number is
 * being edited. format removes the country code and asks the shared PhoneCodeTable for a match;
 * with a match it splits off a leading group of that length, otherwise it falls back to a 3-4-rest
 * grouping for numbers starting with 1. The two edit methods rebuild the number from digits only,
 * reformat it, and place the cursor after the formatted form of the digits before it, so
 * separators added or removed by formatting do not shift the cursor.
 */
package com.yy.iheima.util;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * format phone numbers
 */
public class PhoneNumberFormatter {
    private PhoneCodeTable codeTable;
    private String countryCode = "";
    private int formatType = FORMAT_AUTO;
    private char separator = '-';

    private static final int FORMAT_AUTO = 1;

    public PhoneNumberFormatter(String countryCode, int formatType, char separator) {
        this.countryCode = countryCode;
        this.formatType = formatType;
        this.separator = separator;

        codeTable = PhoneCodeTable.getInstance();
    }

    public String format(String phoneNumber) {
        String s = phoneNumber;

        switch (this.formatType) {
            case FORMAT_AUTO:
                // The table is queried with the country code removed but separators still present;
                // a result other than -1 is used as the length of the leading group.
                int index = codeTable.findIndex(removeCountryCode(phoneNumber));

                if (index != -1) {
                    s = formatWithAreaLength(phoneNumber, index);
                } else {
                    s = formatWithSeparators(s);
                }

                break;
        }

        return s;
    }

    public String stripSeparators(String number) {
        return PhoneNumberUtils.stripSeparators(number);
    }

    private String formatWithSeparators(String phoneNumber) {
        String s = stripSeparators(phoneNumber);
        StringBuilder sb = new StringBuilder();

        if (s.startsWith("+")) {
            sb.append("+");
            s = s.substring(1);
        }

        // Example with countryCode "86": "+8613812345678" becomes "+86", then "-", then
        // "13812345678", which starts with 1 and has 11 digits, giving "+86-138-1234-5678". An
        // empty countryCode matches every string but adds no separator.
        if (s.startsWith(this.countryCode)) {
            sb.append(this.countryCode);
            s = s.substring(this.countryCode.length());

            if (s.length() > 0 && this.countryCode.length() > 0) {
                sb.append(this.separator);
            }
        }

        if (s.startsWith("1")) {
            int length = s.length();

            if (length <= 3) {
                sb.append(s);
            } else if (length <= 7) {
                sb.append(s.substring(0, 3));
                sb.append(this.separator);
                sb.append(s.substring(3, s.length()));
            } else if (length <= 11) {
                sb.append(s.substring(0, 3));
                sb.append(this.separator);
                sb.append(s.substring(3, 7));
                sb.append(this.separator);
                sb.append(s.substring(7, s.length()));
            } else {
                // Numbers of more than 11 digits are left ungrouped.
                sb.append(s);
            }
        } else {
            sb.append(s);
        }

        return sb.toString();
    }

    public String removeCountryCode(String phoneNumber) {
        String s = phoneNumber;

        if (s.startsWith("+")) {
            s = s.substring(1);
        }

        if (s.startsWith(this.countryCode)) {
            s = s.substring(this.countryCode.length());
        }

        return s;
    }

    private String formatWithAreaLength(String phoneNumber, int areaLength) {
        String s = stripSeparators(phoneNumber);
        StringBuilder sb = new StringBuilder();

        if (s.startsWith("+")) {
            sb.append("+");
            s = s.substring(1);
        }

        if (s.startsWith(this.countryCode)) {
            sb.append(this.countryCode);
            s = s.substring(this.countryCode.length());

            if (s.length() > 0) {
                sb.append(this.separator);
            }
        }

        // length counts the digits after the leading group. With areaLength 3, "0101234567" gives
        // 7 and becomes "010-1234567"; a number of exactly areaLength digits, or one with more
        // than 8 after the group, stays unsplit.
        int length = s.length() - areaLength;

        if (length == 0) {
            sb.append(s);
        } else if (length <= 8) {
            sb.append(s.substring(0, areaLength));
            sb.append(this.separator);
            sb.append(s.substring(areaLength, s.length()));
        } else {
            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * Result of an edit: the formatted text and the cursor index into it.
     */
    public class EditStatus {
        /**
         * 格式化后的电话号码
         */
        public String formattedNumber = "";

        /**
         * 光标的位置
         */
        public int cursorPos = 0;
    }


    /**
     * 增加字符后的编辑状态，如光标位置和应该显示的字符串
     */
    public EditStatus getEditStatusAfterAppend(String originalText, String newChar, int selectionStart) {
        EditStatus result = new EditStatus();

        // An empty insert or a cursor past the end is logged with a stack trace and answered by
        // reformatting the original text, with the cursor left where it was.
        if (TextUtils.isEmpty(newChar) || selectionStart > originalText.length()) {
            AppLog.errorWithThrowable("NumberFormater", "getEditStatus4Append before=" + originalText + "; append=" + newChar + "; pos=" + selectionStart, new Throwable());
            result.cursorPos = selectionStart;
            result.formattedNumber = format(originalText);
            return result;
        }

        String after = originalText.substring(0, selectionStart) + newChar + originalText.substring(selectionStart);
        String after1 = stripSeparators(after);
        String after2 = format(after1);

        String before = originalText.substring(0, selectionStart) + newChar;
        String before1 = stripSeparators(before);
        String before2 = format(before1);

        // When formatting added separators, the cursor goes after the formatted prefix; otherwise
        // the digit count of the prefix is used. Example with countryCode "86" and no table match:
        // appending "1" to "138" at 3 gives "138-1" and cursor 5.
        if (after2.contains(this.separator + "")) {
            result.cursorPos = before2.length();
            result.formattedNumber = after2;
        } else {
            result.cursorPos = before1.length();
            result.formattedNumber = after2;
        }

        return result;
    }

    public EditStatus getEditStatusAfterDelete(String originalText, int selectionStart) {
        EditStatus result = new EditStatus();

        if (selectionStart > originalText.length()) {
            AppLog.errorWithThrowable("NumberFormater", "getEditStatus4Del1Char pos > before.length()", new Throwable());
            result.cursorPos = selectionStart;
            result.formattedNumber = format(originalText);
            return result;
        }

        String before = originalText.substring(0, selectionStart);
        before = stripSeparators(before);
        // Drops the last digit before the cursor, so deleting right after a separator removes the
        // digit before it; an empty prefix stays empty.
        before = before.substring(0, before.length() - 1 >= 0 ? before.length() - 1 : 0);
        before = stripSeparators(before);

        String s = before + stripSeparators(originalText.substring(selectionStart));
        String temp1 = format(s);
        String temp2 = format(before);

        // Example with no table match: "138-1" with the cursor at 4 leaves prefix "13" and text
        // "131", which has no separator, so the cursor is 2.
        if (temp1.contains(this.separator + "")) {
            result.cursorPos = temp2.length();
            result.formattedNumber = temp1;
        } else {
            result.cursorPos = before.length();
            result.formattedNumber = temp1;
        }

        return result;
    }
}
