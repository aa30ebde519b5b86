package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

/** Told that an item of the horizontal wheel other than the current one was tapped. */
public interface WheelClickListener {
    void onItemClicked(WheelViewH wheel, int itemIndex);
}
