package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

/** Told that the horizontal wheel's current item changed. */
public interface BusinessCardCreator {
    void onChanged(WheelViewH wheel, int oldValue, int newValue);
}
