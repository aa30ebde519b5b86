package sg.bigo.xhalo.iheima.util;

import android.telephony.PhoneNumberUtils;

/**
 * Formats the number typed on the dial pad as it grows: the country code, then a landline's area
 * code or a mobile number's 3-4-4 groups, joined by the separator; and keeps the cursor next to the
 * digit just typed or removed.
 */
public class PhoneNumberFormatter {
    /** The only format type: by the number's kind. */
    public static final int FORMAT_AUTO = 1;

    private final String countryCode;
    private final int formatType;
    private final char separator;

    /** The text after an edit and where the cursor goes. */
    public static class FormatResult {
        public final String text;
        public final int cursor;

        FormatResult(String text, int cursor) {
            this.text = text;
            this.cursor = cursor;
        }
    }

    public PhoneNumberFormatter(String countryCode, int formatType, char separator) {
        // A null code becomes "", so the "+" branch then never splits off a country code.
        this.countryCode = countryCode == null ? "" : countryCode;
        this.formatType = formatType;
        this.separator = separator;
    }

    public String stripSeparators(String number) {
        return PhoneNumberUtils.stripSeparators(number);
    }

    /**
     * The length of a landline's area code: 3 for the two-digit areas ("010", "020"...), 4 for the
     * others ("0755"); -1 for a number without one.
     */
    static int areaCodeLength(String number) {
        if (number.length() < 2 || number.charAt(0) != '0') {
            return -1;
        }
        char c = number.charAt(1);
        // Any second digit other than 1 or 2, "00" included, gives 4.
        return (c == '1' || c == '2') ? 3 : 4;
    }

    public String format(String phoneNumber) {
        // Other format types return the input unchanged, separators included.
        if (formatType != FORMAT_AUTO || phoneNumber == null) {
            return phoneNumber;
        }
        String s = stripSeparators(phoneNumber);
        StringBuilder sb = new StringBuilder();
        // A country code is only recognised after "+". With code "86" and separator ' ',
        // "+8613800138000" gives "+86 138 0013 8000".
        if (s.startsWith("+")) {
            sb.append('+');
            s = s.substring(1);
            // Without a matching code, the digits after "+" follow with no separator.
            if (countryCode.length() > 0 && s.startsWith(countryCode)) {
                sb.append(countryCode);
                s = s.substring(countryCode.length());
                // No trailing separator while only the code has been typed.
                if (s.length() > 0) {
                    sb.append(separator);
                }
            }
        }
        int area = areaCodeLength(s);
        if (area > 0) {
            int rest = s.length() - area;
            // Splits only while the local part has 1 to 8 digits: "01012345678" gives "010
            // 12345678", while "010" alone or longer numbers stay unsplit.
            if (rest > 0 && rest <= 8) {
                sb.append(s, 0, area).append(separator).append(s.substring(area));
            } else {
                sb.append(s);
            }
        } else if (s.startsWith("1") && s.length() <= 11) {
            int length = s.length();
            if (length <= 3) {
                sb.append(s);
            } else if (length <= 7) {
                sb.append(s, 0, 3).append(separator).append(s.substring(3));
            } else {
                sb.append(s, 0, 3).append(separator).append(s, 3, 7).append(separator).append(s.substring(7));
            }
        } else {
            sb.append(s);
        }
        return sb.toString();
    }

    /** Where the cursor goes after the given count of digits of the formatted text. */
    private int cursorAfterDigits(String formatted, int digits) {
        // Counts every non-separator character, "+" included, the same way head is counted by its
        // callers.
        if (digits <= 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (formatted.charAt(i) != separator) {
                seen++;
                if (seen == digits) {
                    return i + 1;
                }
            }
        }
        // Asking for more digits than the text holds puts the cursor at the end.
        return formatted.length();
    }

    /** Inserts the text at the cursor; the cursor stays right after it. */
    public FormatResult insertAt(String input, String text, int cursor) {
        // An out-of-range cursor is clamped to the input.
        cursor = Math.max(0, Math.min(cursor, input.length()));
        String head = stripSeparators(input.substring(0, cursor)) + stripSeparators(text);
        String all = head + stripSeparators(input.substring(cursor));
        String formatted = format(all);
        // The cursor follows head's digit count, so separators added or moved before it do not
        // shift it off the inserted text.
        return new FormatResult(formatted, cursorAfterDigits(formatted, head.length()));
    }

    /** Removes the digit before the cursor; at the start nothing is removed. */
    public FormatResult removeCharBefore(String input, int cursor) {
        cursor = Math.max(0, Math.min(cursor, input.length()));
        String head = stripSeparators(input.substring(0, cursor));
        // With the cursor right after a separator, the digit before that separator is removed.
        if (head.length() > 0) {
            head = head.substring(0, head.length() - 1);
        }
        String all = head + stripSeparators(input.substring(cursor));
        String formatted = format(all);
        return new FormatResult(formatted, cursorAfterDigits(formatted, head.length()));
    }
}
