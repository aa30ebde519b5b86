/*
 * Declares one method taking a prize name, a bonus amount and an image URL.
 */
package sg.bigo.xhalo.iheima.toast;

public interface ToastCallback {
    void showToast(String prizeName, int bonus, String imageUrl);
}
