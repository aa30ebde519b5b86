/*
 * Decides which screen a scanned text opens. Text without the app's link prefix is matched as a
 * MECARD or vCard business card, or else shown as plain text. Prefixed text is parsed by
 * QRCodeHelper and sent by type to a contact, a group or its expiry screen, a red packet, an
 * activation code, or a low-version notice for unknown types. A parse failure or an exception
 * while dispatching falls back to showing the raw text.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import java.util.regex.Pattern;

import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.settings.GroupQrCodeOverDueActivity;
import sg.bigo.xhalo.iheima.contact.GroupInfoActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ActivationCodeActivity;

public final class QRCodeRouter {

    public static void handleScanResult(Context context, String text) {
        if(!QRCodeHelper.isContactLink(text)) {
            // Business cards are matched ignoring case. MECARD is matched by its leading tag (card
            // type 2); a vCard must both begin with BEGIN:VCARD and end with END:VCARD (card type
            // 1).
            if(Pattern.compile("^(MECARD:)", Pattern.CASE_INSENSITIVE).matcher(text).find()) {
                // MECARD format
                openBusinessCard(context, 2, text);

            }else if(Pattern.compile("^(BEGIN:VCARD)[\\s\\S]+(END:VCARD)$", Pattern.CASE_INSENSITIVE).matcher(text).find()) {
                // vCard format
                openBusinessCard(context, 1, text);

            } else {
                // other text
                openScanResult(context, text);
            }
        } else {
            // A null pair means bad Base64 or JSON or a missing "t", and such text falls through
            // to the plain-text screen below.
            Pair<Integer, JSONObject> pair = QRCodeHelper.parseCode(text);
            if (pair != null && pair.second != null) {
                int type = pair.first;
                JSONObject content = pair.second;
                try {
                    if (type == 0) {
                        // optInt gives 0 when x is missing, so a contact code without an id still
                        // opens uid 0.
                        int uid = content.optInt("x");
                        ContactLauncher.openContactByUid(context, uid);
                    } else if (type == 1) {
                        long gid = content.optLong("x");
                        // st reads as 0 when absent, which isOverdue treats as never expiring.
                        long sendTs = content.optLong("st");

                        if (isOverdue(sendTs)) {
                            Intent intent = new Intent(context, GroupQrCodeOverDueActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, GroupInfoActivity.class);
                            intent.putExtra("chat_id", gid);
                            intent.putExtra("from_scan_qrc", true);
                            context.startActivity(intent);
                        }

                    } else if (type == 2) {
                        Intent intent = new Intent(context, QRCodeRedPacketActivity.class);
                        // SINGLE_TOP reuses the red packet screen if it is already on top instead
                        // of stacking another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        String redPacketId = content.optString("p");
                        // Without a red packet id in p only a toast is shown; the third-party user
                        // id in u is optional.
                        if (!TextUtils.isEmpty(redPacketId)) {
                            intent.putExtra("Key_Red_Packet_Id", redPacketId);
                            String userId = content.optString("u");
                            if (!TextUtils.isEmpty(userId)) {
                                intent.putExtra("Key_Third_Party_User_Id", userId);
                            }
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.xhalo_qr_red_packet_get_fail, Toast.LENGTH_SHORT).show();
                        }
                    } else if (type == 3) {
                        Intent intent = new Intent(context, ActivationCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Activation codes also carry their value in p, and an empty value only
                        // shows a toast.
                        String activationCode = content.optString("p");
                        if (!TextUtils.isEmpty(activationCode)) {
                            intent.putExtra("key_activation_code_id", activationCode);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.xhalo_activation_code_not_exist, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        context.startActivity(new Intent(context, LowVersionInfoActivity.class));
                    }
                } catch (Exception e) {
                    // Any exception while reading the content or starting a screen ends here, and
                    // the raw text is shown instead.
                    Log.e("QRCode", "invalid QR code", e);
                    openScanResult(context, text);
                }
            } else {
                openScanResult(context, text);
            }
        }
    }

    private static void openScanResult(Context context, String text) {
        Intent intent = new Intent(context, QRCodeScanResultActivity.class);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    private static void openBusinessCard(Context context, int cardType, String text) {
        Intent intent = new Intent(context, QRScanBusinessCardResultActivity.class);
        intent.putExtra("Key_Business_Card_Type", cardType);
        intent.putExtra("Key_Business_Card_Code_Text", text);
        context.startActivity(intent);
    }

    /**
     * The window is 24*60*60*1000 = 86,400,000 ms, one day. A zero timestamp never expires, and a
     * future one gives a negative difference, so it is not overdue.
     */
    private static boolean isOverdue(long sendTs) {
        if (sendTs == 0) {
            return false;
        }
        long now  = System.currentTimeMillis();
        if (now - sendTs > 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }
}
