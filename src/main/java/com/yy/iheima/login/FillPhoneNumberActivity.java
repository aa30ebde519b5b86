package com.yy.iheima.login;

/**
 * The phone-number screen that sign-up (extra_operation 1), the SMS reset of a forgotten
 * password (2) and phone rebinding (3) open: the screen of {@link FillPhoneNumberSecondActivity},
 * which checks the number (and, for sign-up, the password and the user agreement) before any
 * request, and goes on to the matching verification step.
 */
public class FillPhoneNumberActivity extends FillPhoneNumberSecondActivity {
}
