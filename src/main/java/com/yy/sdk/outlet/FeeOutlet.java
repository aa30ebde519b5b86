package com.yy.sdk.outlet;

import com.yy.iheima.outlets.YYServiceUnboundException;

/**
 * The call fee figures the VIP screens show.
 */
public class FeeOutlet {

    /** The donated call charge left, in seconds (the charge the server keeps as permanent). */
    public static int getRemainDonated() throws YYServiceUnboundException {
        // The dial-back port figure is the permanent charge, as IDialbackStatListener describes
        // port.
        return DialbackOutlet.getDialbackPort();
    }
}
