package union.sdk.core.common.util;

public class TextUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The length where a CJK character (U+4E00 to U+9FA5) counts 2 and any other 1. */
    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += weight(text.charAt(i));
        }
        return length;
    }

    /** The end index of the longest start of text whose getCharLength is at most maxLen. */
    public static int getCutIndex(String text, int maxLen) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += weight(text.charAt(i));
            if (length > maxLen) {
                return i;
            }
        }
        return text.length();
    }

    private static int weight(char c) {
        return c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
    }

}
