package com.yy.iheima.settings.common;


import com.yy.iheima.event.EventCenter;

/**
 * The tip (red point) of the settings tab: on while any of the states it watches on the
 * {@link EventCenter} is on, until hidden.
 */
public class TipController implements EventCenter.EventListener {

    /** An activity whose settings tab has a tip. */
    public interface Host {
        TipController getTipController();
    }

    /** The states that light the tip. */
    static final String[] TIP_STATES = {"advert", "first_click_01", "first_click_sms_invite", "is_show_vip_red_tip"};

    private boolean shown;

    public TipController() {
        EventCenter.getInstance().addListener(this);
        // The starting value reflects the states as they are now, not only later events.
        shown = anyOn();
    }

    private static boolean anyOn() {
        for (String name : TIP_STATES) {
            if (EventCenter.getInstance().isOn(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEvent(String name, boolean on) {
        // Events for other names are ignored. For a watched name all states are read again, so one
        // going off leaves the tip on while another is on. This also undoes hideTip when a state
        // is still on.
        for (String s : TIP_STATES) {
            if (s.equals(name)) {
                shown = anyOn();
                return;
            }
        }
    }

    public boolean isTipShown() {
        return shown;
    }

    /** Hides the tip until a watched state is posted again. */
    public void hideTip() {
        // Only the flag changes; the states stay on, so the next watched event decides again.
        shown = false;
    }

    /** Stops watching the states. */
    public void release() {
        // This is the counterpart of the constructor's registration with the shared EventCenter.
        // Call it once the tip is no longer needed.
        EventCenter.getInstance().removeListener(this);
    }
}
