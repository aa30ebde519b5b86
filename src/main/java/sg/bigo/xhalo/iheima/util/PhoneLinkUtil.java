/*
 * Finds phone-number-like runs in text and makes them clickable, and tapping one opens a dialog of
 * actions for that number. linkifyPhoneNumbers scans the plain content with findPhoneNumbers and
 * filters the hits through isLinkableNumber. It then locates each kept hit in the content and sets
 * a PhoneSpan over the same range of the spannable. The spannable must hold the same text as
 * content, since all positions are taken from content.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public class PhoneLinkUtil {

    /**
     * Clickable span that keeps its number and context and opens the action dialog for that number
     * when tapped.
     */
    static class PhoneSpan extends ClickableSpan {

        private String phoneNumber = "";
        private Context context;

        public PhoneSpan(Context context, String phoneNumber) {
            this.context = context;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View widget) {
            showPhoneActionDialog(context, phoneNumber);
        }
    }

    private final static Pattern phonePattern = Pattern
            .compile("\\+{0,1}[0-9]{0,}-{0,1}[0-9]{3,}-{0,1}[0-9]{3,}");
    /**
     * Matches an optional +country part and an optional bracketed group, each possibly followed by
     * separators. It then matches a run of digits, dashes, spaces or dots that starts and ends
     * with a digit. The whole match, separators included, is what gets linked.
     */
    private final static Pattern flexiblePhonePattern = Pattern.compile(
            "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])");

    /**
     * Three- and five-character hits are linked only when they equal one of these fixed entries,
     * because isLinkableNumber applies these patterns with matches() on the whole string.
     */
    private final static Pattern emergencyNumberPattern = Pattern
            .compile("(110|112|113|114|116|119|120|122)");
    private final static Pattern specialNumberPattern = Pattern
            .compile("(125\\d{2}|100\\d{2}|955\\d{2}|11185|11183|12117|12121)");

    public static SpannableString linkifyPhoneNumbers(Context context, SpannableString spannable,
            String content) {
        ArrayList<String> phoneNumbers = findPhoneNumbers(content);
        int size = phoneNumbers.size();
        int preIndex = 0;
        for (int i = 0; i < size; i++) {
            String linkPhoneNum = phoneNumbers.get(i);
            if (isLinkableNumber(linkPhoneNum) && linkPhoneNum != null) {
                // Searching from the end of the previous linked hit keeps repeated numbers on
                // their own positions, so a second identical number is not mapped onto the first
                // one again.
                int headIndex = content.indexOf(linkPhoneNum, preIndex);
                int tailIndex = headIndex + linkPhoneNum.length();
                preIndex = tailIndex;
                spannable.setSpan(new PhoneSpan(context, linkPhoneNum), headIndex, tailIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Lengths of 3 and 5 must match the fixed lists, lengths from 7 to 20 are always linked, and
     * every other length, as well as null or empty, is not. Length counts separators, so "555
     * 1234" has 8 characters and is linked.
     */
    public static boolean isLinkableNumber(String linkPhoneNum) {
        boolean isLinkableNumber = false;
        if (linkPhoneNum != null && linkPhoneNum.length() > 0) {
            if (linkPhoneNum.length() == 3) {
                isLinkableNumber = emergencyNumberPattern.matcher(linkPhoneNum).matches();
            } else if (linkPhoneNum.length() == 5) {
                isLinkableNumber = specialNumberPattern.matcher(linkPhoneNum).matches();
            } else if (linkPhoneNum.length() >= 7 && linkPhoneNum.length() < 21) {
                isLinkableNumber = true;
            } else {
                isLinkableNumber = false;
            }
        }
        return isLinkableNumber;
    }

    /**
     * Returns every non-overlapping match in order of appearance, or an empty list when there is
     * none.
     */
    public static ArrayList<String> findPhoneNumbers(String s) {
        Matcher m = flexiblePhonePattern.matcher(s);
        ArrayList<String> phoneList = new ArrayList<String>();
        while (m.find()) {
            phoneList.add(m.group(0));
        }
        return phoneList;
    }

    /**
     * The dialog is shown first and its window content is then replaced with the custom layout, so
     * the view lookups below search that layout. The system-call action is hidden, and the SMS row
     * is shown only for numbers that PhoneNumUtil accepts as mobile.
     */
    private static void showPhoneActionDialog(Context context, String phoneNumber) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();

        window.setContentView(R.layout.xhalo_layout_text_phone_msg_op);

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title_text_msg_op);
        tvTitle.setText(String.format(
                context.getResources().getString(R.string.xhalo_phone_click_info), phoneNumber));

        TextView tvCallSystem = (TextView) window.findViewById(R.id.tv_call_system);
        tvCallSystem.setVisibility(View.GONE);

        TextView tvSendMsg = (TextView) window.findViewById(R.id.tv_send_msg);
        View sendSmsLl = window.findViewById(R.id.send_sms_ll);

        if(PhoneNumUtil.isMobileNumber(context, phoneNumber)){
            tvSendMsg.setVisibility(View.VISIBLE);
            sendSmsLl.setVisibility(View.VISIBLE);
        }else{
            tvSendMsg.setVisibility(View.GONE);
            sendSmsLl.setVisibility(View.GONE);
        }

        TextView tvCopyMsg = (TextView) window.findViewById(R.id.tv_copy_msg);

        dlg.setCanceledOnTouchOutside(false);
        
        // A single listener serves all three buttons and dismisses this dialog after any of them
        // is clicked.
        PhoneActionClickListener clickListener = new PhoneActionClickListener(context, phoneNumber, dlg);
        
        tvSendMsg.setOnClickListener(clickListener);
        tvCallSystem.setOnClickListener(clickListener);
        tvCopyMsg.setOnClickListener(clickListener);

        dlg.setCanceledOnTouchOutside(true);
    }

}
