/*
 * Callback reporting only whether a community action failed or succeeded.
 */
package sg.bigo.xhalo.iheima.community;

public interface SnsActionListener {
    void onFailure();

    void onSuccess();
}
