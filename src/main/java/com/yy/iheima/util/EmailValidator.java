/*
 * Checks whether the whole string matches Android's built-in email address pattern.
 */
package com.yy.iheima.util;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
