/*
 * Checks the whole string against Android's built-in email address pattern, so a string that only
 * contains an address somewhere inside it is rejected.
 */
package sg.bigo.xhalo.iheima.util;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Email validator
 */
public class EmailValidator {
    public static boolean isValidEmail(String email) {
        Matcher m = Patterns.EMAIL_ADDRESS.matcher(email);
        return m.matches();
    }
}
