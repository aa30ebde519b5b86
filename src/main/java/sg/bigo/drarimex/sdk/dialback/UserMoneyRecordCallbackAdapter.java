/*
 * Wraps a DialbackCallbackE as a Binder Stub and passes a money result, two amounts and a record
 * map, through CallbackPoster.postLocation, or an error code through postMoneyRecordError, with
 * the wrapped callback.
 */
package sg.bigo.drarimex.sdk.dialback;

import java.util.Map;
import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class UserMoneyRecordCallbackAdapter extends DialbackCallbackE.Stub {
    private DialbackCallbackE callback;

    public UserMoneyRecordCallbackAdapter(DialbackCallbackE callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.DialbackCallbackE
    public void onResult(double money, double dakaMoney, Map moneyRecords) {
        CallbackPoster.postLocation(this.callback, money, dakaMoney, moneyRecords);
        // After one answer the field is null, so later calls hand CallbackPoster null.
        this.callback = null;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.DialbackCallbackE
    public void onError(int errorCode) {
        CallbackPoster.postMoneyRecordError(this.callback, errorCode);
        this.callback = null;
    }
}
