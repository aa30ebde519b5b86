/*
 * Maps Android phone-number type constants to localized labels and supplies a fixed list of types
 * for selection. getContactTypeLabels and indexOfContactType both walk contactTypes in the same
 * order. As a result, position i of the label array is the label of contactTypes[i], and an index
 * returned for a type points at that type's label.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;

import sg.bigo.xhalo.R;

public class ContactTypeUtil {
    
    /**
     * Order matters here: indexOfContactType returns positions in this array, and
     * getContactTypeLabels builds its labels in this same order. Only eight types are offered,
     * while getContactTypeLabel also knows others, such as pager or car.
     */
    public static final int[] contactTypes = { CommonDataKinds.Phone.TYPE_MOBILE,
        CommonDataKinds.Phone.TYPE_HOME, CommonDataKinds.Phone.TYPE_WORK,
        CommonDataKinds.Phone.TYPE_MAIN,
        CommonDataKinds.Phone.TYPE_FAX_WORK, CommonDataKinds.Phone.TYPE_FAX_HOME,
        CommonDataKinds.Phone.TYPE_OTHER, CommonDataKinds.Phone.TYPE_CUSTOM };

    /**
     * Reads each label from the context's resources. A type with no case returns the empty string
     * rather than null.
     */
    public static String getContactTypeLabel(Context context, int type) {
        String label;
        switch (type) {
            case CommonDataKinds.Phone.TYPE_CUSTOM:
                label = context.getResources().getString(R.string.xhalo_contact_type_custom);
                break;
            case CommonDataKinds.Phone.TYPE_HOME:
                label = context.getResources().getString(R.string.xhalo_contact_type_home);
                break;
            case CommonDataKinds.Phone.TYPE_MOBILE:
                label = context.getResources().getString(R.string.xhalo_contact_type_mobile);
                break;
            case CommonDataKinds.Phone.TYPE_WORK:
                label = context.getResources().getString(R.string.xhalo_contact_type_work);
                break;
            case CommonDataKinds.Phone.TYPE_FAX_WORK:
                label = context.getResources().getString(R.string.xhalo_contact_type_fax_work);
                break;
            case CommonDataKinds.Phone.TYPE_FAX_HOME:
                label = context.getResources().getString(R.string.xhalo_contact_type_fax_home);
                break;
            case CommonDataKinds.Phone.TYPE_PAGER:
                label = context.getResources().getString(R.string.xhalo_contact_type_pager);
                break;
            case CommonDataKinds.Phone.TYPE_OTHER:
                label = context.getResources().getString(R.string.xhalo_contact_type_other);
                break;
            case CommonDataKinds.Phone.TYPE_CALLBACK:
                label = context.getResources().getString(R.string.xhalo_contact_type_callback);
                break;
            case CommonDataKinds.Phone.TYPE_CAR:
                label = context.getResources().getString(R.string.xhalo_contact_type_car);
                break;
            case CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                label = context.getResources().getString(R.string.xhalo_contact_type_company_main);
                break;
            case CommonDataKinds.Phone.TYPE_ISDN:
                label = context.getResources().getString(R.string.xhalo_contact_type_isdn);
                break;
            case CommonDataKinds.Phone.TYPE_MAIN:
                label = context.getResources().getString(R.string.xhalo_contact_type_main);
                break;
            case CommonDataKinds.Phone.TYPE_OTHER_FAX:
                label = context.getResources().getString(R.string.xhalo_contact_type_other_fax);
                break;
            case CommonDataKinds.Phone.TYPE_RADIO:
                label = context.getResources().getString(R.string.xhalo_contact_type_radio);
                break;
            case CommonDataKinds.Phone.TYPE_TELEX:
                label = context.getResources().getString(R.string.xhalo_contact_type_telex);
                break;
            case CommonDataKinds.Phone.TYPE_TTY_TDD:
                label = context.getResources().getString(R.string.xhalo_contact_type_tty_tdd);
                break;
            case CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                label = context.getResources().getString(R.string.xhalo_contact_type_work_mobile);
                break;
            case CommonDataKinds.Phone.TYPE_WORK_PAGER:
                label = context.getResources().getString(R.string.xhalo_contact_type_work_pager);
                break;
            case CommonDataKinds.Phone.TYPE_ASSISTANT:
                label = context.getResources().getString(R.string.xhalo_contact_type_assistant);
                break;
            case CommonDataKinds.Phone.TYPE_MMS:
                label = context.getResources().getString(R.string.xhalo_contact_type_mms);
                break;
            default:
                label = "";
                break;
        }

        return label;
    }

    /**
     * Builds one label per entry of contactTypes, so the result always has contactTypes.length
     * elements in matching order.
     */
    public static String[] getContactTypeLabels(Context context) {
        ArrayList<String> typeLabels = new ArrayList<String>(contactTypes.length);
        for (int p : contactTypes) {
            typeLabels.add(getContactTypeLabel(context, p));
        }
        return typeLabels.toArray(new String[contactTypes.length]);
    }

    /**
     * Linear search for the position of type in contactTypes, returning -1 when the type is not
     * offered. For example, TYPE_WORK gives 2 and TYPE_PAGER gives -1.
     */
    public static int indexOfContactType(int type) {
        int i = 0;
        for (int p : contactTypes) {
            if (p == type) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
