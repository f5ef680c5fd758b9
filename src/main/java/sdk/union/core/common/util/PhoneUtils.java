/*
 * Keeps the per-area phone rules in one switch on the dialing code: the pattern a typed number
 * must match, whether it is normalized before sending, and the digit grouping of the input field.
 * A null area counts as +86 everywhere, and an area whose code has no case is always rejected by
 * isValidPhone.
 */
package sdk.union.core.common.util;

import com.ss.union.sdk.views.LGFormattedEditText;

import sdk.union.core.login.mobile.model.Area;

/**
 * Phone numbers per dialing area (no area means +86): which are valid, how they are typed and
 * how they are sent.
 */
public class PhoneUtils {

    private static String code(Area area) {
        // area.code must not be null, since a switch on a null String throws NullPointerException.
        return area == null ? "+86" : area.code;
    }

    public static boolean isValidPhone(Area area, String phone) {
        if (phone == null) {
            return false;
        }
        switch (code(area)) {
            case "+86":
                // Exactly 11 digits starting with 1, such as 13800000000; any space or dash makes
                // the match fail.
                return phone.matches("^1\\d{10}$");
            case "+886":
                // Nine digits starting with 9, with an optional leading 0: both 0912345678 and
                // 912345678 pass.
                return phone.matches("^0?9\\d{8}$");
            case "+852":
                // Eight digits, the first one from 4 to 9.
                return phone.matches("^[4-9]\\d{7}$");
            case "+853":
                // Eight digits starting with 6.
                return phone.matches("^6\\d{7}$");
            default:
                return false;
        }
    }

    /** Taiwan numbers are typed with their trunk 0, which is dropped when sent. */
    public static boolean needsNormalize(Area area) {
        return "+886".equals(code(area));
    }

    public static String normalize(String phone) {
        // Drops only one leading 0 and does not look at the area: "0912345678" becomes
        // "912345678", while null and numbers without a leading 0 come back unchanged.
        return phone != null && phone.startsWith("0") ? phone.substring(1) : phone;
    }

    public static void applyInputFormat(LGFormattedEditText input, Area area) {
        switch (code(area)) {
            case "+86":
                // Each style's digits add up to a length the pattern accepts: 3+4+4=11 here,
                // 4+3+3=10 for +886 typed with its 0, and 4+4=8 for the others.
                input.setFormatStyle("344");
                break;
            case "+886":
                input.setFormatStyle("433");
                break;
            default:
                input.setFormatStyle("44");
                break;
        }
    }
}
