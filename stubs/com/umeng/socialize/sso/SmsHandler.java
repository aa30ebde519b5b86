// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.sso;

/**
 * The SMS share handler.
 */
public class SmsHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 5660;

    public SmsHandler() {
        super(null, null);
    }

    @Override
    protected String getClientPackage() {
        return null;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}
