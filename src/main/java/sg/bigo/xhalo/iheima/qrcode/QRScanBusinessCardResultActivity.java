package sg.bigo.xhalo.iheima.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * A scanned business card (vCard, type 1, or MECARD, type 2): its name, phones, mail, company and
 * address are shown, and the button saves it to the phone book through the system's editor.
 */
public class QRScanBusinessCardResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_TYPE = "Key_Business_Card_Type";
    public static final String KEY_TEXT = "Key_Business_Card_Code_Text";
    public static final int TYPE_VCARD = 1;
    public static final int TYPE_MECARD = 2;

    /** The fields of a business card. */
    public static final class Card {
        public String name;
        public final List<String> phones = new ArrayList<String>();
        public String email;
        public String company;
        public String title;
        public String address;
        public String note;
    }

    Card card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_qrcode_business_card_result);
        // A missing type is read as a vCard, and any value other than TYPE_MECARD is parsed as a
        // vCard too.
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_VCARD);
        String text = getIntent().getStringExtra(KEY_TEXT);
        // Both parsers return an empty Card for null text, so card is never null below.
        card = type == TYPE_MECARD ? parseMeCard(text) : parseVCard(text);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(getString(R.string.xhalo_setting_scan_qr_code));
        }
        setText(R.id.tv_name, card.name);
        setText(R.id.tv_phone, TextUtils.join("\n", card.phones));
        setText(R.id.tv_email, card.email);
        setText(R.id.tv_company, card.company);
        setText(R.id.tv_location, card.address);
        View save = findViewById(R.id.btn_save);
        if (save != null) {
            save.setOnClickListener(this);
        }
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            // A field with empty or null text hides its row.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, card.name);
        // Only the first two numbers reach the editor, as the primary and secondary phone. Further
        // numbers are shown but not passed on.
        if (!card.phones.isEmpty()) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, card.phones.get(0));
        }
        if (card.phones.size() > 1) {
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, card.phones.get(1));
        }
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, card.email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, card.company);
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, card.title);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, card.address);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, card.note);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No contacts editor on the device.
        }
    }

    /** A vCard: one property a line (folded lines joined), NAME;params:value. */
    public static Card parseVCard(String text) {
        Card card = new Card();
        if (text == null) {
            return card;
        }
        // A line break followed by a space continues the line, so both forms are joined first.
        // Lone CRs are then dropped so the split on \n works. "NOTE:ab\r\n cd" becomes
        // "NOTE:abcd".
        String unfolded = text.replace("\r\n ", "").replace("\n ", "").replace("\r", "");
        for (String line : unfolded.split("\n")) {
            int colon = line.indexOf(':');
            // A line with no colon, or with the colon first and so no property name, is skipped.
            if (colon <= 0) {
                continue;
            }
            String key = line.substring(0, colon);
            // The value keeps any ':' after the first one, such as one inside a link.
            String value = line.substring(colon + 1).trim();
            int semi = key.indexOf(';');
            // Parameters after ';' are dropped ("TEL;TYPE=CELL" gives "TEL"), and names match in
            // any case.
            String name = (semi < 0 ? key : key.substring(0, semi)).toUpperCase();
            if ("FN".equals(name)) {
                card.name = value;
            } else if ("N".equals(name) && card.name == null) {
                String[] parts = value.split(";");
                // N is family;given;…, so "Doe;John;;;" splits to ["Doe","John"] and gives "John
                // Doe".
                card.name = (parts.length > 1 ? parts[1] + " " : "") + parts[0];
                card.name = card.name.trim();
            } else if ("TEL".equals(name)) {
                // Empty numbers are skipped, so the list holds only non-empty values.
                if (!value.isEmpty()) {
                    card.phones.add(value);
                }
            } else if ("EMAIL".equals(name)) {
                // For the single-valued fields, a later line overwrites an earlier one, so the
                // last one is kept.
                card.email = value;
            } else if ("ORG".equals(name)) {
                // Structured parts are joined with spaces: "Acme;Sales" gives "Acme Sales".
                card.company = value.replace(';', ' ').trim();
            } else if ("TITLE".equals(name)) {
                card.title = value;
            } else if ("ADR".equals(name)) {
                card.address = value.replace(';', ' ').trim();
            } else if ("NOTE".equals(name)) {
                card.note = value;
            }
        }
        return card;
    }

    /** A MECARD: MECARD:N:name;TEL:phone;EMAIL:mail;ORG:company;ADR:address;NOTE:note;; */
    public static Card parseMeCard(String text) {
        Card card = new Card();
        if (text == null) {
            return card;
        }
        // The prefix is cut in any case, but only when the text is longer than it.
        // "MECARD:N:Doe;;" gives "N:Doe;;".
        String body = text.length() > 7 && text.regionMatches(true, 0, "MECARD:", 0, 7) ? text.substring(7) : text;
        List<String> fields = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char ch = body.charAt(i);
            // A backslash takes the next char as it is, so "\;" stays inside a value. A backslash
            // at the very end is kept.
            if (ch == '\\' && i + 1 < body.length()) {
                cur.append(body.charAt(++i));
            } else if (ch == ';') {
                // Each ';' ends a field, so the closing ";;" adds an empty field, which is skipped
                // below.
                fields.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(ch);
            }
        }
        // A last field without a closing ';' is still kept.
        if (cur.length() > 0) {
            fields.add(cur.toString());
        }
        for (String field : fields) {
            int colon = field.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = field.substring(0, colon).toUpperCase();
            String value = field.substring(colon + 1).trim();
            if ("N".equals(name)) {
                // Commas become spaces: "Doe,John" gives "Doe John". A later N overwrites an
                // earlier one.
                card.name = value.replace(',', ' ').trim();
            } else if ("TEL".equals(name)) {
                if (!value.isEmpty()) {
                    card.phones.add(value);
                }
            } else if ("EMAIL".equals(name)) {
                card.email = value;
            } else if ("ORG".equals(name)) {
                card.company = value;
            } else if ("ADR".equals(name)) {
                card.address = value;
            } else if ("NOTE".equals(name)) {
                card.note = value;
            }
        }
        return card;
    }
}
